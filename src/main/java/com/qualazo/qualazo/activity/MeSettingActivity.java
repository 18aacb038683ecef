/*
 * Shows the signed-in user's profile and lets each field be edited in its own dialog, writing the
 * choice into the shared QualaZoApplication.currentOwner and then posting the whole profile with
 * synchronousUserInfo. A new avatar goes from the picker to a scaled bitmap, then an upload-token
 * request, a file upload, and a profile post carrying the returned key. Logout sends a firmware
 * "quit" request and then the logout request; for the Two4 series a safety-status check first
 * decides whether guard or help mode is cancelled as part of logging out. Logout and deletion set
 * isLogOut, and the screen leaves for the login page only when E_UPDATE_JEWERLY_APART arrives
 * after that. A debug action uploads today's xlog file, counting successful uploads against a
 * per-day limit of six.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.tencent.mars.xlog.Log;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.CheckIsPwdBean;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.bean.SafeTypeBean;
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.data.db.LocketRepository;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.NetworkUtils2;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.PictureSelectUtil;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.BirthSettingView;
import com.qualazo.qualazo.widget.BottomActionDialog;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.CountryCodeSelectDialog;
import com.qualazo.qualazo.widget.HeightCenterView;
import com.qualazo.qualazo.widget.RoundImageView;
import com.qualazo.qualazo.widget.WeightCenterView;
import com.qualazo.qualazo.activity.homeActivities.HomeActivityControl;
import com.umeng.analytics.MobclickAgent;

import app.jewelry.JewelryUtils;
import common.LocaleUtils;
import common.Logger;
import image.ImageLoader;
import http.HttpUtils2;
import http.RequestParams;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import theme.ThemeConfig;
import theme.ThemeManager;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;

/**
 * Profile settings screen. Each edit writes into QualaZoApplication.currentOwner, updates its row,
 * and then posts the whole profile again through synchronousUserInfo. The screen also handles
 * logout, account deletion and the debug log upload, which is capped per day.
 */
public class MeSettingActivity extends BaseActivity implements View.OnClickListener, SubscriberListener {
    @BindView(R.id.me_head_portrait_layout)
    FrameLayout mMeHeadPortraitLayout;//头像
    @BindView(R.id.setting_head_icon)
    RoundImageView mSettingHeadIcon;//头像
    @BindView(R.id.me_phone_value_tv)
    TextView mMePhoneValueTv;//手机号
    @BindView(R.id.me_nickname_value_tv)
    TextView mMeNicknameValueTv;//昵称
    @BindView(R.id.me_gender_value_tv)
    TextView mMeGenderValueTv;//性别
    @BindView(R.id.me_age_value_tv)
    TextView mMeAgeValueTv;//年龄
    @BindView(R.id.me_height_value_tv)
    TextView mMeHeightValueTv;//身高
    @BindView(R.id.me_weight_value_tv)
    TextView mMeWeightValueTv;//体重
    @BindView(R.id.me_city_value_tv)
    TextView mMeCityValueTv;//城市
    @BindView(R.id.me_lave_state_value_tv)
    TextView mMeLoveStateValueTv;//婚恋状态
    @BindView(R.id.me_password_value_tv)
    TextView mMePasswordValueTv;//密码
    @BindView(R.id.me_middle_layout)
    LinearLayout mMeMiddleLayout;//头像下方layout
    @BindView(R.id.me_user_logout_tv)
    TextView mMeUserLogoutTv;//退出
    /**
     * Root container: onApplyTheme clears its background and starts the recursive label tint from
     * it.
     */
    @BindView(R.id.setting_content_layout)
    LinearLayout mSettingContentLayout;//最底层
    /**
     * Request code used only when the logout prompt sends the user to set a password;
     * onActivityResult matches it to mark the password as set.
     */
    private final int SET_PWD = 333;
    /**
     * Working gender while the gender dialog is open: 0 male, 1 female, 2 other, following the
     * labels used on save. It is copied from the owner when the dialog opens and written back to
     * the owner only by the save action.
     */
    int gender;
    /**
     * Option views of the latest gender dialog; they are replaced each time the dialog is built,
     * and notifyGenderChanged restyles them.
     */
    TextView mFemaleSelectTv;
    TextView mMaleSelectTv;
    TextView mOtherSelectTv;
    BottomActionDialog genderDialog;
    /**
     * Created once and reused, though its content view is inflated again on every open.
     */
    BottomActionDialog headIconDialog;

    /**
     * Built lazily and reused; each open inflates a fresh edit layout with a new text field.
     */
    BottomActionDialog nameDialog;
    private String nickName;
    /**
     * The birthday, height, weight and marriage dialogs are rebuilt on every open instead of being
     * reused.
     */
    BottomActionDialog birthdayDialog;
    BottomActionDialog heightDialog;
    BottomActionDialog weightDialog;
    BottomActionDialog marriageDialog;
    /**
     * Whether the account has a password. Seeded from the cached preference in initData,
     * overwritten by a successful refreshPwdState response, and set true after a RESULT_OK for
     * SET_PWD; it chooses the set or modify password screen and whether logout first warns about a
     * missing password.
     */
    private boolean hasPwd;
    /**
     * Set by gender, birthday, height, weight, city, marital status and avatar changes; nothing
     * clears it, so once true every later onPause posts the update event.
     */
    private boolean settingChange;
    /**
     * Option views of the latest marriage dialog, replaced on each open and restyled by
     * notifyLoveStatus.
     */
    TextView mSingleTv;
    TextView mInLoveTv;
    TextView mMarriedTv;
    TextView mSecretTv;
    /**
     * True only after account deletion succeeds; updateJewerlyState reads it to skip the logout
     * toast, since deletion shows its own message.
     */
    private boolean isUnRegister;
    /**
     * Gate for updateJewerlyState: it becomes true only once logout or deletion has gone through,
     * so the event closes this screen only after that.
     */
    private boolean isLogOut = false;

    @Override
    public boolean isThemeAdaptationEnabled() {
        return true;
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.user_setting);

        // 长按标题触发分享日志文件功能
        getTopTitleView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 调用分享日志文件方法
                AppUtils.shareLogFile(MeSettingActivity.this);
                // Returning true consumes the long press, so it is not also treated as a regular
                // click on the title.
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the set-password screen opened from the logout prompt reports here; on success the
        // "not set" label is cleared at once without waiting for a server check.
        if (requestCode == SET_PWD && resultCode == RESULT_OK) {
            hasPwd = true;
            mMePasswordValueTv.setText("");
        }
    }

    @Override
    protected void onApplyTheme(ThemeConfig themeConfig, int primaryTextColor) {
        // The base layout becomes transparent so the themed window shows through, while the avatar
        // card and the middle card take the theme's item background.
        mSettingContentLayout.setBackgroundResource(android.R.color.transparent);
        mMeHeadPortraitLayout.setBackgroundResource(themeConfig.getItemBackgroundRes());
        mMeMiddleLayout.setBackgroundResource(themeConfig.getItemBackgroundRes());
        // Clears any color filter on the avatar so the photo keeps its own colors under every
        // theme.
        mSettingHeadIcon.clearColorFilter();
        mMeUserLogoutTv.setBackgroundResource(themeConfig.getLogoutBackgroundRes());
        mMeUserLogoutTv.setTextColor(getResources().getColor(themeConfig.getLogoutTextColorRes()));
        // Special-style themes use a fixed color literal for the value texts; other themes reuse
        // the primary text color.
        int secondaryTextColor = themeConfig.isSpecialStyle() ? 0x99FFF8DE : primaryTextColor;
        applyThemeTintForTexts(secondaryTextColor, mMePhoneValueTv, mMeNicknameValueTv, mMeGenderValueTv, mMeAgeValueTv,
                mMeHeightValueTv, mMeWeightValueTv, mMeCityValueTv, mMeLoveStateValueTv, mMePasswordValueTv);

        // Tint the left-aligned label texts
        tintAllKeys(mSettingContentLayout, primaryTextColor);

        // Special style removes the logout button's side margins; other themes give both sides
        // common_padding_parent, read from resources in pixels.
        LinearLayout.LayoutParams logoutLayoutParams = (LinearLayout.LayoutParams) mMeUserLogoutTv.getLayoutParams();
        int horizontalMargin = themeConfig.isSpecialStyle() ? 0 :
                (int) getResources().getDimension(R.dimen.common_padding_parent);
        logoutLayoutParams.leftMargin = horizontalMargin;
        logoutLayoutParams.rightMargin = horizontalMargin;
        mMeUserLogoutTv.setLayoutParams(logoutLayoutParams);
    }

    @Override
    protected boolean shouldSkipThemeTintForView(View view) {
        // Returns true only for RoundImageView instances, which on this screen is the avatar view.
        return view instanceof RoundImageView;
    }

    @Override
    @OnClick({R.id.me_head_portrait_layout,
            R.id.me_nickname_layout,
            R.id.me_age_layout,
            R.id.me_gender_layout,
            R.id.me_height_layout, R.id.me_weight_layout,
            R.id.me_city_layout, R.id.me_un_register_layout,
            R.id.me_love_state_layout,
            R.id.me_password_layout, R.id.me_user_logout_tv, R.id.me_debug_upload_log_layout})
    public void onClick(View v) {
        // Only the password branch uses this intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.me_head_portrait_layout://头像
                showHeadIconDialog();
                break;
            case R.id.me_nickname_layout://昵称
                showNameDialog();
                break;
            case R.id.me_age_layout://年龄
                showBirthdayDialog();
                break;
            case R.id.me_gender_layout:
                showGenderDialog();
                break;
            case R.id.me_height_layout:
                showHeightDialog();
                break;
            case R.id.me_weight_layout:
                showWeightDialog();
                break;
            case R.id.me_city_layout:
                // The chosen country's name, localized for this screen, becomes the city; it is
                // saved on the owner and posted at once, with no separate save step.
                final CountryCodeSelectDialog dialog = new CountryCodeSelectDialog(
                        MeSettingActivity.this, (code, countryInfo) -> {
                    String showName = countryInfo.getLocalizedName(MeSettingActivity.this);
                    QualaZoApplication.currentOwner.setCity(showName);
                    mMeCityValueTv.setText(showName);
                    synchronousUserInfo();
                    settingChange = true;
                });
                dialog.show();
                break;

            case R.id.me_debug_upload_log_layout:
                uploadDebugLog();
                break;

            case R.id.me_un_register_layout:
                showUnRegisterDialog();
                break;
            case R.id.me_love_state_layout:
                showMarriageDialog();
                break;
            case R.id.me_password_layout:
                // Analytics event recorded before opening either password screen.
                MobclickAgent.onEvent(QualaZoApplication.appContext, "minte_userSet_PwdLofin");
                // hasPwd picks the target: SetPasswordActivity when no password exists,
                // ModifyPasswordActivity otherwise.
                if (!hasPwd) {
                    intent.setClass(this, SetPasswordActivity.class);
                } else {
                    intent.setClass(this, ModifyPasswordActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.me_user_logout_tv:
                // Logout needs the network because httplogout makes two server calls; offline it
                // stops here with a toast and shows no dialog.
                if (!NetworkUtils2.isNetworkAvailable(this)) {
                    ToastUtils.showShortRes(this, R.string.error_net);
                  break;
                }
                // For the Two4 series the server's safety status is checked first, so an active
                // guard or help mode can be cancelled as part of logging out; other devices go
                // straight to the confirmation dialog.
                if (!JewelryUtils.isCurrentTwo4Series()) {
                    showLogoutDialog();
                } else {
                    checkSecurityStatus();
                }
                break;
        }
    }

    private void checkSecurityStatus() {
        // Only an errorCode of 0 is acted on. Type N or Y leads to the normal logout dialog, GUARD
        // to the cancel-guard dialog and HELP to the cancel-emergency dialog; any other type shows
        // nothing.
        ApiClient.safetyApi.getSafeIndex(2001)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<SafeTypeBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed status request shows the network error and no dialog, so logout
                        // does not start.
                        ToastUtils.showShort(MeSettingActivity.this, getString(R.string.error_net));

                    }

                    @Override
                    public void onNext(HttpBaseBean<SafeTypeBean> safeTypebean) {
                        if(safeTypebean.getErrorCode() == 0) {
                            if (TextUtils.equals(safeTypebean.getData().getType(), "N")) {
                                showLogoutDialog();
                            } else if (TextUtils.equals(safeTypebean.getData().getType(), "Y")) {
                                showLogoutDialog();
                            } else if (TextUtils.equals(safeTypebean.getData().getType(), "GUARD")) {
                                showCancelGuardDialog();
                            } else if (TextUtils.equals(safeTypebean.getData().getType(), "HELP")) {
                                showCancelEmergencyDialog();
                            }
                        }
                    }
                });
    }

    private void showCancelEmergencyDialog() {
        // Confirming cancels emergency mode and, once that request returns a result, logs out
        // through httplogout; the cancel button only closes the dialog.
        CommonMiddleDialog dialog2 = new CommonMiddleDialog(this);
        dialog2.setMessageRes(R.string.jewelry_logout_emergency_hint);
        dialog2.setSureButtonRes(R.string.jewelry_list_unbind_confirm, v -> {
            ApiClient.safetyApi.cancelEmergency(2001)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Subscriber<HttpBaseBean<Object>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShortRes(MeSettingActivity.this, R.string.error_net);
                        }

                        @Override
                        public void onNext(HttpBaseBean<Object> securityEmergencybean) {
                            //还需要执行退出登录操作
                            httplogout();
                            // The dialog is dismissed only after cancellation returns a result; on
                            // a network error it stays open with the toast, so the user can press
                            // confirm again.
                            dialog2.dismiss();
                        }
                    });
        });
        dialog2.setCancelResDismiss(R.string.cancel);
        dialog2.show();
    }

    private void showCancelGuardDialog() {
        // Same flow as showCancelEmergencyDialog, but the confirm button cancels guard mode before
        // logging out.
        CommonMiddleDialog dialog1 = new CommonMiddleDialog(this);
        dialog1.setMessageRes(R.string.jewelry_logout_guard_hint);
        dialog1.setSureButtonRes(R.string.jewelry_list_unbind_confirm, view -> {
            ApiClient.safetyApi.cancelGuard(2001)
                    .compose(ApiClient.applySchedulers())
                    .subscribe(new Subscriber<HttpBaseBean<Object>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showShortRes(MeSettingActivity.this, R.string.error_net);
                        }

                        @Override
                        public void onNext(HttpBaseBean<Object> securityGuardbean) {
                            //还需要执行退出登录操作
                            httplogout();
                            // Dismissed only on a result; an error leaves the dialog showing with
                            // the network toast.
                            dialog1.dismiss();
                        }
                    });

        });
        dialog1.setCancelResDismiss(R.string.cancel);
        dialog1.show();
    }

    /**
     * Two chained requests: the firmware bind state is first reported with the "quit" action, and
     * only after that succeeds is the account logout request sent. Either failure dismisses the
     * progress dialog and returns false from its error handler, leaving the user on this screen
     * still signed in.
     */
    private void httplogout() {
        showProgressDialog();
        launchRequestWithFlexibleError(ApiClient.miscApi.bindFirmwareState("", "", "", "quit"), bindStateHttpBean -> {
            launchRequestWithFlexibleError(ApiClient.accountApi.logout(2001), data -> {
                dismissProgressDialog();
                // Set before AppUtils.logout so that updateJewerlyState, when its event arrives,
                // is allowed to show the toast, open login and finish this screen.
                isLogOut = true;
                AppUtils.logout(false);
                // Removes the stored jewelry IMEI key and calls deleteAll on the local jewelry
                // helper after the session is ended.
                MmkvPrefs.remove(QualaZoApplication.appContext, "safe_jewlery_imei");
                LocalJewelryDbHelper.getInstance().deleteAll();
            }, errorBean -> {
                dismissProgressDialog();
                return false;
            }, false);
        }, httpBaseBean -> {
            dismissProgressDialog();
            return false;
        }, false);
    }

    private void showLogoutDialog() {
        // Default entry point: a missing password triggers the warning prompt first.
        showLogoutDialog(false);
    }

    /**
     * @param ignoreNoPassword true 时不再提示未设置密码
     */
    private void showLogoutDialog(boolean ignoreNoPassword) {
        // Without a password the user is offered to set one; "continue" re-enters with
        // ignoreNoPassword true, which goes straight to the confirmation dialog.
        if (!hasPwd && !ignoreNoPassword) {
            CommonMiddleDialog dialog = new CommonMiddleDialog(this);
            dialog.setTitle(R.string.not_set_dialog_title);
            dialog.setMessageRes(R.string.not_set_dialog_info);
            dialog.setSureButtonRes(R.string.go_setting, v -> {
                // Started for result so onActivityResult can mark the password as set when SET_PWD
                // returns RESULT_OK.
                startActivityForResult(new Intent(this, SetPasswordActivity.class), SET_PWD);
                dialog.dismiss();
            });
            dialog.setCancelRes(R.string.continue_logout, v -> {
                showLogoutDialog(true);
                dialog.dismiss();
            });
            dialog.show();
            // Returning here means the profile sync at the end runs only when the confirmation
            // dialog is shown.
            return;
        }
        CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setTitle(R.string.exit_sign1);
        dialog.setCancelResDismiss(R.string.cancel);
        // The message depends on bound devices: Two4 jewelry in the local table is checked first,
        // then isMeetJewelry, otherwise the generic logout text.
        if (LocalJewelryDbHelper.getInstance().hasTwo4Jewelry()) {
            dialog.setInfoRes(R.string.safe_exi_sign_dialog_message);
        } else if (JewelryUtils.isMeetJewelry(null)) {
            dialog.setInfoRes(R.string.nfc_logout_info);
        } else {
            dialog.setInfoRes(R.string.exi_sign_dialog_message);
        }
        // Confirm starts httplogout; this screen is closed later by updateJewerlyState, not by
        // this click.
        dialog.setSureButtonRes(R.string.confirm, v -> {
            httplogout();
            dialog.dismiss();
        });
        dialog.show();
        // Posts the current profile without a success toast while the confirmation is showing.
        synchronousUserInfo(false);
    }


    private void showGenderDialog() {
        // Rebuilt on each open; it is assigned before notifyGenderChanged because the custom-theme
        // styling reads this field.
        genderDialog = new BottomActionDialog(this);
        genderDialog.setTitle(R.string.gender);
        View view = View.inflate(this, R.layout.dialog_inside_gender, null);
        genderDialog.setContent(view);
        mFemaleSelectTv = view.findViewById(R.id.gender_female_tv);
        mMaleSelectTv = view.findViewById(R.id.gender_male_tv);
        mOtherSelectTv = view.findViewById(R.id.gender_other_tv);
        if(isCustomThemeEnabled()){
            view.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        // Preselects the owner's saved gender; taps change only the working field until the save
        // action runs.
        gender = QualaZoApplication.currentOwner.getGender();
        notifyGenderChanged();
        // Each listener ignores a tap on the option that is already selected, so restyling happens
        // only on a real change.
        View.OnClickListener femaleListener = v -> {
            if (gender != 1) {
                gender = 1;
                notifyGenderChanged();
            }
        };
        View.OnClickListener maleListener = v -> {
            if (gender != 0) {
                gender = 0;
                notifyGenderChanged();
            }
        };
        View.OnClickListener otherListener = v -> {
            if (gender != 2) {
                gender = 2;
                notifyGenderChanged();
            }
        };
        mFemaleSelectTv.setOnClickListener(femaleListener);
        mMaleSelectTv.setOnClickListener(maleListener);
        mOtherSelectTv.setOnClickListener(otherListener);
        // Save copies the working choice into the owner and the label, then closes the dialog.
        genderDialog.setSaveAction(listener -> {
            switch (gender) {
                case 0:
                    mMeGenderValueTv.setText(R.string.male);
                    QualaZoApplication.currentOwner.setGender(0);
                    genderDialog.dismiss();
                    break;
                case 1:
                    mMeGenderValueTv.setText(R.string.female);
                    QualaZoApplication.currentOwner.setGender(1);
                    genderDialog.dismiss();
                    break;
                case 2:
                    mMeGenderValueTv.setText(R.string.other);
                    QualaZoApplication.currentOwner.setGender(2);
                    genderDialog.dismiss();
                    break;
                default:
                    break;
            }
            settingChange = true;
            synchronousUserInfo();
            // 通知其他页面性别已变更
            org.greenrobot.eventbus.EventBus.getDefault().post("action_user_gendet_change");
            // Reloads the avatar from the owner's header URL after the change.
            showHeadIcon();
        });
        genderDialog.show();
    }

    /**
     * Restyles the gender options from the working gender field. Under the custom theme the
     * dialog's styleButtons receives the selected view plus all three options; other themes swap
     * background drawables. In both paths 0 selects male, 1 female and any other value selects
     * other.
     */
    private void notifyGenderChanged(){
        // Apply adaptive colors for custom theme
        if(isCustomThemeEnabled()){
            TextView selected = (gender==0)?mMaleSelectTv:((gender==1)?mFemaleSelectTv:mOtherSelectTv);
            // Update selection state
            if(genderDialog != null){
                genderDialog.styleButtons(selected, mFemaleSelectTv, mMaleSelectTv, mOtherSelectTv);
            }
        } else {
            // Keep original behavior for other themes
            if (gender == 0) {
                mFemaleSelectTv.setBackgroundResource(R.drawable.shape_sex_bg);
                mMaleSelectTv.setBackgroundResource(R.drawable.shape_sex_selected_bg);
                mOtherSelectTv.setBackgroundResource(R.drawable.shape_sex_bg);
            } else if (gender == 1) {
                mFemaleSelectTv.setBackgroundResource(R.drawable.shape_sex_selected_bg);
                mMaleSelectTv.setBackgroundResource(R.drawable.shape_sex_bg);
                mOtherSelectTv.setBackgroundResource(R.drawable.shape_sex_bg);
            } else {
                mFemaleSelectTv.setBackgroundResource(R.drawable.shape_sex_bg);
                mMaleSelectTv.setBackgroundResource(R.drawable.shape_sex_bg);
                mOtherSelectTv.setBackgroundResource(R.drawable.shape_sex_selected_bg);
            }
        }
    }

    private void showHeadIconDialog() {
        // The dialog object is kept across opens, but its content is re-inflated so the listeners
        // below bind to fresh views.
        if (headIconDialog == null) {
            headIconDialog = new BottomActionDialog(this);
        }
        headIconDialog.setTitle(R.string.modify_head);
        LinearLayout view = (LinearLayout) View.inflate(this, R.layout.dialog_inside_pic, null);
        headIconDialog.setContent(view);
        TextView albumText = view.findViewById(R.id.pic_album_tv);
        TextView cameraText = view.findViewById(R.id.pic_camera_tv);
        albumText.setOnClickListener(v -> {
            // The album path crops to a 320 by 320 output; receivePhoto then rescales that file
            // before upload.
            PictureSelectUtil.createFromActivity(this)
                    .withCrop()
                    .setOutputSize(320, 320)
                    .setSelectCallback(uri -> {
                        receivePhoto(uri);
                        // The dialog closes after receivePhoto has shown the preview and started
                        // the upload.
                        headIconDialog.dismiss();
                    })
                    .launch();
        });
        cameraText.setOnClickListener(v -> {
            // Same as the album path, but the camera is opened first.
            PictureSelectUtil.createFromActivity(this)
                    .useCamera()
                    .withCrop()
                    .setOutputSize(320, 320)
                    .setSelectCallback(uri -> {
                        receivePhoto(uri);
                        headIconDialog.dismiss();
                    })
                    .launch();
        });
        headIconDialog.show();
    }

    /**
     * Turns the cropped file into the avatar: the bitmap is scaled to a square of 83 dp in pixels,
     * shown at once and its bytes handed to postUserHeadPortrait. For example, at a density of 3
     * dp2px(83) gives 249, so a 320 by 320 crop is uploaded as 249 by 249. The last argument to
     * scale asks for the source bitmap to be recycled.
     */
    private void receivePhoto(Uri uri) {
        final int imageSize = ConvertUtils.dp2px(83);
        // The picker's uri is turned into a file first because ImageUtils.getBitmap here decodes
        // from a File.
        Bitmap bitmap = ImageUtils.getBitmap(UriUtils.uri2File(uri));
        Bitmap scaledBitmap = ImageUtils.scale(bitmap, imageSize, imageSize, true);
        // The local preview appears before any upload; a server URL replaces it later only if
        // synchronousUserInfo's response carries a different head_portrait.
        Glide.with(MeSettingActivity.this).load(scaledBitmap).into(mSettingHeadIcon);
        postUserHeadPortrait(ConvertUtils.bitmap2Bytes(scaledBitmap));
    }

    private void showNameDialog() {
        if (nameDialog == null) {
            nameDialog = new BottomActionDialog(this);
        }
        // The soft keyboard is toggled after 100 ms, after the dialog below has been shown in this
        // same call.
        mHandler.postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }, 100);
        nameDialog.setTitle(R.string.modify_nick_name);
        final LinearLayout view = (LinearLayout) View.inflate(this, R.layout.dialog_inside_name, null);
        nameDialog.setContent(view);
        final EditText nickNameEt = view.findViewById(R.id.name_et);
        View clearIv = view.findViewById(R.id.name_clear_iv);
        // Input is capped at 20 characters while typing.
        nickNameEt.setFilters(new InputFilter[]
                {new InputFilter.LengthFilter(20)});
        clearIv.setOnClickListener(v -> {
            nickNameEt.setText("");
        });
        nickNameEt.setText(QualaZoApplication.currentOwner.getNickName());
        // Puts the cursor after the current nickname.
        nickNameEt.setSelection(nickNameEt.getText().length());
        nameDialog.setSaveAction(v -> {
            // Leading and trailing spaces are trimmed; a blank result keeps the dialog open with a
            // toast and saves nothing.
            nickName = String.valueOf(nickNameEt.getText().toString().trim());
            if (nickName.isEmpty()) {
                ToastUtils.showResToast(MeSettingActivity.this, R.string.please_edit_nickname, 2000);
                return;
            }
            QualaZoApplication.currentOwner.setNickName(nickName);
            mMeNicknameValueTv.setText(nickName);
            // The nickname is posted immediately; unlike the other edits it does not set
            // settingChange.
            synchronousUserInfo();
            nameDialog.dismiss();
        });
        nameDialog.show();

    }

    private void showBirthdayDialog() {
        birthdayDialog = new BottomActionDialog(this);
        birthdayDialog.setTitle(R.string.birthday);
        LinearLayout view = (LinearLayout) View.inflate(this, R.layout.dialog_inside_birthday, null);
        BirthSettingView birthdayView = view.findViewById(R.id.birthday_view);
        birthdayDialog.setContent(view);
        birthdayDialog.setSaveAction(v -> {
            // The birthday is stored as year-MM-DD with month and day padded to two digits, then
            // split back to get month and day for the constellation label. For year 1990, month 3
            // and day 7 the stored text is 1990-03-07 and the label gets month 3 and day 7.
            QualaZoApplication.currentOwner.setBirthday(birthdayView.getN_year() + "-" + AppUtils.padTwoDigits(birthdayView.getN_month()) + "-" + AppUtils.padTwoDigits(birthdayView.getN_day()));
            String[] dateStrings = QualaZoApplication.currentOwner.getBirthday().split("-");
            int month = Integer.parseInt(dateStrings[1]);
            int day = Integer.parseInt(dateStrings[2]);
            mMeAgeValueTv.setText(QualaZoApplication.currentOwner.getBirthday() + " " +
                    LocaleUtils.getConstellationName(MeSettingActivity.this, month, day));
            birthdayDialog.dismiss();
            synchronousUserInfo();
            settingChange = true;
        });
        birthdayDialog.show();
    }

    private void showHeightDialog() {
        heightDialog = new BottomActionDialog(this);
        heightDialog.setTitle(R.string.height);
        LinearLayout view = (LinearLayout) View.inflate(this, R.layout.dialog_inside_height, null);
        HeightCenterView height = view.findViewById(R.id.height_view);
        heightDialog.setContent(view);
        heightDialog.setSaveAction(v -> {
            // Stores the picker's height on the owner; the label shows it with a cm suffix.
            QualaZoApplication.currentOwner.setHeight(height.getN_height());
            mMeHeightValueTv.setText(height.getN_height() + "cm");
            heightDialog.dismiss();
            synchronousUserInfo();
            settingChange = true;
        });
        heightDialog.show();
    }

    private void showWeightDialog() {
        weightDialog = new BottomActionDialog(this);
        weightDialog.setTitle(R.string.weight);
        LinearLayout view = (LinearLayout) View.inflate(this, R.layout.dialog_inside_weight, null);
        WeightCenterView height = view.findViewById(R.id.weight_view);
        weightDialog.setContent(view);
        weightDialog.setSaveAction(v -> {
            // Saving stores the weight picker's value on the owner and shows it with a kg suffix.
            QualaZoApplication.currentOwner.setWeight(height.getN_weight());
            mMeWeightValueTv.setText(height.getN_weight() + "kg");
            weightDialog.dismiss();
            settingChange = true;
            synchronousUserInfo();
        });
        weightDialog.show();
    }

    private void showMarriageDialog() {
        // No save button: tapping an option saves it, closes the dialog and posts the profile.
        marriageDialog = new BottomActionDialog(this);
        marriageDialog.setTitle(R.string.marital_status);
        LinearLayout view = (LinearLayout) View.inflate(this, R.layout.dialog_inside_marriage, null);
        marriageDialog.setContent(view);
        mSingleTv = view.findViewById(R.id.marriage_single);
        mInLoveTv = view.findViewById(R.id.marriage_in_love);
        mMarriedTv = view.findViewById(R.id.marriage_married);
        mSecretTv = view.findViewById(R.id.marriage_keep_secret);
        // Preselects the owner's current status before any tap.
        notifyLoveStatus(QualaZoApplication.currentOwner.getLoveStatus());
        View.OnClickListener onClickListener = v -> {
            // Status codes by option: single 1, in love 2, married 3, keep secret 0;
            // synchronousUserInfo maps these to S, F, M and SEC.
            switch (v.getId()) {
                case R.id.marriage_single:
                    QualaZoApplication.currentOwner.setLoveStatus(1);
                    break;
                case R.id.marriage_in_love:
                    QualaZoApplication.currentOwner.setLoveStatus(2);
                    break;
                case R.id.marriage_married:
                    QualaZoApplication.currentOwner.setLoveStatus(3);
                    break;
                case R.id.marriage_keep_secret:
                    QualaZoApplication.currentOwner.setLoveStatus(0);
                    break;
            }
            notifyLoveStatus(QualaZoApplication.currentOwner.getLoveStatus());
            marriageDialog.dismiss();
            // The listener is attached only to the four option TextViews, so the cast holds; the
            // label copies the tapped option's own text.
            TextView textView = (TextView) v;
            mMeLoveStateValueTv.setText(textView.getText());
            settingChange = true;
            synchronousUserInfo();
        };
        mSingleTv.setOnClickListener(onClickListener);
        mInLoveTv.setOnClickListener(onClickListener);
        mMarriedTv.setOnClickListener(onClickListener);
        mSecretTv.setOnClickListener(onClickListener);
        marriageDialog.show();
    }

    /**
     * Highlights the option matching status. Under the custom theme 1, 2 and 3 pick single, in
     * love and married, and any other value picks keep secret. Other themes reset all four to the
     * unselected look, then highlight the match; a status outside 0 to 3 leaves all four
     * unselected.
     */
    private void notifyLoveStatus(int status){
        if(isCustomThemeEnabled()){
            TextView selected = (status==1)?mSingleTv:((status==2)?mInLoveTv:((status==3)?mMarriedTv:mSecretTv));
            if(marriageDialog != null){
                marriageDialog.styleButtons(selected, mSingleTv, mInLoveTv, mMarriedTv, mSecretTv);
            }
        } else {
        mSingleTv.setTextColor(getResources().getColor(R.color.text_color_gray_7a));
        mSingleTv.setBackground(getResources().getDrawable(R.drawable.shape_sleep_top_unselect_bg));
        mInLoveTv.setTextColor(getResources().getColor(R.color.text_color_gray_7a));
        mInLoveTv.setBackground(getResources().getDrawable(R.drawable.shape_sleep_top_unselect_bg));
        mMarriedTv.setTextColor(getResources().getColor(R.color.text_color_gray_7a));
        mMarriedTv.setBackground(getResources().getDrawable(R.drawable.shape_sleep_top_unselect_bg));
        mSecretTv.setTextColor(getResources().getColor(R.color.text_color_gray_7a));
        mSecretTv.setBackground(getResources().getDrawable(R.drawable.shape_sleep_top_unselect_bg));
        switch (status) {
            case 1:
                mSingleTv.setTextColor(getResources().getColor(R.color.white));
                mSingleTv.setBackground(getResources().getDrawable(R.drawable.shape_me_married_status));
                break;
            case 2:
                mInLoveTv.setTextColor(getResources().getColor(R.color.white));
                mInLoveTv.setBackground(getResources().getDrawable(R.drawable.shape_me_married_status));
                break;
            case 3:
                mMarriedTv.setTextColor(getResources().getColor(R.color.white));
                mMarriedTv.setBackground(getResources().getDrawable(R.drawable.shape_me_married_status));
                break;
            case 0:
                mSecretTv.setTextColor(getResources().getColor(R.color.white));
                mSecretTv.setBackground(getResources().getDrawable(R.drawable.shape_me_married_status));
                break;
            default:
                break;
        }
        }
    }

    private void showUnRegisterDialog() {
        final CommonMiddleDialog dialog = new CommonMiddleDialog(this);
        dialog.setTitle(R.string.important_prompt);
        // The cancel slot of this dialog holds the deletion action, while the sure slot, labelled
        // cancel_un_register, only closes the dialog.
        dialog.setCancelRes(R.string.confirm_un_register, v -> {
            httpUnRegister();
            dialog.dismiss();
        });

        // 根据主题与首饰情况显示不同的注册信息
        if (ThemeManager.getInstance().isLctTheme()) {
            // 特定主题专用文案
            dialog.setInfoRes(R.string.register_info);
        } else if (LocalJewelryDbHelper.getInstance().hasTwo4Jewelry()) {
            // 有 Two4 首饰 - 显示标准文案
            dialog.setInfoRes(R.string.un_register_info);
        } else {
            // 其他情况 - 显示标准文案
            dialog.setInfoRes(R.string.un_register_info);
        }

        // Closes the dialog without touching the account.
        dialog.setSureButtonRes(R.string.cancel_un_register, v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    private void httpUnRegister() {
        // Deletes the account keyed by the owner's paired id; only errorCode 0 is treated as
        // success, and other codes show nothing.
        ApiClient.coupleApi.deleteAccount(QualaZoApplication.currentOwner.getPairedId())
                .compose(ApiClient.applySchedulers())
                .subscribe(new Observer<HttpBaseBean<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortRes(MeSettingActivity.this, R.string.error_net);
                    }

                    @Override
                    public void onNext(HttpBaseBean<String> stringBaseBean) {
                        if (stringBaseBean.getErrorCode() == 0) {
                            isLogOut = true;//注销成功后设置为ture
                            isUnRegister = true;//注销成功
                            // The true argument to AppUtils.logout distinguishes deletion from the
                            // false passed by httplogout.
                            AppUtils.logout(true);
                            MmkvPrefs.remove(QualaZoApplication.appContext, "safe_jewlery_imei");
                            LocalJewelryDbHelper.getInstance().deleteAll();
                            ToastUtils.showShortRes(MeSettingActivity.this, R.string.un_register_success);
                            // Removes per_last_encode_password and the pref_last keys that
                            // synchronousUserInfo writes after each successful sync.
                            MmkvPrefs.remove(MeSettingActivity.this, "per_last_encode_password");//注销清除之前帐号缓存
                            MmkvPrefs.remove(MeSettingActivity.this, "pref_last_head_icon");//注销清除之前帐号缓存
                            MmkvPrefs.remove(MeSettingActivity.this, "pref_last_phone");//注销清除之前帐号缓存
                            MmkvPrefs.remove(MeSettingActivity.this, "pref_last_username");//注销清除之前帐号缓存
                            MmkvPrefs.remove(MeSettingActivity.this, "pref_last_gender");//注销清除之前帐号缓存
                            // 特定主题下，注销时额外处理锁钥
                            if (ThemeManager.getInstance().isLctTheme()) {
                                // Called only under the isLctTheme theme; its return value is not
                                // used here.
                                LocketRepository.Companion.getInstance(MeSettingActivity.this).getLocketKeyBlocking();
                            }
                        }
                    }
                });
    }

    private void showHeadIcon() {
        // Loads the owner's header URL through ImageLoader.getImageUrl; a failed load shows
        // default_head_yellow instead.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.default_head_yellow);
        Glide.with(this).load(ImageLoader.getImageUrl(QualaZoApplication.currentOwner.getHeaderUrl())).apply(options).into(mSettingHeadIcon);
    }

    /**
     * Fills every row from currentOwner, then starts the password check; it runs once, from
     * onCreate.
     */
    private void initData() {
        showHeadIcon();
        mSettingHeadIcon.setClickable(false);
        mMePhoneValueTv.setText(QualaZoApplication.currentOwner.getPhone());
        mMeNicknameValueTv.setText(QualaZoApplication.currentOwner.getNickName());
        // An empty birthday, or one beginning with 0000, is replaced on the owner itself by the
        // please_select text, so the label shows a prompt.
        if (TextUtils.isEmpty(QualaZoApplication.currentOwner.getBirthday())||QualaZoApplication.currentOwner.getBirthday().startsWith("0000")) {
            QualaZoApplication.currentOwner.setBirthday(getString(R.string.please_select));
        }
        String birthday = QualaZoApplication.currentOwner.getBirthday();
        String[] dateStrings = birthday.split("-");
        // A date such as 1990-03-07 splits into three parts and gets the constellation name
        // appended; text with fewer parts, such as a placeholder without dashes, or a non-numeric
        // month or day, is shown unchanged.
        if (dateStrings.length >= 3) {
            try {
                int month = Integer.parseInt(dateStrings[1]);
                int day = Integer.parseInt(dateStrings[2]);
                String birthdayShow = birthday + " " +
                        LocaleUtils.getConstellationName(this, month, day);
                mMeAgeValueTv.setText(birthdayShow);
            } catch (NumberFormatException e) {
                // 如果日期格式不正确，直接使用原始格式
                mMeAgeValueTv.setText(birthday);
            }
        } else {
            // 默认情况下直接使用原始格式
            mMeAgeValueTv.setText(birthday);
        }
        // Gender values outside 0 to 2 leave the label as laid out.
        switch (QualaZoApplication.currentOwner.getGender()) {
            case 0:
                mMeGenderValueTv.setText(R.string.male);
                break;
            case 1:
                mMeGenderValueTv.setText(R.string.female);
                break;
            case 2:
                mMeGenderValueTv.setText(R.string.other);
                break;
        }
        int height = QualaZoApplication.currentOwner.getHeight();
        int weight = QualaZoApplication.currentOwner.getWeight();
        // Zero height or weight means unset and shows the prompt text instead of a number with a
        // unit.
        if (height == 0) {
            mMeHeightValueTv.setText(getString(R.string.please_select));
        } else {
            mMeHeightValueTv.setText(height + "cm");
        }
        if (weight == 0) {
            mMeWeightValueTv.setText(getString(R.string.please_select));
        } else {
            mMeWeightValueTv.setText(weight + "kg");
        }
        mMeCityValueTv.setText(QualaZoApplication.currentOwner.getCity().isEmpty() ? getString(R.string.please_select) : QualaZoApplication.currentOwner.getCity());
        // Status codes 0 to 3 as in showMarriageDialog; other values leave the label untouched.
        switch (QualaZoApplication.currentOwner.getLoveStatus()) {
            case 1:
                mMeLoveStateValueTv.setText(R.string.single);
                break;
            case 2:
                mMeLoveStateValueTv.setText(R.string.in_love);
                break;
            case 3:
                mMeLoveStateValueTv.setText(R.string.married);
                break;
            case 0:
                mMeLoveStateValueTv.setText(R.string.keep_secret);
                break;
        }
        // The network check starts first; the cached flag below gives an immediate value, and
        // refreshPwdState's response overwrites both the flag and the cache when it succeeds.
        refreshPwdState();
        hasPwd = MmkvPrefs.getBoolean(this, "pref_has_password", false);
        mMePasswordValueTv.setText(hasPwd ? "" : getString(R.string.not_set));
    }

    private void refreshPwdState() {
        // Queries by the owner's phone; is_pwd equal to 1 means a password exists. Errors and
        // non-zero error codes keep the current state.
        ApiClient.accountApi.checkIsPwd(QualaZoApplication.currentOwner.getPhone())
                .compose(ApiClient.applySchedulers())
                .subscribe(new Subscriber<HttpBaseBean<CheckIsPwdBean>>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(HttpBaseBean<CheckIsPwdBean> checkIsPwdBean) {
                        if (checkIsPwdBean.getErrorCode() == 0) {
                            hasPwd = checkIsPwdBean.getData().getIs_pwd() == 1;
                            // Cached so the next initData can show the state before the server
                            // answers.
                            MmkvPrefs.put(MeSettingActivity.this, "pref_has_password", hasPwd);
                            mMePasswordValueTv.setText(hasPwd ? "" : getString(R.string.not_set));
                        }
                    }
                });
    }

    /**
     * 递归为左对齐的标签文字着色
     */
    private void tintAllKeys(View view, int color) {
        // Walks the tree depth first. Only TextViews whose layout params are
        // FrameLayout.LayoutParams and whose gravity equals exactly CENTER_VERTICAL|LEFT or
        // CENTER_VERTICAL|START get the color; a label with CENTER_VERTICAL|END, or with any extra
        // gravity bit, is skipped, as are TextViews inside other layout types.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View childAt = group.getChildAt(i);
                if (childAt instanceof TextView) {
                    TextView textView = (TextView) childAt;
                    if (textView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                        int gravity = ((FrameLayout.LayoutParams) textView.getLayoutParams()).gravity;
                        if (gravity == (Gravity.CENTER_VERTICAL | Gravity.LEFT)
                                || gravity == (Gravity.CENTER_VERTICAL | Gravity.START)) {
                            textView.setTextColor(color);
                        }
                    }
                } else if (childAt instanceof ViewGroup) {
                    // Recurses into nested containers; TextViews are never descended into.
                    tintAllKeys(childAt, color);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_setting);
        // initData reads QualaZoApplication.currentOwner on the line after this one, before the
        // field is reassigned below. The first display therefore shows whatever owner object was
        // already in place.
        ButterKnife.bind(this);
        // Registers the @EventInject methods such as updateJewerlyState; onDestroy undoes this
        // with injectUnregisterListenerAll.
        InjectUtils.injectOnlyEvent(this);
        initData();
        QualaZoApplication.currentOwner = Owner.getCurrOwner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both event systems are released here: the greenrobot default bus and the injected
        // framework listeners.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any saved change posts E_CUSTOM_ORDER_UPDATE with no data on the framework bus whenever
        // the screen leaves the foreground.
        if (settingChange) {
            EventBus.onPostReceived("E_CUSTOM_ORDER_UPDATE", null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards every permission result to PermissionHelper.showPermissionDeniedDialog.
        PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
    }

    private void synchronousUserInfo() {
        // Default sync: shows the success toast and leaves the avatar field out.
        synchronousUserInfo(true, false);
    }

    /**
     * Lets callers drop the toast, as showLogoutDialog does behind its confirmation.
     */
    private void synchronousUserInfo(boolean hasToast) {
        synchronousUserInfo(hasToast, false);
    }

    /**
     * Builds the full profile from currentOwner and posts it, so each edit resends every field,
     * not just the changed one. head_portrait is sent only when hasUploadHeadIcon is true, and
     * city is left out when empty.
     */
    private void synchronousUserInfo(final boolean hasToast, boolean hasUploadHeadIcon) {
        RequestParams params = ApiClient.buildCommonParams(true);
        params.putInt("sex", QualaZoApplication.currentOwner.getGender());
        String loveStateStr = null;
        // Status to server code: 0 SEC, 1 S, 2 F, 3 M; any other value leaves null in love_status.
        switch (QualaZoApplication.currentOwner.getLoveStatus()) {
            case 0:
                loveStateStr = "SEC";
                break;
            case 1:
                loveStateStr = "S";
                break;
            case 2:
                loveStateStr = "F";
                break;
            case 3:
                loveStateStr = "M";
                break;
        }
        params.put("love_status", loveStateStr);
        if (!QualaZoApplication.currentOwner.getCity().equals("")) {
            params.put("city", QualaZoApplication.currentOwner.getCity());
        }
        // Height and weight go as strings, so an unset value is sent as "0".
        params.put("height", QualaZoApplication.currentOwner.getHeight() + "");
        params.put("weight", QualaZoApplication.currentOwner.getWeight() + "");
        params.put("birthday", QualaZoApplication.currentOwner.getBirthday());
        if (hasUploadHeadIcon) {
            params.put("head_portrait", QualaZoApplication.currentOwner.getHeaderUrl());
        }
        params.put("nick_name", QualaZoApplication.currentOwner.getNickName());
        HttpUtils2.post("https://api2.app.example/v2/user/UpdateUserinfo", params, new HttpResultSubscriber2<String>() {
            @Override
            public void showErrorMessage(HttpBaseBean<String> httpBaseBean) {
                // Only error code 801 produces a toast, the nick_name_there message; other errors
                // are silent here.
                if (httpBaseBean.getErrorCode() == 801) {
                    ToastUtils.showResToast(MeSettingActivity.this, R.string.nick_name_there, 2000);
                }

            }

            @Override
            public void onSuccess2(String s) {
                super.onSuccess2(s);
                if (hasToast) {
                    ToastUtils.showLongRes(MeSettingActivity.this, R.string.modify_success);
                }
                // After success the current head URL, phone, nickname and gender are cached under
                // the pref_last keys, which httpUnRegister removes.
                MmkvPrefs.put(MeSettingActivity.this, "pref_last_head_icon", QualaZoApplication.currentOwner.getHeaderUrl());
                MmkvPrefs.put(MeSettingActivity.this, "pref_last_phone", QualaZoApplication.currentOwner.getPhone());
                MmkvPrefs.put(MeSettingActivity.this, "pref_last_username", QualaZoApplication.currentOwner.getNickName());
                MmkvPrefs.put(MeSettingActivity.this, "pref_last_gender", QualaZoApplication.currentOwner.getGender());
                try {
                    // If the response JSON has a non-empty head_portrait that differs from the
                    // owner's, it replaces the owner's URL and the avatar reloads; a non-JSON body
                    // is caught and only printed.
                    JSONObject jsonObject = new JSONObject(s);
                    String head = jsonObject.optString("head_portrait");
                    if (!TextUtils.isEmpty(head) && !head.equals(QualaZoApplication.currentOwner.getHeaderUrl())) {
                        QualaZoApplication.currentOwner.setHeaderUrl(head);
                        showHeadIcon();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onEventException(String eventName, EventData data, Throwable e) {

    }

    /**
     * Runs on the UI thread for E_UPDATE_JEWERLY_APART. Before a logout or deletion has succeeded
     * it returns at once. After logout it shows the success toast, broadcasts that other
     * activities should close, opens login and finishes; after deletion the toast is skipped.
     */
    @EventInject(eventType = "E_UPDATE_JEWERLY_APART", runThread = TaskType.UI)
    public void updateJewerlyState(EventData eventData) {
        if(!isLogOut){
            return;
        }
        if (!isUnRegister) {//分开或者注销操作，退出时操作的不一样
            ToastUtils.showShortRes(this, R.string.Logout_Success);
        }
        sendCloseActivitiesBR(false);
        HomeActivityControl.getInstance().openLoginActivity(this);
        finish();
    }

    /**
     * 上传post图片
     *
     * @param imgs 图片数据
     */
    public void postUserHeadPortrait(final byte[] imgs) {
        // Chain: a token of type 1 for "headimg", an upload of the bytes as part "file" named
        // head_icon with the token's file path and upload token, then the returned key stored as
        // the owner's header URL and a sync that includes it. The token call has no observeOn, so
        // its error toast goes through runOnUiThread, while the upload callbacks are observed on
        // the main thread.
        ApiClient.greetingCardApi.getQiNiuToken(1, "headimg")
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<HttpBaseBean<GetQiNiuToken>>() {
                    @Override
                    public void onError(Throwable e) {
                        runOnUiThread(() -> ToastUtils.showLongRes(MeSettingActivity.this, R.string.upload_filed));
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(HttpBaseBean<GetQiNiuToken> token) {
                        // The upload runs only when the token came back with errorCode 0 and the
                        // bytes are non-null.
                        if (token.getErrorCode() == 0 && imgs != null) {
                            RequestBody imgRequest = RequestBody.create(MediaType.parse("multipart/form-data"), imgs);
                            MultipartBody.Part imgPart = MultipartBody.Part.createFormData("file", "head_icon", imgRequest);
                            ApiClient.qiniuUploadApi.uploadFile(imgPart, RequestBody.create(null, token.getData().getFilePath()),
                                    RequestBody.create(null, token.getData().getUpToken()))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<QiNiuResponse>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtils.showLongRes(MeSettingActivity.this, R.string.upload_filed);
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onNext(QiNiuResponse qiNiuResponse) {
                                            // The returned storage key is stored as is;
                                            // showHeadIcon turns it into a loadable address
                                            // through ImageLoader.getImageUrl.
                                            QualaZoApplication.currentOwner.setHeaderUrl(qiNiuResponse.getKey());
                                            settingChange = true;
                                            // true, true: success toast, and head_portrait
                                            // included in the post.
                                            synchronousUserInfo(true, true);
                                            ToastUtils.showLongRes(MeSettingActivity.this, R.string.upload_success);
                                            Logger.i("upload image success!" +
                                                    qiNiuResponse.getKey());
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * 判断今日是否可以上传日志（每天限6次）
     *
     * @return true 可以上传，false 已超过限制
     */
    private boolean checkUploadLimit() {
        // Dates are compared as yyyyMMdd strings. If the saved date differs from today's, date and
        // count both reset to 0 before the check. With count 5 an upload is allowed; after it
        // succeeds the count is 6, and further attempts that day toast and return false.
        String currentDate = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        String savedDate = MmkvPrefs.getString(this, "debug_upload_date", "");
        int count = MmkvPrefs.getInt(this, "debug_upload_count", 0);

        // 如果是新的一天，重置计数
        if (!currentDate.equals(savedDate)) {
            MmkvPrefs.put(this, "debug_upload_date", currentDate);
            MmkvPrefs.put(this, "debug_upload_count", 0);
            count = 0;
        }

        // 检查是否超过限制
        if (count >= 6) {
            ToastUtils.showShortRes(this, R.string.debug_upload_log_limit_exceeded);
            return false;
        }
        return true;
    }

    /**
     * 增加上传计数
     */
    private void incrementUploadCount() {
        // Read-then-write on the stored count; the upload callbacks call it after the progress
        // dialog is dismissed.
        int count = MmkvPrefs.getInt(this, "debug_upload_count", 0);
        MmkvPrefs.put(this, "debug_upload_count", count + 1);
    }

    /**
     * 上传调试日志（xlog）
     * 每天限6次
     */
    private void uploadDebugLog() {
        // 检查上传次数限制
        if (!checkUploadLimit()) {
            // A blocked attempt returns before the progress dialog appears; checkUploadLimit has
            // already shown its toast.
            return;
        }

        // 显示进度提示
        showProgressDialog(getString(R.string.debug_upload_log_uploading));

        // 只上传 xlog，不再上传 logcat
        uploadXLog();
    }

    /**
     * 上传logcat文件（暂未使用）
     */
    private void uploadLogcat() {
        // Files are matched by the owner's qualazo id, so an empty id stops here with the failure
        // toast.
        String qualazoId = QualaZoApplication.currentOwner.getQualazoId();
        if (TextUtils.isEmpty(qualazoId)) {
            Logger.e("QualazoId is empty, cannot upload logcat");
            dismissProgressDialog();
            ToastUtils.showShortRes(this, R.string.debug_upload_log_failed);
            return;
        }

        // 查找logcat文件
        String logcatDir = Utils.getApp().getFilesDir() + "/logcat";
        File logcatDirFile = new File(logcatDir);
        // The logcat directory sits under the app's files directory; a missing directory ends the
        // attempt before any file is read.
        if (!logcatDirFile.exists() || !logcatDirFile.isDirectory()) {
            Logger.e("Logcat directory not found: " + logcatDir);
            dismissProgressDialog();
            ToastUtils.showShortRes(this, R.string.debug_upload_log_failed);
            return;
        }

        // 查找以totwooId开头的logcat文件
        File[] logcatFiles = logcatDirFile.listFiles((dir, name) ->
            name.startsWith(qualazoId) && name.endsWith(".log")
        );

        // listFiles returns null when the directory cannot be listed; null and an empty array both
        // end here.
        if (logcatFiles == null || logcatFiles.length == 0) {
            Logger.e("No logcat files found for qualazoId: " + qualazoId);
            dismissProgressDialog();
            ToastUtils.showShortRes(this, R.string.debug_upload_log_failed);
            return;
        }

        // 选择最新的logcat文件
        File logcatFile = logcatFiles[0];
        // Keeps the file with the latest lastModified, starting from the first entry; on a tie the
        // earlier candidate stays.
        for (File file : logcatFiles) {
            if (file.lastModified() > logcatFile.lastModified()) {
                logcatFile = file;
            }
        }

        final File finalLogcatFile = logcatFile;
        // The file is read fully into memory before any network call, so a read failure ends
        // without requesting a token.
        final byte[] logcatBytes = FileIOUtils.readFile2BytesByStream(logcatFile);
        if (logcatBytes == null) {
            Logger.e("Failed to read logcat file: " + logcatFile.getName());
            dismissProgressDialog();
            ToastUtils.showShortRes(this, R.string.debug_upload_log_failed);
            return;
        }

        // 获取QiNiu token
        ApiClient.greetingCardApi.getQiNiuToken(5, "logcat")
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<HttpBaseBean<GetQiNiuToken>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e("Failed to get QiNiu token for logcat: " + e.getMessage());
                        runOnUiThread(() -> {
                            dismissProgressDialog();
                            ToastUtils.showShortRes(MeSettingActivity.this, R.string.debug_upload_log_failed);
                        });
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(HttpBaseBean<GetQiNiuToken> token) {
                        if (token.getErrorCode() == 0) {
                            // 上传logcat文件
                            RequestBody logcatRequest = RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                logcatBytes
                            );
                            // The part keeps the file's own name, unlike uploadXLog, which always
                            // sends "xlog".
                            MultipartBody.Part logcatPart = MultipartBody.Part.createFormData(
                                "file",
                                finalLogcatFile.getName(),
                                logcatRequest
                            );

                            ApiClient.qiniuUploadApi.uploadFile(
                                logcatPart,
                                RequestBody.create(null, token.getData().getFilePath()),
                                RequestBody.create(null, token.getData().getUpToken())
                            )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<QiNiuResponse>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            Logger.e("Failed to upload logcat: " + e.getMessage());
                                            dismissProgressDialog();
                                            incrementUploadCount();
                                            ToastUtils.showShortRes(MeSettingActivity.this, R.string.debug_upload_log_success);
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onNext(QiNiuResponse qiNiuResponse) {
                                            Logger.i("Logcat uploaded successfully: " +
                                                    qiNiuResponse.getKey());
                                            dismissProgressDialog();
                                            incrementUploadCount();
                                            ToastUtils.showShortRes(MeSettingActivity.this, R.string.debug_upload_log_success);
                                        }
                                    });
                        } else {
                            runOnUiThread(() -> {
                                dismissProgressDialog();
                                incrementUploadCount();
                                ToastUtils.showShortRes(MeSettingActivity.this, R.string.debug_upload_log_success);
                            });
                        }
                    }
                });
    }

    /**
     * 上传xlog文件
     */
    private void uploadXLog() {
        //先重选设置为同步，防止文件是没有数据的
        Log.appenderFlushSync(true);
        // 获取xlog文件路径
        String xlogDir = Utils.getApp().getFilesDir().toString() + "/twxlog";
        // Only today's file is sent: <qualazoId>_<yyyyMMdd>.xlog under filesDir/twxlog. If nothing
        // was logged today the file is missing, and the upload fails before any network call.
        String nameprefix = QualaZoApplication.currentOwner.getQualazoId() + "_"+ TimeUtils.millis2String(System.currentTimeMillis(),"yyyyMMdd");
        File logFile = new File(xlogDir, nameprefix + ".xlog");

        if (!logFile.exists()) {
            Logger.e("XLog file not found");
            dismissProgressDialog();
            ToastUtils.showShortRes(this, R.string.debug_upload_log_failed);
            return;
        }

        // Read fully before requesting a token, so the bytes are ready when the token callback
        // runs on its background thread.
        final byte[] logBytes = FileIOUtils.readFile2BytesByStream(logFile);
        if (logBytes == null) {
            Logger.e("Failed to read XLog file");
            dismissProgressDialog();
            ToastUtils.showShortRes(this, R.string.debug_upload_log_failed);
            return;
        }

        // 获取QiNiu token
        ApiClient.greetingCardApi.getQiNiuToken(5, "log")
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<HttpBaseBean<GetQiNiuToken>>() {
                    @Override
                    public void onError(Throwable e) {
                        Logger.e("Failed to get QiNiu token for XLog: " + e.getMessage());
                        runOnUiThread(() -> {
                            dismissProgressDialog();
                            ToastUtils.showShortRes(MeSettingActivity.this, R.string.debug_upload_log_failed);
                        });
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(HttpBaseBean<GetQiNiuToken> token) {
                        // Only errorCode 0 leads to the upload; other codes dismiss the progress
                        // dialog and toast failure without counting.
                        if (token.getErrorCode() == 0) {
                            // 上传xlog文件
                            RequestBody logRequest = RequestBody.create(
                                MediaType.parse("multipart/form-data"),
                                logBytes
                            );
                            // The multipart file name is always "xlog"; the token's file path is
                            // sent as a separate part next to the upload token.
                            MultipartBody.Part logPart = MultipartBody.Part.createFormData(
                                "file",
                                "xlog",
                                logRequest
                            );

                            ApiClient.qiniuUploadApi.uploadFile(
                                logPart,
                                RequestBody.create(null, token.getData().getFilePath()),
                                RequestBody.create(null, token.getData().getUpToken())
                            )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<QiNiuResponse>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            Logger.e("Failed to upload XLog: " + e.getMessage());
                                            // A failed upload is not counted, so only confirmed
                                            // uploads use up the daily allowance.
                                            dismissProgressDialog();
                                            ToastUtils.showShortRes(MeSettingActivity.this, R.string.debug_upload_log_failed);
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onNext(QiNiuResponse qiNiuResponse) {
                                            Logger.i("XLog uploaded successfully: " +
                                                    qiNiuResponse.getKey());
                                            dismissProgressDialog();
                                            // The count grows only here, after the upload has
                                            // returned a response.
                                            incrementUploadCount();
                                            ToastUtils.showShortRes(MeSettingActivity.this, R.string.debug_upload_log_success);
                                        }
                                    });
                        } else {
                            runOnUiThread(() -> {
                                dismissProgressDialog();
                                ToastUtils.showShortRes(MeSettingActivity.this, R.string.debug_upload_log_failed);
                            });
                        }
                    }
                });
    }
}
