/*
 * Shows a guide screen for the phone's adaptive battery setting. onCreate inflates the view
 * binding, makes it the content view and then calls initView. initView wires the button to the
 * system settings helper, sets the guide text and loads a guide image chosen by the app language
 * into the image view through Glide. The base activity calls initTopBar to set the top bar's back
 * icon, close action and title.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.bumptech.glide.Glide;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.PermissionHelper;

import app.binding.AdaptiveBatteryGuideBinding;
import common.LocaleUtils;

/**
 * 描述：三星自适应耗电管理授权指引
 */
public class SamsungAdaptiveBatteryGuideActivity extends BaseActivity {

    /**
     * Created in onCreate before initView runs, because initView reads its views; it stays null
     * until then.
     */
    private AdaptiveBatteryGuideBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated and set as the content view before initView, so every view it
        // touches already exists.
        binding = AdaptiveBatteryGuideBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initView();
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(v -> finish());
        setTopTitle(getString(R.string.samsung_adaptive_battery_title));
        setSpinState(false);
    }

    private void initView(){
        binding.goToSettings.setOnClickListener(v -> {
            PermissionHelper.openSystemSettings(this, -1);
        });
        binding.description.setText(R.string.samsung_adaptive_battery_guide);
        // The language code picks the guide image, and the switch needs a non-null code.
        String language = LocaleUtils.getLanguage(this);
        // Each listed code loads its own drawable; any other code falls to the English branch.
        switch (language) {
            case "ko":
                //韩语
                Glide.with(this)
                        .load(R.drawable.battery_guide_samsung_ko)
                        .into(binding.batteryIcon);
                break;
            case "zh":
                //中文
                Glide.with(this)
                        .load(R.drawable.battery_guide_samsung_cn)
                        .into(binding.batteryIcon);
                break;
            case "fr":
                //法语
                Glide.with(this)
                        .load(R.drawable.battery_guide_samsung_fr)
                        .into(binding.batteryIcon);
                break;
            case "de":
                //德语
                Glide.with(this)
                        .load(R.drawable.battery_guide_samsung_de)
                        .into(binding.batteryIcon);
                break;
            case "it":
                //意大利语
                Glide.with(this)
                        .load(R.drawable.battery_guide_samsung_it)
                        .into(binding.batteryIcon);
                break;
            case "ja":
                //日语
                Glide.with(this)
                        .load(R.drawable.battery_guide_samsung_ja)
                        .into(binding.batteryIcon);
                break;
            case "ru":
                //俄语
                Glide.with(this)
                        .load(R.drawable.battery_guide_samsung_ru)
                        .into(binding.batteryIcon);
                break;
            case "es":
                //西班牙语
                Glide.with(this)
                        .load(R.drawable.battery_guide_samsung_es)
                        .into(binding.batteryIcon);
                break;
            // "en" and every unmatched code share this branch, so a code such as "pt" also shows
            // the English image.
            case "en":
            default:
                //英语
                Glide.with(this)
                        .load(R.drawable.battery_guide_samsung_en)
                        .into(binding.batteryIcon);
                break;
        }
    }
}
