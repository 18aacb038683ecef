/*
 * Shows a feedback form capped at 500 characters and sends it, with an optional contact entry and
 * device details, when the top bar's right button is tapped. onCreate binds the views and adds a
 * watcher that updates the counter and cuts overflow. The submit click stores the trimmed text in
 * opinion for submitFeedback, and a successful response shows a thank-you toast and closes the
 * screen.
 */
package com.qualazo.qualazo.activity;

import com.qualazo.qualazo.utils.PermissionHelper;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;

import rx.Subscriber;

public class OpinionFeedbackActivity extends BaseActivity {

    /**
     * Package-private so the binding class can assign these fields directly.
     */
    @BindView(R.id.opinion_et)
    EditText opinion_et;
    @BindView(R.id.contact_way_et)
    EditText contact_way_et;
    @BindView(R.id.feedback_main_count_text)
    TextView feedback_main_count_text;

    /**
     * Written by the submit click right before submitFeedback reads it, already trimmed.
     */
    private String opinion;

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);

        setTopTitle(R.string.opinion_feedback);

        setTopRightString(R.string.submit);

        setTopRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it gets the prompt toast
                // and sends no request.
                opinion = opinion_et.getText().toString().trim();
                if (!opinion.isEmpty()) {
                    submitFeedback();
                } else {
                    Toast.makeText(OpinionFeedbackActivity.this, R.string.please_input_feedback, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_feedback);

        // Must follow setContentView, because binding searches the content view for the ids.
        ButterKnife.bind(this);

        opinion_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Pasting 520 characters takes the last branch. The text is cut to 500, which
                // fires this method again with a length of 500 and sets the counter to 500/500,
                // and the cursor is moved to the end.
                int strCount = s.toString().length();
                if (strCount <= 0) {
                    feedback_main_count_text.setText("0/500");
                } else if (strCount <= 500){
                    feedback_main_count_text.setText(strCount + "/500");
                } else {
                    opinion_et.setText(s.subSequence(0, 500));
                    opinion_et.setSelection(500);
                }
            }
        });
    }

    private void submitFeedback() {
        // May be empty; it is sent as is.
        String phone = contact_way_et.getText().toString().trim();
        final String version = Build.VERSION.RELEASE;
        String permission = PermissionHelper.getPermissionInfo(this);
        // Joined without a separator, so manufacturer Maker and model M1 give MakerM1.
        String model = Build.MANUFACTURER + Build.MODEL;
        // Empty string when no paired name is stored.
        String connectDevice = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
        ApiClient.coupleApi.sendFeedback(opinion, phone, version, permission, model, connectDevice)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // A failed request shows nothing and leaves the screen open with the text
                    // intact.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpBaseBean<String> t) {
                        // Any response reaching onNext counts as success; the body is not checked.
                        ToastUtils.showShortRes(OpinionFeedbackActivity.this, R.string.thanks_for_your_feedback_);
                        finish();
                    }
                });
    }
}
