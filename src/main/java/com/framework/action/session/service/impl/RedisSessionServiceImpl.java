/*
 * Keeps the user object on the server: after login it goes into the servlet session and into Redis
 * under a key built from the sid, and only the access token and sid go to the browser. Reads need
 * both cookies, try the servlet session first and fall back to Redis, copying a hit back into the
 * session. Logout deletes the Redis key, invalidates the session and blanks both cookies.
 */
package com.framework.action.session.service.impl;

import com.framework.action.session.common.SessionCacheTime;
import com.framework.action.session.common.SessionContants;
import com.framework.action.session.common.SessionUserContants;
import com.framework.action.session.model.WebSessionUser;
import com.framework.action.session.service.MSessionService;
import com.framework.action.session.utils.RedisSessionUtils;
import com.framework.action.session.utils.SessionUtil;
import com.framework.util.CookieUtil;
import com.framework.util.EncryUtil;
import com.framework.util.MvcConfigUtil;
import com.framework.util.ParameterUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class RedisSessionServiceImpl implements MSessionService{
	
	/**
	 * Fetched once in the constructor; getSessionUser and sessionInvalidate call
	 * RedisSessionUtils.getInstance() directly instead.
	 */
	private RedisSessionUtils redisSessionUtils;

	public RedisSessionServiceImpl(){
		redisSessionUtils = RedisSessionUtils.getInstance();
	}
	/**
	 * 先在session中取值,如果不存在,则从redis中取
	 */
	@Override
	public WebSessionUser getSessionUser(HttpServletRequest request) {
		WebSessionUser sessionUser = null;
		if (request == null)
			return sessionUser;
		String accessToken = ParameterUtil.getStringParameter(
				CookieUtil.getCookieValueByName(request,
						SessionUserContants.ACCESSTOKEN), "");
		String mvcSid = ParameterUtil.getStringParameter(
				CookieUtil.getCookieValueByName(request,
						SessionContants.SESSIONID), "");
		// Both cookies must be non-blank; without them null is returned even if the session or
		// Redis still holds a user.
		if (!StringUtils.isBlank(accessToken) && !StringUtils.isBlank(mvcSid)) {
			//先从session中获取相关用户数据
			Object user = request.getSession().getAttribute(SessionContants.REDIS_SESSIONID_KEY);
			if(WebSessionUser.class.isInstance(user)){
				sessionUser = (WebSessionUser)user;
			}
			if(sessionUser == null){
				String redisSessionUserKeyName = SessionContants.getRedisSessionUserKeyName(mvcSid);
				//从redis中再获取用户数据
				Object sessionObject = RedisSessionUtils.getInstance().getObject(redisSessionUserKeyName);
				// The type check leaves the result null when something other than a WebSessionUser
				// is stored under the key.
				if(sessionObject != null && WebSessionUser.class.isInstance(sessionObject)){
					sessionUser = (WebSessionUser)sessionObject;
					request.getSession().setAttribute(SessionContants.REDIS_SESSIONID_KEY, sessionUser);
				}
			}
		}
		return sessionUser;
	}
	
	/**
	 * 用户登录或者刷新用户数据的时候调用
	 */
	@Override
	public void setSessionUser(HttpServletRequest request, HttpServletResponse response, WebSessionUser userInfo) {
		// This overload does no null checks itself; it only resolves the expiry and delegates, and
		// the four-argument method returns early on null arguments.
		int expiryDate = MvcConfigUtil.getExpiryDate();
		if(expiryDate <=0)
			expiryDate = SessionCacheTime.CACHE_WEEK;
		setSessionUser(request, response, userInfo, expiryDate);
	}

	@Override
	public void setSessionUser(HttpServletRequest request, HttpServletResponse response, WebSessionUser userInfo,
			int expiryTime) {
		if (request == null || response == null || userInfo == null)
			return;
		//先设置mvc的sessionId和cookie的过期时间,将sessionId存储在redis的key中
		// a non-positive expiry falls back to the configured one, then to a week
		int expiryDate = expiryTime > 0 ? expiryTime : MvcConfigUtil.getExpiryDate();
		if(expiryDate<=0)
			expiryDate = SessionCacheTime.CACHE_WEEK;
		// SessionUtil gets the caller's expiryTime unchanged, while the token cookie and the Redis
		// entry below use the resolved expiryDate.
		String sid = SessionUtil.setUserToCookieSid(userInfo, request, response, expiryTime);
		//生成redis的key
		String redisSessionUserKeyName = SessionContants.getRedisSessionUserKeyName(sid);
		//添加用户信息
		if (!StringUtils.isBlank(userInfo.getAccessToken())) {
			CookieUtil.addCookie(response, SessionUserContants.ACCESSTOKEN,EncryUtil.encode(userInfo.getAccessToken()), expiryDate);
		}else{
			CookieUtil.addCookie(response, SessionUserContants.ACCESSTOKEN,"", expiryDate);
		}
		//将用户数据存入session和redis
		request.getSession().setAttribute(SessionContants.REDIS_SESSIONID_KEY, userInfo);
		// Redis is written only when a sid came back, while the servlet session copy is set either
		// way; the TTL follows the write, so expiryTime 0 with no configured expiry gives 604800
		// seconds.
		if(StringUtils.isNotBlank(sid)){
			redisSessionUtils.setObject(redisSessionUserKeyName, userInfo);
			redisSessionUtils.expireObject(redisSessionUserKeyName, expiryDate);
		}
	}

	/**
	 * 登出的时候清除用户数据和sessionId<br>
	 * 1.清理session的用户数据<br>
	 * 2.清理redis中的用户数据<br>
	 * 3.清理客户端的cookie<br>
	 */
	@Override
	public void sessionInvalidate(HttpServletRequest request,
			HttpServletResponse response) {
		if (request == null || response == null)
			return;
		// The sid is read before the session is invalidated because the Redis key is built from
		// it; a blank sid skips the Redis delete.
		String sid = ParameterUtil.getStringParameter(
				CookieUtil.getCookieValueByName(request,
						SessionContants.SESSIONID), "");
		if (StringUtils.isNotBlank(sid)) {
			// 生成redis的key
			String redisSessionUserKeyName = SessionContants
					.getRedisSessionUserKeyName(sid);
			// 删除redis中的用户数据
			RedisSessionUtils.getInstance().deleteObject(
					redisSessionUserKeyName);
		}
		request.getSession().invalidate();
		CookieUtil.addCookie(response, SessionContants.SESSIONID, "", -1);
		CookieUtil.addCookie(response, SessionUserContants.ACCESSTOKEN, "", -1);
	}
}
