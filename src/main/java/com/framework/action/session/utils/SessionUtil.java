package com.framework.action.session.utils;

import com.framework.action.session.common.SessionContants;
import com.framework.action.session.model.WebSessionUser;
import com.framework.util.CookieUtil;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * mvc的sessionId(sid)保存在名为SessionContants.SESSIONID的cookie中
 */
public class SessionUtil {

	/**
	 * The sid cookie's value, or the sid made earlier in this request, else null.
	 */
	public static String getSessionId(HttpServletRequest request) {
		String sid = CookieUtil.getCookieValueByName(request, SessionContants.SESSIONID);
		if (StringUtils.isBlank(sid))
			sid = (String) request.getAttribute(SessionContants.SESSIONID);
		return sid;
	}

	/**
	 * When the request has no sid, makes a new one and sets it as a browser-session cookie.
	 */
	public static void setMvcSidCookie(HttpServletRequest request, HttpServletResponse response) {
		if (StringUtils.isBlank(getSessionId(request)))
			setSidCookie(request, response, newSessionId(), -1);
	}

	/**
	 * Writes the current sid (made when absent) again as a cookie living expiryTime seconds, and
	 * returns it.
	 */
	public static String setUserToCookieSid(WebSessionUser userInfo, HttpServletRequest request,
			HttpServletResponse response, int expiryTime) {
		String sid = getSessionId(request);
		if (StringUtils.isBlank(sid))
			sid = newSessionId();
		setSidCookie(request, response, sid, expiryTime);
		return sid;
	}

	private static String newSessionId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static void setSidCookie(HttpServletRequest request, HttpServletResponse response, String sid, int maxAge) {
		CookieUtil.addCookie(response, SessionContants.SESSIONID, sid, maxAge);
		request.setAttribute(SessionContants.SESSIONID, sid);
	}
}
