/*
 * Holds numeric status codes, from 1 for success down to -2 for not logged in, plus string keys;
 * SUCCESS is also the result name ActionsLoader matches to set an action's success URL.
 */
package com.framework.action.common;

/**
 * 返回码，用于返回前台的操作结果
 */
public class RESULT {
	public static final String RESULT = "result";
	//操作成功
	public static final int MSG_SUCCESS = 1;
	//操作失败
	public static final int MSG_FAIL = 0;
	//操作异常
	public static final int MSG_ERROR = -1;
	//请先登录操作
	public static final int MSG_UNLOGIN = -2;
	
	public static final String SUCCESS = "success";

	public static final String FAIL = "fail";
	
	public static final String ERROR = "error";
	
	//需要先登录
	public static final String LOGIN = "login";
	
	public static final String MSG = "msg";
	
	public static final String LIST = "list";
	
	public static final String MSG_UNLOGIN_TIP = "请先登录";
}
