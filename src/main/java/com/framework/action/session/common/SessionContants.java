/*
 * Builds the names used to store a session: the sid cookie name is app_name plus "Sid", and a
 * Redis user key is that name, ":SessionUser:" and the sid, so app_name "shop" and sid "abc" give
 * "shopSid:SessionUser:abc".
 */
package com.framework.action.session.common;

import com.framework.util.MvcConfigUtil;

/**
 * 客户端用户信息经过加密编码后存放在cookie中,MvcSessionId存放用户数据到服务端的验证码<br>
 * 每次请求服务端的时候,根据用户的MvcSessionId验证用户是否已经登录
 */
public class SessionContants {
	public final static String SESSIONID = (String)MvcConfigUtil.getConfig().get("app_name")+ "Sid";
	public final static String REDIS_SESSIONID_KEY = "SessionUser";
	public final static String REDIS_SESSIONUSER_KEY_PRE = SESSIONID + ":" + REDIS_SESSIONID_KEY + ":";
	
	public static String getRedisSessionUserKeyName(String sid){
		return REDIS_SESSIONUSER_KEY_PRE + sid;
	}
}
