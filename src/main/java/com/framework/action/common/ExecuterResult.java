/*
 * Carries the outcome of running an action: the URL to forward to, whether login is required, and
 * the action id both as resolved and as originally requested.
 */
package com.framework.action.common;

public class ExecuterResult {

	/**
	 * Null until set, while both id fields start empty.
	 */
	private String forwardUrl;
	
	private boolean isNeedLogin = false;
	
	private String realActionId = "";
	
	private String originalActionId = "";
	
	public String getForwardUrl() {
		return forwardUrl;
	}

	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}

	public boolean isNeedLogin() {
		return isNeedLogin;
	}

	public void setNeedLogin(boolean isNeedLogin) {
		this.isNeedLogin = isNeedLogin;
	}

	public String getRealActionId() {
		return realActionId;
	}

	public void setRealActionId(String realActionId) {
		this.realActionId = realActionId;
	}

	public String getOriginalActionId() {
		return originalActionId;
	}

	public void setOriginalActionId(String originalActionId) {
		this.originalActionId = originalActionId;
	}

}
