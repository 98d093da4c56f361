/*
 * Loaded once, when the class initializes, through MvcConfigUtil.load, so a missing file leaves
 * the service map empty instead of failing.
 */
package com.framework.util;

import java.util.Properties;

/**
 * mvcServiceConfig.properties的配置: 接口名=实现类名
 */
public class MvcServiceConfigUtil {

	private static Properties config = MvcConfigUtil.load("mvcServiceConfig.properties");

	public static Properties getConfig() {
		return config;
	}
}
