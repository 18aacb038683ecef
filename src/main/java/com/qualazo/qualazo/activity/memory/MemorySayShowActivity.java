/*
 * Shows one saved text memory and lets the user delete it. The bean arrives as the "M_IMAGES"
 * intent extra. `init` styles its text, with a larger style for the first character and a smaller
 * one for the middle. The top bar shows the bean's creation time and a delete icon that opens a
 * confirmation dialog. Confirming asks `MemoryController` to delete, and the outcome comes back as
 * UI-thread events that close the screen or show the error.
 */
package com.qualazo.qualazo.activity.memory;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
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

import java.text.SimpleDateFormat;
import java.util.Date;

public class MemorySayShowActivity extends BaseActivity implements SubscriberListener {
    @BindView(R.id.memory_say_tx)
    TextView tv;
    /**
     * Set once in `init` and read by the top bar and the delete action, so it must be loaded
     * before either runs.
     */
    private MemoryBean mb;

    private CustomDialog dialog;
    private Dialog dialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_memory_say_show1);
        ButterKnife.bind(this);
        InjectUtils.injectOnlyEvent(this);
        // Lets the text view scroll on its own when the memory is longer than the visible area.
        tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        init();
        // Must run after `init`, because it formats `mb.create_time`.
        initTopBar2();
    }

    private void init() {
        // No null check; a missing extra makes the next line throw.
        mb = (MemoryBean) getIntent().getSerializableExtra("M_IMAGES");
        SpannableString spannablestring = new SpannableString(mb.content);
        TextAppearanceSpan bigSpan = new TextAppearanceSpan(this, R.style.memory_say_text_style_big);
        // The big style covers only index 0, so the content must hold at least one character or
        // `setSpan` throws.
        spannablestring.setSpan(bigSpan, 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan smallSpan = new TextAppearanceSpan(this, R.style.memory_say_text_style_small);
        // A one-character text would give an end before the start
        if (mb.content.length() > 1) {
            // The small span stops one short of the end, so for "Hello" the H is big, "ell" is
            // small, and the final "o" keeps the default style.
            spannablestring.setSpan(smallSpan, 1, mb.content.length() - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannablestring, TextView.BufferType.SPANNABLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a new confirmation dialog on each tap and stores it in `dialog` so the delete-success
     * handler can close it. The confirm button only starts the delete; the dialog stays open until
     * the result event arrives.
     */
    public void getPhotoDialog() {
        dialog = new CustomDialog(this);
        dialog.setTitleText("");
        dialog.setMessage(R.string.memory_delete);
        dialog.setConfirmAction(R.string.memory_delete_ok, new View.OnClickListener() {
            public void onClick(View v) {
                MemoryController.getInstance().delete(mb);
            }
        });
        //设置取消的监听
        dialog.setCancelAction(R.string.memory_delete_no, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void initTopBar2() {
        setTopBackIcon(R.drawable.back_icon_black);
        // 创建一个SimpleDateFormat，并用下面的格式格式化
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Treats `create_time` as milliseconds since the epoch and formats it in the device's time
        // zone, for example as "2020-01-31 08:05:09".
        String dataStr = sDateFormat.format(new java.util.Date(mb.create_time));
        setTopTitle(dataStr);
        setTopTitleColor(getResources().getColor(R.color.text_color_black_important));
        setTopRightIcon(R.drawable.delete);
        setTopRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPhotoDialog();
            }
        });

    }

    //删除成功
    @EventInject(eventType = "E_MEMORY_DELETE_SUCCESSED", runThread = TaskType.UI)
    public void onDeleteMemorySuccessed(EventData eventData) {
        // Closes the confirm dialog and the screen once the controller reports the memory deleted.
        ToastUtils.showShortRes(this, R.string.memory_delete_success);
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    //删除失败
    @EventInject(eventType = "E_MEMORY_DELETE_FAILED", runThread = TaskType.UI)
    public void onDeleteMemoryFailed(EventData eventData) {
        QualaZoHttpParams params = (QualaZoHttpParams) eventData;
        // Shows the controller's error text as is, with no fallback message.
        ToastUtils.showShort(this, params.errorMsg);
        if (dialog1 != null) {
            dialog1.dismiss();
        }
    }

    //失败
    @Override
    public void onEventException(String eventName, EventData data, Throwable tr) {
        if (dialog1 != null) {
            dialog1.dismiss();
        }
    }
}
