/*
 * Copies data between two bean classes whose setters mostly match, such as Thrift-generated types,
 * and turns Thrift objects into JSON with Gson. copy4Thrift pairs the setters found under the same
 * key in both classes and reads each source value through BeanHelper.getProperty; the list, Page
 * and Map methods apply it per element. toJson builds a Gson that drops fields starting with an
 * underscore or named isNull unless a Gson is passed in, and toJsonArray collects one JSON string
 * per element.
 */
package com.pelvalin.dto;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvalin.util.BeanHelper;
import com.pelvalin.util.Page;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.commons.collections.map.HashedMap;
import org.apache.thrift.TBase;

/**
 * <b>function:</b>thrift之间，两个java对象大部分属性一样的情况下，使用这个类进行相互转换
 */
public class ThriftConvert {

	/**
	 * 
	 * <b>function:</b> 将src对象的信息转换到dest对象的信息中,仅支持set/get方法转换
	 * @param src 源数据
	 * @param dest 目标数据
	 * @return
	 */
	public static <M> M copy4Thrift(Object src, Class<M> dest) {
		if (src == null)
			return null;

		// 获取两个类中所有的set方法
		Map<String, List<Method>> srcMethodMap = BeanHelper.getAllSetMethod(src.getClass());
		Map<String, List<Method>> destMethodMap = BeanHelper.getAllSetMethod(dest);

		M result = null;

		try {
			result = dest.newInstance();

			// When either class yields no setters, the fresh dest instance is returned with
			// nothing copied.
			if (srcMethodMap != null && srcMethodMap.size() > 0 && destMethodMap != null && destMethodMap.size() > 0) {
				for (String methodName : srcMethodMap.keySet()) {
					List<Method> srcMethod = srcMethodMap.get(methodName);
					if (!destMethodMap.containsKey(methodName))
						continue;

					List<Method> destMethod = destMethodMap.get(methodName);

					// A value is copied only when each side has at most one setter under the key;
					// overloaded setters are reported on the console and skipped.
					if (srcMethod != null && srcMethod.size() <= 1 && destMethod != null && destMethod.size() <= 1) {// 不允许set方法重载
						// 将set去掉
						String field = srcMethod.get(0).getName().substring(3);
						field = field.substring(0, 1).toLowerCase() + field.substring(1);
						
						Object obj = BeanHelper.getProperty(src, field);
						// Date and long are bridged as epoch milliseconds: a Date source goes to a
						// long setter as getTime(), and a long source is wrapped in new
						// Date(value). A null source value leaves the target unset in these two
						// cases, while every other type pair is passed straight to the target
						// setter.
						if (destMethod.get(0).getParameterTypes()[0].getName().equals("long") && srcMethod.get(0).getParameterTypes()[0].getName().equals("java.util.Date")) {//数据类型转换
							if (obj != null)
								destMethod.get(0).invoke(result, ((Date) obj).getTime());
						} else if (destMethod.get(0).getParameterTypes()[0].getName().equals("java.util.Date") && srcMethod.get(0).getParameterTypes()[0].getName().equals("long")) {//数据类型转换
							if (obj != null)
								destMethod.get(0).invoke(result, new Date(Long.valueOf(obj.toString())));
						} else
							destMethod.get(0).invoke(result, BeanHelper.getProperty(src, field));// 直接调用
					} else
						System.out.println("\u5339\u914d\u6709\u8bef!");
				}

				return result;
			}
		} catch (Exception e) {
			// Any failure is printed, and the partly filled result is returned, or null if
			// construction failed.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * <b>function:</b> 转换相互之间的list信息
	 * @param srcList
	 * @param destClazz
	 * @return
	 */
	public static <M> List<M> copyList4Thrift(List srcList, Class<M> destClazz) {
		// Null or empty input gives a new empty list, unlike DtoConvert, which returns null for a
		// null list.
		if (srcList != null && srcList.size() > 0) {
			List<M> destList = new ArrayList<M>();

			for (Object src : srcList) {
				destList.add(copy4Thrift(src, destClazz));
			}

			return destList;
		} else
			return new ArrayList<M>();
	}

	@SuppressWarnings("unchecked")
	public static <D> Page<D> copyPage4Thrift(Page modelPage, Class<D> dtoClazz) {
		if (modelPage == null || modelPage.getRecord() == null) {
			return null;
		}

		// Besides the records, size and number, only hasNextPage and count are carried over;
		// lastId and pageType keep Page's defaults.
		List<D> dtoList = ThriftConvert.copyList4Thrift(modelPage.getRecord(), dtoClazz);
		Page<D> dtoPage = new Page<D>(dtoList, modelPage.getPageSize(), modelPage.getPageNo());
		dtoPage.hasNextPage = modelPage.hasNextPage;
		dtoPage.setCount(modelPage.getCount());

		return dtoPage;
	}

	public static String toJson(TBase thrift) {
		return toJson(thrift, null);
	}

	
	public static JSONArray toJsonArray(List thrifts) {
		return toJsonArray(thrifts, null);
	}

	/**
	 * <b>function:</b> 将thrift对象转换成json
	 * @param thrift
	 * @param gson
	 * @return
	 */
	public static String toJson(TBase thrift, Gson gson) {
		final List<String> emptyFields = new ArrayList<String>(); // 要排除的字段；
		try {
			thrift.getClass().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (gson == null) {
			// The exclusion strategy applies only to a Gson built here; a caller-supplied Gson
			// serializes every field it normally would.
			gson = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
				@Override
				public boolean shouldSkipField(FieldAttributes fa) {
					if (emptyFields.indexOf(fa.getName()) > -1) { // 出现排除的字段，则返回true；
						return true;
					}
					if (fa.getName().startsWith("_") || fa.getName().equals("isNull")) { // _开头的字段和isNull不转为json
						return true;
					}
					return false;
				}

				@Override
				public boolean shouldSkipClass(Class<?> clazz) {
					return false;
				}
			}).create();
		}

		return gson.toJson(thrift);
	}

	public static JSONArray toJsonArray(List thrifts, Gson gson) {
		if (thrifts != null && thrifts.size() > 0) {
			JSONArray array = new JSONArray();

			for (Object thrift : thrifts) {
				// Elements that are not TBase are reported on the console and left out, so the
				// array can be shorter than the list.
				if (thrift instanceof TBase) {
					array.add(toJson((TBase) thrift, gson));
				} else {
					System.out.println("\u7c7b\u578b\u9519\u8bef\uff01\u4ec5\u652f\u6301Thrift\u7c7b\u578b\u8f6c\u6362");
				}
			}

			return array;
		} else
			return new JSONArray();
	}

	/**
	 * <b>function:</b>根据源map初始化目标map
	 * @param map
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static <D> Map<Integer, D> copyMap(Map map, Class<D> clazz) {
		// Null or empty input gives null, and every key must be an Integer or the cast throws
		// ClassCastException.
		if (map == null || map.isEmpty())
			return null;
		
		Map<Integer, D> result = new HashedMap();
		
		for (Object id : map.keySet()) {
			result.put((Integer) id, copy4Thrift(map.get(id), clazz));
		}
		
		return result;
	}
}
