/*
 * Shows the gender-choice step of a setup flow as two tappable images, and saves the choice to the
 * current owner and the server. Tapping an image records gender 0 (male image) or 1 (female image)
 * and asks the hosting UserInfoSettingActivity to move on. When a target point is given, the
 * images start transparent and their labels hidden. onStart then slides the owner's current gender
 * layout in from that point and reveals the rest when the slide ends. onFinish writes the field to
 * the owner and posts it. getCenterPoint reports the screen centre of the image for the current
 * gender.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.UserInfoSettingActivity;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.fragment.CenterPointHost;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ApiClient;

import http.HttpUtils2;
import http.RequestParams;

import common.Logger;

/**
 * 初始化性别
 */
public class GenderSettingView extends FrameLayout implements CenterPointHost {

    public Context context;
    private ImageView maleImage;
    private ImageView femaleImage;
    private int gender;
    /**
     * Screen point the entry slide starts from; null means no slide and everything is shown at
     * once.
     */
    private Point targetPoint;
    private LinearLayout maleLayout;
    private LinearLayout femaleLayout;


    public GenderSettingView(@NonNull final Context context) {
        this(context,null,0);
    }

    public GenderSettingView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public GenderSettingView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context,attrs,null);
    }

    /**
     * All other constructors end here with a null target point, so only callers of this one get
     * the entry animation.
     */
    public GenderSettingView(@NonNull final Context context, @Nullable AttributeSet attrs, Point targetPoint) {
        super(context, attrs);
        this.context = context;
        this.targetPoint = targetPoint;
        LayoutInflater.from(context).inflate(R.layout.fragment_gender_setting,this);
        maleImage = findViewById(R.id.setting_gender_male_img);
        femaleImage = findViewById(R.id.setting_gender_female_img);
        maleLayout = findViewById(R.id.setting_gender_male_ll);
        femaleLayout = findViewById(R.id.setting_gender_female_ll);

        // Without a target point both images are shown straight away. With one, the images are
        // made fully transparent and the second child of each layout is hidden until onStart and
        // the animation end reveal them.
        if (targetPoint == null){
            femaleImage.setVisibility(VISIBLE);
            maleImage.setVisibility(VISIBLE);
        }else {
            femaleImage.setAlpha(0f);
            maleImage.setAlpha(0f);
            maleLayout.getChildAt(1).setVisibility(INVISIBLE);
            femaleLayout.getChildAt(1).setVisibility(INVISIBLE);
        }

        maleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 for the male image, 1 for the female one; this field is what onFinish stores
                // and what getCenterPoint reads.
                gender = 0;
                proceedToNext(v);
            }
        });
        femaleImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
                proceedToNext(v);
            }
        });
    }

    /**
     * Moves to the next step only when the context is a UserInfoSettingActivity; in any other host
     * a tap just changes the gender field.
     */
    private void proceedToNext(View v) {
        //跳到下一阶段
        if (context instanceof UserInfoSettingActivity){
            ((UserInfoSettingActivity)context).goNext(v);
        }
    }

    @Override
    public void onStart() {
        // Reloads gender from the current owner, so a value left by an earlier tap is replaced by
        // the stored one before the start point is taken.
        gender = QualaZoApplication.currentOwner.getGender();
        int[] location = new int[2];
        int startX = 0,startY = 0;

        // The start point is the on-screen centre of the chosen image; the male branch uses
        // measured size and the female branch laid-out size.
        if (gender == 0){
            maleImage.getLocationOnScreen(location);
            startX = location[0]+maleImage.getMeasuredWidth()/2;
            startY = location[1]+maleImage.getMeasuredHeight()/2;

        }else {
            femaleImage.getLocationOnScreen(location);
            startX = location[0]+femaleImage.getWidth()/2;
            startY = location[1]+femaleImage.getHeight()/2;

        }

        // Both images become opaque here whether or not a target point was given.
        femaleImage.setAlpha(1);
        maleImage.setAlpha(1);

        if (targetPoint !=null){
            // The layout begins shifted by (target minus image centre) and slides to offset 0, so
            // the image centre starts on the target point. For a target of (540, 900) and a centre
            // of (300, 1200), it starts at offset (240, -300).
            Animation animation = new TranslateAnimation(
                    targetPoint.x-startX,0,
                    targetPoint.y-startY,0
            );
            animation.setDuration(1000);
            // Keeps the final (un-shifted) position after the animation instead of snapping back.
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (gender == 0){
                        maleImage.setVisibility(VISIBLE);
                    }else {
                        femaleImage.setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the slide ends, both images and both second children are visible,
                    // whichever layout moved.
                    femaleImage.setVisibility(VISIBLE);
                    maleImage.setVisibility(VISIBLE);
                    maleLayout.getChildAt(1).setVisibility(VISIBLE);
                    femaleLayout.getChildAt(1).setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Only the layout for the current gender slides; the other layout's second child is
            // shown at once, while the moving one's waits for the animation end.
            if (gender == 0){
                maleLayout.startAnimation(animation);
                femaleLayout.getChildAt(1).setVisibility(VISIBLE);
            }else {
                femaleLayout.startAnimation(animation);
                maleLayout.getChildAt(1).setVisibility(VISIBLE);
            }
        }

    }

    @Override
    public void onFinish() {
        // Saves the field to the owner first, then sends it as "sex": 0 is sent as "0" and any
        // other value as "1".
        QualaZoApplication.currentOwner.setGender(gender);
        RequestParams params = ApiClient.buildCommonParams(true);
        params.put("sex", QualaZoApplication.currentOwner.getGender() == 0 ? "0":"1");

        HttpUtils2.post("https://api2.example/v2/user/UpdateUserinfo", params, new HttpResultSubscriber2<String>() {
            @Override
            protected void onSuccess(HttpBaseBean<String> bean) {
                super.onSuccess(bean);
                Logger.log("msgSuccess:" + bean.getData());
            }

            @Override
            public void showErrorMessage(HttpBaseBean<String> bean) {
                super.showErrorMessage(bean);
                // The "sys_type_user_info" preference flag is set to true on a server-reported
                // error and on a request failure, but not on success.
                MmkvPrefs.put(context, "sys_type_user_info", true);
                Logger.log("msgLogicFailure:" + bean.getData());

            }

            @Override
            public void onFailure(int error, String msg) {
                MmkvPrefs.put(context, "sys_type_user_info", true);
                Logger.log("error:" + error + ", msgFailure:" + msg);
            }
        });
    }

    @Override
    public Point getCenterPoint() {
        // Same centre calculation as onStart, but it uses the current field, so after a tap it
        // reports the tapped image's centre.
        int[] locaiton = new int[2];
        int startX = 0,startY = 0;
        if (gender == 0){
            maleImage.getLocationOnScreen(locaiton);
            startX = locaiton[0]+maleImage.getMeasuredWidth()/2;
            startY = locaiton[1]+maleImage.getMeasuredHeight()/2;
        }else {
            femaleImage.getLocationOnScreen(locaiton);
            startX = locaiton[0] + femaleImage.getWidth()/2;
            startY = locaiton[1] + femaleImage.getHeight()/2;
        }
        return new Point(startX,startY);
    }
}
