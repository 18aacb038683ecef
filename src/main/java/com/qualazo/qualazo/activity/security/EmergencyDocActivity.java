/*
 * Lets the user view and edit an emergency record made of a full name, a blood type and free-text
 * details. On creation it fetches the stored record and fills the fields. A watcher caps the
 * details at 200 characters and keeps the counter in step. A wheel picker sets bloodTypeIndex, the
 * one piece of state that both the label and the save request read. Saving needs a non-empty name;
 * on success, and also on skip, screens opened from first launch or the guide get postUpdateHint
 * before the screen finishes.
 */
package com.qualazo.qualazo.activity.security;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.bean.EmergencyDocBean;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.widget.OptionDialog;
import com.qualazo.qualazo.widget.WheelView;

import common.LocaleUtils;

import java.util.Arrays;
import java.util.List;

import rx.Subscriber;

public class EmergencyDocActivity extends BaseActivity {

    /**
     * Has no initializer, so it starts at 0; together with FROM_GUIDE (1) it marks the two entry
     * points that show the skip button and trigger postUpdateHint.
     */
    public static int FROM_FIRST_LAUNCH;
    public static int FROM_GUIDE = 1;

    @BindView(R.id.emergency_doc_name_et)
    EditText mNameEt;
    @BindView(R.id.emergency_doc_blood_cl)
    ConstraintLayout mBloodCl;
    @BindView(R.id.emergency_doc_blood_tv)
    TextView mBloodTv;
    @BindView(R.id.emergency_doc_info_et)
    EditText mInfoEt;
    @BindView(R.id.emergency_doc_info_count_tv)
    TextView mCountTv;
    @BindView(R.id.emergency_doc_scrollview)
    ScrollView mScrollView;

    /**
     * Position in bloodTypes of the chosen type, 0 to 4. It starts at 0, so a record saved without
     * loading or picking a type sends "A" through bloodTypeCode.
     */
    private int bloodTypeIndex = 0;
    private OptionDialog bloodTypeDialog;
    private int fromType;
    private List<String> bloodTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_doc);
        ButterKnife.bind(this);

        // Without a from_type extra the value is 2, which matches neither entry constant, so the
        // skip button stays hidden and no hint is posted.
        fromType = getIntent().getIntExtra("from_type", 2);
        // Positions 0 to 4 of this array are read as the codes A, B, AB, O and RH by setBloodType
        // and bloodTypeCode, so its order must match those switches.
        bloodTypes = Arrays.asList(getResources().getStringArray(R.array.boold_type));

        mInfoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s != null && s.length() > 0) {

                    // Longer input, for example a 250-character paste, is cut to its first 200
                    // characters. The setText call re-enters this method with exactly 200
                    // characters, which fails this check, so the re-entry stops after one level.
                    if (s.length() > 200) {

                        CharSequence subSequence = s.subSequence(0, 200);
                        mInfoEt.setText(subSequence); // 需要重新赋值给el，el会重新回调这个onTextChanged方法

                        ToastUtils.showShort(EmergencyDocActivity.this, getString(R.string.wish_out_of_limit));

                        // setText moves the cursor, so it is put back at the end of the truncated
                        // text, position 200.
                        mInfoEt.setSelection(200); // 定位光标位置
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The cap keeps the counter at 200/200 even if this runs with text that is still
                // longer than the limit before truncation takes effect.
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    int len = editable.toString().length();
                    if (len >= 200) {
                        len = 200;
                    }
                    setEditCount(len);
                } else
                    setEditCount(0);
            }
        });
        // Called after the watcher is attached, so the loaded details also update the counter
        // through it.
        loadEmergencyDoc();


        ImageView topBarBackBtn = findViewById(R.id.top_bar_back_btn);
        topBarBackBtn.setVisibility(View.VISIBLE);
        topBarBackBtn.setImageResource(R.drawable.back_icon_black);
        topBarBackBtn.setOnClickListener(v -> EmergencyDocActivity.this.finish());

        TextView topBarTitleView = findViewById(R.id.top_bar_title_view);
        topBarTitleView.setVisibility(View.VISIBLE);
        topBarTitleView.setText(R.string.safe_contacts_doc_title);
        TextView topBarWisherCountTextView = findViewById(R.id.top_bar_right_tv);
        if (fromType == FROM_FIRST_LAUNCH || fromType == FROM_GUIDE) {
            topBarWisherCountTextView.setVisibility(View.VISIBLE);
        } else {
            topBarWisherCountTextView.setVisibility(View.GONE);
        }
        topBarWisherCountTextView.setText(R.string.skip);
        // Skipping leaves without saving, but still posts the hint for the first-launch and guide
        // entries.
        topBarWisherCountTextView.setOnClickListener(v -> {
            if (fromType == FROM_FIRST_LAUNCH || fromType == FROM_GUIDE) {
                postUpdateHint();
            }
            this.finish();
        });
    }

    /**
     * Only a zero error code fills the fields. A non-zero code leaves them unchanged and shows no
     * message, while a failed request shows a network error toast.
     */
    private void loadEmergencyDoc() {
        ApiClient.safetyApi.getArchives(2001)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<EmergencyDocBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(EmergencyDocActivity.this, getString(R.string.error_net));
                    }

                    @Override
                    public void onNext(HttpBaseBean<EmergencyDocBean> bean) {
                        if (bean.getErrorCode() == 0) {
                            mNameEt.setText(bean.getData().getFull_name());
                            mInfoEt.setText(bean.getData().getDetails());
                            setBloodType(bean.getData().getBlood_type());
                        }
                    }
                });
    }

    /**
     * Handles both bound click targets; the generated binding forwards their clicks here.
     */
    @OnClick({R.id.emergency_doc_blood_cl, R.id.emergency_bottom_add_tv})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.emergency_doc_blood_cl:
                showBloodTypePicker();
                break;
            case R.id.emergency_bottom_add_tv:
                saveEmergencyDoc();
                break;
        }
    }

    /**
     * Only the name is required, and it is checked after trimming; the details may be empty. The
     * blood type is sent as the code for the current bloodTypeIndex.
     */
    private void saveEmergencyDoc() {
        String name = mNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortRes(EmergencyDocActivity.this, R.string.safe_doc_empty_name);
            return;
        }
        String info = mInfoEt.getText().toString().trim();
        ApiClient.safetyApi.saveArchives(name, bloodTypeCode(), info, 1)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(EmergencyDocActivity.this, getString(R.string.safe_doc_save_error));
                    }

                    @Override
                    public void onNext(HttpBaseBean<Object> bean) {
                        // A non-zero error code gives no feedback and keeps the screen open. Only
                        // success hides the keyboard, posts the hint for first-launch or guide
                        // entries, and finishes.
                        if (bean.getErrorCode() == 0) {
                            ToastUtils.showShort(EmergencyDocActivity.this, getString(R.string.safe_doc_save_success));
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mScrollView.getWindowToken(), 0);
                            if (fromType == FROM_FIRST_LAUNCH || fromType == FROM_GUIDE) {
                                postUpdateHint();
                            }
                            finish();
                        }
                    }
                });
    }

    /**
     * Reverse of bloodTypeCode: it maps a server code to a wheel index and shows its label, so
     * "AB" becomes index 2 and bloodTypes.get(2). Null or unrecognised codes return early and
     * leave the previous index and label unchanged.
     */
    private void setBloodType(String bloodType) {
        if (bloodType == null) {
            return;
        }
        switch (bloodType) {
            case "A":
                bloodTypeIndex = 0;
                break;
            case "B":
                bloodTypeIndex = 1;
                break;
            case "AB":
                bloodTypeIndex = 2;
                break;
            case "O":
                bloodTypeIndex = 3;
                break;
            case "RH":
                bloodTypeIndex = 4;
                break;
            default:
                return;
        }
        mBloodTv.setText(bloodTypes.get(bloodTypeIndex));
        mBloodTv.setTextColor(getResources().getColor(R.color.text_color_black_33));
    }

    /**
     * Builds a new dialog on every tap, holding one wheel padded 20dp on each side and preselected
     * at bloodTypeIndex so it reopens on the current choice. The dialog is kept in a field so that
     * onBloodTypePicked can dismiss it.
     */
    private void showBloodTypePicker() {

        bloodTypeDialog = new OptionDialog(this);
        bloodTypeDialog.setTitle(R.string.safe_doc_blood_type);
        LinearLayout layout = new LinearLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(LocaleUtils.dp2px(this, 20.0F), 0, LocaleUtils.dp2px(this, 20.0F), 0);
        final WheelView picker = new WheelView(this);
        picker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        picker.setOverScrollMode(WheelView.OVER_SCROLL_NEVER);
        picker.setData(bloodTypes, 3, " ");
        picker.setSeletion(bloodTypeIndex);
        layout.addView(picker);
        bloodTypeDialog.setView(layout);
        bloodTypeDialog.setNegativeButton(R.string.cancel);
        bloodTypeDialog.setPositiveButton(R.string.picker_sure, v -> onBloodTypePicked(picker, v));
        bloodTypeDialog.show();
    }

    /**
     * Copies the wheel's label and index back. The stored index is what saveEmergencyDoc sends
     * through bloodTypeCode and what the next picker opens on.
     */
    private void onBloodTypePicked(WheelView picker, View v) {
        mBloodTv.setText(picker.getSeletedItem());
        mBloodTv.setTextColor(getResources().getColor(R.color.text_color_black_33));
        bloodTypeIndex = picker.getSeletedIndex();
        bloodTypeDialog.dismiss();
    }

    /**
     * Index 0 and any index outside 1 to 4 both map to "A".
     */
    private String bloodTypeCode() {
        switch (bloodTypeIndex) {
            case 1:
                return "B";

            case 2:
                return "AB";

            case 3:
                return "O";

            case 4:
                return "RH";

            case 0:
            default:
                return "A";
        }
    }

    /**
     * Shows the count against the fixed limit, so 37 becomes "37/200".
     */
    private void setEditCount(int count) {
        mCountTv.setText(String.valueOf(count) + "/200");
    }

    /**
     * Posts the E_IMEI_UPDATE_SUCCEED event with no payload and stores true under
     * read_contact_hint. It is called from skip or a successful save, and only for first-launch
     * and guide entries.
     */
    private void postUpdateHint() {
        EventBus.onPostReceived("E_IMEI_UPDATE_SUCCEED", null);
        MmkvPrefs.put(this, "read_contact_hint", true);
    }
}
