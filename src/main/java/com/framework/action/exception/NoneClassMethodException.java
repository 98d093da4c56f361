/*
 * Checked exception for when no method of a class matches an action id and call method. It keeps
 * all three values and formats them in getMessage.
 */
package com.framework.action.exception;

/**
 * 找不到相应方法错误异常
 * 
 */
public class NoneClassMethodException extends Exception {

	private static final long serialVersionUID = 1L;

	private String clz = null;

	private String actionId = "";

	private String method = "";

	/**
	 * 构造函数
	 * 
	 * @param clz 类
	 * @param actionId Action的Id
	 * @param method 调用方式
	 */
	public NoneClassMethodException(String clz, String actionId, String method) {

		this.clz = clz;
		this.actionId = actionId;
		this.method = method;

	}

	/**
	 * 获取错误消息
	 */
	@Override
	public String getMessage() {

		// For example, actionId "list", clz "A" and method "GET" give "Class method not found
		// [list] [A] [GET]".
		return new StringBuilder("Class method not found [").append(actionId).append("] [")
				.append(clz).append("] [").append(method).append("]").toString();

	}

}
