/*
 * Checked exception for a class that has no action id. Its message is built at getMessage time
 * from the stored class name.
 */
package com.framework.action.exception;

/**
 * 空无actionId异常
 */
public class EmptyActionIdException extends Exception {

	private static final long serialVersionUID = 1L;

	private String clz = null;

	/**
	 * 构造函数
	 * 
	 * @param clz
	 */
	public EmptyActionIdException(String clz) {

		this.clz = clz;

	}

	/**
	 * 获取错误消息
	 */
	@Override
	public String getMessage() {

		// A null clz is printed as "null" inside the brackets.
		return new StringBuilder("Empty action id [").append(clz).append("]").toString();
	}

}
