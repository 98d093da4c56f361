/*
 * Round-trip tests cover the annotation-driven mapping between value objects and json-lib JSON.
 * Nested VO classes declare their keys with JsonKey, JsonOneToOne, JsonOneToMany and JsonResult.
 * Each test serialises through toJSONObject or the JSONConvert helpers and compares the result
 * with exact JSON text. The expected strings list keys in field declaration order, so reordering
 * the fields breaks them. The menu test reads the menu configuration file and the static cache it
 * fills, so it depends on that file's content.
 */
package com.pelvalin.vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.framework.action.rule.MvcMenuConfigLoader;
import com.pelvalin.util.TimeUtils;
import com.pelvalin.vo.annotation.JsonEntity;
import com.pelvalin.vo.annotation.JsonKey;
import com.pelvalin.vo.annotation.JsonOneToMany;
import com.pelvalin.vo.annotation.JsonOneToOne;
import com.pelvalin.vo.annotation.JsonResult;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class JSONConvertTest {

	/**
	 * The entity name "data" becomes the key under which a JsonResult field of this type is
	 * written.
	 */
	@JsonEntity(name = "data")
	public static class ChildVo extends BaseVo {
		@JsonKey(name = "name")
		private String name;

		public ChildVo() {
		}

		ChildVo(String name) {
			this.name = name;
		}
	}

	public static class PersonVo extends BaseVo {
		@JsonKey(name = "name")
		private String name;
		/**
		 * A null count is written as the default 5; on input, an empty string for it still ends up
		 * as 5 in the re-emitted JSON.
		 */
		@JsonKey(name = "count", defaultValue = "5")
		private Integer count;
		@JsonKey(name = "age")
		private int age;
		@JsonKey(name = "ratio")
		private Float ratio;
		@JsonKey(name = "big")
		private long big;
		@JsonKey(name = "price")
		private double price;
		@JsonKey(name = "flag")
		private Boolean flag;
		@JsonKey(name = "born")
		private Date born;
		/**
		 * targetEntity is a binary class name, so the nested class is joined with $ rather than a
		 * dot.
		 */
		@JsonOneToOne(name = "child", targetEntity = "com.pelvalin.vo.JSONConvertTest$ChildVo")
		private ChildVo child;
		@JsonOneToMany(name = "kids", targetEntity = "com.pelvalin.vo.JSONConvertTest$ChildVo")
		private List<ChildVo> kids;
		/**
		 * Element types may be plain wrappers, so ids and tags hold raw numbers and strings.
		 */
		@JsonOneToMany(name = "ids", targetEntity = "java.lang.Integer")
		private List<Integer> ids;
		@JsonOneToMany(name = "tags", targetEntity = "java.lang.String")
		private List<String> tags;
	}

	public static class ResultVo extends BaseVo {
		@JsonResult
		private ChildVo data;
		@JsonKey(name = "code")
		private Integer code;
	}

	/**
	 * Has no ratio or born key, because both are null on the object that is serialised.
	 */
	private static final String PERSON = "{\"name\":\"Ann\",\"count\":5,\"age\":30,\"big\":1234567890123,\"price\":9.5,\"flag\":true,"
			+ "\"child\":{\"name\":\"Bo\"},\"kids\":[{\"name\":\"Cy\"},{\"name\":\"Di\"}],\"ids\":[1,2],\"tags\":[\"a\",\"b\"]}";

	/**
	 * Maps the dto "skip" to null and any other string to a child named after it, so the tests can
	 * see which results get dropped.
	 */
	private static final JsonDtoProcessor<String, ChildVo> SKIP_PROCESSOR = new JsonDtoProcessor<String, ChildVo>() {
		@Override
		public ChildVo processDto2Vo(String dto) {
			return dto.equals("skip") ? null : new ChildVo(dto);
		}
	};

	@Test
	public void voToJsonAndBack() {
		PersonVo person = new PersonVo();
		// Private fields are set directly, which Java allows because these classes are nested in
		// the test.
		person.name = "Ann";
		person.age = 30;
		person.big = 1234567890123L;
		person.price = 9.5;
		person.flag = true;
		person.child = new ChildVo("Bo");
		person.kids = Arrays.asList(new ChildVo("Cy"), new ChildVo("Di"));
		person.ids = Arrays.asList(1, 2);
		person.tags = Arrays.asList("a", "b");
		// the null count takes its default; the null ratio and date without one are left out
		assertEquals(PERSON, person.toJSONObject().toString());

		JSONObject json = JSONObject.fromObject(PERSON);
		// born arrives as a "yyyy-MM-dd HH:mm:ss" string and ratio as a double; both must convert
		// to Date and Float.
		json.put("born", "2016-06-30 17:28:57");
		json.put("count", "");
		json.put("ratio", 0.5);
		PersonVo back = JSONConvert.convertJson2Vo(json, PersonVo.class);
		assertEquals(TimeUtils.StringToDate("2016-06-30 17:28:57"), back.born);
		assertEquals(Float.valueOf(0.5f), back.ratio);
		// Clearing the two extra fields makes the re-serialised object comparable with PERSON
		// again.
		back.born = null;
		back.ratio = null;
		assertEquals(PERSON, back.toJSONObject().toString());
		assertEquals(Integer.valueOf(1), back.ids.get(0));
		assertEquals("Di", back.kids.get(1).name);
	}

	@Test
	public void resultFieldGoesUnderTheEntityNameOfItsClass() {
		ResultVo result = new ResultVo();
		result.data = new ChildVo("Cy");
		result.code = 0;
		// The JsonResult field has no key of its own; it is written under "data", the JsonEntity
		// name of ChildVo.
		assertEquals("{\"data\":{\"name\":\"Cy\"},\"code\":0}", result.toJSONObject().toString());
		ResultVo back = JSONConvert.convertJson2Vo(result.toJSONObject(), ResultVo.class);
		assertEquals("Cy", back.data.name);
		assertEquals(Integer.valueOf(0), back.code);
	}

	@Test
	public void listsByArrayAndByKey() {
		JSONArray kids = JSONObject.fromObject(PERSON).getJSONArray("kids");
		List<ChildVo> list = JSONConvert.convertJson2List(kids, ChildVo.class);
		// Converting the list back must reproduce the original array exactly.
		assertEquals(kids, JSONConvert.convertList2JsonArray(list));
		assertEquals("Cy", JSONConvert.convertJson2List(JSONObject.fromObject(PERSON), ChildVo.class, "kids").get(0).name);
		// A key missing from the object yields null, not an empty list.
		assertNull(JSONConvert.convertJson2List(JSONObject.fromObject(PERSON), ChildVo.class, "missing"));
	}

	@Test
	public void dtoFormsDropWhatTheProcessorMapsToNull() {
		List<String> dtos = Arrays.asList("Cy", "skip", "Di");
		// Both list forms omit the null produced for "skip", leaving two entries.
		assertEquals("[{\"name\":\"Cy\"},{\"name\":\"Di\"}]", JSONConvert.convertDtoList2VoListJson(dtos, SKIP_PROCESSOR).toString());
		assertEquals(2, JSONConvert.convertDtoList2VoList(dtos, SKIP_PROCESSOR).size());
		assertEquals("{\"name\":\"Cy\"}", JSONConvert.convertDto2VoJson("Cy", SKIP_PROCESSOR).toString());
		// A null dto yields null rather than an empty object.
		assertNull(JSONConvert.convertDto2VoJson(null, SKIP_PROCESSOR));
	}

	@Test
	public void menuTreeToJson() {
		// Must run first: it fills the static treeNodeCachMap read below, which is keyed here by
		// "member".
		MvcMenuConfigLoader.loadAllMenuFromConfigFile();
		// The root node has an empty menuVo and one child; unset icon and target values come out
		// as empty strings.
		assertEquals("{\"menuVo\":{},\"children\":[{\"menuVo\":{\"userTypes\":\"admin,member\",\"actionUrl\":\"/page\",\"iconExpand\":\"\","
				+ "\"target\":\"\",\"cname\":\"Home\",\"iconCollapse\":\"\"},\"children\":[]}]}",
				MvcMenuConfigLoader.treeNodeCachMap.get("member").toJSONObject().toString());
	}
}
