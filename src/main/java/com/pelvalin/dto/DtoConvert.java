/*
 * Copies values between DTO objects and model objects by reflection. Each DTO field that carries
 * the com.pelvalin.annotations.Field annotation is paired with the model property named by that
 * annotation's name(). convertDto2Model and convertModel2Dto do the per-object work, and the list,
 * Page and Map variants call them for each element. Both directions build the target with its
 * no-argument constructor and move values through BeanHelper.getProperty and setProperty.
 */
package com.pelvalin.dto;

import com.pelvalin.util.BeanHelper;
import com.pelvalin.util.Page;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * dto对象与model对象之间的转换。根据model的字段之间的自动转换。
 */
public class DtoConvert {

	/**
	 * 将dto转换成model
	 * 
	 * @param dto
	 * @param modelClazz
	 * @return
	 */
	public static <M> M convertDto2Model(Object dto, Class<M> modelClazz) {
		if (dto == null) {
			return null;
		}

		// Fields come from the runtime class of dto, not from modelClazz, so only annotations on
		// the DTO decide which model properties are set; model properties with no matching
		// annotated DTO field keep their constructor defaults.
		List<Field> fields = BeanHelper.getClassFields(dto.getClass(), true);
		M model = null;

		try {
			// The two caught exception types are printed, and the method then returns model, which
			// is still null when newInstance itself failed.
			model = modelClazz.newInstance();
			if (dto != null) {
				for (Field field : fields) {
					if (field.isAnnotationPresent(com.pelvalin.annotations.Field.class)) {
						com.pelvalin.annotations.Field modelField = field.getAnnotation(com.pelvalin.annotations.Field.class);
						BeanHelper.setProperty(model, modelField.name(), BeanHelper.getProperty(dto, field.getName()));
					}
				}
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return model;
	}

	/**
	 * <b>function:</b> model的list转换成dto的list
	 * 
	 * @param modelList
	 * @param dtoClazz
	 * @return
	 */
	public static <D> List<D> convertModelList2DtoList(List modelList, Class<D> dtoClazz) {
		// A null list gives null, and null elements become null entries, so the result keeps the
		// input's size and order.
		if (modelList == null) {
			return null;
		}

		List<D> dtoList = new ArrayList<D>();
		for (Object model : modelList) {
			dtoList.add(convertModel2Dto(model, dtoClazz));
		}

		return dtoList;
	}

	/**
	 * <b>function:</b> 将model转换成dto
	 * @param model
	 * @param dtoClazz
	 * @return
	 */
	public static <D> D convertModel2Dto(Object model, Class<D> dtoClazz) {
		if (model == null) {
			return null;
		}

		// 获取dto的所有字段，包括父类中的字段
		List<Field> fields = BeanHelper.getClassFields(dtoClazz, true);
		D dto = null;

		try {
			dto = dtoClazz.newInstance();
			for (Field field : fields) {
				if (field.isAnnotationPresent(com.pelvalin.annotations.Field.class)) {
					com.pelvalin.annotations.Field modelField = field.getAnnotation(com.pelvalin.annotations.Field.class);
					BeanHelper.setProperty(dto, field.getName(), BeanHelper.getProperty(model, modelField.name()));
				}
			}
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return dto;

	}

	/**
	 * <b>function:</b> dto的list转换成model的list
	 * @param dtoList
	 * @param modelClazz
	 * @return
	 */
	public static <M> List<M> convertDtoList2ModelList(List dtoList, Class<M> modelClazz) {
		if (dtoList == null) {
			return null;
		}

		List<M> modelList = new ArrayList<M>();

		for (Object dto : dtoList) {
			modelList.add(convertDto2Model(dto, modelClazz));
		}

		return modelList;
	}

	@SuppressWarnings("unchecked")
	public static <D> Page<D> convertModelPage2DtoPage(Page modelPage, Class<D> dtoClazz) {
		// The new Page is filled through its constructor, then hasNextPage, lastId, pageType and
		// count are copied so the DTO page keeps the model page's paging state.
		if (modelPage == null || modelPage.getRecord() == null) {
			return null;
		}

		List<D> dtoList = DtoConvert.convertModelList2DtoList(modelPage.getRecord(), dtoClazz);
		Page<D> dtoPage = new Page<D>(dtoList, modelPage.getPageSize(), modelPage.getPageNo());
		dtoPage.hasNextPage = modelPage.hasNextPage;
		dtoPage.setLastId(modelPage.getLastId());
		dtoPage.setPageType(modelPage.getPageType());
		dtoPage.setCount(modelPage.getCount());

		return dtoPage;
	}

	@SuppressWarnings("unchecked")
	public static <D> Map<Integer, D> convertModelMap2DtoMap(Map modelMap, Class<D> dtoClazz) {
		// A null modelMap gives an empty map rather than null; each value is converted with
		// convertModel2Dto under its original key.
		Map<Integer, D> resultMap = new HashMap<Integer, D>();
		if (modelMap != null) {
			Set set = modelMap.entrySet();
			if (set != null) {
				Iterator it = set.iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, Object> entry = (Map.Entry<Integer, Object>) it.next();
					resultMap.put(entry.getKey(), convertModel2Dto(entry.getValue(), dtoClazz));
				}
			}
		}

		return resultMap;
	}
}
