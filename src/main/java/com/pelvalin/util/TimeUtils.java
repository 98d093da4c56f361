package com.pelvalin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	/**
	 * A date from "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when it parses as neither.
	 */
	public static Date StringToDate(String text) {
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(pattern).parse(text);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}
}
