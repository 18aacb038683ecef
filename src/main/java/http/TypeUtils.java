package http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Type argument of a callback class.
 */
final class TypeUtils {
    private TypeUtils() {
    }

    /**
     * The first type argument of the generic superclass of {@code clazz} (for
     * {@code new HttpCallback<Foo>() {}} that is Foo); String when there is none or it is a type
     * variable.
     */
    static Type getGenericType(Class<?> clazz) {
        Type superclass = clazz.getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                return arg;
            }
        }
        return String.class;
    }
}
