/*
 * Field annotation kept at runtime holding a view id; parentId may be omitted and then reads 0.
 */
package com.qualazo.library.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int value();
	int parentId() default 0;
}
