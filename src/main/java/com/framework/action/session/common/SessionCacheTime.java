package com.framework.action.session.common;

public class SessionCacheTime {
	/**
	 * cache常用时间,one second
	 */
	public static final int CACHE_SECOND = 1;
	/**
	 * cache常用时间,one minute
	 */
	public static final int CACHE_MINUTE = 60;
	/**
	 * cache常用时间,one hour
	 */
	public static final int CACHE_HOUR = 60 * 60;
	/**
	 * cache常用时间,one day
	 */
	public static final int CACHE_DAY = 60 * 60 * 24;
	/**
	 * cache常用时间,one week
	 */
	public static final int CACHE_WEEK = 60 * 60 * 24 * 7;
	/**
	 * cache常用时间,one month (30 days)
	 */
	public static final int CACHE_MONTH = 60 * 60 * 24 * 30;
	/**
	 * cache常用时间,one year (365 days)
	 */
	public static final int CACHE_YEAR = 60 * 60 * 24 * 365;
}
