/*
 * Contract shared by the cookie and Redis session stores: read the current user, save it with the
 * configured expiry or an explicit one in seconds, and clear it at logout.
 */
package com.framework.action.session.service;

import com.framework.action.session.model.WebSessionUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface MSessionService {

	public WebSessionUser getSessionUser(HttpServletRequest request);

	public void setSessionUser(HttpServletRequest request,
			HttpServletResponse response, WebSessionUser userInfo);
	
	public void setSessionUser(HttpServletRequest request,
			HttpServletResponse response, WebSessionUser userInfo, int expiryTime);
	
	public void sessionInvalidate(HttpServletRequest request, HttpServletResponse response);
}
