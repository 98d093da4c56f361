package com.pelvalin.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class StringUtil {

	/**
	 * The parts of text split by the regex, in order; null for null text.
	 */
	public static List<String> reverseJoinForStr(String text, String regex) {
		if (text == null)
			return null;
		return new ArrayList<String>(Arrays.asList(text.split(regex)));
	}

	/**
	 * "k=v" items split on the separator, in order; an item without "=" maps to "". E.g.
	 * "weiPageId/business=bi" with '/' gives weiPageId="" and business="bi".
	 */
	public static Map<String, String> makeMap(String text, char separator) {
		if (text == null)
			return null;
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String item : text.split(Pattern.quote(String.valueOf(separator)))) {
			int index = item.indexOf('=');
			if (index < 0)
				map.put(item, "");
			else
				map.put(item.substring(0, index), item.substring(index + 1));
		}
		return map;
	}
}
