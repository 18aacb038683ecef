/*
 * Runtime-retained field annotation pairing a resource id with a ResType; both are required
 * because neither member has a default.
 */
package com.qualazo.library.view.annotation;

import com.qualazo.library.view.ResType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Title: 注入资源
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResInject {
	int id(); //资源id

	ResType type(); //ResType资源定义的值
}
