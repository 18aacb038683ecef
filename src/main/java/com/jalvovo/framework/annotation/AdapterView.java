/*
 * Runtime class annotation that BaseArrayListAdapter reads to find the item layout it inflates.
 */
package com.jalvovo.framework.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Item layout of a {@link com.jalvovo.framework.base.BaseArrayListAdapter}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AdapterView {
    /**
     * Layout resource id.
     */
    int value();
}
