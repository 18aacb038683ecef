/*
 * Shows a saved NFC card read-only. onCreate reads the card from the intent, picks the business or
 * social layout by its type, maps extra-data keys to TextViews and fills them; empty values hide
 * their row or blank their text. The edit button reopens NfcCardEditActivity with the same card
 * and closes this screen. When opened right after a save, it also shows a saved toast.
 */
package com.qualazo.qualazo.activity.nfc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.data.nfc.SecretInfoBean;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.RoundImageView;

import image.ImageLoader;

import java.util.HashMap;

public class NfcCardPrewActivity extends BaseActivity {
    private SecretInfoBean cardData;

    /**
     * Keys match those NfcCardEditActivity writes, so each stored value lands in its matching
     * view; a social card's nickname goes into the name view.
     */
    private HashMap<String, TextView> fieldViews;

    private boolean isBusinessCard() {
        return "business".equals(cardData.getType().type);
    }

    /**
     * When the card has no extra data, nothing is bound, the head image included, and no success
     * toast appears.
     */
    private void bindCardData() {
        HashMap<String, String> dataMap = cardData.getExtraData();
        if (dataMap != null) {
            QualaZoApplication.currentOwner.getGender();
            RequestOptions defaultOptions = new RequestOptions()
                    .error(R.drawable.default_head_yellow);
            Glide.with(NfcCardPrewActivity.this)
                    .load(ImageLoader.buildImageUrl(dataMap.get("head_portrait")))
                    .apply(defaultOptions)
                    .into((RoundImageView) findViewById(R.id.nfc_card_prew_head_icon));
            for (String key : fieldViews.keySet()) {
                TextView textView = fieldViews.get(key);
                // An empty value hides the whole row when the view sits in a RelativeLayout;
                // otherwise only its text is cleared.
                if (!TextUtils.isEmpty(dataMap.get(key))) {
                    textView.setText(dataMap.get(key));
                } else {
                    if (textView.getParent() instanceof RelativeLayout) {
                        ((RelativeLayout)textView.getParent()).setVisibility(View.GONE);
                    } else {
                        textView.setText("");
                    }
                }
            }

            // Set only by NfcCardEditActivity after a successful save, so reopening the preview
            // elsewhere shows no toast.
            if (getIntent().getBooleanExtra("extra_show_success_notify", false)) {
                ToastUtils.showLongRes(this, R.string.saved_success);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The input key differs from the one NfcCardEditActivity reads its card from.
        cardData = (SecretInfoBean) getIntent().getSerializableExtra("extra_nfc_secret_card_data");
        if (cardData == null) {
            ToastUtils.showLongRes(this, R.string.data_error);
            finish();
            return;
        }

        setContentView(isBusinessCard() ? R.layout.activity_card_prew_business : R.layout.activity_card_prew_social);

        fieldViews = new HashMap<>();
        if (isBusinessCard()) {
            fieldViews.put("fullname", (TextView) findViewById(R.id.nfc_card_prew_name));
            fieldViews.put("company", (TextView) findViewById(R.id.nfc_card_prew_company));
            fieldViews.put("tel", (TextView) findViewById(R.id.nfc_card_prew_phone));
            fieldViews.put("position", (TextView) findViewById(R.id.nfc_card_prew_job));
            fieldViews.put("address", (TextView) findViewById(R.id.nfc_card_prew_address));
            fieldViews.put("email", (TextView) findViewById(R.id.nfc_card_prew_email));
            fieldViews.put("remarks", (TextView) findViewById(R.id.nfc_card_prew_note));
        } else {
            fieldViews.put("city", (TextView) findViewById(R.id.nfc_card_prew_city));
            fieldViews.put("tel", (TextView) findViewById(R.id.nfc_card_prew_phone));
            fieldViews.put("nickname", (TextView) findViewById(R.id.nfc_card_prew_name));
            fieldViews.put("hobby", (TextView) findViewById(R.id.nfc_card_prew_hobby));
            fieldViews.put("introduce", (TextView) findViewById(R.id.nfc_card_prew_introduce));
        }

        findViewById(R.id.nfc_card_prew_back).setOnClickListener(v -> finish());
        // The editor opens a fresh preview after a save, so this one finishes to keep a single
        // preview on the stack.
        findViewById(R.id.nfc_card_prew_edit_btn).setOnClickListener(v -> {
            startActivity(new Intent(this, NfcCardEditActivity.class)
                    .putExtra("pref_nfc_secret_card_data", cardData));
            finish();
        });

        bindCardData();
    }
}
