package com.framework.util;

import org.apache.commons.lang.StringUtils;

public class ParameterUtil {

	/**
	 * The value's text, or defaultValue when the value is null or blank.
	 */
	public static String getStringParameter(Object value, String defaultValue) {
		if (value == null || StringUtils.isBlank(value.toString()))
			return defaultValue;
		return value.toString();
	}
}
