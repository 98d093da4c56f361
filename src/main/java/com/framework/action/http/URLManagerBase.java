/*
 * Base class that builds a host prefix at construction from configuration: for environment
 * "develop" or "running", host is that environment's api host name, then the port part, then
 * url_pre; any other value leaves host empty.
 */
package com.framework.action.http;

import com.framework.util.MvcConfigUtil;
import com.framework.util.ParameterUtil;

import org.apache.commons.lang.StringUtils;

public class URLManagerBase {
	protected String host = "";
	public URLManagerBase(){
		initHost();
	}
	private void initHost() {
		String environment = (String) MvcConfigUtil.getConfig().get("environment");
		if(!StringUtils.isBlank(environment)){
			String port = ParameterUtil.getStringParameter(MvcConfigUtil.getConfig().get("port"), "");
			// A blank port adds nothing, while " 8080 " is trimmed and becomes ":8080".
			if(!StringUtils.isBlank(port))
				port=":"+port.trim();
			if(environment.trim().equals("develop")){
				host = (String) MvcConfigUtil.getConfig().get("develop_api_host_name") + port + (String) MvcConfigUtil.getConfig().get("url_pre");
			}else if(environment.trim().equals("running")){
				host = (String) MvcConfigUtil.getConfig().get("running_api_host_name") + port + (String) MvcConfigUtil.getConfig().get("url_pre");
			}
		}
	}
	
	
}
