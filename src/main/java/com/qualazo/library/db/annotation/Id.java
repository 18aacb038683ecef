package com.qualazo.library.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Primary key field; without it a field named "id" or "_id" is the key. An int or long key is
 * auto-incremented unless {@link NoAutoIncrement} is present.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
