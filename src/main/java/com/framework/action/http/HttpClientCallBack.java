/*
 * Callback contract: success receives the parsed JSON reply, failure receives an
 * HttpClientException.
 */
package com.framework.action.http;

import com.framework.action.exception.HttpClientException;

import net.sf.json.JSONObject;

public interface HttpClientCallBack {
	
	public void success(JSONObject resultJsonObject);

	public void failure(HttpClientException exception);
}
