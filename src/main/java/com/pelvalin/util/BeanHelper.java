package com.pelvalin.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 通过反射读写对象的属性:有get/set方法时调用方法,否则直接读写字段
 */
public class BeanHelper {

	/**
	 * Declared fields of the class, then, when asked, those of every superclass below Object.
	 */
	public static List<Field> getClassFields(Class<?> clazz, boolean includeParentClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				fields.add(field);
			}
			if (!includeParentClass)
				break;
		}
		return fields;
	}

	/**
	 * The field of that name in the class or its superclasses, or null.
	 */
	public static Field getField(Class<?> clazz, String name) {
		for (Field field : getClassFields(clazz, true)) {
			if (field.getName().equals(name))
				return field;
		}
		return null;
	}

	/**
	 * Through the getter where there is one, else the field; null for an absent property.
	 */
	public static Object getProperty(Object obj, String name) {
		String suffix = StringUtils.capitalize(name);
		Method getter = getMethod(obj, "get" + suffix);
		if (getter == null)
			getter = getMethod(obj, "is" + suffix);
		try {
			if (getter != null && getter.getParameterTypes().length == 0)
				return getter.invoke(obj);
			Field field = getField(obj.getClass(), name);
			if (field == null)
				return null;
			field.setAccessible(true);
			return field.get(obj);
		} catch (Exception e) {
			throw new IllegalStateException("get property " + name + " of " + obj.getClass().getName(), e);
		}
	}

	/**
	 * Through a setter that takes the value where there is one, else the field.
	 */
	public static void setProperty(Object obj, String name, Object value) {
		List<Method> setters = getAllSetMethod(obj.getClass()).get("set" + StringUtils.capitalize(name));
		try {
			if (setters != null) {
				for (Method setter : setters) {
					Class<?> type = setter.getParameterTypes()[0];
					if (value == null ? !type.isPrimitive() : ClassUtils.isAssignable(value.getClass(), type, true)) {
						setter.invoke(obj, value);
						return;
					}
				}
			}
			Field field = getField(obj.getClass(), name);
			if (field != null) {
				field.setAccessible(true);
				field.set(obj, value);
			}
		} catch (Exception e) {
			throw new IllegalStateException("set property " + name + " of " + obj.getClass().getName(), e);
		}
	}

	/**
	 * Setter name ("setUserName") to the public one-argument methods of that name.
	 */
	public static Map<String, List<Method>> getAllSetMethod(Class<?> clazz) {
		Map<String, List<Method>> setters = new HashMap<String, List<Method>>();
		for (Method method : clazz.getMethods()) {
			if (method.getName().startsWith("set") && method.getParameterTypes().length == 1) {
				List<Method> methods = setters.get(method.getName());
				if (methods == null) {
					methods = new ArrayList<Method>();
					setters.put(method.getName(), methods);
				}
				methods.add(method);
			}
		}
		return setters;
	}

	/**
	 * The public method of that name, or null.
	 */
	public static Method getMethod(Object obj, String name) {
		for (Method method : obj.getClass().getMethods()) {
			if (method.getName().equals(name))
				return method;
		}
		return null;
	}
}
