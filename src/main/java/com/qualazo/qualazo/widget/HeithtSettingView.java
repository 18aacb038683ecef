/*
 * Shows the height step of a setup flow as a picker wheel beside a HeightPersonView figure. Each
 * wheel selection turns the row index into centimetres (index plus 150) and redraws the figure at
 * that height. With a target point, the wheel is hidden and the figure transparent until onStart
 * slides the figure in from that point. When the slide ends, the wheel appears and the figure's
 * labels are enabled. onFinish saves the height to the current owner and posts it to the server.
 */
package com.qualazo.qualazo.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.fragment.CenterPointHost;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.PickerData;

import http.HttpUtils2;
import http.RequestParams;

public class HeithtSettingView extends FrameLayout implements CenterPointHost {

    /**
     * Offset between a wheel index and centimetres, matching the initial selection and the
     * listener.
     */
    private final int minHeight = 150;
    private Context context;
    private WheelView wheelView;
    private int height;


    private Point targetPoint;
    /**
     * 绘制的人在屏幕上的坐标
     */
    private int personScreenX;
    private int personScreenY;

    private HeightPersonView personView;

    public HeithtSettingView(@NonNull final Context context) {
        this(context, null,0);
    }

    public HeithtSettingView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HeithtSettingView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Only calls the superclass, so the layout is not inflated and wheelView and personView
        // stay null. The first two constructors also end here.
        super(context, attrs, defStyleAttr);
    }

    public HeithtSettingView(@NonNull Context context, @Nullable AttributeSet attrs, Point targetPoint) {
        super(context, attrs);
        this.context = context;
        this.targetPoint = targetPoint;
        LayoutInflater.from(context).inflate(R.layout.fragment_height_setting,this);

        wheelView = findViewById(R.id.setting_height_wheelview);
        personView = findViewById(R.id.setting_height_person_layout);
        // With a target point, the wheel stays hidden and the figure transparent until onStart and
        // the animation end reveal them.
        if (targetPoint == null){
            wheelView.setVisibility(VISIBLE);
            personView.setVisibility(VISIBLE);
        }else {
            wheelView.setVisibility(INVISIBLE);
            personView.setAlpha(0);
        }
        wheelView.setItems(PickerData.heightsCm, 5, "");
        wheelView.setOnWheelViewListener(wheelListener);
        // Stored heights below 150 start on index 15; otherwise the index is height minus 150.
        if (QualaZoApplication.currentOwner.getHeight() < minHeight)
            wheelView.setSeletion(15);
        else
            wheelView.setSeletion(QualaZoApplication.currentOwner.getHeight() - minHeight);
    }

    @Override
    public void onStart() {
        int[] personLocation = new int[2];
        personView.getLocationOnScreen(personLocation);
        // The figure's anchor in screen coordinates: the view's screen position plus the point
        // HeightPersonView stored on its last draw, which is (0, 0) if it has not drawn yet.
        personScreenX = personLocation[0]+personView.getLeftTopPoint().x;
        personScreenY = personLocation[1]+personView.getLeftTopPoint().y;
        personView.setAlpha(1);
        if (targetPoint != null){
            // The figure starts shifted so that its anchor lies on the target point, then slides
            // back to offset 0 over one second. setFillAfter keeps it at the final position.
            Animation animation = new TranslateAnimation(
                    targetPoint.x-personScreenX,0,
                    targetPoint.y-personScreenY,0
            );
            animation.setDuration(1000);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only after the slide does the wheel appear, and the figure draws its label
                    // and lines.
                    wheelView.setVisibility(VISIBLE);
                    personView.setAmiComplete(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            personView.startAnimation(animation);
        }
        personView.setOnDrawCompleteListener(new HeightPersonView.OnDrawCompleteListener() {
            @Override
            public void onDrawComplete() {
            }
        });
    }

    @Override
    public void onFinish() {
        // Saves the height field, set by the wheel listener or setN_height, and sends it as a
        // decimal string under "height".
        QualaZoApplication.currentOwner.setHeight(height);
        RequestParams params = ApiClient.buildCommonParams(true);
        params.put("height", QualaZoApplication.currentOwner.getHeight()+"");

        HttpUtils2.post("https://api2.example/v2/user/UpdateUserinfo", params, new HttpResultSubscriber2<String>() {
            @Override
            public void showErrorMessage(HttpBaseBean<String> bean) {
                super.showErrorMessage(bean);
                // Sets the "sys_type_user_info" flag to true on a server-reported error or a
                // request failure; success leaves it alone.
                MmkvPrefs.put(context, "sys_type_user_info", true);
            }

            @Override
            public void onFailure(int error, String msg) {
                MmkvPrefs.put(context, "sys_type_user_info", true);
            }
        });
    }

    @Override
    public Point getCenterPoint() {
        int[] location = new int[2];
        personView.getLocationOnScreen(location);
        int x = location[0] + personView.getLeftTopPoint().x;
        int y = location[1] + personView.getLeftTopPoint().y;
        return new Point(x,y);
    }

    public int getN_height() {
        return height;
    }

    public void setN_height(int n_height) {
        this.height = n_height;
    }


    public HeightPersonView getPersonView() {
        return personView;
    }

    WheelView.OnWheelViewListener wheelListener = new WheelView.OnWheelViewListener() {
        @Override
        public void onSelected(WheelView wheelView, int index, String text) {
            // Uses the wheel's selected index, e.g. index 25 gives 175 cm, and redraws the figure
            // at that height.
            height = wheelView.getSeletedIndex() + minHeight;
            personView.setHeight_value(height);
        }
    };
}
