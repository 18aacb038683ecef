/*
 * Shows a touch-gesture hint screen and asks for confirmation before it is left. For non-Chinese
 * locales, the top image switches to an English version and the extra text is hidden. The close
 * icon and the Back key both open one prebuilt dialog, whose confirm button finishes the screen
 * with a slide-down animation.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.widget.CommonMiddleDialog;

import common.LocaleUtils;

public class ReminderTouchHintActivity extends BaseActivity {

    @BindView(R.id.reminder_touch_hint_close_iv)
    ImageView mCloseIv;
    @BindView(R.id.reminder_touch_hint_iv)
    ImageView mTouchHintIv;
    @BindView(R.id.reminder_touch_hint_tv1)
    TextView mTouchHintTv;

    /**
     * Built once in initView and reused on every close attempt; its cancel button has no extra
     * action here.
     */
    private CommonMiddleDialog hintDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_touch_hint);
        ButterKnife.bind(this);
        // Called before initView with false, as in the other activities of this package.
        setSpinState(false);
        if(!LocaleUtils.isChinese(this)){
            mTouchHintIv.setImageResource(R.drawable.reminder_touch_hint_top_en);
            mTouchHintTv.setVisibility(View.GONE);
        }
        initView();
    }

    private void initView() {
        hintDialog = new CommonMiddleDialog(this);
        hintDialog.setMessage(R.string.reminder_hint_close_hint);
        hintDialog.setTitle(R.string.warm_tips);

        hintDialog.setSure(R.string.confirm_resume, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_slide_out_bottom);
            }
        });
        hintDialog.setCancel(R.string.cancel_resume);
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog();
            }
        });
    }

    private void showHintDialog() {

        hintDialog.show();
    }

    @Override
    public void onBackPressed() {
        showHintDialog();
    }
}
