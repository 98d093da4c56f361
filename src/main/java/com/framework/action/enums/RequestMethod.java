/*
 * Request methods; MvcFilter maps POST to POST and any other method to GET.
 */
package com.framework.action.enums;

/**
 * 请求方式名称
 */
public enum RequestMethod {
	GET,
	POST,
	BOTH
}
