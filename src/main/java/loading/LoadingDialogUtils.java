package loading;

import android.app.Activity;
import android.content.Context;

import com.qualazo.qualazo.widget.LoadingDialog;

/** One app-wide "loading" dialog: showLoading opens it over the given screen, dismissLoading closes it. */
public class LoadingDialogUtils {
    private static LoadingDialog dialog;

    public static void showLoading(Context context) {
        if (context == null || (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
            return;
        }
        dismissLoading();
        dialog = new LoadingDialog(context, null);
        dialog.show();
    }

    public static void dismissLoading() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window was already gone with its activity
            }
            dialog = null;
        }
    }
}
