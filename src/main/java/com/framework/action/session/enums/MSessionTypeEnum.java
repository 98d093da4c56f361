/*
 * MvcConfigUtil.getSessionType returns REDIS when session_type is "redis" and COOKIE for any other
 * value.
 */
package com.framework.action.session.enums;

/**
 * 用户信息保存方式: cookie或redis
 */
public enum MSessionTypeEnum {
	COOKIE,
	REDIS
}
