/*
 * Shows a guide screen that tells the user how to allow the app's background activity in the
 * system app settings. onCreate inflates the view binding and sets it as the content view before
 * initView, which needs its views. The top bar closes the screen, a button opens system settings
 * through PermissionHelper, and the guide picture is chosen by the app's current language.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.utils.PermissionHelper;
import common.LocaleUtils;
import app.binding.AdaptiveBatteryGuideBinding;

/**
 * 引导用户在vivo手机的应用设置界面中允许应用后台活动
 */
public class VivoBackgroundActivityGuideActivity extends BaseActivity{

    /**
     * Set in onCreate and read by initView; it holds the inflated guide layout with its button,
     * text and image.
     */
    private AdaptiveBatteryGuideBinding binding;

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopLeftOnclik(v -> finish());
        setTopTitle(getString(R.string.vivo_background_activity_title));
        setSpinState(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AdaptiveBatteryGuideBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        initView();


    }

    private void initView(){
        // The listener only opens settings; nothing here checks afterward whether background
        // activity was allowed.
        binding.goToSettings.setOnClickListener(v -> {
            PermissionHelper.openSystemSettings(this, -1);
        });
        binding.description.setText(R.string.vivo_background_activity_guide);
        String currentLanguage = LocaleUtils.getLanguage(this);
        // Languages that have their own image pick it; "en" shares the default branch, so any
        // other language code, e.g. "pt", shows the English picture.
        switch (currentLanguage){
            case "en":
            default:
                binding.batteryIcon.setImageResource(R.drawable.battery_guide_vivo_en);
                break;
            case "zh":
                binding.batteryIcon.setImageResource(R.drawable.battery_guide_vivo_cn);
                break;
            case "de":
                binding.batteryIcon.setImageResource(R.drawable.battery_guide_vivo_de);
                break;
            case "es":
                binding.batteryIcon.setImageResource(R.drawable.battery_guide_vivo_es);
                break;
            case "fr":
                binding.batteryIcon.setImageResource(R.drawable.battery_guide_vivo_fr);
                break;
            case "it":
                binding.batteryIcon.setImageResource(R.drawable.battery_guide_vivo_it);
                break;
            case "ja":
                binding.batteryIcon.setImageResource(R.drawable.battery_guide_vivo_ja);
                break;
            case "ko":
                binding.batteryIcon.setImageResource(R.drawable.battery_guide_vivo_ko);
                break;
            case "ru":
                binding.batteryIcon.setImageResource(R.drawable.battery_guide_vivo_ru);
                break;
        }
    }
}
