/*
 * Home-screen card for daily steps. It renders an HTML line with the step count against the
 * walking target, then a second line with a calorie figure and an ice-cream count shown next to an
 * inline drawable. The count is highlighted with a 20dp size and a custom font. binding renders
 * once and caches the count in steps. EventBus Step posts re-render only when the count changes,
 * and StepTarget posts re-render from the cached count so a new target shows. unBind stops all
 * deliveries and drops the context, so the holder cannot render afterwards.
 */
package com.qualazo.qualazo.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import butterknife.ButterKnife;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.StepCounterActivity;
import com.qualazo.qualazo.activity.StepTargetSettingActivity;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.bean.eventbusObject.StepTarget;
import com.qualazo.qualazo.utils.StringHelper;
import com.qualazo.qualazo.widget.TypefaceSpan;

import ui.holder.ModelViewHolder;

import common.Logger;

import common.LocaleUtils;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页步数holder
 */

public class HomeStepHolder extends ModelViewHolder<Step> {
    /**
     * The last highlighted text, rebuilt on every highlightSteps call.
     */
    SpannableString spannable;

    @BindView(R.id.home_step_info_tv)
    TextView home_step_info_tv;

    @BindView(R.id.home_step_setting_steptarget_tv)
    TextView home_step_setting_steptarget_tv;

    @BindView(R.id.home_step_holder_title_tv)
    TextView home_step_holder_title_tv;

    @BindView(R.id.home_step_holder_bg_iv)
    ImageView home_step_holder_bg_iv;

    private Context context;

    /**
     * Views are bound before EventBus registration, so a delivered event finds its fields set.
     */
    protected HomeStepHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
        EventBus.getDefault().register(this);
    }

    public static HomeStepHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_step_holder_layout, parent, false);
        return new HomeStepHolder(view);
    }

    /**
     * The count last rendered. Step events compare against it to skip redraws, and StepTarget
     * events rebuild from it.
     */
    private int steps;
    Typeface typeface;
    private TypefaceSpan typefaceSpan;
    private boolean isBinding = false;

    @Override
    public void binding(Step step) {
        if (isBinding) {
            return;
        } else {
            isBinding = true;
        }

        // The font and its span are created once and kept until unBind clears them.
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(context, R.font.gothicb);
        }
        if (typefaceSpan == null) {
            typefaceSpan = new TypefaceSpan(typeface);
        }
        steps = step.getSteps();
        // A View keeps only one click listener, so the later assignment replaces this one; tapping
        // the setting text opens StepTargetSettingActivity.
        home_step_setting_steptarget_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, StepCounterActivity.class));
            }
        });
        home_step_holder_bg_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, StepCounterActivity.class));
            }
        });
        // buildStepInfo returns HTML whose img src is a drawable resource id; the StringHelper
        // image getter turns it into the inline icon.
        home_step_info_tv.setText(Html.fromHtml(buildStepInfo(step.getSteps()).toString(),StringHelper.createResourceImageGetter(context),null));
        highlightSteps();

        // context is cast to Activity so the target screen can return a result under request code
        // 101; a non-Activity context throws ClassCastException on tap.
        home_step_setting_steptarget_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).startActivityForResult(new Intent(context, StepTargetSettingActivity.class), 101);
            }
        });
    }

    private void changeBg() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBgChange(String action) {
        if ("action_user_gendet_change".equals(action)) {
            changeBg();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Step step) {
        // An unchanged count is ignored, so repeated posts of the same value do not rebuild the
        // HTML.
        if(step.getSteps() == steps){
            return;
        }
        steps = step.getSteps();
        Logger.info(getClass().getName() + "onEventMainThread:step");
        home_step_info_tv.setText(Html.fromHtml(buildStepInfo(step.getSteps()).toString(), StringHelper.createResourceImageGetter(context),
                null));
        highlightSteps();
    }

    /**
     * After this, no EventBus event reaches the holder, and the nulled context means it cannot
     * build text again.
     */
    @Override
    public void unBind() {
        super.unBind();
        EventBus.getDefault().unregister(this);
        this.context = null;
        this.typeface = null;
        this.typefaceSpan = null;
    }

    private void highlightSteps() {
        // With zero steps the text has no count to highlight. For 8000 steps, the digits "8000"
        // (length 4) are found at their first occurrence and enlarged to 20dp in the bundled font.
        if (steps != 0) {

            CharSequence info = home_step_info_tv.getText();
            spannable = new SpannableString(info);
            int valueLength = ("" + steps).length();
            int start = info.toString().indexOf("" + steps);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
            spannable.setSpan(span, start, start + valueLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(typefaceSpan, start, start + valueLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            home_step_info_tv.setText(spannable);
        }

    }

    /**
     * For height 170 and weight 60 at 10000 steps: stepLength is 170 × 70.5 / 185 ≈ 64.78, then
     * 10000 × 64.78 / 100000 ≈ 6.478, then 6.478 × 1.036 × 60 ≈ 402.7, which is returned.
     */
    private float calculateDistance(int step) {
        float stepLength = QualaZoApplication.currentOwner.getHeight() * 70.5f / 185f;
        float km = (step * stepLength) / 100000;
        km = km * 1.036f * QualaZoApplication.currentOwner.getWeight();
        return km;
    }

    @SuppressLint("StringFormatMatches")
    public String buildStepInfo(int steps) {

        double iceCreams = calculateDistance(steps) / 176.0;
        int kcal = (int) calculateDistance(steps);
        iceCreams = Math.round(iceCreams * 10) / 10.0;
        // A small nonzero result that rounds to 0.0 is shown as 0.1 instead.
        if (iceCreams == 0D) {
            iceCreams = 0.1D;
        }

        if (iceCreams % 1 == 0.0) {
            iceCreams = Math.round(iceCreams * 1);
        }

        String s = "";
        // In special locales the icon comes before "x" and the count; elsewhere the count comes
        // before the icon and English text.
        boolean isSpecialLocale = LocaleUtils.isSpecialLocale(context);
        if (isSpecialLocale)
        {
            s = context.getString(R.string.home_step_info_line2, kcal) + "  " + "<img src='" + R.drawable.home_step_ice_cream + "'>" + "  x" + iceCreams;
        } else {
            s = context.getString(R.string.home_step_info_line2, kcal) + iceCreams + "  " + "<img  src='" + R.drawable.home_step_ice_cream + "'>"
                    + "  icecream cone.";
        }

        String info;
        // Zero steps returns only the remaining-to-target message and leaves out the calorie line
        // built above.
        if (steps == 0) {

            return context.getString(R.string.home_step_info_zero, QualaZoApplication.currentOwner.getWalkTarget() - steps);
        } else {
            // With a target of 10000, 8000 steps gives the not-done text with 8000 and 2000 left;
            // 12000 gives the done text with 12000 and 2000 over.
            if (steps < QualaZoApplication.currentOwner.getWalkTarget()) {
                info = String.format(context.getString(R.string.home_step_info_notdone), steps, (QualaZoApplication.currentOwner.getWalkTarget() - steps));
            } else {
                info = String.format(context.getString(R.string.home_step_info_done), steps, (steps - QualaZoApplication.currentOwner.getWalkTarget()));
            }
        }

        s = info + "<br/>" + s;


        return s;
    }

    /**
     * Redraws from the cached count, so the remaining or surplus figure follows the new target
     * without waiting for a Step event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StepTarget stepTarget) {
        Logger.info(getClass().getName() + "onEventMainThread:StepTarget");
        home_step_info_tv.setText(Html.fromHtml(buildStepInfo(steps).toString(), StringHelper.createResourceImageGetter(context),
                null));
        highlightSteps();
    }
}
