/*
 * Keeps the whole logged-in user on the client: each field is encoded with EncryUtil into its own
 * cookie named by SessionUserContants, then read back and decoded on each request. The access
 * token cookie decides whether anyone is logged in, and without it getSessionUser returns null.
 * Saving first sets the sid cookie through SessionUtil, then rewrites every field cookie with the
 * same age. Logout invalidates the servlet session and blanks all field cookies and the sid
 * cookie.
 */
package com.framework.action.session.service.impl;

import com.framework.action.session.common.SessionCacheTime;
import com.framework.action.session.common.SessionContants;
import com.framework.action.session.common.SessionUserContants;
import com.framework.action.session.model.WebSessionUser;
import com.framework.action.session.service.MSessionService;
import com.framework.action.session.utils.SessionUtil;
import com.framework.util.CookieUtil;
import com.framework.util.EncryUtil;
import com.framework.util.MvcConfigUtil;
import com.framework.util.ParameterUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class CookieSessionServiceImpl implements MSessionService{

	@Override
	public WebSessionUser getSessionUser(HttpServletRequest request) {
		WebSessionUser userInfo = null;
		if (request == null)
			return userInfo;
		// The access token is read first because a blank one means no logged-in user, and the
		// other cookies are then ignored even if present.
		String accessToken = ParameterUtil.getStringParameter(
				CookieUtil.getCookieValueByName(request,
						SessionUserContants.ACCESSTOKEN), "");
		if (!StringUtils.isBlank(accessToken)) {
			userInfo = new WebSessionUser();
			userInfo.setHeadPic(EncryUtil.decode(ParameterUtil.getStringParameter(
					CookieUtil.getCookieValueByName(request,
							SessionUserContants.HEADPIC), "")));
			userInfo.setPassword(EncryUtil.decode(ParameterUtil.getStringParameter(
					CookieUtil.getCookieValueByName(request,
							SessionUserContants.PASSWORD), "")));
			// The user id is the only field with fallback "0" instead of "", since it goes through
			// decodeToInt to become a number.
			userInfo.setUserId(EncryUtil.decodeToInt(ParameterUtil.getStringParameter(
					CookieUtil.getCookieValueByName(request,
							SessionUserContants.USERID), "0")));
			userInfo.setUserName(EncryUtil.decode(ParameterUtil.getStringParameter(
					CookieUtil.getCookieValueByName(request,
							SessionUserContants.USERNAME), "")));
			userInfo.setOpenid(EncryUtil.decode(ParameterUtil.getStringParameter(
					CookieUtil.getCookieValueByName(request,
							SessionUserContants.OPENID), "")));
			userInfo.setRefreshAccessToken(EncryUtil.decode(ParameterUtil
					.getStringParameter(CookieUtil.getCookieValueByName(
							request, SessionUserContants.REFRESH_ACCESS_TOKEN),
							"")));
			// The token read above is decoded only here, so the blank test ran on the encoded
			// cookie value.
			userInfo.setAccessToken(EncryUtil.decode(accessToken));
			String businessIdString = ParameterUtil.getStringParameter(CookieUtil
					.getCookieValueByName(request,
							SessionUserContants.BUSINESSID), "");
			// The business id stays unset when its cookie is blank, unlike the other string
			// fields, which are decoded even when empty.
			if (StringUtils.isNotBlank(businessIdString)) {
				userInfo.setBusinessId(EncryUtil.decode(businessIdString));
			}
			userInfo.setPhone(EncryUtil.decode(ParameterUtil.getStringParameter(
					CookieUtil.getCookieValueByName(request,	SessionUserContants.PHONE), "")));
			userInfo.setUserType(EncryUtil.decode(ParameterUtil.getStringParameter(
					CookieUtil.getCookieValueByName(request,	SessionUserContants.USER_TYPE), "")));
		}
		return userInfo;
	}

	@Override
	public void setSessionUser(HttpServletRequest request, HttpServletResponse response, WebSessionUser userInfo) {
		if(request == null || response == null || userInfo == null)
			return ;
		// A configured expiry of 0 or less becomes CACHE_WEEK, 604800 seconds, before delegating
		// to the four-argument overload.
		int expiryDate = MvcConfigUtil.getExpiryDate();
		if (expiryDate <= 0)
			expiryDate = SessionCacheTime.CACHE_WEEK;
		setSessionUser(request, response, userInfo, expiryDate);
	}

	@Override
	public void setSessionUser(HttpServletRequest request, HttpServletResponse response, WebSessionUser userInfo,
			int expiryTime) {
		if(request == null || response == null || userInfo == null)
			return ;
		setUserInfo(userInfo, request, response, expiryTime);
	}

	/**
	 * 登出的时候调用
	 */
	@Override
	public void sessionInvalidate(HttpServletRequest request,
			HttpServletResponse response) {
		if (request == null || response == null)
			return;
		// getSession() creates a session when none exists, so there is always one to invalidate
		// here.
		request.getSession().invalidate();
		if(SessionUserContants.cookieNameKeyList != null && SessionUserContants.cookieNameKeyList.size() >0){
			for (int i = 0; i < SessionUserContants.cookieNameKeyList.size(); i++) {
				String cookieKeyName = SessionUserContants.cookieNameKeyList.get(i);
				if(StringUtils.isNotBlank(cookieKeyName)){
					// Each field cookie is written with an empty value and age -1; blank names in
					// the list are skipped.
					CookieUtil.addCookie(response, cookieKeyName, "", -1);
				}
			}
		}
		CookieUtil.addCookie(response, SessionContants.SESSIONID, "", -1);
	}


	private void setUserInfo(WebSessionUser userInfo,
			HttpServletRequest request, HttpServletResponse response,
			int expiryTime) {
		// The sid cookie is set before the field cookies and receives the same expiry value.
		SessionUtil.setUserToCookieSid(userInfo, request, response, expiryTime);
		addUserInfoCookie(response, userInfo, expiryTime);
	}
	
	private void addUserInfoCookie(HttpServletResponse response,
			WebSessionUser userInfo, int maxAge) {
		// Every field is written on each save, blank ones as empty values, so a field cleared in
		// userInfo also overwrites its old cookie.
		if (userInfo != null) {
			if (!StringUtils.isBlank(userInfo.getAccessToken())) {
				CookieUtil.addCookie(response, SessionUserContants.ACCESSTOKEN,
						EncryUtil.encode(userInfo.getAccessToken()), maxAge);
			}else{
				CookieUtil.addCookie(response, SessionUserContants.ACCESSTOKEN,"", maxAge);
			}
			
			if (!StringUtils.isBlank(userInfo.getHeadPic())) {
				CookieUtil.addCookie(response, SessionUserContants.HEADPIC,
						EncryUtil.encode(userInfo.getHeadPic()), maxAge);
			}else{
				CookieUtil.addCookie(response, SessionUserContants.HEADPIC,"", maxAge);
			}

			// The password stays on the server: its cookie is only ever cleared.
			CookieUtil.addCookie(response, SessionUserContants.PASSWORD,"", maxAge);

			// Only positive ids are stored; 0 or a negative id writes an empty cookie.
			if (userInfo.getUserId() > 0) {
				CookieUtil.addCookie(response, SessionUserContants.USERID,
						EncryUtil.encode(userInfo.getUserId() + ""), maxAge);
			}else{
				CookieUtil.addCookie(response, SessionUserContants.USERID,"", maxAge);
			}
			
			if (!StringUtils.isBlank(userInfo.getUserName())) {
				CookieUtil.addCookie(response, SessionUserContants.USERNAME,
						EncryUtil.encode(userInfo.getUserName()), maxAge);
			}else{
				CookieUtil.addCookie(response, SessionUserContants.USERNAME,"", maxAge);
			}
			
			if (!StringUtils.isBlank(userInfo.getOpenid())) {
				CookieUtil.addCookie(response, SessionUserContants.OPENID,
						EncryUtil.encode(userInfo.getOpenid()), maxAge);
			}else{
				CookieUtil.addCookie(response, SessionUserContants.OPENID,"", maxAge);
			}
			
			if (!StringUtils.isBlank(userInfo.getRefreshAccessToken())) {
				CookieUtil.addCookie(response,
						SessionUserContants.REFRESH_ACCESS_TOKEN,
						EncryUtil.encode(userInfo.getRefreshAccessToken()), maxAge);
			}else{
				CookieUtil.addCookie(response,SessionUserContants.REFRESH_ACCESS_TOKEN, "", maxAge);
			}
			
			// The business id must be non-blank and parse to a positive int; NumberUtils.toInt
			// gives 0 for non-numbers, so "12" is stored while "abc" or "-3" is blanked.
			if (!StringUtils.isBlank(userInfo.getBusinessId()) && NumberUtils.toInt(userInfo.getBusinessId()) > 0) {
				CookieUtil.addCookie(response, SessionUserContants.BUSINESSID,
						EncryUtil.encode(userInfo.getBusinessId()), maxAge);
			}else{
				CookieUtil.addCookie(response, SessionUserContants.BUSINESSID,"", maxAge);
			}
			if (!StringUtils.isBlank(userInfo.getPhone())) {
				CookieUtil.addCookie(response, SessionUserContants.PHONE,
						EncryUtil.encode(userInfo.getPhone()), maxAge);
			}else{
				CookieUtil.addCookie(response, SessionUserContants.PHONE,"", maxAge);
			}
			if (!StringUtils.isBlank(userInfo.getUserType())) {
				CookieUtil.addCookie(response, SessionUserContants.USER_TYPE,
						EncryUtil.encode(userInfo.getUserType()), maxAge);
			}else{
				CookieUtil.addCookie(response, SessionUserContants.USER_TYPE, "", maxAge);
			}
		}
	}
}
