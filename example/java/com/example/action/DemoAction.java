/*
 * Action methods for the example webapp. hello, item and day answer with their parameters as a
 * JSON string, and hello adds a greeting from the GreetingService implementation. login gives the
 * form-filled user a new random access token and stores it as the session user. page puts the menu
 * tree and the session user on the request for the view, and logout ends the session and returns
 * the login result.
 */
package com.example.action;

import com.example.service.GreetingService;
import com.framework.action.MMenuAction;
import com.framework.action.common.RESULT;
import com.framework.action.service.MvcServiceFactory;
import com.framework.action.session.WebSessionManager;
import com.framework.action.session.model.WebSessionUser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

/**
 * The example's actions, declared in mvcActionConfig.xml.
 */
public class DemoAction extends MMenuAction {

	/** Filled from the form fields user.userName, user.userType, ... */
	private WebSessionUser user;

	public DemoAction(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	public String hello(String name, int age) {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("age", age);
		// The service is looked up by its interface on each call, so the implementation comes from
		// the service factory, not from this class.
		json.put("greeting", MvcServiceFactory.getService(GreetingService.class).greet(name, age));
		return json.toString();
	}

	public String item(int id, String type) {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("type", type);
		return json.toString();
	}

	public String day(Date date) {
		JSONObject json = new JSONObject();
		// The minute-precision format drops seconds, so a date sent as 2016-06-30 17:28:57 comes
		// back as "2016-06-30 17:28".
		json.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
		return json.toString();
	}

	public String login() {
		// The new token is what makes WebSessionUser.isLogin true for this user; user must already
		// be filled from the request at this point.
		user.setAccessToken(UUID.randomUUID().toString());
		WebSessionManager.setSessionUser(request, response, user);
		JSONObject json = new JSONObject();
		json.put(RESULT.RESULT, RESULT.MSG_SUCCESS);
		return json.toString();
	}

	public String page() {
		getShowMenuTreeVo();
		// The view reads this attribute under the name "user", for example to print the user name,
		// type and business id.
		setInfoForRequest("user", sessionUser);
		return RESULT.SUCCESS;
	}

	public String logout() {
		WebSessionManager.sessionInvalidate(request, response);
		return RESULT.LOGIN;
	}
}
