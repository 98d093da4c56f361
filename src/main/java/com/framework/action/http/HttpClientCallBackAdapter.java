/*
 * No-op implementation of both callback methods, so a subclass overrides only the one it needs.
 */
package com.framework.action.http;

import com.framework.action.exception.HttpClientException;

import net.sf.json.JSONObject;

public class HttpClientCallBackAdapter implements HttpClientCallBack{

	@Override
	public void success(JSONObject resultJsonObject) {
		
	}

	@Override
	public void failure(HttpClientException exception) {

	}

}
