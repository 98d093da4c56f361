/*
 * Converts between annotated view objects and json-lib objects by reflection, in both directions,
 * and also passes DTOs through a JsonDtoProcessor before serializing them. The public list and DTO
 * helpers all funnel into the private recursive convertVo2Json and convertJson2Vo. These walk the
 * fields from BeanHelper.getClassFields and act on the first matching annotation, in the order
 * JsonResult, JsonKey, JsonOneToOne, JsonOneToMany. Nested objects recurse with a depth counter
 * capped at 1000. Scalar values are chosen by comparing the field's generic type string, and
 * convertString2Object holds the same mapping for annotation defaults.
 */
package com.pelvalin.vo;

import com.pelvalin.util.BeanHelper;
import com.pelvalin.util.TimeUtils;
import com.pelvalin.vo.annotation.JsonEntity;
import com.pelvalin.vo.annotation.JsonKey;
import com.pelvalin.vo.annotation.JsonOneToMany;
import com.pelvalin.vo.annotation.JsonOneToOne;
import com.pelvalin.vo.annotation.JsonResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * vo 与json 转化的工具类 支持以下主要功能： <br>
 * （1） 将vo 对象转化为JSON 对象<br>
 * （2） 将 JSONObject 转化为 vo 对象<br>
 * （3） 将DTO 对象转化为JSONObject 对象，或者vo 对象<br>
 */
public class JSONConvert {

	private static Log log = LogFactory.getLog(JSONConvert.class);

	/** dtoProcessor 只是在第一次调用时，生成VO对象时使用，在递归调用过程中不再使用。*/
	public static <DTO> JSONObject convertDto2VoJson(DTO dtoObj, JsonDtoProcessor dtoProcessor) {
		return convertDto2VoJson(dtoObj, dtoProcessor, true);
	}

	public static <DTO> JSONObject convertDto2VoJson(DTO dtoObj, JsonDtoProcessor dtoProcessor,
			boolean includeParentClass) {
		JSONObject jsonObj = null;
		// Returns null, not an empty object, when either the DTO or the processor is null;
		// otherwise the processor's VO goes through the normal annotation walk.
		if (dtoObj != null&&dtoProcessor!=null) {
			jsonObj = convertVo2Json(dtoProcessor.processDto2Vo(dtoObj), includeParentClass);
		}
		return jsonObj;
	}

	/**
	 * Unlike the JSON variant, a null input list yields null, while a null processor yields an
	 * empty list; VOs the processor maps to null are dropped, so the result can be shorter than
	 * the input.
	 */
	public static <DTO> List convertDtoList2VoList(List<DTO> dtoList, JsonDtoProcessor dtoProcessor) {
		List voList = null;
		if (dtoList != null) {
			voList = new ArrayList();
			for (Object dto : dtoList) {
				Object vo = null;
				if (dtoProcessor != null) {
					vo = dtoProcessor.processDto2Vo(dto);
					if (vo != null) {
						voList.add(vo);
					}
				}
			}
			return voList;
		}
		else {
			return voList;
		}
	}

	public static <DTO> JSONArray convertDtoList2VoListJson(List<DTO> dtoList, JsonDtoProcessor dtoProcessor) {
		return convertDtoList2VoListJson(dtoList, dtoProcessor, true);
	}

	public static <DTO> JSONArray convertDtoList2VoListJson(List<DTO> dtoList, JsonDtoProcessor dtoProcessor,
			boolean includeParentClass) {
		// Created up front so the caller always gets a non-null, possibly empty, array, even for a
		// null list or a null processor.
		JSONArray jsonArray = new JSONArray();
		if (dtoList != null) {
			for (Object dto : dtoList) {
				BaseVo vo = null;
				if (dtoProcessor != null) {
					vo = dtoProcessor.processDto2Vo(dto);
				}
				if (vo != null) {
					JSONObject json = convertVo2Json(vo, includeParentClass);
					if (json != null) {
						jsonArray.add(json);
					}
				}
			}
			return jsonArray;
		}
		else {
			return jsonArray;
		}
	}

	/**
	 * 1. String ,Integer,double 等基本类型 对象 转化为json 对应的基本类型对象 2. BaseVo 子类对象 转化为
	 * JSONOBject <br>
	 * 3. 实现List 带标注的参数转化为JSONArray
	 * @param vo
	 * @return
	 */
	public static <VO extends BaseVo> JSONObject convertVo2Json(VO vo, boolean includeParentClass) {
		// Starts the depth counter at 1; each nested annotation level adds one, and the private
		// overload returns null once the counter exceeds 1000.
		return convertVo2Json(vo, includeParentClass, 1);
	}

	public static <VO extends BaseVo> JSONObject convertVo2Json(VO vo) {
		return convertVo2Json(vo, true, 1);
	}

	public static <VO extends BaseVo> JSONArray convertList2JsonArray(List<VO> voList) {
		return convertList2JsonArray(voList, true);
	}

	public static <VO extends BaseVo> JSONArray convertList2JsonArray(List<VO> voList, boolean includeParentClass) {
		JSONArray jsonArray = new JSONArray();
		if (voList != null) {
			for (VO v : voList) {
				// A null element still yields an empty JSONObject, added as {}, because the
				// private overload returns null only past the depth limit.
				JSONObject json = convertVo2Json(v, includeParentClass);
				if (json != null) {
					jsonArray.add(json);
				}
			}

			return jsonArray;

		}
		else {
			return jsonArray;
		}

	}

	private static <VO extends BaseVo> JSONObject convertVo2Json(VO vo, boolean includeParentClass, int maxLoop) {
		JSONObject json = new JSONObject();
		// Trace: the top call passes 1 and its children 2; the call receiving 1001 returns null,
		// so at most 1000 levels are emitted. The parent then drops the null child: JsonResult and
		// JsonOneToOne skip the key, and JsonOneToMany skips the element.
		if (maxLoop > 1000) {
			return null;
		}
		maxLoop++;
		// A null VO gives an empty object rather than null.
		if (vo != null) {
			List<Field> fields = BeanHelper.getClassFields(vo.getClass(), includeParentClass);
			// One try wraps the whole field loop, so any exception stops the walk. An example is
			// the RuntimeException convertString2Object throws for an unsupported default type;
			// the object built so far is returned with the remaining fields missing.
			try {
				String key = "";
				String defaultValue = "";
				for (Field field : fields) {
					// Because this is an if/else chain, a field carrying several of these
					// annotations is handled only by the first match in this order.
					if (field.isAnnotationPresent(JsonResult.class)) {
						Class clazz = (Class) BeanHelper.getProperty(vo, "voClazz");
						Class fieldClass = field.getType();
						System.out.println("clazz ==>> " + clazz);
						// The JSON key comes from the JsonEntity annotation on the field's
						// declared type, not on the field; if the type lacks it, the field is
						// ignored.
						JsonEntity jsonEntity = (JsonEntity) fieldClass.getAnnotation(JsonEntity.class);
						if (jsonEntity != null) {
							key = jsonEntity.name();

							String targetEntity = jsonEntity.targetEntity();
							Object oneObj = BeanHelper.getProperty(vo, field.getName());
							// Starts as an empty object, so a null or non-BaseVo value is still
							// written under the key as {} after the error log.
							JSONObject oneJson = new JSONObject();
							if (oneObj != null && oneObj instanceof BaseVo) {
								oneJson = convertVo2Json((BaseVo) oneObj, includeParentClass, maxLoop);
							}
							else {
								log.error("ResultVo 字段 vo 转化为 json jsonKey＝" + key + " entityName="
										+ targetEntity);
							}

							if (oneJson != null) {
								json.put(key, oneJson);
							}
						}
					}
					else if (field.isAnnotationPresent(JsonKey.class)) {
						JsonKey jsonKey = field.getAnnotation(JsonKey.class);
						key = jsonKey.name();
						defaultValue = jsonKey.defaultValue();
						// A blank name skips the field entirely.
						if (StringUtils.isNotBlank(key)) {
							Object obj = BeanHelper.getProperty(vo, field.getName());
							// A null value falls back to the annotation default, passed as both
							// strValue and defaultValue. For example, an Integer field with
							// default "0" emits 0, while a blank default emits nothing for numeric
							// types but an empty string for a String field.
							if (obj == null) {
								obj = convertString2Object(field.getGenericType().toString(), defaultValue,
										defaultValue);
							}
							if (obj != null) {
								json.put(key, obj);
							}
						}
					}
					else if (field.isAnnotationPresent(JsonOneToOne.class)) {
						JsonOneToOne jsonOneToOne = field.getAnnotation(JsonOneToOne.class);
						key = jsonOneToOne.name();
						String targetEntity = jsonOneToOne.targetEntity();
						Object oneObj = BeanHelper.getProperty(vo, field.getName());
						JSONObject oneJson = new JSONObject();
						// A blank targetEntity, a null value or a non-BaseVo value each logs an
						// error and writes {} under the key; here targetEntity is only checked for
						// blankness, never loaded.
						if (StringUtils.isBlank(targetEntity) || oneObj == null || oneObj instanceof BaseVo == false) {
							log.error("vo 转化为 json jsonKey＝" + key + " targetEntity=" + targetEntity);
						}
						else {
							oneJson = convertVo2Json((BaseVo) oneObj, includeParentClass, maxLoop);
						}
						if (oneJson != null) {
							json.put(key, oneJson);
						}
					}
					else if (field.isAnnotationPresent(JsonOneToMany.class)) {
						JsonOneToMany jsonOneToMany = field.getAnnotation(JsonOneToMany.class);
						String targetEntity = jsonOneToMany.targetEntity();
						key = jsonOneToMany.name();
						JSONArray one2ManyJson = new JSONArray();
						List<BaseVo> listObj = new ArrayList<BaseVo>();
						// A value that is not a List leaves the empty list in place.
						Object ob = BeanHelper.getProperty(vo, field.getName());
						if (ob instanceof List) {
							listObj = (List) ob;
						}
						if (listObj != null) {
							if (StringUtils.isBlank(targetEntity)) {
								// without a target entity the array stays empty
							}
							else if (targetEntity.trim().equals("java.lang.Integer")) {
								// The five boxed scalar names are matched after trimming and
								// handed to json-lib whole; any other name is treated as a BaseVo
								// element type.
								one2ManyJson = JSONArray.fromObject(listObj);
							}
							else if (targetEntity.trim().equals("java.lang.String")) {
								one2ManyJson = JSONArray.fromObject(listObj);
							}
							else if (targetEntity.trim().equals("java.lang.Float")) {
								one2ManyJson = JSONArray.fromObject(listObj);
							}
							else if (targetEntity.trim().equals("java.lang.Double")) {
								one2ManyJson = JSONArray.fromObject(listObj);
							}
							else if (targetEntity.trim().equals("java.lang.Long")) {
								one2ManyJson = JSONArray.fromObject(listObj);
							}
							else {
								// Each element is converted recursively; a null element becomes
								// {}, and null results from the depth limit are dropped.
								for (BaseVo obj : listObj) {
									if (StringUtils.isBlank(targetEntity) == false) {
										JSONObject oneJSON = convertVo2Json(obj, includeParentClass, maxLoop);
										if (oneJSON != null) {
											one2ManyJson.add(oneJSON);
										}
									}
								}
							}

						}
						else {
							log.error("Vo  转化为 Json   key=" + key + " targetEntity=" + targetEntity);
						}
						// The key is written in every case, so non-List or blank-target values
						// serialize as [] rather than being omitted.
						json.put(key, one2ManyJson);
					}

				}

			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return json;

	}

	/**
	 * 取出json 中某个 特定的 key 当成 list 转化为 vo
	 * @param <V>
	 * @param json
	 * @param voClazz 转化为 vo 的类型
	 * @return
	 */
	public static <V> List<V> convertJson2List(JSONObject json, Class<V> voClazz, String listKey) {
		// Returns null, not an empty list, when json is null, listKey is blank or the key is
		// absent.
		if (json != null && StringUtils.isBlank(listKey) == false && json.containsKey(listKey)) {
			JSONArray array = json.getJSONArray(listKey);
			if (array != null) {
				return convertJson2List(array, voClazz);
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}

	/**
	 * Elements are read with getJSONObject, so each is expected to be a JSON object; VOs that come
	 * back null, from the depth limit or failed instantiation, are dropped.
	 */
	public static <V> List<V> convertJson2List(JSONArray jsonArray, Class<V> voClazz) {
		if (jsonArray == null) {
			return null;
		}
		List<V> list = new ArrayList<V>();
		for (int i = 0; i < jsonArray.size(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			V vo = convertJson2Vo(json, voClazz);
			if (vo != null) {
				list.add(vo);
			}
		}
		return list;
	}

	/**递归处理 */
	public static <V> V convertJson2Vo(JSONObject json, Class<V> voClazz) {
		// Starts the counter at 0, one lower than the serializing side, so counters 0 through 1000
		// are read and the call receiving 1001 returns null.
		return convertJson2Vo(json, voClazz, 0);
	}

	private static <V> V convertJson2Vo(JSONObject json, Class<V> voClazz, int maxLoop) {

		if (json == null) {
			return null;
		}
		if (maxLoop > 1000) {
			return null;
		}
		maxLoop++;
		// Parent-class fields are always included on this side; there is no includeParentClass
		// option.
		List<Field> fields = BeanHelper.getClassFields(voClazz, true);
		V vo = null;
		try {
			// voClazz needs an accessible no-arg constructor; if instantiation fails, the
			// exception is printed and null is returned.
			vo = voClazz.newInstance();
			String key = "";
			String defaultValue = "";
			for (Field field : fields) {
				// Only JsonResult fields with resultType Object whose declared type carries
				// JsonEntity are filled; the nested JSON is read under the entity's name and
				// converted to the field's type.
				if (field.isAnnotationPresent(JsonResult.class)) {
					JsonResult jsonResult = field.getAnnotation(JsonResult.class);
					JsonResult.Type jsonResultType = jsonResult.resultType();
					Class fieldClass = field.getType();
					if (jsonResultType == JsonResult.Type.Object && fieldClass.isAnnotationPresent(JsonEntity.class)) {

						JsonEntity jsonEntity = (JsonEntity) fieldClass.getAnnotation(JsonEntity.class);

						if (jsonEntity != null) {
							key = jsonEntity.name();
							if (json.containsKey(key)) {
								Object oneVo = convertJson2Vo(json.getJSONObject(key), fieldClass, maxLoop);
								if (oneVo != null) {
									BeanHelper.setProperty(vo, field.getName(), oneVo);
								}
							}
						}
					}
				}
				else if (field.isAnnotationPresent(JsonKey.class)) {
					JsonKey jsonKey = field.getAnnotation(JsonKey.class);
					key = jsonKey.name();
					defaultValue = jsonKey.defaultValue();

					// Fields whose key is absent are never set and keep the values the new
					// instance started with; the default is not applied in that case.
					if (json.containsKey(key)) {
						Object objValue = null;
						try {
							// The branch is picked by the generic type's toString, e.g. "class
							// java.lang.Integer" for a boxed field and "int" for a primitive, so
							// generic fields such as lists fall to the final else.
							if (field.getGenericType().toString().equals("class java.lang.String")) {
								objValue = json.getString(key);
								// For strings the default is used only when getString returns
								// null; an empty string is kept.
								if (objValue == null && StringUtils.isBlank(defaultValue) == false) {
									objValue = defaultValue;
								}
							}
							else if (field.getGenericType().toString().equals("class java.lang.Integer")) {
								// The boxed numeric, Boolean, Date and primitive double and
								// boolean branches treat a blank value like a missing one and then
								// fall back to the default. Trace: the key holds "" and the
								// default is "5", so objValue stays null and becomes 5.
								if (json.containsKey(key) && StringUtils.isNotBlank(json.getString(key))) {
									objValue = json.getInt(key);
								}
								if (objValue == null && StringUtils.isBlank(defaultValue) == false) {
									objValue = new Integer(defaultValue);
								}
							}
							else if (field.getGenericType().toString().equals("class java.lang.Double")
									|| field.getGenericType().toString().equals("double")) {
								if (json.containsKey(key) && StringUtils.isNotBlank(json.getString(key))) {
									objValue = json.getDouble(key);
								}
								if (objValue == null && StringUtils.isBlank(defaultValue) == false) {
									objValue = new Double(defaultValue);
								}
							}
							else if (field.getGenericType().toString().equals("class java.lang.Boolean")) {
								if (json.containsKey(key) && StringUtils.isNotBlank(json.getString(key))) {
									objValue = json.getBoolean(key);
								}

								if (objValue == null && StringUtils.isBlank(defaultValue) == false) {
									objValue = new Boolean(defaultValue);
								}
							}
							else if (field.getGenericType().toString().equals("boolean")) {
								if (json.containsKey(key) && StringUtils.isNotBlank(json.getString(key))) {
									objValue = json.getBoolean(key);
								}
								if (objValue == null && StringUtils.isBlank(defaultValue) == false) {
									objValue = new Boolean(defaultValue);
								}
							}
							else if (field.getGenericType().toString().equals("class java.util.Date")) {
								if (json.containsKey(key) && StringUtils.isNotBlank(json.getString(key))) {
									objValue = TimeUtils.StringToDate(json.getString(key));
								}
								if (objValue == null && StringUtils.isBlank(defaultValue) == false) {
									objValue = TimeUtils.StringToDate(defaultValue);
								}
							}
							else if (field.getGenericType().toString().equals("class java.lang.Short")) {
								if (json.containsKey(key) && StringUtils.isNotBlank(json.getString(key))) {
									objValue = new Short(json.getString(key));
								}
								if (objValue == null && StringUtils.isBlank(defaultValue) == false) {
									objValue = new Short(defaultValue);
								}
							}
							else if (field.getGenericType().toString().equals("class java.lang.Long")) {
								if (json.containsKey(key) && StringUtils.isNotBlank(json.getString(key))) {
									objValue = json.getLong(key);
								}
								if (objValue == null && StringUtils.isBlank(defaultValue) == false) {
									objValue = new Long(defaultValue);
								}
							}
							else if (field.getGenericType().toString().equals("class java.lang.Byte")) {
								if (json.containsKey(key) && StringUtils.isNotBlank(json.getString(key))) {
									objValue = new Byte(json.getString(key));
								}
								if (objValue == null && StringUtils.isBlank(defaultValue) == false) {
									objValue = new Byte(defaultValue);
								}
							}
							else if (field.getGenericType().toString().equals("int")) {
								// Unlike the branches above, int, float, Float, long and byte have
								// no default fallback, so a blank value leaves the field at its
								// initial value.
								if (json.containsKey(key) && StringUtils.isNotBlank(json.getString(key))) {
									objValue = json.getInt(key);
								}
							}
							else if (field.getGenericType().toString().equals("float")
									|| field.getGenericType().toString().equals("class java.lang.Float")) {
								if (json.containsKey(key) && StringUtils.isNotBlank(json.getString(key))) {
									objValue = new Float(json.getString(key));
								}
							}
							else if (field.getGenericType().toString().equals("long")) {
								if (json.containsKey(key) && StringUtils.isNotBlank(json.getString(key))) {
									objValue = json.getLong(key);
								}
							}
							else if (field.getGenericType().toString().equals("byte")) {
								if (json.containsKey(key) && StringUtils.isNotBlank(json.getString(key))) {
									objValue = new Byte(json.getString(key));
								}
							}
							else {
								// Unsupported field types are only logged, and the field is left
								// unset.
								log.info("josn 转化为出错 field=" + field.getName() + " 类型"
										+ field.getGenericType().toString());
							}

						}
						catch (Exception e) {
							// Parse errors, e.g. "abc" for a Short, are caught per field and
							// logged at info, so the field is skipped and the walk continues.
							log.info("json 转化为 Vo jsonKey＝" + key, e);
						}
						if (objValue != null) {
							BeanHelper.setProperty(vo, field.getName(), objValue);
						}
					}
				}
				else if (field.isAnnotationPresent(JsonOneToOne.class)) {
					JsonOneToOne jsonOneToOne = field.getAnnotation(JsonOneToOne.class);
					key = jsonOneToOne.name();
					String targetEntity = jsonOneToOne.targetEntity();
					// A blank targetEntity or a missing key only logs. Otherwise targetEntity must
					// name a loadable class, because a ClassNotFoundException from Class.forName
					// ends the whole walk.
					if (StringUtils.isBlank(targetEntity) || json.containsKey(key) == false) {
						log.error("json 转化为 Vo jsonKey＝" + key + " targetEntity=" + targetEntity);
					}
					else {
						Class clazz = Class.forName(targetEntity);
						Object oneVo = convertJson2Vo(json.getJSONObject(key), clazz, maxLoop);
						if (oneVo != null) {
							BeanHelper.setProperty(vo, field.getName(), oneVo);
						}
					}
				}
				else if (field.isAnnotationPresent(JsonOneToMany.class)) {
					JsonOneToMany jsonOneToMany = field.getAnnotation(JsonOneToMany.class);
					String targetEntity = jsonOneToMany.targetEntity();
					key = jsonOneToMany.name();
					// A missing key leaves the field unset.
					JSONArray jsonArray = json.containsKey(key) ? json.getJSONArray(key) : null;

					if (jsonArray != null) {
						if (StringUtils.isBlank(targetEntity)) {
							log.error("json \u05ea\ufffd\ufffd\u03aa Vo \ufffd\ufffd\ufffd\ufffdjsonKey\ufffd\ufffd" + key
									+ " targetEntity=" + targetEntity);
						}
						else if (targetEntity.trim().equals("java.lang.Integer")) {
							// Boxed scalar targets are converted element by element into the named
							// wrapper type by json-lib's toCollection.
							List<Integer> list = (List) JSONArray.toCollection(jsonArray, Integer.class);
							BeanHelper.setProperty(vo, field.getName(), list);
						}
						else if (targetEntity.trim().equals("java.lang.String")) {
							List<String> list = (List) JSONArray.toCollection(jsonArray, String.class);
							BeanHelper.setProperty(vo, field.getName(), list);
						}
						else if (targetEntity.trim().equals("java.lang.Float")) {
							List<Float> list = (List) JSONArray.toCollection(jsonArray, Float.class);
							BeanHelper.setProperty(vo, field.getName(), list);
						}
						else if (targetEntity.trim().equals("java.lang.Double")) {
							List<Double> list = (List) JSONArray.toCollection(jsonArray, Double.class);
							BeanHelper.setProperty(vo, field.getName(), list);
						}
						else if (targetEntity.trim().equals("java.lang.Long")) {
							List<Long> list = (List) JSONArray.toCollection(jsonArray, Long.class);
							BeanHelper.setProperty(vo, field.getName(), list);
						}
						else {
							// Other targets are loaded by name and each element is converted
							// recursively; null results are dropped, and the list is set even when
							// empty.
							Class clazz = Class.forName(targetEntity);
							if (jsonArray != null) {
								List list = new ArrayList<Object>();
								for (int i = 0; i < jsonArray.size(); i++) {
									JSONObject j = jsonArray.getJSONObject(i);
									if (StringUtils.isBlank(targetEntity) == false) {
										Object oneVo = convertJson2Vo(j, clazz, maxLoop);
										if (oneVo != null) {
											list.add(oneVo);
										}
									}
								}
								BeanHelper.setProperty(vo, field.getName(), list);
							}
						}
					}
				}
			}
		}
		catch (InstantiationException e) {
			// Only these three checked exceptions are caught here. A missing target class returns
			// the partly filled vo, while unchecked exceptions raised outside the JsonKey try
			// propagate to the caller.
			e.printStackTrace();
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return vo;
	}

	/**
	 * 按类型将字符串值转化为对应的对象
	 * @param objectTypeString
	 * @param strValue
	 * @param defaultValue
	 * @return
	 */
	public static Object convertString2Object(String objectTypeString, String strValue, String defaultValue) {
		// objectTypeString uses the Type.toString form. A null strValue is replaced by
		// defaultValue before parsing, but a blank non-null one is not: ("class java.lang.Long", "
		// ", "9") gives null, while ("int", null, "7") gives 7.
		Object objValue = null;
		if (objectTypeString.equals("class java.lang.String")) {
			objValue = strValue;
			// String is the only type whose blank value is returned as is instead of becoming
			// null.
			if (objValue == null && StringUtils.isBlank(defaultValue) == false) {
				objValue = defaultValue;
			}
		}
		else if (objectTypeString.equals("class java.lang.Integer")) {
			if (strValue == null) {
				strValue = defaultValue;
			}
			if (StringUtils.isNotBlank(strValue)) {
				objValue = new Integer(strValue);
			}
		}
		else if (objectTypeString.equals("class java.lang.Double") || objectTypeString.equals("double")) {
			if (strValue == null) {
				strValue = defaultValue;
			}
			if (StringUtils.isNotBlank(strValue)) {
				objValue = new Double(strValue);
			}
		}
		else if (objectTypeString.equals("class java.lang.Boolean")) {
			if (strValue == null) {
				strValue = defaultValue;
			}
			if (StringUtils.isNotBlank(strValue)) {
				objValue = new Boolean(strValue);
			}
		}
		else if (objectTypeString.equals("boolean")) {
			if (strValue == null) {
				strValue = defaultValue;
			}
			if (StringUtils.isNotBlank(strValue)) {
				objValue = new Boolean(strValue);
			}
		}
		else if (objectTypeString.equals("class java.util.Date")) {
			if (strValue == null) {
				strValue = defaultValue;
			}
			if (StringUtils.isNotBlank(strValue)) {
				objValue = TimeUtils.StringToDate(strValue);
			}
		}
		else if (objectTypeString.equals("class java.lang.Short")) {
			if (strValue == null) {
				strValue = defaultValue;
			}
			if (StringUtils.isNotBlank(strValue)) {
				objValue = new Short(strValue);
			}
		}
		else if (objectTypeString.equals("class java.lang.Long")) {
			if (strValue == null) {
				strValue = defaultValue;
			}
			if (StringUtils.isNotBlank(strValue)) {
				objValue = new Long(strValue);
			}
		}
		else if (objectTypeString.equals("class java.lang.Byte")) {
			if (strValue == null) {
				strValue = defaultValue;
			}
			if (StringUtils.isNotBlank(strValue)) {
				objValue = new Byte(strValue);
			}
		}
		else if (objectTypeString.equals("int")) {
			if (strValue == null) {
				strValue = defaultValue;
			}
			if (StringUtils.isNotBlank(strValue)) {
				objValue = new Integer(strValue);
			}
		}
		else if (objectTypeString.equals("float") || objectTypeString.equals("class java.lang.Float")) {
			if (strValue == null) {
				strValue = defaultValue;
			}
			if (StringUtils.isNotBlank(strValue)) {
				objValue = new Float(strValue);
			}
		}
		else if (objectTypeString.equals("long")) {
			if (strValue == null) {
				strValue = defaultValue;
			}
			if (StringUtils.isNotBlank(strValue)) {
				objValue = new Long(strValue);
			}
		}
		else if (objectTypeString.equals("byte")) {
			if (strValue == null) {
				strValue = defaultValue;
			}
			if (StringUtils.isNotBlank(strValue)) {
				objValue = new Byte(strValue);
			}
		}
		else {
			// Unlisted types, such as primitive short, char or any generic type, throw instead of
			// returning null.
			String errStr = "类型转化出错: " + strValue + " 转化为: " + objectTypeString + " 默认值为:" + defaultValue
					+ "出错。";
			throw new RuntimeException(errStr);
		}
		return objValue;
	}
}
