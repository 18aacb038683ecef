/*
 * Shows a weight picker next to a person figure whose body widens with the chosen weight, and
 * saves that weight when the step finishes. When a target point is given, the content starts
 * transparent. onStart then slides the person group from that point to its laid-out place and
 * reveals the wheel, scale and value at the end of the slide. onFinish copies the chosen weight
 * into the current owner and posts it with the common request parameters. On a request failure or
 * an error response, it sets a stored flag. getCenterPoint returns the person group's on-screen
 * centre.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.fragment.CenterPointHost;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.PickerData;
import com.qualazo.qualazo.utils.MmkvPrefs;

import http.HttpUtils2;
import http.RequestParams;

public class WeightSettingView extends FrameLayout implements CenterPointHost {

    private RelativeLayout mPersonLayout;
    private ImageView mPersonHead;
    private ImageView mPersonBody;
    private ImageView mWeightSale;
    private WheelView mWheel;
    private TextView mWeightValue;
    private Context mContext;
    private Point mTargetPoint;

    private int mWeight;
    private final int mMinWeight = 35;

    public WeightSettingView(Context context) {
        this(context, null);
    }

    /**
     * defStyle is ignored. Every constructor ends in the three-argument one with a null target
     * point, except when a Point is passed explicitly.
     */
    public WeightSettingView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public WeightSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    WheelView.OnWheelViewListener mWheelListener = new WheelView.OnWheelViewListener() {

        @Override
        public void onSelected(WheelView view, int position, String weightStr) {
            // mWeight comes from the wheel's selected index, while the body width and label use
            // the position argument.
            int weight = view.getSeletedIndex() + mMinWeight;
            mWeight = weight;
            int shownWeight = position + mMinWeight;

            // Maps weight to horizontal body scale. For example, 50 kg gives 1.0, 80 kg gives (1.6
            // - 1) / 3 * 2 + 1 = 1.4, and 35 kg gives 0.8.
            float scale = (shownWeight / 50f - 1) / 3f * 2 + 1;
            mPersonBody.setScaleX(scale);  // 根据体重调整瘦子大小
            mWeightValue.setText(shownWeight + "kg");

        }
    };

    public WeightSettingView(Context context, AttributeSet attrs ,Point targetPoint) {
        super(context, attrs);
        mContext = context;
        mTargetPoint = targetPoint;
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.fragment_weight_setting, this);

        mPersonHead = findViewById(R.id.setting_weight_person_head);
        mPersonBody = findViewById(R.id.setting_weight_person_body);
        mWeightSale = findViewById(R.id.setting_weight_weight_sale);
        mWheel = findViewById(R.id.setting_weight_wheelview);
        mWeightValue = findViewById(R.id.setting_weight_weight_value);
        mPersonLayout = findViewById(R.id.setting_weight_person_layout);

        //根据男女透露出不同的人形图片
        if(QualaZoApplication.currentOwner.getGender() == 1) {
            mPersonHead.setImageResource(R.drawable.person_female_head);
            mPersonBody.setImageResource(R.drawable.person_female_body);
        }

        // With a target point, the views are made visible but fully transparent. They still take
        // part in layout and can be positioned before onStart reveals them.
        if (targetPoint == null) {
            mPersonHead.setVisibility(View.VISIBLE);
            mPersonBody.setVisibility(View.VISIBLE);
            mWheel.setVisibility(View.VISIBLE);
            mWeightSale.setVisibility(View.VISIBLE);
            mWeightValue.setVisibility(View.VISIBLE);

        } else {
            mPersonHead.setAlpha(0f);
            mPersonBody.setAlpha(0f);
            mWheel.setAlpha(0f);
            mWeightSale.setAlpha(0f);
            mWeightValue.setAlpha(0f);
            mPersonHead.setVisibility(View.VISIBLE);
            mPersonBody.setVisibility(View.VISIBLE);
            mWheel.setVisibility(View.VISIBLE);
            mWeightSale.setVisibility(View.VISIBLE);
            mWeightValue.setVisibility(View.VISIBLE);
        }

            mWheel.setItems(PickerData.weightsKg, 5, "");


        mWheel.setOnWheelViewListener(mWheelListener);

        mWheel.setSeletion(QualaZoApplication.currentOwner.getWeight() == 0 ? 15 : QualaZoApplication.currentOwner.getWeight() - mMinWeight);
    }

    @Override
    public void onStart() {
        // Needs the view to be laid out, since it uses screen location and size. The animation
        // starts offset so the group's centre sits on the target point, then moves back to zero.
        // For example, target (100,300) with centre (200,500) starts at (-100,-200).
        int[] location = new int[2];
        mPersonLayout.getLocationOnScreen(location);
        int sx =  + location[0] + mPersonLayout.getWidth() / 2;
        int sy =  + location[1] + mPersonLayout.getHeight() / 2;
        if (mTargetPoint != null) {
            TranslateAnimation anim = new TranslateAnimation(mTargetPoint.x - sx,  0f,  mTargetPoint.y - sy,  0f);
            anim.setDuration(1000);
            // fillAfter keeps the group at the end position of the slide.
            anim.setFillAfter(true);
            // The head and body move with the group, so they become opaque as soon as the slide
            // starts.
            mPersonHead.setAlpha(1f);
            mPersonBody.setAlpha(1f);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mWheel.setAlpha(1f);
                    mWeightValue.setAlpha(1f);
                    mWeightSale.setAlpha(1f);
                    // A single 10-second fade-in instance is started on both the scale and the
                    // value view.
                    Animation animation1 = new AlphaAnimation(0f,1.0f);
                    animation1.setDuration(10000);
                    animation1.setFillAfter(true);
                    mWeightSale.startAnimation(animation1);
                    mWeightValue.startAnimation(animation1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mPersonLayout.startAnimation(anim);
        }
    }

    @Override
    public void onFinish() {
        // The weight sent is read back from the owner, so it equals mWeight.
        QualaZoApplication.currentOwner.setWeight(mWeight);

        RequestParams params = ApiClient.buildCommonParams(true);
        params.put("weight", QualaZoApplication.currentOwner.getWeight() + "");

        // Only the failure and error-response paths are handled here. Both set the
        // "sys_type_user_info" flag to true.
        HttpUtils2.post("https://api2.app-server.example/v2/user/UpdateUserinfo", params,
                new HttpResultSubscriber2<String>() {
                    @Override
                    public void onFailure(int errorCode, String error) {
                        MmkvPrefs.put(mContext, "sys_type_user_info", true);
                    }

                    @Override
                    public void showErrorMessage(HttpBaseBean<String> response) {
                        MmkvPrefs.put(mContext, "sys_type_user_info", true);
                    }
                }
        );
    }

    /**
     * Uses the same centre calculation as onStart. It returns screen coordinates of the person
     * group's centre.
     */
    @Override
    public Point getCenterPoint() {
        int[] location = new int[2];
        mPersonLayout.getLocationOnScreen(location);
        int sx =  + location[0] + mPersonLayout.getWidth() / 2;
        int sy =  + location[1] + mPersonLayout.getHeight() / 2;
        return new Point(sx, sy);
    }

    public int getN_weight() {
        return mWeight;
    }

    public void setN_weight(int n_weight) {
        this.mWeight = n_weight;
    }
}
