/*
 * Reads the action configuration XML from the classpath and registers each action in
 * ActionConstant under a normalized path id. Top-level common elements add shared result URLs.
 * Each action element has {path} and ${var} segments cut from its id, and its login,
 * request-method and ajax flags read. It then gets the target method's reflected details from
 * getClzMethodEntity. That method scans a class and its direct superclass once and caches every
 * method whose parameter names getParamNames can read from bytecode with Javassist, so later
 * actions on the same class reuse those entries.
 */
package com.framework.action.common;

import com.framework.action.enums.RequestMethod;
import com.framework.action.exception.ActionIdDefinedAlreadyException;
import com.framework.action.exception.EmptyActionIdException;
import com.framework.action.exception.MethodParamsSizeNotMatchException;
import com.framework.action.exception.NoneClassMethodException;
import com.pelvalin.util.StringUtil;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtMethod;
import javassist.Modifier;
import javassist.NotFoundException;
import javassist.bytecode.CodeAttribute;
import javassist.bytecode.LocalVariableAttribute;
import javassist.bytecode.MethodInfo;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActionsLoader {
	
	private static Logger log = LogFactory.getInstance();
	
	/**
	 * Keyed "className-methodName" and filled with every nameable method of a class the first time
	 * an action on that class misses; nothing in this class removes entries, so they stay for the
	 * life of the JVM.
	 */
	private static Map<String,AttrMethod> clzMtdCacheMap = new HashMap<String,AttrMethod>();

	/** * 从mvcActionConfig.xml加载所有的Action **/
	public static void loadAllActionsFromConfigFile() {
		// 初始化执行注册动作
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		Document doc = null;
		try {
			// 不解析外部实体
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(ActionConstant.ACTION_CONFIG_FILE)) {
	        	doc = docBuilder.parse(in);
	        }
		} 
		catch (Exception e1) {
			// A missing or malformed config loads no action.
			e1.printStackTrace();
			return;
		}
        // Only direct children of the root are visited, so an action element nested deeper is not
        // reached.
        Element root = doc.getDocumentElement();		    
        NodeList list = root.getChildNodes();
        for(int i=0;i<list.getLength();i++){
        	Node node = list.item(i);
        	if (node.getNodeType() == Node.ELEMENT_NODE) { 
        		//所有页面共用的公共
        		if (node.getNodeName().equalsIgnoreCase("common")) {  
        			Element action = (Element) node;
        			NodeList resultList = action.getChildNodes();
					if(resultList!=null&&resultList.getLength()>0){
						for(int k=0;k<resultList.getLength();k++){
							Node result = resultList.item(k);
							if(result.getNodeName().equalsIgnoreCase("result")){
								if (node.getNodeType() == Node.ELEMENT_NODE) {
									Element eresult = (Element) result;
									String name = eresult.getAttribute("name");
									String url = eresult.getAttribute("url");
									ActionConstant.setCommonAction(name, url);
								}
							}
						}
					}
        		}
        		//单个Action的配置
        		else if(node.getNodeName().equalsIgnoreCase("action")){
        			Element action = (Element) node;
        			String actionId = action.getAttribute("id");
        			String actionClz = action.getAttribute("class");
        			String actionMethod = action.getAttribute("method");
        			String isNeedLogin = action.getAttribute("needLogin");
        			String requestType = action.getAttribute("request");
        			String ajax = action.getAttribute("ajax");
        			log.info(new StringBuilder("Loading Action : ").append(actionId).append("[").append(actionClz).append("]").append("[").append(actionMethod).append("]").toString());
        			if (actionId == null || actionId.trim().equals("")) {
        				try {
							// The exception is thrown and caught at once only to print its trace;
							// this action is skipped and the loop moves on to the next element.
							throw new EmptyActionIdException(actionClz);
						}
        				catch (EmptyActionIdException e) {
							e.printStackTrace();
						}
        			}else{
        				//对于{path}的处理
        				if(actionId.contains("/{")){
        					// Everything from the first "/{" onward is dropped, so "user/{id}"
        					// becomes "user".
        					String[] ss = actionId.split("/\\{");
        					actionId = ss[0];
        				}
            			AttrMethod method = new AttrMethod();
            			//对于${weiPageId}的处理
            			if(actionId.contains("/${")){
            				// For "/h5/${weiPageId}/${business=bi}" the index is 4, and stripping
            				// the markers leaves "weiPageId/business=bi" for the reverseJoinForStr
            				// calls below.
            				int firstParamIndex = actionId.indexOf("${");
            				String paramsStr = actionId.substring(firstParamIndex,actionId.length());
            				if(StringUtils.isNotBlank(paramsStr)){
            					paramsStr = paramsStr.replace("${", "").replace("}", "");
            					if(StringUtils.isNotBlank(paramsStr)){
            						List<String> paramsStrList = StringUtil.reverseJoinForStr(paramsStr, "/");
            						if(paramsStrList!=null){
            							for(String pStr : paramsStrList){
            								// Each piece is read as a name with an optional
            								// default after "="; when there is no second element
            								// the default is an empty string.
            								List<String> keyValueList = StringUtil.reverseJoinForStr(pStr.trim(), "=");
            								if(keyValueList!=null&&keyValueList.size()>0){
            									String defaultVal = "";
            									if(keyValueList.size()>1){
            										//若变量有默认值后为keyValueList.get(1)的值，若无为defaultVal
            										defaultVal = keyValueList.get(1);
            									}
            									method.addActionParams(keyValueList.get(0),defaultVal);
            								}
            							}
            						}
            					}
            				}
            				// Cuts just before the slash that precedes "${", so the example id
            				// becomes "/h5"; an index of 0 would give an end of -1, so the id is
            				// then kept whole.
            				if(firstParamIndex>0){
            					actionId = actionId.substring(0,firstParamIndex-1);
            				}
            			}
        				// Ids are registered with a leading slash, so "h5" and "/h5" map to the
        				// same key and collide in the duplicate check below.
        				if(!actionId.startsWith("/")){
        					actionId = new StringBuilder("/").append(actionId).toString();
        				}
            			AttrMethod existMethod = ActionConstant.getAction(actionId);
            			if(existMethod!=null){
            				try {
								throw new ActionIdDefinedAlreadyException(actionClz,actionId);
							}
            				catch (ActionIdDefinedAlreadyException e) {
								e.printStackTrace();
								// This return leaves the whole loader, so no action after a
								// duplicate id is registered.
								return;
							}
            			}
            			method.setActionId(actionId);
            			// DOM getAttribute returns an empty string for a missing attribute, so an
            			// absent needLogin means false.
            			method.setNeedLogin(isNeedLogin.equalsIgnoreCase("true"));
            			// Any other value, including a missing attribute, keeps BOTH.
            			RequestMethod request = RequestMethod.BOTH;
            			//get、post和both
            			if(requestType!=null&&requestType.equalsIgnoreCase("post")){
            				request = RequestMethod.POST;
            			}
            			else if(requestType!=null&&requestType.equalsIgnoreCase("get")){
            				request = RequestMethod.GET;
            			}
            			method.setRequestType(request);
            			// 1 marks an ajax action and 2 a plain one, matching AttrMethod's
            			// methodType.
            			int methodType = 2;
            			//true为ajax请求
            			if(ajax != null && ajax.equalsIgnoreCase("true")){
            				methodType =  1;
            			}else{
            				methodType =  2;
            			}
        				// With no class the action still registers, carrying only its results and
        				// params and no target method.
        				if (actionClz == null || actionClz.trim().equals("")){
        					// do nothing
        				}else{
        					String key = new StringBuilder(actionClz).append("-").append(actionMethod).toString();
        					AttrMethod cacheMethod = clzMtdCacheMap.get(key);
        					if(cacheMethod==null) {
        						// On a cache miss the class is scanned, and the scan also caches
        						// the class's other methods for later actions.
        						cacheMethod = getClzMethodEntity(actionClz,actionMethod,methodType);
        						if(cacheMethod==null){
        							try {
										throw new NoneClassMethodException(actionClz,actionId,actionMethod);
									} 
        							catch (NoneClassMethodException e) {
										e.printStackTrace();
										// As with duplicates, an unresolved method ends the whole
										// load here.
										return;
									}
        						}else{
        							// The cached entry's arrays and map are shared by reference
        							// with this action, not copied.
        							method.setActionMethodName(cacheMethod.getActionMethodName());
        							method.setReturnType(cacheMethod.getReturnType());
        							method.setParamTypeArray(cacheMethod.getParamTypeArray());
        							method.setParamTypesByNameMap(cacheMethod.getParamTypesByNameMap());
        							method.setParamNamesArray(cacheMethod.getParamNamesArray());
        							method.setParentClass(cacheMethod.getParentClass());
        							method.setMethodType(cacheMethod.getMethodType());
        							method.setIsSupperMethod(cacheMethod.getIsSupperMethod());
                					method.setRequestType(request);
        						}
        					}
        					else{
        						method.setActionMethodName(cacheMethod.getActionMethodName());
        						method.setReturnType(cacheMethod.getReturnType());
        						method.setParamTypeArray(cacheMethod.getParamTypeArray());
        						method.setParamTypesByNameMap(cacheMethod.getParamTypesByNameMap());
        						method.setParamNamesArray(cacheMethod.getParamNamesArray());
        						method.setParentClass(cacheMethod.getParentClass());
        						method.setMethodType(cacheMethod.getMethodType());
        						method.setIsSupperMethod(cacheMethod.getIsSupperMethod());
        					}
        					// Set after the copy, so the action keeps the configured class and
        					// method names even when the cache entry came from the superclass.
        					method.setActionClz(actionClz);
        					method.setActionMethodName(actionMethod);
        				}

        				// Child result elements map a name to a URL, and param elements add named
        				// parameters after any taken from the ${...} id.
        				NodeList resultList = action.getChildNodes();
        				
        				if(resultList!=null&&resultList.getLength()>0){
        					for(int k=0;k<resultList.getLength();k++){
        						Node result = resultList.item(k);
        						if(result.getNodeName().equalsIgnoreCase("result")){
        							if (node.getNodeType() == Node.ELEMENT_NODE) {
        								Element eresult = (Element) result;
        								String name = eresult.getAttribute("name");
        								String url = eresult.getAttribute("url");
        								method.setResultUrl(name, url);
        								// A result named success in any letter case also becomes
        								// the action's success URL.
        								if(name.toLowerCase().equals(RESULT.SUCCESS)){
        									method.setSuccessReturnUrl(url);
        								}
        							}
        						}
        						else if(result.getNodeName().equalsIgnoreCase("param")) {
        							if (node.getNodeType() == Node.ELEMENT_NODE) {
        								Element eresult = (Element) result;
        								String paramName = eresult.getAttribute("name");
        								String paramDefault = eresult.getAttribute("default");
        								if(paramDefault==null){
        									paramDefault = "";
        								}
        								method.addActionParams(paramName,paramDefault);
        							}
        						}
        					}
        				}
        				// Set last, so the action's own ajax flag replaces the type stored in the
        				// cache entry, which came from whichever action first scanned the class.
        				method.setMethodType(methodType);
    					ActionConstant.setAction(actionId, method);
        			}
        		}
	        }  
        }
	}
	
	/**
	 * 根据类名和方法名获取方法的返回类型、参数类型等缓存数据
	 * @param clzName
	 * @param methodName
	 * @param methodType
	 */
	private static AttrMethod getClzMethodEntity(String clzName,String methodName,int methodType){
		// Stays null when the class cannot be loaded or no declared method has the requested name;
		// the caller then reports NoneClassMethodException.
		AttrMethod result = null;
		try {
			Class<?> entity = Class.forName(clzName);
			if(entity!=null){
				// Only the direct superclass is scanned before the class itself; deeper ancestors
				// are not.
				Class<?> pClz = entity.getSuperclass();
				//扫描父类的所有方法
				if(pClz!=null){
					Method[] methods = pClz.getDeclaredMethods();// 获取所有的方法
					for (Method m : methods) {
						Class<?>[] paramTypeArray = m.getParameterTypes();
						String[] paramNamesArray = getParamNames(pClz.getName(), m.getName());
						if (paramNamesArray == null || paramTypeArray.length != paramNamesArray.length) {
							if (methodName.equals(m.getName())) {
								// A count mismatch, or no names at all, fails only for the requested
								// method; other methods are left out of the cache.
								throw new MethodParamsSizeNotMatchException(ActionsLoader.class,paramTypeArray.length,paramNamesArray == null ? 0 : paramNamesArray.length);
							}
							continue;
						}
						Map<String, Class<?>> paramTypesByNameMap = new HashMap<String, Class<?>>();
						for (int i = 0; i < paramNamesArray.length; i++) {
							paramTypesByNameMap.put(paramNamesArray[i],paramTypeArray[i]);
						}
						// parentClass receives the action class name even for inherited methods,
						// not the superclass name.
						AttrMethod method = new AttrMethod(m.getName(),m.getReturnType(),paramTypeArray,paramNamesArray,paramTypesByNameMap,clzName);
						if(methodName.equals(m.getName())){
							result = method;
						}
						//缓存下所有方法
	    				method.setMethodType(methodType);
	    				//父类的方法标记为1
	    				method.setIsSupperMethod(1);
	    				// Keyed by the action class, so the class's own loop below overwrites an
	    				// inherited entry with the same name.
	    				String key = new StringBuilder(clzName).append("-").append(m.getName()).toString();
	    				clzMtdCacheMap.put(key,method);
					}
				}
				// Scanned after the superclass, so for a name declared in both, the class's own
				// method becomes both the result and the cache entry.
				Method[] methods = entity.getDeclaredMethods();// 获取所有的方法
				for (Method m : methods) {
					Class<?>[] paramTypeArray = m.getParameterTypes();
					String[] paramNamesArray = getParamNames(clzName, m.getName());
					if (paramNamesArray == null || paramTypeArray.length != paramNamesArray.length) {
						if (methodName.equals(m.getName())) {
							throw new MethodParamsSizeNotMatchException(ActionsLoader.class,paramTypeArray.length,paramNamesArray == null ? 0 : paramNamesArray.length);
						}
						continue;
					}
					Map<String, Class<?>> paramTypesByNameMap = new HashMap<String, Class<?>>();
					for (int i = 0; i < paramNamesArray.length; i++) {
						paramTypesByNameMap.put(paramNamesArray[i],paramTypeArray[i]);
					}
					AttrMethod method = new AttrMethod(m.getName(),m.getReturnType(),paramTypeArray,paramNamesArray,paramTypesByNameMap,clzName);
					if(methodName.equals(m.getName())){
						result = method;
					}
					//缓存下所有方法
    				method.setMethodType(methodType);
    				String key = new StringBuilder(clzName).append("-").append(m.getName()).toString();
    				clzMtdCacheMap.put(key,method);
				}
			}
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		catch (NotFoundException e) {
			e.printStackTrace();
		}
		catch (MethodParamsSizeNotMatchException e) {
			e.printStackTrace();
		}
		catch (SecurityException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads names from the LocalVariableTable, so classes need local variable debug info; without
	 * it, and for a method without a body (abstract or native), this returns null. Lookup is by
	 * name only, so with overloads Javassist picks one of them.
	 */
	private static String[] getParamNames(String clsName, String methodName)
			throws NotFoundException, ClassNotFoundException {
		ClassPool pool = ClassPool.getDefault();
		// The default pool searches the system class path, so on first use the class's own loader
		// path is added to find classes it cannot see.
		if (pool.find(clsName) == null) {
			pool.insertClassPath(new ClassClassPath(Class.forName(clsName)));
		}
		CtClass cc = pool.get(clsName);
		CtMethod cm = cc.getDeclaredMethod(methodName);
		MethodInfo methodInfo = cm.getMethodInfo();
		CodeAttribute codeAttribute = methodInfo.getCodeAttribute();
		LocalVariableAttribute attr = codeAttribute == null ? null : (LocalVariableAttribute) codeAttribute.getAttribute(LocalVariableAttribute.tag);
		if (attr == null) {
			return null;
		}
		String[] paramNames = new String[cm.getParameterTypes().length];
		// Instance methods keep this in slot 0, so names start at entry 1: for an instance method
		// foo(String a, int b), entries 1 and 2 give a and b.
		int pos = Modifier.isStatic(cm.getModifiers()) ? 0 : 1;
		int attrCount = attr.length();
		// If the table has fewer entries than parameters, the remaining names stay null while the
		// array length still equals the parameter count.
		for (int i = 0; i < paramNames.length; i++)
			if (i + pos < attrCount)
				paramNames[i] = attr.variableName(i + pos);

		return paramNames;
	}
	
	/**
	 * Runs the ${...} id parsing on a sample, printing each makeMap entry, then the stripped
	 * string "weiPageId/business=bi" and the cut id "/h5".
	 */
	public static void main(String[] args) {
		String actionId = "/h5/${weiPageId}/${business=bi}";
		if(actionId.contains("/${")){
			int firstParamIndex = actionId.indexOf("${");
			String paramsStr = actionId.substring(firstParamIndex,actionId.length());
			if(StringUtils.isNotBlank(paramsStr)){
				paramsStr = paramsStr.replace("${", "").replace("}", "");
				if(StringUtils.isNotBlank(paramsStr)){
					Map<String, String> paramMap = StringUtil.makeMap(paramsStr, '/');
					if(paramMap!=null){
						for (Map.Entry<String, String> entry : paramMap.entrySet()) {
							System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
						}
					}
				}
			}
			if(firstParamIndex>0){
				actionId = actionId.substring(0,firstParamIndex-1);
			}
			System.out.println(paramsStr);
		}
        
        if(!actionId.startsWith("/")){
			actionId = new StringBuilder("/").append(actionId).toString();
		}
        System.out.println(actionId);
	}
	
}
