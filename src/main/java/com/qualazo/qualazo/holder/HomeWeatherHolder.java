/*
 * Shows the home screen's weather card. Its first line holds city, conditions, temperature and, in
 * Chinese, PM2.5; its second line holds UV text whose number is enlarged and set in a Gothic face.
 * The holder registers itself on the default EventBus when it is built, and from then on
 * HomeWeather and UV events overwrite its cached weather and UV value, while binding only seeds
 * those caches from the list data when no event has filled them yet. Both paths rebuild
 * weatherInfo and uvInfo, join them in setStyle and put the result on the info TextView. A String
 * event carrying the gender-change action swaps the background image.
 */
package com.qualazo.qualazo.holder;

import common.LocaleUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ease.holder.BaseHolder;
import com.qualazo.library.ViewUtils;
import common.Logger;
import com.qualazo.library.view.annotation.ViewInject;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.UltravioletRayActivity;
import com.qualazo.qualazo.bean.eventbusObject.UV;
import com.qualazo.qualazo.bean.holderBean.HomeWeather;
import android.text.TextUtils;
import com.qualazo.qualazo.utils.StringHelper;
import com.qualazo.qualazo.widget.CustomTypefaceSpan;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWeatherHolder extends BaseHolder<HomeWeather> {

    @ViewInject(R.id.home_weather_title_tv)
    private TextView home_weather_title_tv;

    @ViewInject(R.id.home_weather_info_tv)
    private TextView home_weather_info_tv;

    @ViewInject(R.id.home_weather_setting_steptarget_tv)
    private TextView home_weather_setting_steptarget_tv;
    @ViewInject(R.id.home_holder_subtitle)
    private TextView home_holder_subtitle;
    @ViewInject(R.id.home_weather_holder_bg_iv)
    private ImageView home_weather_holder_bg_iv;

    // 所有自动更新数据 都会 替换掉该对象
    private HomeWeather mWeather;
    private String weatherInfo = "";// 天气信息
    private String uvInfo = "";// 紫外线信息
    /**
     * -1 means no UV value yet: binding then takes the rounded value from its data, and a
     * HomeWeather event shows only the weather line.
     */
    private int uv = -1;
    private Context mContext;
    /**
     * Bold Gothic face, loaded from assets on the first binding and shared through tfspan.
     */
    Typeface typefaceGithic;

    private SpannableString uvInfoSS;
    /**
     * Created on the first binding from typefaceGithic and reused by every setStyle call.
     */
    private CustomTypefaceSpan tfspan;

    /**
     * Never reset in this class, so only the first call to binding on a holder does any work.
     */
    private boolean isBinding;


    public static HomeWeatherHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_weather_holder_layout, parent, false);
        return new HomeWeatherHolder(itemView);
    }


    public HomeWeatherHolder(View itemView) {
        super(itemView);
        ViewUtils.inject(this, itemView);
        // Registering in the constructor, before any binding, lets UV, HomeWeather and String
        // events reach the card even when they arrive before the first bind.
        EventBus.getDefault().register(this);
        mContext = itemView.getContext();
        // The background is set right away from the owner's gender, and again on each
        // gender-change event.
        changeBg();
    }


    @Override
    public void binding(final HomeWeather data) {
        if (!isBinding) {// 利用内部变量避免holder被unbind之后再次调用binding方法，包括recycler
            isBinding = true;
            if (typefaceGithic == null) {
                typefaceGithic = Typeface.createFromAsset(mContext.getAssets(), "fonts/GOTHICB.TTF");
            }
            if (tfspan == null) {
                tfspan = new CustomTypefaceSpan(typefaceGithic);
            }
            home_weather_setting_steptarget_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, UltravioletRayActivity.class));
                }
            });
            home_weather_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, UltravioletRayActivity.class));
                }
            });
            // For non-Chinese locales the title is hidden, and the step-target text is widened to
            // 140dp and switched to the regular Gothic face.
            if (!LocaleUtils.isChinese(mContext)) {
                home_weather_title_tv.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = home_weather_setting_steptarget_tv.getLayoutParams();
                layoutParams.width = LocaleUtils.dp2px(mContext, 140f);
                home_weather_setting_steptarget_tv.setLayoutParams(layoutParams);
                Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/GOTHIC.TTF");
                home_weather_setting_steptarget_tv.setTypeface(typeface);


            }
            if (data != null) {
                // Values already delivered by events are kept, and the list data only fills what
                // is still empty.
                if (mWeather == null) {
                    mWeather = data;
                }
                if (uv == -1) {
                    // Example: a UV of 4.6 in the data rounds to 5, which falls in the 3 to 5
                    // band.
                    uv = Math.round(data.getUv());
                }
                initWeatherData(mWeather);
                initUvInfo(uv);
                setStyle();
                home_weather_info_tv.setText(uvInfoSS);
            }

        }
    }


    private void initWeatherData(HomeWeather data) {
        if (mWeather == null) {
            mWeather = data;
        }
        HomeWeather.Now now = data.getThinkpagecn().getNow();
        String cityName = data.getCity();
        if (LocaleUtils.isChinese(mContext)) {
            weatherInfo = cityName + " / " + now.getText() + " / " + now.getTemperature() + "℃";

            // PM2.5 is added only in Chinese and only when a value is present; the non-Chinese
            // line never carries it.
            if (data.getPm25().getPm25() != null) {

                weatherInfo += " / PM2.5: " + data.getPm25().getPm25();
            }
        } else {
            // The city is converted to pinyin and its first character is upper-cased, so the
            // converted name must be non-empty or substring throws.
            cityName = StringHelper.getStringPinYin(cityName);
            cityName = cityName.substring(0, 1).toUpperCase() + cityName.substring(1);
            weatherInfo = cityName + " / " + now.getTextEn() + " / " + now.getTemperature() + "℃";
        }

    }

    private void initUvInfo(int uv) {
        uvInfo = mContext.getString(R.string.home_uv_info_0) + " " + uv;
        if (LocaleUtils.isChinese(mContext)) {
            // Chinese text uses a full-width comma with no space; other locales use a comma
            // followed by a space.
            uvInfo += "，";
        } else {
            uvInfo += ", ";
        }
        // Bands: below 3, 3 to 5, 6 to 7, 8 to 10, and 11 or more. For uv 7 the text is the
        // home_uv_info_0 label, a space, 7, the locale's comma, then the 6 to 7 description.
        if (uv < 3) {
            uvInfo += mContext.getString(R.string.home_uv_info_0_2);
        } else if (uv < 6) {
            uvInfo += mContext.getString(R.string.home_uv_info_3_5);
        } else if (uv < 8) {
            uvInfo += mContext.getString(R.string.home_uv_info_6_7);
        } else if (uv < 11) {
            uvInfo += mContext.getString(R.string.home_uv_info_8_10);
        } else {
            uvInfo += mContext.getString(R.string.home_uv_info_11_n);
        }
    }

    @Subscribe
    public void onEventMainThread(UV event) {
        Logger.i(event.getUv() + "uv");
        if (mContext != null) {
            // The event value replaces any value set by binding, and the stored weatherInfo is
            // reused unchanged for the first line.
            uv = event.getUv();
            initUvInfo(uv);
            setStyle();
            home_weather_info_tv.setText(uvInfoSS);
        }

    }

    private void setStyle() {
        // lastIndexOf picks the last occurrence of the UV digits in the joined text, so an equal
        // number earlier in the weather line, such as the temperature, is passed over. For uv 12
        // the span covers two characters, set to 20sp and the Gothic face.
        uvInfoSS = new SpannableString(weatherInfo + "\n" + uvInfo);

        if (!uvInfo.isEmpty()) {
            int i = uvInfoSS.toString().lastIndexOf("" + uv);
            int len = ("" + uv).length();
            uvInfoSS.setSpan(new AbsoluteSizeSpan(20, true), i, i + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小 true表示单位是sp

            uvInfoSS.setSpan(tfspan, i, i + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    @Subscribe
    public void onEventMainThread(HomeWeather event) {
        Logger.i(event.getPm25() + "pm25");
        mWeather = event;
        if (mContext != null) {
            initWeatherData(mWeather);
            // Until a UV value exists the card shows only weatherInfo, with no UV line and no
            // styling.
            if (uv == -1) {
                home_weather_info_tv.setText(weatherInfo);
            } else {
                setStyle();
                home_weather_info_tv.setText(uvInfoSS);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String action) {
        // Only this exact action string triggers a change; any other String posted on the bus is
        // ignored.
        if ("action_user_gendet_change".equals(action)) {
            changeBg();
        }
    }

    private void changeBg() {
        // Gender 0 selects the male background; every other value gets the default one.
        if (QualaZoApplication.currentOwner.getGender() == 0) {
            home_weather_holder_bg_iv.setImageResource(R.drawable.home_weather_holder_bg_male);
        } else {
            home_weather_holder_bg_iv.setImageResource(R.drawable.home_weather_holder_bg);
        }
    }
}
