/*
 * Wires views and click handlers into an object by reflection. It walks from the target's own
 * class up through its superclasses and stops before Object or any class whose name starts with
 * "android.". Along the way, each ViewInject field receives the view found under a root, and each
 * OnClick method becomes the listener of the listed view ids. The Activity overload sets the
 * ContentView layout before it reads the decor view, so the lookup can find the layout's views.
 */
package com.qualazo.library;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.qualazo.library.view.annotation.ContentView;
import com.qualazo.library.view.annotation.ViewInject;
import com.qualazo.library.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Fills the {@link ViewInject} fields of an object and wires its {@link OnClick} methods. For an
 * activity with {@link ContentView} the layout is set first.
 */
public final class ViewUtils {

    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    public static void inject(Activity activity) {
        ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        // The decor view is the window's top view, so it contains the layout set just above.
        // Calling this before setContentView would find no views.
        inject(activity, activity.getWindow().getDecorView());
    }

    /** Looks the views up under {@code root}. */
    public static void inject(Object target, View root) {
        // Annotated members declared in app superclasses are wired too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class
                && !c.getName().startsWith("android."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                ViewInject inject = f.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                // When parentId is set, the id is searched only inside that parent. A missing
                // parent skips the field. A parentId of 0 searches the whole root.
                View parent = inject.parentId() != 0 ? root.findViewById(inject.parentId()) : root;
                View view = parent == null ? null : parent.findViewById(inject.value());
                // A view that is not found leaves the field as it was instead of setting it to
                // null.
                if (view == null) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(target, view);
                } catch (Exception e) {
                    // A field that cannot be set is only logged, so the remaining fields are still
                    // filled.
                    Log.e(TAG, "cannot set " + f, e);
                }
            }
            for (final Method m : c.getDeclaredMethods()) {
                OnClick onClick = m.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                m.setAccessible(true);
                final Object receiver = target;
                for (int id : onClick.value()) {
                    View view = root.findViewById(id);
                    // Ids with no view under the root are skipped without error.
                    if (view == null) {
                        continue;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The handler may take no arguments or take the clicked view. The
                                // parameter count is checked on every click.
                                if (m.getParameterTypes().length == 0) {
                                    m.invoke(receiver);
                                } else {
                                    m.invoke(receiver, v);
                                }
                            } catch (Exception e) {
                                // Any reflection failure, including an exception thrown inside the
                                // handler, is raised as an unchecked exception from the click.
                                throw new IllegalStateException("click handler " + m.getName() + " failed", e);
                            }
                        }
                    });
                }
            }
        }
    }
}
