/*
 * Camera entry card for the home list: a tap on its background image or its setting text records
 * an analytics event, then opens CameraActivity when AppUtils.isEnabled() holds, or otherwise
 * shows a dialog whose confirm button opens this app's page in system settings. Clicks reach
 * onClick through the view binding, which wires both views to it. It also declares an EventBus
 * subscriber for a String event.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ease.model.BaseModel;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.CameraActivity;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.widget.CustomDialog;
import com.umeng.analytics.MobclickAgent;

import ui.holder.ModelViewHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeCameraHolder extends ModelViewHolder<BaseModel> {
    @BindView(R.id.home_camera_setting_tv)
    TextView home_camera_setting_tv;
    @BindView(R.id.home_camera_holder_bg_iv)
    ImageView home_camera_holder_bg_iv;
    @BindView(R.id.home_camera_holder_title_text)
    TextView home_camera_holder_title_text;
    /**
     * Context of the last clicked view, stored on each click so the dialog's confirm listener can
     * still use it after onClick returns.
     */
    private Context context;
    @Override
    public void binding(final BaseModel baseModel) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(final String event){
        if ("action_user_gendet_change".equals(event)){
            changeBg();
        }
    }

    private void changeBg() {
    }

    @OnClick({R.id.home_camera_holder_bg_iv,R.id.home_camera_setting_tv})
    public void onClick(final View v ){
        // Both ids fall into one branch, so either view behaves the same way.
        switch (v.getId()){
            case R.id.home_camera_setting_tv:
            case R.id.home_camera_holder_bg_iv:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_camera_click");
                // Taken from the clicked view before either startActivity call, since both the
                // direct launch and the dialog listener need it.
                context = v.getContext();
                if (AppUtils.isEnabled()){
                    context.startActivity(new Intent(context, CameraActivity.class));
                }else {
                    // Not allowed yet: offer to open the app's system settings page
                    final CustomDialog dialog  = new CustomDialog(context);
                    dialog.setMessage(R.string.open_camera_error1);
                    dialog.setConfirmAction(R.string.immediately_receive, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI built from
                            // this app's package name opens the app's details page; the dialog is
                            // dismissed only after the intent is started.
                            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" +context.getPackageName())));
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }

                break;

        }

    }

    protected HomeCameraHolder() {
        super(null);
    }


}
