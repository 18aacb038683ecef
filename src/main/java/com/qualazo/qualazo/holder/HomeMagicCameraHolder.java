/*
 * Home-screen card that opens the camera screen when AppUtils.isEnabled() reports true. Otherwise
 * it shows a dialog whose confirm button opens this app's page in the system settings. The views
 * are bound in the constructor, but the context and click handling are set up in binding. The
 * class has no create factory and does not register itself with EventBus.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ease.model.BaseModel;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.CameraActivity;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.widget.CustomDialog;

import ui.holder.ModelViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMagicCameraHolder extends ModelViewHolder {
    private Context mContext;
    @BindView(R.id.memory_holder_setting_tv)
    TextView memory_holder_setting_tv;
    @BindView(R.id.memory_holder_bg_iv)
    ImageView memory_holder_bg_iv;

    private void changeBg() {
    }

    /**
     * Takes the context from the bound image view, because the constructor does not store one.
     * This must happen before any click uses it.
     */
    @Override
    public void binding(BaseModel model) {
        mContext = memory_holder_bg_iv.getContext();
        // One listener is shared by the image and the text, so both react the same way.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isEnabled()){
                    mContext.startActivity(new Intent(mContext, CameraActivity.class));
                }else {
                    // Offer to open the app's system settings page
                    final CustomDialog dialog= new CustomDialog(mContext);
                    dialog .setMessage(R.string.open_camera_error1);
                    dialog.setConfirmAction(R.string.immediately_receive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The action string equals
                            // Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the "package:" URI
                            // selects this app's own details page.
                            mContext.startActivity(new Intent(
                                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                                    Uri.parse("package:" + mContext.getPackageName())));
                            // The dialog is dismissed only after the settings screen has been
                            // launched.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }



            }
        };
        memory_holder_bg_iv.setOnClickListener(listener);
        memory_holder_setting_tv.setOnClickListener(listener);
    }

    /**
     * Receives posted Strings only while something registers this object with EventBus, which this
     * class does not do itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String msg) {
        if ("action_user_gendet_change".equals(msg)) {
            changeBg();
        }
    }

    protected HomeMagicCameraHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
