/*
 * Shows one saved video memory, passed in the intent as a MemoryBean. The top bar shows its
 * creation time and a delete action, a cover image sits over the video until play is pressed, and
 * a caption shows the content text. onCreate binds views, registers the event handlers and fills
 * the bar, cover and caption; after 200 ms it prepares the video on a new thread. Play,
 * tap-to-pause, completion and onPause switch the play button, the cover and the bar/caption
 * visibility held in isShowTitle. Delete goes through a confirm dialog to MemoryController, and
 * delete events are handled on the UI thread.
 */
package com.qualazo.qualazo.activity.memory;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CustomDialog;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableType;
import com.qualazo.qualazo.widget.scaleVideoView.ScalableVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;

import image.ImageLoader;

public class MemoryVedioShowActivity extends BaseActivity implements SubscriberListener, View.OnClickListener {

    @BindView(R.id.make_card_audio_play_btn)
    ImageView mAudioVideoPlayBtn;
    @BindView(R.id.make_card_video_view)
    ScalableVideoView mScalableVideoView;
    @BindView(R.id.make_card_top_conver_layer)
    ImageView mMakeCardTopCoverIv;

    /**
     * The caption, shown and hidden together with the top bar.
     */
    @BindView(R.id.memory_photo_show_tv)
    public TextView tv;
    private MemoryBean memoryBean;
    private Dialog dialog1;
    private CustomDialog dialog;

    /**
     * True while the top bar and caption are visible. showOrHideTitle flips it, so code that needs
     * them visible sets it to false first.
     */
    private boolean isShowTitle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memory_vedio_show1);
        // ButterKnife.bind must follow setContentView, since it looks views up in the inflated
        // layout. InjectUtils registers the @EventInject methods below.
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        // Must run before the other init calls because they all read memoryBean; a missing extra
        // leaves it null and they throw NullPointerException.
        initData();
        initTopBar2();
        initCover();
        setContent();
        // set up the video on a worker thread after a short delay
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initVedioView();
                    }
                }).start();
            }
        }, 200);

    }


    private void initData() {
        this.memoryBean = (MemoryBean) getIntent().getSerializableExtra("M_IMAGES");
    }

    private void initCover() {
        mMakeCardTopCoverIv.setVisibility(View.VISIBLE);
        ImageLoader.displayImage(this, mMakeCardTopCoverIv, memoryBean.cover_url);
    }



    private void initTopBar2() {
        setTopBackIcon(R.drawable.back_icon_white);
        // create_time is read as milliseconds since the epoch, and HH gives a 24-hour clock.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(memoryBean.create_time));
        setTopTitle(date);
        setTopTitleColor(getResources().getColor(R.color.text_color_white_important));
        setTopRightIcon(R.drawable.memory_photo_show_delete);
        setTopRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPhotoDialog();
            }
        });
    }

    private void setContent() {
        // Applies the starting isShowTitle value (true) to the caption.
        tv.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);

        tv.setText(memoryBean.content);
    }

    /**
     * The top bar and caption always follow the same flag, so they appear and disappear together.
     */
    private void showOrHideTitle() {
        isShowTitle = !isShowTitle;
        getTopBar().setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        tv.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);

    }

    private void initVedioView() {

        try {
            // Any failure while setting the source or preparing is printed and swallowed, and the
            // play listener below is attached anyway.
            mScalableVideoView.setDataSource(memoryBean.vedio_url);
            mScalableVideoView.setScalableType(ScalableType.CENTER_CROP);
            mScalableVideoView.prepare();
            mScalableVideoView.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Play hides the cover and the button and starts the video. Starting from the usual
        // visible state, the flip hides the bar and caption.
        mAudioVideoPlayBtn.setOnClickListener(v -> {
            mScalableVideoView.start();
            mScalableVideoView.setVisibility(View.VISIBLE);
            mMakeCardTopCoverIv.setVisibility(View.GONE);
            mAudioVideoPlayBtn.setVisibility(View.GONE);
            showOrHideTitle();
            // Set again on each play press. On completion it forces the flag to false and flips
            // it, so the bar and caption reappear next to the play button.
            mScalableVideoView.setOnCompletionListener(mp -> {
                mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                isShowTitle = false;
                showOrHideTitle();
            });
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mScalableVideoView != null) {
                // Only a playing video is paused, with the play button shown so it can be resumed;
                // any exception here is ignored.
                if (mScalableVideoView.isPlaying()) {
                    mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
                    mScalableVideoView.pause();
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from EventBus so no delete event reaches it after destruction.
        EventBus.unregisterListenerAll(this);
    }

    @EventInject(eventType = "E_MEMORY_DELETE_SUCCESSED", runThread = TaskType.UI)
    public void onDeleteMemorySuccessed(EventData eventData) {
        // On success the toast is shown, the confirm dialog is closed and the screen finishes.
        ToastUtils.showShortRes(this, R.string.delete_success);
        if (dialog != null)
            dialog.dismiss();
        finish();
    }

    @EventInject(eventType = "E_MEMORY_DELETE_FAILED", runThread = TaskType.UI)
    public void onDeleteMemoryFailed(EventData eventData) {
        // On failure the event payload is a QualaZoHttpParams carrying the server error text.
        ToastUtils.showShort(this, ((QualaZoHttpParams) eventData).errorMsg);
        if (dialog1 != null)
            dialog1.dismiss();
    }

    @Override
    public void onEventException(String errorType, EventData eventData, Throwable exception) {
        if (dialog1 != null)
            dialog1.dismiss();
    }

    public void getPhotoDialog() {
        // Each tap builds a new dialog and stores it in dialog, so the success handler dismisses
        // the latest one.
        dialog = new CustomDialog(this);
        dialog.setTitleText("");
        dialog.setMessage(R.string.memory_delete);
        dialog.setConfirmAction(R.string.memory_delete_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button does not close the dialog itself; it stays open until
                // onDeleteMemorySuccessed dismisses it.
                MemoryController.getInstance().delete(memoryBean);
            }
        });
        dialog.setCancelAction(R.string.memory_delete_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        // Taps only act while playing. The video pauses, the cover and play button return, and the
        // forced false-then-flip makes the bar and caption visible again.
        if (mScalableVideoView.isPlaying()) {
            mAudioVideoPlayBtn.setVisibility(View.VISIBLE);
            mMakeCardTopCoverIv.setVisibility(View.VISIBLE);
            mScalableVideoView.pause();
            isShowTitle = false;
            showOrHideTitle();
        }
    }
}
