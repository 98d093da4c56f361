package com.framework.util;

import com.framework.action.common.LogFactory;
import com.framework.action.session.enums.MSessionTypeEnum;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

import org.apache.commons.lang.math.NumberUtils;

/**
 * mvcConfig.properties的配置,从classpath根目录加载一次
 */
public class MvcConfigUtil {

	private static Logger log = LogFactory.getInstance();

	private static Properties config = load("mvcConfig.properties");

	/**
	 * Loads a properties file from the classpath root through the context class loader, as
	 * ActionsLoader loads its XML. A missing file gives an empty config.
	 */
	static Properties load(String fileName) {
		Properties properties = new Properties();
		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(fileName);
		if (in == null) {
			log.warning(fileName + " not found on the classpath");
			return properties;
		}
		try {
			properties.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}

	public static Properties getConfig() {
		return config;
	}

	public static boolean isEnvironmentRunning() {
		return "running".equals(config.getProperty("environment"));
	}

	public static boolean isApiLogOutput() {
		return "true".equals(config.getProperty("api_log_output"));
	}

	public static MSessionTypeEnum getSessionType() {
		return "redis".equals(config.getProperty("session_type")) ? MSessionTypeEnum.REDIS : MSessionTypeEnum.COOKIE;
	}

	/**
	 * expiry_date in seconds; 0 when blank or not a number.
	 */
	public static int getExpiryDate() {
		return NumberUtils.toInt(config.getProperty("expiry_date"));
	}
}
