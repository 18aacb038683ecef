/*
 * Lets the user type a short text memory and save it, then plays a success animation and moves on
 * to the memory page. Typing updates a live character counter, and pressing save runs `saveSay`,
 * which checks the text and the connection state before passing a `MemoryBean` to
 * `MemoryController`. The controller's result comes back through the event-bus methods below,
 * which all run on the UI thread. The `dialog` field is shared between `saveSay`, which creates
 * it, and the result handlers, which dismiss it.
 */
package com.qualazo.qualazo.activity.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.jalvovo.framework.utils.StringUtils;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.newConrtoller.MemoryController;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.FrameAnimator;
import com.qualazo.qualazo.widget.LoadingDialog;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;

public class MemorySayActivity extends BaseActivity implements View.OnClickListener, SubscriberListener {
    @BindView(R.id.memory_vedio_add_edit)
    EditText mEdit;
    @BindView(R.id.memory_vedio_add_edit_num)
    TextView num;
    @BindView(R.id.memory_vedio_add_save)
    TextView save;
    @BindView(R.id.memory_save_gif)
    ImageView saveGif;
    @BindView(R.id.memory_save_bg)
    View saveBg;

    /**
     * Created in `saveSay` for each save attempt and dismissed by whichever result or exception
     * handler runs first, so it may still be null if no save has started.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_memory_say);
        // Views must be bound before `initListener` runs, because it dereferences `mEdit` and
        // `save`.
        ButterKnife.bind(this);
        // Registers the `@EventInject` methods so the controller's save results reach this
        // activity.
        InjectUtils.injectOnlyEvent(this);
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every subscription made in `onCreate`, so late save events do not reach a
        // destroyed activity.
        EventBus.unregisterListenerAll(this);
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.memory_diary_title);
    }

    private void initListener() {
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only refreshes the counter, for example 12 characters gives "12/500"; nothing
                // here stops input past 500.
                String str = mEdit.getText().toString();
                num.setText(str.length() + "/500");
            }
        });

        save.setOnClickListener(this);
    }

    private void saveSay() {
        // Whitespace-only text counts as empty and is rejected, though the text that is saved
        // later is not trimmed.
        if (mEdit.getText().toString().trim().length() == 0) {
            ToastUtils.showShortRes(this, R.string.memory_diary_content);
            return;
        }

        // Any connect state other than 2 stops the save with a toast, before the loading dialog or
        // bean is created.
        if (JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showShortRes(this, R.string.memory_connect_not);
            return;
        }
        // Kept in a field so the asynchronous success and failure handlers can dismiss it.
        dialog = new LoadingDialog(this, MemorySayActivity.this.getString(R.string.memory_store_in));
        MemoryBean mb = new MemoryBean();
        mb.memory_type = 1;
        mb.content = mEdit.getText().toString();
        // Returns without a result; the outcome arrives later as E_MEMORY_SAVE_SUCCESSED or
        // E_MEMORY_SAVE_FAILED.
        MemoryController.getInstance().save(mb);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.memory_vedio_add_save: {
                saveSay();
            }
            break;
        }
    }

    //保存失败
    @EventInject(eventType = "E_MEMORY_SAVE_FAILED", runThread = TaskType.UI)
    public void onSaveFailed(EventData eventData) {
        QualaZoHttpParams params = (QualaZoHttpParams) eventData;
        // Falls back to the generic network error text when the server message is null or empty,
        // so the toast always has text.
        if (StringUtils.isEmpty(params.errorMsg)) {
            params.errorMsg = MemorySayActivity.this.getString(R.string.error_net);
        }
        ToastUtils.showShort(this, params.errorMsg);
        // Makes the save button clickable again so the user can retry after a failure.
        save.setClickable(true);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @EventInject(eventType = "E_MEMORY_SAVE_SUCCESSED", runThread = TaskType.UI)
    public void onSaveSuccessed(EventData eventData) {
        if (dialog != null) {
            dialog.dismiss();
        }
        QualaZoHttpParams params = (QualaZoHttpParams) eventData;
        // Reads the saved bean from the params under "M_IMAGES" and hands it to the success
        // animation.
        MemoryBean mb = (MemoryBean) params.getUserDefine("M_IMAGES");
        showSuccessAnim(this, mb);
    }

    //失败
    @EventInject(eventType = "E_MEMORY_RESOURCE_UPLOAD_FAILED", runThread = TaskType.UI)
    public void onUploadResourceFailed(EventData eventData) {
        ToastUtils.showShortRes(this, R.string.error_net);
        save.setClickable(true);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the overlay and frame animation, signals the jewelry, and after 3200 ms opens
     * `MemoryPageActivity` with "isOpened" set to true and finishes the given activity, which is
     * this one in the only shown call.
     */
    private void showSuccessAnim(Activity context, MemoryBean mb) {
        saveBg.setVisibility(View.VISIBLE);
        saveGif.setVisibility(View.VISIBLE);
        new FrameAnimator(saveGif, MemoryListActivity.successGif, 20, true);
        JewelryManager.getInstance().notifyJewelry(6, 255);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(MemorySayActivity.this, MemoryPageActivity.class);
                i.putExtra("isOpened", true);
                MemorySayActivity.this.startActivity(i);
                context.finish();
            }
        }, 3200);
    }

    //失败
    @Override
    public void onEventException(String eventName, EventData data, Throwable tr) {
        // Any exception in an event handler only closes the loading dialog; no message is shown.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
