package com.jalvovo.framework.annotation;

import com.jalvovo.framework.event.TaskType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method as subscriber of the string event {@link #eventType()}; {@link InjectUtils}
 * registers it on {@link com.jalvovo.framework.event.EventBus}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventInject {
    String eventType();

    TaskType runThread() default TaskType.UI;
}
