/*
 * Defines one cookie name per stored user field as app_name, an underscore and a short suffix, so
 * app_name "shop" gives USERID "shop_id", and collects all ten names in cookieNameKeyList so
 * logout can clear them in one loop.
 */
package com.framework.action.session.common;

import com.framework.util.MvcConfigUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息存放Key,不要设置的太长
 */
public class SessionUserContants {
	private static final String PRE_USER_KEY = (String)MvcConfigUtil.getConfig().get("app_name")
			+ "_";
	public final static String USERID = PRE_USER_KEY + "id";
	public final static String PASSWORD = PRE_USER_KEY + "p";
	public final static String USERNAME = PRE_USER_KEY + "un";
	public final static String ACCESSTOKEN = PRE_USER_KEY + "at";
	public final static String HEADPIC = PRE_USER_KEY + "hd";
	public final static String OPENID = PRE_USER_KEY + "od";
	public final static String REFRESH_ACCESS_TOKEN = PRE_USER_KEY + "rat";
	public final static String BUSINESSID = PRE_USER_KEY + "bs";
	public final static String PHONE = PRE_USER_KEY + "phe";
	public final static String USER_TYPE = PRE_USER_KEY + "ut";
	/**
	 * Public and mutable: any name added here is also blanked by
	 * CookieSessionServiceImpl.sessionInvalidate, which walks the list in order.
	 */
	public static List<String> cookieNameKeyList = new ArrayList<String>();
	static{
		cookieNameKeyList.add(USERID);
		cookieNameKeyList.add(PASSWORD);
		cookieNameKeyList.add(USERNAME);
		cookieNameKeyList.add(ACCESSTOKEN);
		cookieNameKeyList.add(HEADPIC);
		cookieNameKeyList.add(OPENID);
		cookieNameKeyList.add(REFRESH_ACCESS_TOKEN);
		cookieNameKeyList.add(BUSINESSID);
		cookieNameKeyList.add(PHONE);
		cookieNameKeyList.add(USER_TYPE);
	}
}
