package com.pelvalin.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceConvertUtil {
	/**
	 * 分转元
	 * 
	 * @param priceLong 单位：分
	 * @return 单位：元
	 */
	public static double pennyToYuan(long priceLong) {
		// Zero or negative amounts give 0. Otherwise the value is rounded to at most two decimals,
		// e.g. 1 gives 0.01.
		double price = 0;
		if (priceLong>0) {
			DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));  
			price = (double) priceLong / 100;
			price = Double.valueOf(df.format(price));
		}
		
		return price;
	}

	/**
	 * 元转分
	 * 
	 * @param price
	 * @return 单位：分
	 */
	public static long yuanToPenny(double price) {
		// Truncates the decimal value toward zero, e.g. 0.0111 gives 1 and 0.29 gives 29.
		long longPrice = BigDecimal.valueOf(price).movePointRight(2).longValue();
		return longPrice;
	}

	public static void main(String[] args) {
		System.out.println(pennyToYuan(1l));
		System.out.println(yuanToPenny(0.0111));
	}
}
