/*
 * Shows the camera card and starts CameraActivity through an event-based permission handshake. A
 * tap posts E_CAMERA_PERMISSION. E_CAMERA_PERMISSION_HAS then starts the camera, or, while it is
 * already open, shows a loading toast and counts the request. E_HOLDER_CAMERA_OFF clears the open
 * flag and starts the camera again if any request was counted.
 */
package com.qualazo.qualazo.holder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ease.model.BaseModel;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.CameraActivity;
import com.qualazo.qualazo.utils.ToastUtils;

import ui.holder.ModelViewHolder;

import app.jewelry.JewelryUtils;

public class CustomCameraHolder extends ModelViewHolder<BaseModel> implements SubscriberListener {
    /**
     * Static, so the latest create call decides the from_type extra for every instance.
     */
    private static int currentType;
    private Context mContext;
    private boolean isBinding;
    /**
     * Number of permission grants received while the camera was open; startCamera resets it to 0.
     */
    private int count;
    /**
     * Set to true by startCamera and to false by E_HOLDER_CAMERA_OFF.
     */
    private boolean cameraOpened;

    @BindView(R.id.icon_custom)
    ImageView icon_custom;

    @BindView(R.id.custom_title_tv)
    TextView custom_title_tv;

    @BindView(R.id.custom_status_tv)
    TextView custom_call_status_tv;

    @BindView(R.id.custom_content_cl)
    View custom_content_cl;

    @BindView(R.id.custom_detail_tv)
    TextView custom_info_tv;

    public CustomCameraHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        InjectUtils.injectOnlyEvent(this);

    }


    private void bindData() {
        icon_custom.setImageResource(R.drawable.icon_custom_camera);
        custom_title_tv.setText(R.string.home_camera_holder_title);
        custom_info_tv.setText(JewelryUtils.isCurrentTwo33To35()
                ? R.string.home_camera_holder_info_33 : R.string.home_camera_holder_info);

        // The permission check happens elsewhere; the answer comes back as
        // E_CAMERA_PERMISSION_HAS.
        custom_content_cl.setOnClickListener(v -> {
            EventBus.onPostReceived("E_CAMERA_PERMISSION", null);
        });
    }

    public static CustomCameraHolder create(ViewGroup parent, int fromType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_common_holder_layout, parent, false);
        currentType = fromType;
        return new CustomCameraHolder(view);
    }

    /**
     * Resets the pending count before launching, so each launch starts from zero.
     */
    private void startCamera() {
        count = 0;
        cameraOpened = true;
        mContext.startActivity(new Intent(mContext, CameraActivity.class)
                .putExtra("from_type", currentType));
    }

    @Override
    public void binding(BaseModel model) {
        if (isBinding) return;
        isBinding = true;
        bindData();

    }


    /**
     * For example, a first grant starts the camera. Two more grants while it is open show toasts
     * and raise count to 2. The off event then launches exactly once and resets count to 0.
     */
    @EventInject(eventType = "E_CAMERA_PERMISSION_HAS", runThread = TaskType.UI)
    public void onHasCameraPermission(EventData eventData) {
        if (cameraOpened) {
            ToastUtils.showLongRes(mContext, R.string.home_camera_loadding);
            count++;
            return;
        }
        startCamera();
    }

    @EventInject(eventType = "E_HOLDER_CAMERA_OFF", runThread = TaskType.UI)
    public void onPeriodInfoReceiverOff(EventData eventData) {
        cameraOpened = false;
        if (count > 0) {
            startCamera();
        }
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable e) {

    }


    @Override
    public void unBind() {
        super.unBind();
        // Stops event delivery before the context is cleared.
        InjectUtils.injectUnregisterListenerAll(this);
        mContext = null;
    }
}
