package com.pelvalin.vo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A result field, converted through the JsonEntity of its class.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonResult {

	enum Type {
		Object
	}

	Type resultType() default Type.Object;
}
