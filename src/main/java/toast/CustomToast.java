/*
 * Shows text as a toast from any thread and keeps at most one visible: each new toast cancels the
 * previous one before it shows. Every toast operation runs on the main thread, directly when the
 * caller is already there and posted otherwise. The shared current field is therefore only read or
 * written on that thread. Calls do nothing while the application context is unset or the text is
 * null.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.qualazo.qualazo.QualaZoApplication;

/**
 * The app's toast: one at a time, shown from any thread on the main thread, with the application
 * context.
 */
public class CustomToast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast current;

    public static void show(CharSequence text) {
        showShort(text);
    }

    public static void show(int resId) {
        // The resource id is turned into text on the calling thread, before the show is moved to
        // the main thread.
        Context context = QualaZoApplication.appContext;
        if (context != null) {
            showShort(context.getString(resId));
        }
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void cancel() {
        runOnMain(() -> {
            if (current != null) {
                current.cancel();
                current = null;
            }
        });
    }

    private static void show(CharSequence text, int duration) {
        Context context = QualaZoApplication.appContext;
        if (context == null || text == null) {
            return;
        }
        runOnMain(() -> {
            if (current != null) {
                // Cancelling before replacing keeps quick repeated calls from queueing toasts one
                // after another.
                current.cancel();
            }
            current = Toast.makeText(context, text, duration);
            current.show();
        });
    }

    private static void runOnMain(Runnable action) {
        // Running inline when already on the main thread keeps those calls in order and without a
        // posting delay.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
