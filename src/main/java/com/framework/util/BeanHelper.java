package com.framework.util;

import com.pelvalin.vo.JSONConvert;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Action属性的读写,用于把请求参数填充到Action及其属性对象中
 */
public class BeanHelper {

	/**
	 * Field names of the class and its superclasses.
	 */
	public static List<String> getPropertys(Object obj) {
		List<String> names = new ArrayList<String>();
		for (Field field : com.pelvalin.util.BeanHelper.getClassFields(obj.getClass(), true)) {
			names.add(field.getName());
		}
		return names;
	}

	public static Object getProperty(Object obj, String name) {
		return com.pelvalin.util.BeanHelper.getProperty(obj, name);
	}

	public static void setProperty(Object obj, String name, Object value) {
		com.pelvalin.util.BeanHelper.setProperty(obj, name, value);
	}

	/**
	 * The field's type as Type.toString(), e.g. "class com.x.UserVo"; null for an absent field.
	 */
	public static String getPropertyType(Object obj, String name) {
		Field field = com.pelvalin.util.BeanHelper.getField(obj.getClass(), name);
		return field == null ? null : field.getGenericType().toString();
	}

	/**
	 * Converts the text to the field's type and sets it.
	 */
	public static void setPropertyByStrValue(Object obj, String name, String text) {
		setProperty(obj, name, JSONConvert.convertString2Object(getPropertyType(obj, name), text, ""));
	}
}
