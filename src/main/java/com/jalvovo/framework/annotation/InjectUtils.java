package com.jalvovo.framework.annotation;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.jalvovo.framework.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

/**
 * Registers the {@link EventInject} methods of an object on {@link EventBus} and fills its
 * {@link ViewInject} fields.
 */
public final class InjectUtils {

    private InjectUtils() {
    }

    /**
     * Registers every {@link EventInject} method of {@code target} (its class and superclasses).
     */
    public static void injectOnlyEvent(Object target) {
        if (target == null) {
            return;
        }
        Set<String> seen = new HashSet<>();
        for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                EventInject inject = m.getAnnotation(EventInject.class);
                if (inject == null || m.getParameterTypes().length > 1) {
                    continue;
                }
                // An overriding method in a subclass wins over the one it overrides.
                String key = inject.eventType() + "#" + m.getName();
                if (seen.add(key)) {
                    EventBus.register(inject.eventType(), target, m, inject.runThread());
                }
            }
        }
    }

    /**
     * Removes every subscriber registered for {@code target}.
     */
    public static void injectUnregisterListenerAll(Object target) {
        EventBus.unregisterListenerAll(target);
    }

    /**
     * Fills the {@link ViewInject} fields of the activity from its content view and registers
     * its event methods.
     */
    public static void injectActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        injectViews(activity, activity.getWindow().getDecorView());
        injectOnlyEvent(activity);
    }

    /**
     * Fills the {@link ViewInject} fields of {@code target} from {@code root} and registers its
     * event methods.
     */
    public static void injectContainer(Object target, View root) {
        injectViews(target, root);
        injectOnlyEvent(target);
    }

    /**
     * Fills the {@link ViewInject} fields of {@code target} with the views of {@code root}.
     */
    public static void injectViews(Object target, View root) {
        if (target == null || root == null) {
            return;
        }
        for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject inject = f.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(target, view);
                } catch (Exception e) {
                    Log.e("InjectUtils", "cannot set " + f, e);
                }
            }
        }
    }

    private static boolean isOwnClass(Class<?> c) {
        if (c == null || c == Object.class) {
            return false;
        }
        String name = c.getName();
        return !(name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java."));
    }
}
