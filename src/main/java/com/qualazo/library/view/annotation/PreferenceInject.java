/*
 * Runtime-retained field annotation carrying one required string, which reflection can read while
 * the app is running.
 */
package com.qualazo.library.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description:SharedPrefences偏好设置文件的Annotion
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PreferenceInject {
	String value();
}
