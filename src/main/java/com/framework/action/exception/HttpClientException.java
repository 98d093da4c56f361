/*
 * Checked exception for a failed HTTP client call. Its message is fixed at construction and passed
 * to the superclass.
 */
package com.framework.action.exception;

/**
 * HttpClient请求/返回错误异常。
 */
public class HttpClientException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 构造函数
	 * 
	 * @param clz
	 * @param url
	 * @param method
	 * @param paramUrl
	 */
	public HttpClientException(Class clz, String url, String method, String paramUrl) {
		// clz must be non-null because toString is called on it. url and paramUrl are joined with
		// "?" even when paramUrl is empty.
		super(new StringBuilder().append(clz.toString()).append("The HTTP client requests to fail \ufffd\ufffd ")
				.append("[ url=").append(url).append("?").append(paramUrl).append("  method = ").append(method).append("]").toString());

	}

}
