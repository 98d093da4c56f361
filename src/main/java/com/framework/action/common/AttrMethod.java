/*
 * Holds one registered action: its id, class and method names, login and request-method rules,
 * result URLs by name and URL parameters, plus the reflected return type, parameter types and
 * parameter names that ActionsLoader fills in. The same type also serves as a cache entry for one
 * scanned method, built with the six-argument constructor.
 */
package com.framework.action.common;

import com.framework.action.enums.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttrMethod {

	private String actionId = "";
	private String actionClz = "";
	private String actionMethodName = "";
	private boolean isNeedLogin = false;
	/**
	 * Maps a result name to a URL; getResultUrl gives null for a name never set.
	 */
	private Map<String, String> resultMap = new HashMap<String, String>();
	private RequestMethod requestType = RequestMethod.BOTH;
	private Class<?> returnType;
	private Class<?>[] paramTypeArray;
	private Map<String,Class<?>> paramTypesByNameMap;
	private String[] paramNamesArray;
	private String parentClass;
	/**
	 * Set only for a result named success, otherwise it stays empty.
	 */
	private String successReturnUrl = "";
	
	/**
	 * Each entry is a two-element array of name and default value, in the order the loader adds
	 * them.
	 */
	private List<String[]> actionParams = new ArrayList<String[]>();
	
	//1为ajax请求，2为普通请求
	private Integer methodType = 0;
	
	//0为子类实现的方法，1为父类的方法
	private Integer isSupperMethod = 0;
	
	public AttrMethod() {
	}

	/**
	 * Leaves id, class name, login flag, results and params at their defaults; parentClass takes
	 * whatever class name the caller passes.
	 */
	public AttrMethod(String actionMethodName, Class<?> returnType,
			  Class<?>[] paramTypeArray, String[] paramNamesArray,
			  Map<String,Class<?>> paramTypesByNameMap,String parentClass){
		this.actionMethodName = actionMethodName;
		this.returnType = returnType;
		this.paramTypeArray = paramTypeArray;
		this.paramTypesByNameMap = paramTypesByNameMap;
		this.paramNamesArray = paramNamesArray;
		this.parentClass = parentClass;
		
	}

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getActionClz() {
		return actionClz;
	}

	public void setActionClz(String actionClz) {
		this.actionClz = actionClz;
	}

	public String getActionMethodName() {
		return actionMethodName;
	}

	public void setActionMethodName(String actionMethodName) {
		this.actionMethodName = actionMethodName;
	}

	public boolean isNeedLogin() {
		return isNeedLogin;
	}

	public void setNeedLogin(boolean isNeedLogin) {
		this.isNeedLogin = isNeedLogin;
	}

	public Class<?> getReturnType() {
		return returnType;
	}

	public void setReturnType(Class<?> returnType) {
		this.returnType = returnType;
	}
	

	public Class<?>[] getParamTypeArray() {
		return paramTypeArray;
	}

	/**
	 * The setters keep the given array or map itself, so actions copied from one cache entry share
	 * the same objects.
	 */
	public void setParamTypeArray(Class<?>[] paramTypeArray) {
		this.paramTypeArray = paramTypeArray;
	}
	
	public Map<String, Class<?>> getParamTypesByNameMap() {
		return paramTypesByNameMap;
	}

	public void setParamTypesByNameMap(Map<String, Class<?>> paramTypesByNameMap) {
		this.paramTypesByNameMap = paramTypesByNameMap;
	}

	public String[] getParamNamesArray() {
		return paramNamesArray;
	}

	public void setParamNamesArray(String[] paramNamesArray) {
		this.paramNamesArray = paramNamesArray;
	}

	public String getParentClass() {
		return parentClass;
	}

	public void setParentClass(String parentClass) {
		this.parentClass = parentClass;
	}

	public String getResultUrl(String id) {
		return this.resultMap.get(id);
	}

	public void setResultUrl(String id, String url) {
		this.resultMap.put(id, url);
	}
	
	public RequestMethod getRequestType() {
		return requestType;
	}

	public void setRequestType(RequestMethod requestType) {
		this.requestType = requestType;
	}

	public String getSuccessReturnUrl() {
		return successReturnUrl;
	}

	public void setSuccessReturnUrl(String successReturnUrl) {
		this.successReturnUrl = successReturnUrl;
	}

	public List<String[]> getActionParams() {
		return actionParams;
	}

	public void setActionParams(List<String[]> actionParams) {
		this.actionParams = actionParams;
	}

	/**
	 * A repeated name is kept as a separate entry rather than replacing the earlier one.
	 */
	public void addActionParams(String param,String defaultVal) {
		this.actionParams.add(new String[]{param,defaultVal});
	}

	public Integer getMethodType() {
		return methodType;
	}

	public void setMethodType(Integer methodType) {
		this.methodType = methodType;
	}

	public Integer getIsSupperMethod() {
		return isSupperMethod;
	}

	public void setIsSupperMethod(Integer isSupperMethod) {
		this.isSupperMethod = isSupperMethod;
	}
	
}
