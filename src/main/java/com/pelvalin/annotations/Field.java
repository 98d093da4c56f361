/*
 * Runtime-retained annotation for fields, readable by reflection, carrying a name that defaults to
 * empty.
 */
package com.pelvalin.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)  
@Retention(RetentionPolicy.RUNTIME) 
@Documented
public @interface Field {

	String name() default "";
}
