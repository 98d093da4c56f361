/*
 * Holds the static registries shared by the whole process: action ids mapped to method
 * descriptors, and common result keys or ids mapped to forward URLs, which the executer reads
 * while dispatching.
 */
package com.framework.action.common;

import java.util.HashMap;
import java.util.Map;

public class ActionConstant {
	public static final String ACTION_CONFIG_FILE= "mvcActionConfig.xml";
	
	/**
	 * Keyed by exact action id; the executer also looks up shortened path prefixes of a request id
	 * here.
	 */
	public static  Map<String,AttrMethod> actionMapping=new HashMap<String,AttrMethod>();
	public static  Map<String,String> commonMapping=new HashMap<String,String>();

	public static AttrMethod getAction(String key){
		
		return actionMapping.get(key);
	}
	
	public static void setAction(String key, AttrMethod action){
		actionMapping.put(key, action);
	}
	
	public static String getCommonAction(String key){
		
		return commonMapping.get(key);
	}
	
	public static void setCommonAction(String key, String action){
		commonMapping.put(key, action);
	}

}
