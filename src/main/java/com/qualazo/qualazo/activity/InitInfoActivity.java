/*
 * Runs a two-step profile form whose steps depend on the boolean "init_info" intent extra. When
 * the extra is true it asks for gender and then birthday; otherwise it asks for height and then
 * weight. One click handler routes every button, and the show*Step methods swap which content
 * panel and which of Next, Last and Done are visible. The gender field carries the choice between
 * taps. Done copies the values into QualaZoApplication.currentOwner, and a save method then posts
 * them with ApiClient's common parameters. In the gender-and-birthday mode the back key is
 * ignored.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.widget.BirthSettingView;
import com.qualazo.qualazo.widget.HeightCenterView;
import com.qualazo.qualazo.widget.WeightCenterView;

import http.RequestParams;

public class InitInfoActivity extends BaseActivity {
    @BindView(R.id.init_info_title)
    TextView mTitle;
    @BindView(R.id.init_info_text)
    TextView mInfo;
    @BindView(R.id.init_birthday_ll)
    LinearLayout mBirthdayContentView;
    @BindView(R.id.init_gender_cl)
    ConstraintLayout mGenderContentView;
    @BindView(R.id.init_height_ll)
    LinearLayout mHeightContentView;
    @BindView(R.id.init_weight_ll)
    LinearLayout mWeightContentView;
    @BindView(R.id.init_info_next)
    TextView mNext;
    @BindView(R.id.init_info_last)
    TextView mLast;
    @BindView(R.id.init_info_done)
    TextView mDone;
    @BindView(R.id.gender_female_tv)
    TextView mFemaleSelectTv;

    @BindView(R.id.gender_male_tv)
    TextView mMaleSelectTv;
    @BindView(R.id.gender_other_tv)
    TextView mOtherSelectTv;

    @BindView(R.id.birthday_view)
    BirthSettingView birthdayView;

    @BindView(R.id.height_view)

    HeightCenterView heightCenterView;

    @BindView(R.id.weight_view)

    WeightCenterView weightCenterView;


    /**
     * Set once in onCreate from the intent extra. Every branch in onClick and onBackPressed reads
     * it to choose between the gender/birthday flow and the height/weight flow.
     */
    private boolean initMode;
    // -1 until chosen; 0 male, 1 female, 2 other
    private int gender = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_init);
        ButterKnife.bind(this);
        // A missing extra counts as false, so the activity then opens on the height step.
        initMode = getIntent().getBooleanExtra("init_info", false);
        if (initMode) {
            showGenderStep();
            // Only the gender/birthday flow loads the birthday picker; the height/weight flow
            // never shows it.
            birthdayView.loadBirthday();
        } else {
            showHeightStep();
        }
    }

    /**
     * Colors the last two characters of the title with color_main and returns the same object; for
     * a 10-character title the span covers indices 8 to 10. The exclusive-exclusive flag keeps
     * text inserted at either edge out of the span.
     */
    private SpannableString applyTitleStyle(SpannableString spannableString) {
        int end = spannableString.length();
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(this,R.color.color_main));
        spannableString.setSpan(span,end -2, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    /**
     * Single handler for the six bound views; InitInfoActivity_ViewBinding forwards each of their
     * clicks here.
     */
    @OnClick({R.id.gender_female_tv,
            R.id.gender_male_tv,
            R.id.gender_other_tv,
            R.id.init_info_next,
            R.id.init_info_last,
            R.id.init_info_done})
    protected void onClick(View view) {
        switch (view.getId()){

            case R.id.init_info_next:{
                if(initMode){
                    // Moving on to birthday only succeeds once a gender has been chosen; see
                    // showBirthdayStep.
                    showBirthdayStep();
                }else {
                    showWeightStep();
                }
            }break;
            case R.id.init_info_done:{
                if(initMode){
                    QualaZoApplication.currentOwner.setGender(gender);
                    // Builds the birthday string as year, month and day joined by hyphens, with
                    // month and day passed through AppUtils.padTwoDigits.
                    QualaZoApplication.currentOwner.setBirthday(birthdayView.getN_year()+"-"+AppUtils.padTwoDigits(birthdayView.getN_month())+"-"+ AppUtils.padTwoDigits(birthdayView.getN_day()));
                    // Saving also navigates away and finishes this activity, so this branch needs
                    // no finish call of its own.
                    saveGenderAndBirthday();
                }else {
                    QualaZoApplication.currentOwner.setHeight(heightCenterView.getN_height());
                    QualaZoApplication.currentOwner.setWeight(weightCenterView.getN_weight());
                    saveHeightAndWeight();
                    // finish runs right after the save call is issued and does not wait for its
                    // callbacks.
                    finish();
                }

            }break;
            // Last is only visible on the second step, so it always returns to the first step of
            // the current mode.
            case R.id.init_info_last:{
                if(initMode){
                    showGenderStep();
                }else {
                    showHeightStep();
                }
            } break;
            case R.id.gender_female_tv:{
                // Tapping the option that is already selected does nothing, so backgrounds are
                // only redrawn when the choice actually changes.
                if(gender!=1){
                    gender = 1;
                    notifyGenderChanged();
                }
            }break;
            case R.id.gender_male_tv:{
                if(gender!=0){
                    gender = 0;
                    notifyGenderChanged();
                }
            }break;
            case R.id.gender_other_tv:{
                if(gender!= 2){
                    gender = 2;
                    notifyGenderChanged();
                }
            }break;
        }
    }

    /**
     * While gender is still -1 this refuses to advance and shakes the Next button instead of
     * changing the screen.
     */
    private void showBirthdayStep(){
        if(gender == -1){
            mNext.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
            return;
        }
        mTitle.setText(applyTitleStyle(new SpannableString(getString(R.string.user_info_setting_birth_title))));
        mInfo.setText(R.string.user_info_setting_birthday_info);
        // Hidden panels use INVISIBLE and keep their layout space, while Next uses GONE and drops
        // out of the layout.
        mGenderContentView.setVisibility(View.INVISIBLE);
        mBirthdayContentView.setVisibility(View.VISIBLE);
        mHeightContentView.setVisibility(View.INVISIBLE);
        mWeightContentView.setVisibility(View.INVISIBLE);
        mNext.setVisibility(View.GONE);
        mLast.setVisibility(View.VISIBLE);
        mDone.setVisibility(View.VISIBLE);
    }

    /**
     * First step of the gender/birthday flow. Only Next is shown, since there is no earlier step
     * and nothing yet to submit.
     */
    private void showGenderStep(){
        mTitle.setText(applyTitleStyle(new SpannableString(getString(R.string.user_info_setting_gender_title))));
        mInfo.setText(R.string.user_info_setting_gender_info);
        mGenderContentView.setVisibility(View.VISIBLE);
        mBirthdayContentView.setVisibility(View.INVISIBLE);
        mHeightContentView.setVisibility(View.INVISIBLE);
        mWeightContentView.setVisibility(View.INVISIBLE);
        mNext.setVisibility(View.VISIBLE);
        mLast.setVisibility(View.GONE);
        mDone.setVisibility(View.GONE);
    }

    /**
     * First step of the height/weight flow, with the same button visibility as the gender step.
     */
    private void showHeightStep(){
        mTitle.setText(applyTitleStyle(new SpannableString(getString(R.string.user_info_setting_height_title))));
        mInfo.setText(R.string.user_info_setting_height_info);
        mGenderContentView.setVisibility(View.INVISIBLE);
        mBirthdayContentView.setVisibility(View.INVISIBLE);
        mHeightContentView.setVisibility(View.VISIBLE);
        mWeightContentView.setVisibility(View.INVISIBLE);
        mNext.setVisibility(View.VISIBLE);
        mLast.setVisibility(View.GONE);
        mDone.setVisibility(View.GONE);
    }


    /**
     * Second step of the height/weight flow; Last and Done replace Next, as on the birthday step.
     */
    private void showWeightStep(){
        mTitle.setText(applyTitleStyle(new SpannableString(getString(R.string.user_info_setting_weight_title))));
        mInfo.setText(R.string.user_info_setting_weight_info);
        mGenderContentView.setVisibility(View.INVISIBLE);
        mBirthdayContentView.setVisibility(View.INVISIBLE);
        mHeightContentView.setVisibility(View.INVISIBLE);
        mWeightContentView.setVisibility(View.VISIBLE);
        mNext.setVisibility(View.GONE);
        mLast.setVisibility(View.VISIBLE);
        mDone.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the owner's gender as the int "sex" along with the birthday string, then leaves the
     * form. This subscriber is built with the activity, while the height/weight one is built
     * without arguments. showErrorMessage is overridden with an empty body, so an error response
     * shows no message from this subscriber.
     */
    private void saveGenderAndBirthday(){
        RequestParams params = ApiClient.buildCommonParams(true);
        params.putInt("sex",QualaZoApplication.currentOwner.getGender());
        params.putString("birthday",QualaZoApplication.currentOwner.getBirthday());

        http.HttpUtils2.post("https://api2.example/v2/user/UpdateUserinfo",params,
                new HttpResultSubscriber2<String>(this){

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }

                    @Override
                    public void showErrorMessage(HttpBaseBean<String> responseBean) {

                    }

                    @Override
                    public void onSuccess2(String s) {
                        super.onSuccess2(s);

                    }
                }
        );

        // Navigation follows the post directly and does not wait on its callbacks.
        HomeActivityControl.getInstance().openHomeActivity(this);

        // Sets the enter and exit animations for the activity transition.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

        // Cleared once gender and birthday have been submitted.
        QualaZoApplication.currentOwner.setNew(false);
        startActivity(new Intent(this, JewelrySelectActivity.class));
        finish();
    }

    /**
     * Height and weight are turned into strings by concatenating them with an empty string. By
     * contrast, sex goes in as an int.
     */
    private void saveHeightAndWeight(){
        RequestParams params = ApiClient.buildCommonParams(true);
        params.putString("height",QualaZoApplication.currentOwner.getHeight()+"");
        params.putString("weight",QualaZoApplication.currentOwner.getWeight()+"");


        http.HttpUtils2.post("https://api2.example/v2/user/UpdateUserinfo",params,
                new HttpResultSubscriber2<String>(){

                    @Override
                    public void showErrorMessage(HttpBaseBean<String> responseBean) {

                    }

                    @Override
                    public void onSuccess2(String s) {
                        super.onSuccess2(s);

                    }
                }
        );

    }



    /**
     * Gives exactly one option the selected background and the other two the plain one. 0 selects
     * male and 1 selects female; every other value falls to the else branch and selects Other.
     */
    private void notifyGenderChanged(){
        if(gender == 0){
            mFemaleSelectTv.setBackgroundResource(R.drawable.shape_sex_bg);
            mMaleSelectTv.setBackgroundResource(R.drawable.shape_sex_selected_bg);
            mOtherSelectTv.setBackgroundResource(R.drawable.shape_sex_bg);
        }else if(gender == 1){
            mFemaleSelectTv.setBackgroundResource(R.drawable.shape_sex_selected_bg);
            mMaleSelectTv.setBackgroundResource(R.drawable.shape_sex_bg);
            mOtherSelectTv.setBackgroundResource(R.drawable.shape_sex_bg);
        }else{
            mFemaleSelectTv.setBackgroundResource(R.drawable.shape_sex_bg);
            mMaleSelectTv.setBackgroundResource(R.drawable.shape_sex_bg);
            mOtherSelectTv.setBackgroundResource(R.drawable.shape_sex_selected_bg);
        }
    }

    @Override
    public void onBackPressed() {
        // In the gender/birthday flow the back key does nothing, so that form can only be left
        // through Done.
        if(initMode) return;
        super.onBackPressed();
    }
}
