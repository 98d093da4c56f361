/*
 * Hands out one shared instance per service interface: the implementation class name is looked up
 * in MvcServiceConfigUtil's config by the interface's full name, loaded by reflection, built with
 * its no-argument constructor and cached in a static map.
 */
package com.framework.action.service;

import com.framework.action.common.LogFactory;
import com.framework.util.MvcServiceConfigUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * MVC Service 服务工厂<br>
 * 根据配置创建Service接口的实现类的对象<br>
 */
public class MvcServiceFactory {
	/**
	 * Maps each interface to its single instance; an entry is added only after a successful build,
	 * so a failed lookup is tried again on the next call.
	 */
	private static Map<Class, Object> services = new HashMap<Class, Object>();
	private static Logger logger = LogFactory.getInstance();

	@SuppressWarnings("unchecked")
	public static synchronized <T> T getService(Class<T> interfaceClass) {
		T service = (T) services.get(interfaceClass);
		if (service == null) {
			synchronized (MvcServiceFactory.class) {
				service = (T) services.get(interfaceClass);
				if (service == null) {
					logger.info("MvcServiceFactory实例化:" + interfaceClass.getName());
					// 通过接口名称读取相应的实现类全路径名称
					String interfaceName = interfaceClass.getName();
					// When the config has no entry this is null, Class.forName then throws
					// NullPointerException, the last catch logs it, and the method returns null.
					String implClassName = (String) MvcServiceConfigUtil.getConfig().get(interfaceName);
					try {
						@SuppressWarnings("rawtypes")
						Class clazz = Class.forName(implClassName);
						service = (T) clazz.newInstance();
						services.put(interfaceClass, service);
						logger.info("MvcServiceFactory实例化接口:" + interfaceClass.getName() + ";" + "实现类:" + implClassName);
					} catch (ClassNotFoundException e) {
						logger.warning("接口实现类" + implClassName + "初始化错误");
					} catch (InstantiationException e) {
						logger.warning("接口实现类" + implClassName + "构造时,错误的调用方式");
					} catch (IllegalAccessException e) {
						logger.warning("接口实现类" + implClassName + "调用异常");
					} catch (Exception e) {
						logger.warning("接口实现类" + implClassName + "调用异常");
					}
				}
			}
		}
		return service;
	}
}
