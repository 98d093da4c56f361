/*
 * Reads a cookie by exact name and adds cookies using the class-wide path and domain. The path and
 * domain are static fields, so changing them affects every cookie added afterwards.
 */
package com.framework.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * cookie的读写,domain和path由SessionCookieFilter的初始化参数设置
 */
public class CookieUtil {

	public static String cookieDomain = "";

	public static String cookiePath = "/";

	/**
	 * Returns null when the request carries no cookie of that name.
	 */
	public static String getCookieValueByName(HttpServletRequest request, String name) {
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				// When the request carries several cookies with the same name, the first one in
				// the array wins.
				if (cookie.getName().equals(name))
					return cookie.getValue();
			}
		}
		return null;
	}

	public static void addCookie(HttpServletResponse response, String name, String value, int maxAge) {
		Cookie cookie = new Cookie(name, value);
		cookie.setPath(cookiePath);
		// A blank domain sets no Domain attribute, which leaves the cookie bound to the request's
		// own host.
		if (StringUtils.isNotBlank(cookieDomain))
			cookie.setDomain(cookieDomain);
		// By the Servlet API, -1 keeps the cookie until the browser closes, 0 deletes it, and a
		// positive value is its lifetime in seconds.
		cookie.setMaxAge(maxAge);
		response.addCookie(cookie);
	}
}
