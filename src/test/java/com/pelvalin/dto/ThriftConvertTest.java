/*
 * Checks ThriftConvert, which copies values between plain beans and Thrift TBase objects through
 * setters, turning a Date into epoch milliseconds and back, and then copies lists, pages and maps
 * and writes JSON. TUser implements TBase with methods that do nothing, so only its setters and
 * fields matter, and the tests read those fields directly after each copy.
 */
package com.pelvalin.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvalin.util.Page;
import com.pelvalin.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.apache.thrift.TBase;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TProtocol;
import org.junit.Test;

public class ThriftConvertTest {

	public static class User {
		private Date birthday;
		private String name;

		public void setBirthday(Date birthday) {
			this.birthday = birthday;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/** A small Thrift struct, written by hand as generated code would be. */
	@SuppressWarnings("rawtypes")
	public static class TUser implements TBase {
		private long birthday;
		private String name;
		/**
		 * isNull and _state are the fields the JSON output is expected to leave out, as
		 * toJsonLeavesOutUnderscoreFieldsAndIsNull checks.
		 */
		private boolean isNull;
		private String _state = "set";

		public void setBirthday(long birthday) {
			this.birthday = birthday;
		}

		public void setName(String name) {
			this.name = name;
		}

		public TFieldIdEnum fieldForId(int fieldId) {
			return null;
		}

		public boolean isSet(TFieldIdEnum field) {
			return false;
		}

		public Object getFieldValue(TFieldIdEnum field) {
			return null;
		}

		public void setFieldValue(TFieldIdEnum field, Object value) {
		}

		public TBase deepCopy() {
			return null;
		}

		public void clear() {
		}

		public int compareTo(Object other) {
			return 0;
		}

		public void read(TProtocol in) {
		}

		public void write(TProtocol out) {
		}
	}

	private static final Date BIRTHDAY = TimeUtils.StringToDate("2016-06-30 17:28:57");

	private static User user(String name) {
		User user = new User();
		user.setBirthday(BIRTHDAY);
		user.setName(name);
		return user;
	}

	@Test
	public void copiesSettersWithDateAsEpochMillis() {
		TUser thrift = ThriftConvert.copy4Thrift(user("Ann"), TUser.class);
		// User's Date becomes its getTime value in the long field, and the reverse copy rebuilds
		// an equal Date from it.
		assertEquals(BIRTHDAY.getTime(), thrift.birthday);
		assertEquals("Ann", thrift.name);
		User back = ThriftConvert.copy4Thrift(thrift, User.class);
		assertEquals(BIRTHDAY, back.birthday);
		assertNull(ThriftConvert.copy4Thrift(null, User.class));
	}

	@Test
	public void listPageAndMap() {
		assertEquals("b", ThriftConvert.copyList4Thrift(Arrays.asList(user("a"), user("b")), TUser.class).get(1).name);
		assertTrue(ThriftConvert.copyList4Thrift(null, TUser.class).isEmpty());

		// Two users with 1 and 1 as the remaining arguments and a count of 2: the copy keeps one
		// record and reports a next page.
		Page<User> page = new Page<User>(new ArrayList<User>(Arrays.asList(user("a"), user("b"))), 1, 1);
		page.setCount(2);
		Page<TUser> copy = ThriftConvert.copyPage4Thrift(page, TUser.class);
		assertEquals(1, copy.getRecordCount());
		assertTrue(copy.hasNextPage());
		assertEquals(2, copy.getCount());

		assertEquals("c", ThriftConvert.copyMap(Collections.singletonMap(3, user("c")), TUser.class).get(3).name);
		// An empty map gives null, unlike copyList4Thrift, which turns a null list into an empty
		// one.
		assertNull(ThriftConvert.copyMap(Collections.emptyMap(), TUser.class));
	}

	@Test
	public void toJsonLeavesOutUnderscoreFieldsAndIsNull() {
		TUser thrift = ThriftConvert.copy4Thrift(user("Ann"), TUser.class);
		// Only birthday and name appear, in that order, with the date written as a number.
		String json = "{\"birthday\":" + BIRTHDAY.getTime() + ",\"name\":\"Ann\"}";
		assertEquals(json, ThriftConvert.toJson(thrift));
		// The element that is not a Thrift object is skipped, so the array holds only the one
		// struct.
		assertEquals("[" + json + "]", ThriftConvert.toJsonArray(Arrays.asList(thrift, "not thrift")).toString());
		assertTrue(ThriftConvert.toJsonArray(null).isEmpty());
	}
}
