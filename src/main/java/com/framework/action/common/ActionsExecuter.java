/*
 * Resolves a request path to a registered AttrMethod, trying ever shorter path prefixes and
 * binding the stripped segments as positional parameters. It then checks the HTTP method and
 * stores the parameters. Next it builds the action through its (request, response) constructor,
 * fills the action's properties from the parameters, and invokes the target method reflectively
 * with converted arguments. The return value becomes either a body written straight to the
 * response or a forward URL. A null result means nothing matched, while an empty forward URL means
 * there is nothing to forward.
 */
package com.framework.action.common;

import com.framework.action.enums.RequestMethod;
import com.framework.util.BeanHelper;
import com.framework.util.EncryUtil;
import com.pelvalin.util.StringUtil;
import com.pelvalin.util.TimeUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * action 处理类
 */
public class ActionsExecuter  {

	private static Logger log = LogFactory.getInstance();

	/**
	 * action 执行
	 * 
	 * @param actionId，实际执行的方法 
	 * @param requestParams ，提交的参数
	 */
	public static ExecuterResult execAction(RequestMethod methodType, String actionId, Map<String, Object> requestParams, HttpServletRequest request, HttpServletResponse response) {

		ExecuterResult result = new ExecuterResult();
		// The full id is kept because actionId is shortened below and the common-mapping fallback
		// needs the original.
		String originalActionId = actionId;
		// Segments are pushed from the end, so popping yields them left to right: for
		// "/user/view/5/edit" with "/user/view" registered, "edit" then "5" are pushed and "5"
		// pops first.
		Stack<Object> actionParams = new Stack<Object>();
		AttrMethod attrMethod = ActionConstant.getAction(actionId);
		if (attrMethod == null) {
			// 表明 通配符提交
			while (true) {
				int lastSlashIndex = actionId.lastIndexOf("/");
				// Stops before stripping the leading segment: for "/user/5" it tries "/user", and
				// then a slash at index 0 ends the loop.
				if (lastSlashIndex <= 1) {
					break;
				}

				actionParams.push(actionId.substring(lastSlashIndex + 1, actionId.length()));
				actionId = actionId.substring(0, lastSlashIndex);
				attrMethod = ActionConstant.getAction(actionId);
				if (attrMethod != null) {
					break;
				}

				if (StringUtils.isNotBlank(actionId) && !StringUtils.contains(actionId, "/")) {
					break;
				}
			}
		}

		// 存储真实请求的ActionId
		result.setOriginalActionId(originalActionId);
		result.setRealActionId(actionId);
		if (attrMethod != null) {
			// A matched action with the wrong HTTP method returns a result with an empty forward
			// URL, not null, so callers can tell it from "not found".
			if (!attrMethod.getRequestType().equals(methodType) && !attrMethod.getRequestType().equals(RequestMethod.BOTH)) {
				log.info("[=Action Not Match=] " + attrMethod.getRequestType() + "-" + methodType);
				// 找到资源，但请求类型不对
				result.setForwardUrl("");
				return result;
			}

			String forwardUrl = "";
			String clsName = attrMethod.getActionClz();
			String methodName = attrMethod.getActionMethodName();

			// 设置提交的参数
			List<String[]> actionParamNames = attrMethod.getActionParams();
			// Declared parameters take path segments in order, using the configured default once
			// the segments run out; any extra segments are ignored. Values go into requestParams
			// before property filling and argument building read it.
			if (actionParamNames != null && actionParamNames.size() > 0) {
				for (int i = 0; i < actionParamNames.size(); i++) {
					String[] paramNameItem = actionParamNames.get(i);
					String paramName = paramNameItem[0];
					String paramDefault = paramNameItem[1];
					Object paramValue = paramDefault;
					if (!actionParams.empty()) {
						paramValue = actionParams.pop();
					}

					requestParams.put(paramName, paramValue);
					request.setAttribute(paramName, paramValue);
				}
			}

			// Configs without a class only forward to the success URL, after the path parameters
			// are already set as request attributes.
			if (clsName == null || clsName == "") {
				// 直接转发
				forwardUrl = attrMethod.getSuccessReturnUrl();
				result.setForwardUrl(forwardUrl);
				return result;
			}

			try {

				// 加载Action类
				Class<?> cls = Class.forName(clsName);
				Class<?>[] paramTypes = new Class<?>[] { HttpServletRequest.class, HttpServletResponse.class };
				Object[] params = new Object[] { request, response };
				// 获取构造函数
				Constructor con = cls.getConstructor(paramTypes);
				Object obj = con.newInstance(params);

				// 然后根据前台提交的参数给action的vo(如果存在这些属性) 赋值
				fillActionPropertyByRequestParam(obj, requestParams, clsName);
				
				// 表明设置需要登陆
				if(attrMethod.isNeedLogin()) {
					// This only flags the result; no login check happens in this method.
					result.setNeedLogin(true);
				}
				
				// 通过参数及其类型准备参数值
				Object[] paramValues = getParamValue(attrMethod, requestParams, request, response);

				Object returnValue = null;
				// 执行方法并获取返回值
				if (attrMethod.getIsSupperMethod() == 1) {
					Method inMethod = cls.getSuperclass().getDeclaredMethod(methodName, attrMethod.getParamTypeArray());
					inMethod.setAccessible(true);
					returnValue = inMethod.invoke(obj, paramValues);
				} else {
					returnValue = cls.getDeclaredMethod(methodName, attrMethod.getParamTypeArray()).invoke(obj, paramValues);
				}

				// A null return leaves forwardUrl empty.
				if (returnValue != null) {
					// Type 1 writes toString() of the return value as the response body; the empty
					// forward URL tells the caller the response is done.
					if (attrMethod.getMethodType() == 1) {

						// json 返回,直接返回数据
						String jsonResult = returnValue.toString();
						response.setContentType("text/html;charset=utf-8");
						try {
							PrintWriter out = response.getWriter();
							out.print(jsonResult);
							out.flush();
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						forwardUrl = "";

					} else if (attrMethod.getMethodType() == 2) {
						// 页面数据返回
						String returnKey = returnValue.toString();
						// Type 2 treats the return value as a result key. For example, "success"
						// is tried in the method's own result URLs, then in the common mapping,
						// and otherwise becomes "".
						forwardUrl = attrMethod.getResultUrl(returnKey) != null ? attrMethod.getResultUrl(returnKey) : "";

						if (forwardUrl == null || forwardUrl.equals("")) {
							forwardUrl = ActionConstant.getCommonAction(returnKey);
						}

						if (forwardUrl == null) {
							forwardUrl = "";
						}
					}
				}

			} catch (ClassNotFoundException e) {

				throw new IllegalStateException(e);
			} catch (IllegalAccessException e) {

				throw new IllegalStateException(e);
			} catch (IllegalArgumentException e) {

				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {

				throw new IllegalStateException(e);
			} catch (NoSuchMethodException e) {

				throw new IllegalStateException(e);
			} catch (SecurityException e) {

				throw new IllegalStateException(e);
			} catch (InstantiationException e) {

				throw new IllegalStateException(e);
			}

			log.info("[=Forward To=] " + forwardUrl);
			result.setForwardUrl(forwardUrl);
			return result;

		} else {
			// Falls back to the full original id in the common mapping; null is returned only when
			// that fails too.
			String forwardUrl = ActionConstant.getCommonAction(originalActionId);
			if (forwardUrl != null && !forwardUrl.equals("")) {
				result.setForwardUrl(forwardUrl);
				return result;
			} else {
				log.info("[=Action Not Found=] " + originalActionId);
			}
		}
		return null;
	}

	/**
	 * 根据请求参数给Action对象中对应的属性赋值
	 * 
	 * @param classObject
	 *            通过反射获取的Action对象
	 * @param requestParams
	 *            request中的参数
	 * @param className
	 *            Action类名
	 */
	private static void fillActionPropertyByRequestParam(Object classObject, Map<String, Object> requestParams, String className) {
		try {
			if (requestParams == null || requestParams.size() < 1) {
				return;
			}
			List<String> actionPropertys = BeanHelper.getPropertys(classObject);
			if (actionPropertys == null || actionPropertys.size() > 0) {
				// 设置Action类本身的属性值
				String key = "";
				for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
					// A parameter that fails to set is logged and the others are still set.
					try {
						key = entry.getKey();
						// A dotted key sets a field on a nested object property, and only keys
						// yielding exactly two parts are handled.
						if (key.contains(".")) {
							//还需要进行一次检测，如果传入的参数key，如 user.username，那么首先检测actin中是否有user属性。
							List<String> keyList = StringUtil.reverseJoinForStr(key, "\\.");
							if (keyList != null && keyList.size() == 2 && actionPropertys.contains(keyList.get(0))) {
								Object propertyObject = BeanHelper.getProperty(classObject, keyList.get(0));
								if(propertyObject == null ) {
									String propertyObjectClassName = BeanHelper.getPropertyType(classObject, keyList.get(0));
									if(propertyObjectClassName!=null) {
										// The type comes back as Class.toString() text, such as
										// "class a.B", so the prefix is removed before
										// Class.forName.
										propertyObjectClassName=propertyObjectClassName.replace("class ", "");
									}
									// 加载属性类型
									Class<?> cls = Class.forName(propertyObjectClassName);
									// 获取构造函数
									Constructor con = cls.getConstructor();
									// A missing nested object is created with its public no-arg
									// constructor and stored back on the action before its field
									// is set.
									propertyObject = con.newInstance();
									if(propertyObject!=null) {
										BeanHelper.setProperty(classObject, keyList.get(0), propertyObject);
									}
								}
							
								if (propertyObject != null) {
									List<String> objectPropertys = BeanHelper.getPropertys(propertyObject);
									if (objectPropertys.contains(keyList.get(1))) {
										// Nested fields receive the value as text and are
										// converted by BeanHelper.
										BeanHelper.setPropertyByStrValue(propertyObject, keyList.get(1), String.valueOf(entry.getValue()));
									}
								} 
							}
						} else {
							if (actionPropertys.contains(key)) {
								// Plain keys are set only when the action has a property of that
								// exact name, passing the raw value.
								BeanHelper.setProperty(classObject, entry.getKey(), entry.getValue());
							}
						}
					} catch (Exception e) {
						log.info(" action property set error " + e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			log.info(" action property set error " + e.getMessage());
		}

	}

	/**
	 * 获取action 方法 参数值 与参数排列
	 */
	private static Object[] getParamValue(AttrMethod attrMethod, Map<String, Object> paramVals, HttpServletRequest request, HttpServletResponse response) {
		// 参数名称->参数类型
		Map<String, Class<?>> paramTypes = attrMethod.getParamTypesByNameMap();
		// 参数名称有序排列
		String[] paramNames = attrMethod.getParamNamesArray();
		// Arguments follow the configured parameter-name order, and each value is looked up by
		// name in the merged request parameters.
		Object[] resultValues = new Object[paramNames.length];

		// 参数排序
		for (int i = 0; i < paramNames.length; i++) {
			Class<?> cls = paramTypes.get(paramNames[i]);
			Object passValue = paramVals.get(paramNames[i]);
			resultValues[i] = getValue(cls, passValue, request, response);
		}

		return resultValues;
	}

	/**
	 * 根据方法定义及参数 返回一个带有参数类型的值
	 * 
	 * @param cls
	 *            参数类型
	 * @param paramVal
	 *            参数值
	 */
	private static Object getValue(Class<?> cls, Object paramVal, HttpServletRequest request, HttpServletResponse response) {

		// Among primitives only int, double and long are converted, each defaulting to zero when
		// missing; any other type not listed here yields null.
		if (cls.isPrimitive()) {

			if (cls.equals(int.class)) {
				// Text like "abc" throws NumberFormatException, a subclass of
				// IllegalArgumentException, so execAction wraps it in IllegalStateException.
				return paramVal == null ? 0 : Integer.valueOf(paramVal.toString());
			}
			if (cls.equals(double.class)) {
				return paramVal == null ? 0.0 : Double.valueOf(paramVal.toString());
			}
			if (cls.equals(long.class)) {
				return paramVal == null ? 0L : Long.valueOf(paramVal.toString());
			}
		} else {
			if (cls.equals(String.class)) {
				// A missing String becomes "" and missing boxed numbers become 0, while a missing
				// Date stays null.
				return paramVal == null ? "" : paramVal.toString();
			}

			if (cls.equals(Integer.class)) {
				return paramVal == null ? 0 : Integer.valueOf(paramVal.toString());
			}

			if (cls.equals(Double.class)) {
				return paramVal == null ? 0.0 : Double.valueOf(paramVal.toString());
			}

			if (cls.equals(Long.class)) {
				return paramVal == null ? 0L : Long.valueOf(paramVal.toString());
			}

			if (cls.equals(Date.class)) {
				return paramVal == null ? null : TimeUtils.StringToDate(paramVal.toString());
			}
			// Request and response are injected by type, ignoring any submitted value.
			if (cls.equals(HttpServletRequest.class)) {
				return request;
			}

			if (cls.equals(HttpServletResponse.class)) {
				return response;
			}
		}

		return null;
	}

	/**
	 * Standalone entry point that prints the EncryUtil.encode result for a fixed string.
	 */
	public static void main(String[] args) {
		String propertyPath = "userVo.userName";
		propertyPath.split("/.");

		System.out.println("==========="+EncryUtil.encode("10003"));
	}
}
