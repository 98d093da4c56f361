/*
 * Checked exception for a duplicated action id. It keeps the class and the id, and builds its
 * message from them on each getMessage call.
 */
package com.framework.action.exception;

/**
 * 注解actionId重复定义异常
 */
public class ActionIdDefinedAlreadyException extends Exception {

	private static final long serialVersionUID = 1L;

	private String clz = null;

	private String actionId = "";

	/**
	 * 构造函数
	 * 
	 * @param clz
	 * @param actionId
	 */
	public ActionIdDefinedAlreadyException(String clz, String actionId) {

		this.clz = clz;
		this.actionId = actionId;

	}

	/**
	 * 获取错误消息
	 */
	@Override
	public String getMessage() {

		// For example, clz "A" with actionId "x" gives "Duplicated action id [x] [A]".
		return new StringBuilder("Duplicated action id [").append(actionId).append("] [")
				.append(clz).append("]").toString();
	}

}
