/*
 * Static front for session handling: the static initializer picks one MSessionService, the Redis
 * one when MvcConfigUtil reports the REDIS session type and the cookie one otherwise, and the four
 * user methods pass straight through to it. getSessionId reads the session id through SessionUtil
 * and sets the sid cookie when the id is blank. showDir and main print a directory tree to
 * standard output.
 */
package com.framework.action.session;

import com.framework.action.session.enums.MSessionTypeEnum;
import com.framework.action.session.model.WebSessionUser;
import com.framework.action.session.service.MSessionService;
import com.framework.action.session.service.impl.CookieSessionServiceImpl;
import com.framework.action.session.service.impl.RedisSessionServiceImpl;
import com.framework.action.session.utils.SessionUtil;
import com.framework.util.MvcConfigUtil;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * sessionId通过cookie传递<br>
 * sessionValue缓存在客户端浏览器的cookie中,或者放在是redis中<br>
 * 提供基于cookie或者基于redis的用户信息保存的静态方法<br>
 * 单例模式<br>
 */
public class WebSessionManager {
	
	/**
	 * Set once during class initialization and not reassigned in this class, so every caller in
	 * the JVM shares the same implementation.
	 */
	private static MSessionService sessionService;
	
	static{
		if(MvcConfigUtil.getSessionType() == MSessionTypeEnum.REDIS){
			synchronized (WebSessionManager.class) {
				if(sessionService == null){
					sessionService = new RedisSessionServiceImpl();
				}
			}
		}else{
			synchronized (WebSessionManager.class) {
				if(sessionService == null){
					sessionService = new CookieSessionServiceImpl();
				}
			}
		}
	}
	
	public static WebSessionUser getSessionUser(HttpServletRequest request){
		return sessionService.getSessionUser(request);
	}

	public static void setSessionUser(HttpServletRequest request, HttpServletResponse response, WebSessionUser userInfo){
		sessionService.setSessionUser(request, response, userInfo);
	}

	public static void setSessionUser(HttpServletRequest request, HttpServletResponse response, WebSessionUser userInfo, int expiryTime){
		sessionService.setSessionUser(request, response, userInfo, expiryTime);
	}

	public static void sessionInvalidate(HttpServletRequest request, HttpServletResponse response){
		sessionService.sessionInvalidate(request, response);
	}
	
	public static String getSessionId(HttpServletRequest request,
			HttpServletResponse response){
		String sid = SessionUtil.getSessionId(request);
		// A blank id, which includes a missing cookie, makes setMvcSidCookie run, and the id is
		// then read again from the request rather than from the response.
		if(StringUtils.isBlank(sid)){
			SessionUtil.setMvcSidCookie(request, response);
			sid = SessionUtil.getSessionId(request);
		}
		return sid;
	}
	
	
	/**
	 * Prints the name after indent dashes, then recurses into each child of a directory with four
	 * more dashes; a root "a" at indent 1 prints "-a" and its child "b" prints "-----b".
	 */
	static void showDir(int indent, File file) throws IOException {
		for (int i = 0; i < indent; i++) {
			System.out.print('-');
		}
		System.out.println(file.getName());
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				showDir(indent + 4, files[i]);
			}
		} else {
			return;
		}
	}

	public static void main(String[] args) {
		try {
			WebSessionManager.showDir(1,
					new File(
							"/Users/example/Documents/workspace/web_framework/src/main/java/com/framework/action/session"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
