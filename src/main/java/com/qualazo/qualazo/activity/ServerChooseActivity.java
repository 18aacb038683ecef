package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.MmkvPrefs;

import common.LocaleUtils;

/**
 * Debug screen (opened from LoginActivity) that picks the host of the old HttpHelper API. The
 * choice is stored under "pref_qualazo_server_host", which HttpHelper reads in debug builds when
 * it loads, so it applies from the next start. A checked radio button stores its own text; a
 * non-empty free-text host wins when the screen is left.
 */
public class ServerChooseActivity extends BaseActivity {
    static final String SERVER_HOST_KEY = "pref_qualazo_server_host";

    @BindView(R.id.server_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.server_other_content)
    EditText otherServerContent;
    @BindView(R.id.server_01)
    RadioButton mServer01;
    @BindView(R.id.server_02)
    RadioButton mServer02;
    @BindView(R.id.activity_server_choose_version)
    TextView mVersionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_choose);
        ButterKnife.bind(this);
        String current = MmkvPrefs.getString(this, SERVER_HOST_KEY, "");
        mVersionTv.setText(LocaleUtils.getVersionName(this) + "\n" + current);
        if (TextUtils.equals(current, mServer01.getText())) {
            mServer01.setChecked(true);
        } else if (TextUtils.equals(current, mServer02.getText())) {
            mServer02.setChecked(true);
        } else {
            otherServerContent.setText(current);
        }
        mRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton checked = group.findViewById(checkedId);
            if (checked != null) {
                MmkvPrefs.put(this, SERVER_HOST_KEY, checked.getText().toString());
                otherServerContent.setText("");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        String other = otherServerContent.getText().toString().trim();
        if (!TextUtils.isEmpty(other)) {
            MmkvPrefs.put(this, SERVER_HOST_KEY, other);
        }
    }
}
