/*
 * Filter that calls SessionUtil.setMvcSidCookie for each request before passing it on. Its init
 * copies the cookieDomain and cookiePath init parameters into static fields of CookieUtil. Those
 * values are therefore shared by all users of CookieUtil, and the most recently initialized
 * instance sets them.
 */
package com.framework.action.filter;

import com.framework.action.session.utils.SessionUtil;
import com.framework.util.CookieUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * session的cookie的id的设置，如果由于使用了多个项目，因此可能造成session混乱。
 */
public class SessionCookieFilter extends HttpServlet implements Filter {

	private static final long serialVersionUID = -6516046520244652987L;

	@Override
	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain filterChain)
					throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;

		// This runs before the chain, while the response is normally still uncommitted and cookie
		// headers can still be added.
		SessionUtil.setMvcSidCookie(request, response);

		filterChain.doFilter(request, response);
	}

	/**
	 * 重写init，获取用户自定义的Filter中的变量
	 */
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {

		// A blank or missing value falls back to an empty domain and a path of "/".
		CookieUtil.cookieDomain = filterConfig.getInitParameter("cookieDomain");
		if (StringUtils.isBlank(CookieUtil.cookieDomain))
			CookieUtil.cookieDomain = "";
		CookieUtil.cookiePath = filterConfig.getInitParameter("cookiePath");
		if (StringUtils.isBlank(CookieUtil.cookiePath))
			CookieUtil.cookiePath = "/";
	}
}
