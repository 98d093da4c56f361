/*
 * Subclasses reach the request and response through these fields. The session user is read only
 * once, in the constructor, so a login later in the same request does not change sessionUser.
 * setInfoForRequest hands values to the view as request attributes.
 */
package com.framework.action;

import com.framework.action.session.WebSessionManager;
import com.framework.action.session.model.WebSessionUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Action的基类: 保存请求和响应,并读取当前登录用户
 */
public class MBaseAction {

	protected HttpServletRequest request;

	protected HttpServletResponse response;

	protected WebSessionUser sessionUser;

	public MBaseAction(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
		this.sessionUser = WebSessionManager.getSessionUser(request);
	}

	public void setInfoForRequest(String name, Object value) {
		request.setAttribute(name, value);
	}
}
