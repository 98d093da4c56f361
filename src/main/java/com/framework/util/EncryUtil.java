/*
 * encode and decode undo each other, except that blank input maps to "" in both directions, so
 * encode("  ") does not keep the spaces. decodeToInt decodes first and then reads a number, so the
 * encoded form of "10003" gives 10003.
 */
package com.framework.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * cookie值的编码: UTF-8字节的URL安全Base64(无填充),可逆
 */
public class EncryUtil {

	public static String encode(String text) {
		if (StringUtils.isBlank(text))
			return "";
		// Leaving out padding keeps '=' out of the value, and the URL-safe alphabet avoids '+' and
		// '/'.
		return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * "" for blank or undecodable text.
	 */
	public static String decode(String text) {
		if (StringUtils.isBlank(text))
			return "";
		try {
			return new String(Base64.getUrlDecoder().decode(text), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	/**
	 * The decoded number, 0 when it is none.
	 */
	public static int decodeToInt(String text) {
		return NumberUtils.toInt(decode(text));
	}
}
