/*
 * Checks DtoConvert, which copies between model and DTO objects by matching each DTO field's Field
 * annotation name to a model field name, singly and across lists, pages and maps. UserModel and
 * UserDto have only private fields and no accessors, so the test expects copying to work on the
 * fields themselves.
 */
package com.pelvalin.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvalin.annotations.Field;
import com.pelvalin.util.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DtoConvertTest {

	public static class UserModel {
		private int id;
		private String userName;
	}

	public static class UserDto {
		@Field(name = "id")
		private int userId;
		@Field(name = "userName")
		private String name;
		/**
		 * Carries no Field annotation and is left out of the copy in both directions.
		 */
		private String notCopied = "x";
	}

	private static UserModel model(int id, String userName) {
		UserModel model = new UserModel();
		model.id = id;
		model.userName = userName;
		return model;
	}

	@Test
	public void annotatedFieldsCopyBothWays() {
		UserDto dto = DtoConvert.convertModel2Dto(model(7, "Ann"), UserDto.class);
		assertEquals(7, dto.userId);
		assertEquals("Ann", dto.name);
		dto.notCopied = "y";
		UserModel back = DtoConvert.convertDto2Model(dto, UserModel.class);
		assertEquals(7, back.id);
		assertEquals("Ann", back.userName);
		assertNull(DtoConvert.convertDto2Model(null, UserModel.class));
	}

	@Test
	public void listPageAndMapKeepOrderSizeAndFlags() {
		// A null element stays null at its position, so the result keeps the size and order of the
		// input.
		List<UserModel> models = Arrays.asList(model(1, "a"), null, model(3, "c"));
		List<UserDto> dtos = DtoConvert.convertModelList2DtoList(models, UserDto.class);
		assertEquals(3, dtos.size());
		assertNull(dtos.get(1));
		assertEquals(3, DtoConvert.convertDtoList2ModelList(dtos, UserModel.class).get(2).id);

		// Three models with 2 and 2 as the remaining arguments: the test expects the copy to hold
		// the first two records, page number 2 and a next page, and to keep lastId, count and
		// pageType.
		Page<UserModel> page = new Page<UserModel>(new ArrayList<UserModel>(Arrays.asList(model(1, "a"), model(2, "b"), model(3, "c"))), 2, 2);
		page.setLastId(2);
		page.setCount(5);
		page.setPageType(Page.PageType.LastId);
		Page<UserDto> dtoPage = DtoConvert.convertModelPage2DtoPage(page, UserDto.class);
		assertEquals(2, dtoPage.getRecordCount());
		assertEquals("b", dtoPage.getRecord().get(1).name);
		assertTrue(dtoPage.hasNextPage());
		assertEquals(2, dtoPage.getPageNo());
		assertEquals(2, dtoPage.getLastId());
		assertEquals(5, dtoPage.getCount());
		assertEquals(Page.PageType.LastId, dtoPage.getPageType());

		Map<Integer, UserModel> map = new HashMap<Integer, UserModel>();
		map.put(4, model(4, "d"));
		assertEquals("d", DtoConvert.convertModelMap2DtoMap(map, UserDto.class).get(4).name);
		// A null map yields an empty map rather than null.
		assertTrue(DtoConvert.convertModelMap2DtoMap(null, UserDto.class).isEmpty());
	}
}
