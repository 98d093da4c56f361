/*
 * Checked exception for a parameter count mismatch between the source and target method, with its
 * message fixed at construction.
 */
package com.framework.action.exception;

/**
 * 目标请求参数个数与实际请求参数个数不匹配异常。
 */
public class MethodParamsSizeNotMatchException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 构造函数
	 * 
	 * @param clz
	 * @param sourceSize
	 * @param targetSize
	 */
	public MethodParamsSizeNotMatchException(Class clz, int sourceSize, int targetSize) {
		// For example, sizes 2 and 3 give "...[2!=3]", appended directly after the class's
		// toString with no separator.
		super(new StringBuilder().append(clz.toString()).append("Method's Parameter size was not matching![")
				.append(sourceSize).append("!=").append(targetSize).append("]").toString());

	}

}
