/*
 * Shows the user's profile ("Me") screen and sends its menu taps on to other screens or web pages.
 * onCreateView picks a black or normal layout from JewelryUtils.isMeetJewelry and binds views with
 * ButterKnife. It then registers with EventBus and the framework event injector, fills nickname
 * and avatar from QualaZoApplication.currentOwner, and applies theme colours. Changing the avatar
 * runs edit_head, then showHeadIconDialog, PictureSelectUtil, receivePhoto, a token request and
 * upload in postUserHeadPortrait, and finally synchronousUserInfo, which posts the whole profile.
 * The fields lastJewName, isLctTheme and isBlackTheme are set in onCreateView and read later by
 * handleStore and receiveNewMessage. The registrations made in onCreateView are undone in
 * onDestroyView.
 */
package com.qualazo.qualazo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.DebugActivity;
import com.qualazo.qualazo.activity.LanguageSettingActivity;
import com.qualazo.qualazo.activity.MeSettingActivity;
import com.qualazo.qualazo.activity.MessageActivity;
import com.qualazo.qualazo.activity.ReminderSettingsActivity;
import com.qualazo.qualazo.activity.SetPermissionActivity;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.activity.security.SafeJewSettingActivity;
import com.qualazo.qualazo.bean.NotifyMessage;
import com.qualazo.qualazo.bean.holderBean.GetQiNiuToken;
import com.qualazo.qualazo.bean.holderBean.HttpBaseBean;
import com.qualazo.qualazo.bean.holderBean.QiNiuResponse;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.LocalJewelryDbHelper;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.NetworkUtils2;
import com.qualazo.qualazo.utils.PictureSelectUtil;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.BottomActionDialog;
import com.qualazo.qualazo.widget.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import app.chat.IMManager;
import common.LocaleUtils;
import common.Logger;
import http.HttpUtils2;
import http.RequestParams;
import image.ImageLoader;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import theme.ThemeManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.File;

public class MeFragment extends BaseFragment implements SubscriberListener {

    /**
     * Request code for MeSettingActivity; onActivityResult refreshes nickname and avatar whenever
     * this code comes back, whatever the result code.
     */
    private static final int RESULT_CODE_MODIFY = 51;
    /**
     * Request code for LanguageSettingActivity; only a RESULT_OK reply with a non-null
     * "LANGUAGE_CHANGE" extra applies a new locale.
     */
    private static final int RESULT_CODE_CHANGE_LANGUAGE = 68;
    public static final String ARGUMENT_TAG_BLACK_THEME = "argument_tag_black_theme";

    @BindView(R.id.meRoot)
    View meRoot;

    @BindView(R.id.setting_head_icon)
    RoundImageView mSettingHeadIcon;

    @BindView(R.id.me_item_love_stories)
    FrameLayout mLoveStoriesLayout;

    @BindView(R.id.me_item_feedback)
    FrameLayout mFeedBack;

    @BindView(R.id.me_item_disclaimer)
    FrameLayout mDisclaimerLayout;

    @BindView(R.id.user_item_message_center_tv)
    TextView mUserItemMessageCenterTv;
    @BindView(R.id.setting_nick_name_tv)
    TextView mSettingNickNameTv;

    @BindView(R.id.user_item_jewelry_store_tv)
    TextView mStoreTv;

    @BindView(R.id.user_item_jewelry_manage_tv)
    TextView mJewelryTv;
    /**
     * Created on the first showHeadIconDialog call and reused after that; its content view is
     * replaced on every show.
     */
    BottomActionDialog headIconDialog;

    @BindView(R.id.fragment_me_notify_layout)
    View mNotifyLayout;

    @BindView(R.id.user_app_version_tv)
    TextView mAppVersionTv;

    @BindView(R.id.user_item_language_setting)
    FrameLayout languageSetting;

    @BindView(R.id.me_set)
    ImageView meSet;

    @BindView(R.id.me_item_test)
    FrameLayout meTest;

    /**
     * Paired jewelry name that handleStore last applied; handleStore does nothing while the stored
     * name equals this value.
     */
    private String lastJewName = "";
    /**
     * Set to true only in onCreateView, outside the Two4 series, when ThemeManager reports the lct
     * theme; handleStore and receiveNewMessage then re-tint the icons they replace.
     */
    private boolean isLctTheme;
    /**
     * Number of version-row taps in a row that each came less than 1000 ms after the one before; a
     * slower tap resets it to 0.
     */
    private int testCount = 0;
    /**
     * elapsedRealtime of the previous version-row tap; it starts at 0, so the first tap always
     * counts as slow.
     */
    private long lastTestTime = 0L;
    /**
     * Taken from isMeetJewelry in onCreateView; it picks the black layout there and the white
     * message icon in receiveNewMessage.
     */
    private boolean isBlackTheme;

    @BindView(R.id.user_item_pay)
    FrameLayout mPayLayout;

    /**
     * Switches the jewelry and store row labels on the paired jewelry name in prefs. An empty name
     * gives "my jewelry" and the about entry with the understand icon; any other name gives the
     * jewelry settings label and the store entry with the store icon. It runs from onCreateView
     * and on the jewelry status event.
     */
    private void handleStore() {
        String name = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
        {
            // TextUtils.equals treats two nulls as equal, so the rows are rebuilt only when the
            // pref value really changed since the last call.
            if (!TextUtils.equals(name, lastJewName)) {
                lastJewName = name;
                if (TextUtils.isEmpty(name)) {
                    mJewelryTv.setText(R.string.my_jewelry);
                    mStoreTv.setText(R.string.qualazo_about);
                    Drawable iconUnderstand = getResources().getDrawable(R.drawable.icon_understand);
                    mStoreTv.setCompoundDrawablesRelativeWithIntrinsicBounds(iconUnderstand, null, null, null);
                } else {
                    mJewelryTv.setText(R.string.set_jew);
                    mStoreTv.setText(R.string.qualazo_store);
                    Drawable iconStroe = getResources().getDrawable(R.drawable.store_icon);
                    mStoreTv.setCompoundDrawablesRelativeWithIntrinsicBounds(iconStroe, null, null, null);
                }
                // The store icon was just replaced, so the lct colour has to be applied again for
                // the new drawable to match the themed rows.
                if (isLctTheme) {
                    int lctColor = getResources().getColor(R.color.color_me_lct);
                    tintCompoundDrawables(mStoreTv, lctColor);
                    tintCompoundDrawables(mJewelryTv, lctColor);
                }
            }
        }
    }

    /**
     * Colours the settings icon, the nickname and each listed menu row with one colour. A row id
     * missing from the inflated layout makes findViewById return null, which tintMenuContainer
     * skips through its instanceof check.
     */
    private void applyTheme(View view, int color) {
        meSet.setImageTintList(ColorStateList.valueOf(color));
        mSettingNickNameTv.setTextColor(color);
        final int[] menuIds = {
                R.id.user_item_jewelry_manage,
                R.id.user_item_jewelry_store,
                R.id.user_item_message_center,
                R.id.user_item_help_center,
                R.id.me_item_love_stories,
                R.id.me_item_feedback,
                R.id.user_item_language_setting,
                R.id.user_item_app_version,
                R.id.me_item_policy,
                R.id.me_item_terms_of_service,
                R.id.me_item_test,
                R.id.me_item_disclaimer
        };
        for (final int id : menuIds) {
            tintMenuContainer(view.findViewById(id), color);
        }
    }

    /**
     * Tints only the direct children of a row: text views get text and compound-drawable colour,
     * and image views get a colour filter. Deeper nested views are left unchanged.
     */
    private void tintMenuContainer(View container, int color) {
        if (!(container instanceof ViewGroup)) {
            return;
        }
        final ViewGroup group = (ViewGroup) container;
        for (int i = 0; i < group.getChildCount(); i += 1) {
            final View child = group.getChildAt(i);
            if (child instanceof TextView) {
                final TextView textView = (TextView) child;
                textView.setTextColor(color);
                tintCompoundDrawables(textView, color);
            } else if (child instanceof ImageView) {
                ((ImageView) child).setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * For the message center row only the start icon is filtered, and the view tint list is
     * cleared so the red point end drawable from receiveNewMessage keeps its own colour. Every
     * other text view gets a view-wide tint on all four compound drawables.
     */
    private void tintCompoundDrawables(TextView textView, int color) {
        if (textView == mUserItemMessageCenterTv) {
            // Keep message center explicit red point / mono icon semantics from receiveNewMessage().
            final Drawable start = textView.getCompoundDrawablesRelative()[0];
            if (start != null) {
                // mutate() gives this view its own drawable state, so the filter does not spread
                // to other users of the same resource drawable.
                start.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
            textView.setCompoundDrawableTintList(null);
            return;
        }
        textView.setCompoundDrawableTintList(ColorStateList.valueOf(color));
        textView.setCompoundDrawableTintMode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * Turns the picked Uri into a file, decodes it and scales it to an 83 dp square; at a density
     * of 3.0 that is 249 by 249 px. The scaled bitmap is shown at once and its bytes go to
     * postUserHeadPortrait for upload.
     */
    private void receivePhoto(Uri uri) {
        File file = UriUtils.uri2File(uri);
        int wh = ConvertUtils.dp2px(83);
        // The last argument true tells the utility it may recycle the full-size decoded bitmap, so
        // only the scaled copy is used afterwards.
        Bitmap bitmap = ImageUtils.scale(ImageUtils.getBitmap(file), wh, wh, true);
        Glide.with(this)
                .load(bitmap)
                .into(mSettingHeadIcon);
        byte[] bytes = ConvertUtils.bitmap2Bytes(bitmap);
        postUserHeadPortrait(bytes);
    }

    /**
     * Reloads the avatar from the stored header key, which ImageLoader.getFullUrl expands into a
     * loadable address; a failed load shows default_head_yellow.
     */
    private void showHeadIcon() {
        RequestOptions headOptions;
        if (QualaZoApplication.currentOwner.getGender() == 0) {
            headOptions = new RequestOptions().error(R.drawable.default_head_yellow);
        } else {
            headOptions = new RequestOptions().error(R.drawable.default_head_yellow);
        }
        Glide.with(this)
                .load(ImageLoader.getFullUrl(
                        QualaZoApplication.currentOwner.getHeaderUrl()))
                .apply(headOptions)
                .into(mSettingHeadIcon);
    }

    /**
     * Offers album or camera as the new avatar source; both routes crop the picture and pass the
     * result to receivePhoto, then close the dialog. getActivity() is cast to AppCompatActivity,
     * so the host activity must be one.
     */
    private void showHeadIconDialog() {
        if (headIconDialog == null) {
            headIconDialog = new BottomActionDialog(requireContext());
        }
        headIconDialog.setTitle(R.string.modify_head);
        // The source layout is inflated fresh on each call, so the click listeners below attach to
        // the views shown this time.
        LinearLayout pictureSourceLayout = (LinearLayout) View.inflate(requireContext(), R.layout.dialog_inside_pic, null);
        headIconDialog.setContent(pictureSourceLayout);
        TextView albumTv = pictureSourceLayout.findViewById(R.id.pic_album_tv);
        TextView cameraTv = pictureSourceLayout.findViewById(R.id.pic_camera_tv);
        albumTv.setOnClickListener((v) -> {
            PictureSelectUtil.createFromActivity((AppCompatActivity) getActivity())
                    .withCrop()
                    .setSelectCallback((uri) -> {
                        receivePhoto(uri);
                        headIconDialog.dismiss();
                    })
                    .launch();
        });
        cameraTv.setOnClickListener((v) -> {
            PictureSelectUtil.createFromActivity((AppCompatActivity) getActivity())
                    .useCamera()
                    .withCrop()
                    .setSelectCallback((uri) -> {
                        receivePhoto(uri);
                        headIconDialog.dismiss();
                    })
                    .launch();
        });
        headIconDialog.show();
    }

    /**
     * Posts the current owner's whole profile to the update endpoint. isFirst controls the success
     * toast and isUpload adds head_portrait. The only shown caller is the avatar upload, which
     * passes (true, true).
     */
    private void synchronousUserInfo(final boolean isFirst, boolean isUpload) {
        RequestParams params = ApiClient.buildCommonParams(true);
        params.putInt("sex", QualaZoApplication.currentOwner.getGender());
        String love_status = null;
        // Maps the numeric love status to a server code, for example 2 becomes "F". A value
        // outside 0 to 3 leaves love_status null, and that null is still put into the params.
        switch (QualaZoApplication.currentOwner.getLoveStatus()) {
            case 0:
                love_status = "SEC";
                break;
            case 1:
                love_status = "S";
                break;
            case 2:
                love_status = "F";
                break;
            case 3:
                love_status = "M";
                break;
        }
        params.putString("love_status", love_status);
        // city is sent only when it is non-empty, so an empty value does not overwrite the stored
        // city.
        if (!QualaZoApplication.currentOwner.getCity().equals("")) {
            params.putString("city", QualaZoApplication.currentOwner.getCity());
        }
        // Concatenating with "" turns the numbers into text, for example a height of 170 is sent
        // as "170".
        params.putString("height", "" + QualaZoApplication.currentOwner.getHeight());
        params.putString("weight", "" + QualaZoApplication.currentOwner.getWeight());
        params.putString("birthday", QualaZoApplication.currentOwner.getBirthday());
        if (isUpload) {
            params.putString("head_portrait", QualaZoApplication.currentOwner.getHeaderUrl());
        }
        params.putString("nick_name", QualaZoApplication.currentOwner.getNickName());
        HttpUtils2.post("https://api2.jewelry-app.example/v2/user/UpdateUserinfo", params, new HttpResultSubscriber2<String>() {

            @Override
            public void showErrorMessage(HttpBaseBean<String> stringBaseHttpBean) {
                // Error code 801 shows the nick_name_there toast; any other error code is ignored
                // without feedback.
                switch (stringBaseHttpBean.getErrorCode()) {
                    case 801:
                        ToastUtils.showResToast(Utils.getApp(), R.string.nick_name_there, 2000);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onSuccess2(String head) {
                super.onSuccess2(head);
                if (isFirst) {
                    ToastUtils.showLongRes(Utils.getApp(), R.string.modify_success);
                }
                // The pref_last_* keys keep the last synced header, phone, nickname and gender,
                // written only after the server accepts the update.
                MmkvPrefs.put(Utils.getApp(), "pref_last_head_icon", QualaZoApplication.currentOwner.getHeaderUrl());
                MmkvPrefs.put(Utils.getApp(), "pref_last_phone", QualaZoApplication.currentOwner.getPhone());
                MmkvPrefs.put(Utils.getApp(), "pref_last_username", QualaZoApplication.currentOwner.getNickName());
                MmkvPrefs.put(Utils.getApp(), "pref_last_gender", QualaZoApplication.currentOwner.getGender());
                try {
                    // The success body is parsed as JSON. If it holds a non-empty head_portrait
                    // that differs from the local one, the server value is adopted and the avatar
                    // reloaded. A parse failure is only printed, and the prefs above are already
                    // written by then.
                    JSONObject jObject = new JSONObject(head);
                    String head_temp = jObject.optString("head_portrait");
                    if (!TextUtils.isEmpty(head_temp) && !head_temp.equals(QualaZoApplication.currentOwner.getHeaderUrl())) {
                        QualaZoApplication.currentOwner.setHeaderUrl(head_temp);
                        showHeadIcon();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports device, locale and jewelry details through userFirmwareApi.getUserInfo after a
     * language change. The call runs on the io scheduler, and its observer has empty callbacks, so
     * neither the reply nor an error changes this screen.
     */
    private void updateLanguage() {
        String country = NetworkUtils2.getCountry(QualaZoApplication.appContext);
        String mVersion = MmkvPrefs.getString(QualaZoApplication.appContext, "extra_ble_data_tag_firmware_ver", "V");
        String jewlery_mac = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
        // Drops the first character of the stored firmware version, so "V1.2" is sent as "1.2";
        // the default "V", or any value of length 1 or less, is sent as "".
        if (mVersion != null && mVersion.length() > 1) {
            mVersion = mVersion.substring(1);
        } else {
            mVersion = "";
        }

        //国家码
        String country_code;
        // With no stored country code the fallback depends on the locale: "86" for Chinese,
        // otherwise "1".
        if (LocaleUtils.isChinese(QualaZoApplication.appContext)) {
            country_code = MmkvPrefs.getString(QualaZoApplication.appContext, "country_code", "86");

        } else {
            country_code = MmkvPrefs.getString(QualaZoApplication.appContext, "country_code", "1");
        }
        ApiClient.userFirmwareApi.getUserInfo(
                MmkvPrefs.getString(Utils.getApp(), "register_id", ""),
                2,
                Build.MODEL,
                TextUtils.isEmpty(country) ? "" : country.toUpperCase(),
                mVersion,
                jewlery_mac,
                country_code,//国家码
                AppUtils.getAndroidVersion()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<HttpBaseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpBaseBean httpBaseBean) {
                    }
                });
    }

    /**
     * Puts the owner's nickname and avatar on screen; it runs from onCreateView and whenever
     * MeSettingActivity returns.
     */
    private void updateUserInfo() {
        mSettingNickNameTv.setText(QualaZoApplication.currentOwner.getNickName());
        RequestOptions headOptions;
        if (QualaZoApplication.currentOwner.getGender() == 0) {
            headOptions = new RequestOptions().error(R.drawable.default_head_yellow);
        } else {
            headOptions = new RequestOptions().error(R.drawable.default_head_yellow);
        }
        Glide.with(this)
                .load(ImageLoader.getFullUrl(
                        QualaZoApplication.currentOwner.getHeaderUrl()))
                .apply(headOptions)
                .into(mSettingHeadIcon);
    }

    /**
     * Injected by InjectUtils.injectOnlyEvent in onCreateView; it only calls handleStore, which
     * redraws nothing unless the paired name changed.
     */
    @EventInject(eventType = "E_UPDATE_JEWERLY_STATUS_CHANGE")
    public void notifyJewelryState(EventData data) {
        handleStore();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_CODE_MODIFY:
                updateUserInfo();
                break;
            case RESULT_CODE_CHANGE_LANGUAGE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getStringExtra("LANGUAGE_CHANGE") != null) {
                        // Applies the returned language tag app-wide first, then reports the
                        // change to the server with updateLanguage.
                        LocaleUtils.setApplicationLocales(getActivity(), data.getStringExtra("LANGUAGE_CHANGE"));

                        updateLanguage();

                        try {
                            // The chat manager is told of the new language 2000 ms later, on the
                            // main thread through the avatar view's handler; the try covers only
                            // the scheduling call.
                            mSettingHeadIcon.postDelayed(() -> {
                                IMManager.onLanguageChanged(mSettingHeadIcon.getContext());
                            }, 2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                break;
            default:
                break;
        }
        // super runs after this fragment's own handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One handler serves every listed view; ButterKnife wires these clicks during ButterKnife.bind
     * in onCreateView.
     */
    @OnClick({R.id.setting_head_icon,
            R.id.edit_head,
            R.id.fragment_me_setting_layout,
            R.id.me_content_view,
            R.id.setting_nick_name_tv,
            R.id.user_item_jewelry_manage,
            R.id.user_item_jewelry_store,
            R.id.user_item_message_center,
            R.id.user_item_help_center,
            R.id.fragment_me_notify_layout,
            R.id.me_item_love_stories,
            R.id.me_item_feedback,
            R.id.me_item_policy,
            R.id.user_item_language_setting,
            R.id.me_item_terms_of_service,
            R.id.me_item_test,
            R.id.user_item_app_version,
            R.id.me_item_disclaimer,
            R.id.user_item_pay,//支付
    })
    public void onClick(View view) {
        switch (view.getId()) {
            // Avatar, content area and nickname all open the profile editor, and its result
            // returns under RESULT_CODE_MODIFY.
            case R.id.setting_head_icon:
            case R.id.me_content_view:
            case R.id.setting_nick_name_tv:
                Intent intent = new Intent(getActivity(), MeSettingActivity.class);
                startActivityForResult(intent, RESULT_CODE_MODIFY);
                break;
            case R.id.edit_head:
                showHeadIconDialog();
                break;
            case R.id.user_item_jewelry_manage:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "me_jewlery_list_click");
                AppUtils.openJewelryPage(getActivity());
                break;
            case R.id.user_item_jewelry_store:
                // Reads the same pref that handleStore uses for the row label, so an empty name
                // opens help page 4 and any paired name opens help page 3 titled as the store.
                String jewlery_mac = MmkvPrefs.getString(QualaZoApplication.appContext, "paired_jewelry_name", "");
                if (TextUtils.isEmpty(jewlery_mac)) {
                    WebViewActivity.startMovie(getActivity(), ApiClient.getHelpUrl(4), false);
                } else {
                    WebViewActivity.startWithOptions(getActivity(), ApiClient.getHelpUrl(3), false, false, getString(R.string.qualazo_store), "");
                }
                break;
            case R.id.user_item_message_center:
                Intent mIntent = new Intent(getActivity(), MessageActivity.class);
                startActivity(mIntent);
                break;
            case R.id.user_item_help_center:
                MobclickAgent.onEvent(QualaZoApplication.appContext, "me_help_click");
                // The Two4 series check comes first, so a device that also passes isMeetJewelry
                // still gets help page 6.
                if (JewelryUtils.isCurrentTwo4Series()) {
                    WebViewActivity.startWithOptions(getActivity(), ApiClient.getHelpUrl(6), false, false, getString(R.string.help), "");
                } else if (JewelryUtils.isMeetJewelry(null)) {
                    WebViewActivity.startWithOptions(getActivity(), ApiClient.getHelpUrl(2), false, false, getString(R.string.help), "");
                } else {
                    WebViewActivity.startWithOptions(getActivity(), ApiClient.getHelpUrl(1), false, false, getString(R.string.help), "");
                }
                break;
            case R.id.fragment_me_notify_layout:
                // Two4 series devices open SafeJewSettingActivity with no connection check. Other
                // devices open reminder settings only when JewelryState reports connect state 2,
                // and otherwise show the connection error toast.
                if (JewelryUtils.isCurrentTwo4Series()) {
                    startActivity(new Intent(getContext(), SafeJewSettingActivity.class));
                } else {
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "me_jewlery_set_click");
                    if (JewelryState.getInstance().getConnectState() == 2) {
                        startActivity(new Intent(getActivity(), ReminderSettingsActivity.class));
                    } else {
                        ToastUtils.showResToast(getContext(), R.string.error_jewelry_connect, Toast.LENGTH_LONG);
                    }
                }
                break;
            case R.id.fragment_me_setting_layout: {
                Intent intentPermission = new Intent(getActivity(), SetPermissionActivity.class);
                startActivity(intentPermission);
                MobclickAgent.onEvent(QualaZoApplication.appContext, "me_mobile_set_click");
                break;
            }
            case R.id.me_item_love_stories: {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "love_stories");
                WebViewActivity.startWithOptions(getActivity(), ApiClient.getHelpUrl(21), false, false, getString(R.string.lovestories), "");
                break;
            }
            case R.id.me_item_feedback: {
                MobclickAgent.onEvent(QualaZoApplication.appContext, "me_feedback_click");
                // Feedback opens help page 17 for a Chinese locale and help page 19 for any other.
                if (LocaleUtils.isChinese(getContext())) {
                    WebViewActivity.startWithOptions(getActivity(), ApiClient.getHelpUrl(17), false, false, getString(R.string.opinion_feedback), "");
                } else {
                    WebViewActivity.startWithOptions(getActivity(), ApiClient.getHelpUrl(19), false, false, getString(R.string.opinion_feedback), "");
                }
                break;
            }
            case R.id.me_item_policy: {
                WebViewActivity.startWithOptions(getActivity(), ApiClient.getHelpUrl(9), false, false, getString(R.string.private_policy), "");
                break;
            }
            case R.id.user_item_language_setting: {
                // Started for a result so that onActivityResult can apply the chosen language
                // under RESULT_CODE_CHANGE_LANGUAGE.
                startActivityForResult(new Intent(getActivity(), LanguageSettingActivity.class), RESULT_CODE_CHANGE_LANGUAGE);
                break;
            }
            case R.id.me_item_terms_of_service: {
                WebViewActivity.startWithOptions(getActivity(), ApiClient.getHelpUrl(8), false, false, getString(R.string.terms_of_service), "");
                break;
            }
            case R.id.me_item_disclaimer: {
                WebViewActivity.startMovie(getActivity(), ApiClient.getHelpUrl(10), false);
                break;
            }
            case R.id.me_item_test: {
                startActivity(new Intent(getActivity(), DebugActivity.class));
                break;
            }
            case R.id.user_item_app_version: {
                getActivity();
                // Five quick taps in a row ask for ignoring battery optimizations
                if (SystemClock.elapsedRealtime() - lastTestTime < 1000) {
                    testCount += 1;
                    if (testCount == 5) {
                        if (!AppUtils.isIgnoringBatteryOptimizations(requireContext())) {
                            // If the app is not yet exempt from battery optimization the system
                            // request is opened; otherwise a fixed "Has allowed!" toast confirms
                            // it.
                            AppUtils.requestIgnoreBatteryOptimizations(getActivity());
                        } else {
                            ToastUtils.showLong(requireContext(), "Has allowed!");
                        }
                    }
                } else {
                    testCount = 0;
                }
                // The time is stored on every tap, fast or slow, so each gap is measured from the
                // tap just before it.
                lastTestTime = SystemClock.elapsedRealtime();
                break;
            }
            case R.id.user_item_pay: {
                // The stored IMEI, the qualazo id and a cn flag ("1" for a Chinese locale, else
                // "0") are appended as they are.
                String url = "https://testapi.jewelry-app.example/safes/pay?imei=" + MmkvPrefs
                        .getString(QualaZoApplication.appContext,
                                "safe_jewlery_imei", "");
                // Java string concatenation writes a null id as the text "null", and no part is
                // URL-encoded.
                url += "&qualazo_id=" + QualaZoApplication.currentOwner
                        .getQualazoId();

                //国内国际
                url += "&cn=" + (LocaleUtils.isChinese(QualaZoApplication
                        .appContext) ? "1" : "0");
                // Opened through startMovie with false, the same call the disclaimer and about
                // pages use, and without a title.
                WebViewActivity.startMovie(getActivity(), url, false);
            }
        }
    }

    /**
     * The order here matters. isBlackTheme must be set before inflating, ButterKnife.bind before
     * any bound field is touched, and lastJewName reset before handleStore.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isBlackTheme = JewelryUtils.isMeetJewelry(null);
        View view = inflater.inflate(isBlackTheme ?
                R.layout.fragment_me_black
                : R.layout.fragment_me, container, false);

        // Bottom insets are attached to the new root before binding, so they apply to both
        // layouts.
        EdgeToEdgeUtils.setupMeBottomInsetsForLoveHomeAct(view);

        ButterKnife.bind(this, view);

        // injectOnlyEvent registers notifyJewelryState. The EventBus guard avoids a second
        // register for the same subscriber, which EventBus rejects with an exception.
        InjectUtils.injectOnlyEvent(this);
        // Registering delivers any sticky NotifyMessage to receiveNewMessage at once, before the
        // theme branch below. applyTheme later re-tints the message row as well.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        updateUserInfo();

        // Field values outlive the view, so without this reset a recreated view with the same
        // paired name would keep the layout's default labels. With an empty name, handleStore
        // still changes nothing.
        lastJewName = "";
        handleStore();

        // The disclaimer row is shown for the Two4 series only, and the lct and background styling
        // below is applied only outside that series.
        if (JewelryUtils.isCurrentTwo4Series()) {
            mDisclaimerLayout.setVisibility(View.VISIBLE);
        } else {
            if (ThemeManager.getInstance().isLctTheme()) {
                mLoveStoriesLayout.setVisibility(View.GONE);
                view.findViewById(R.id.fragment_me_setting_layout).setVisibility(View.GONE);
                view.findViewById(R.id.fragment_me_setting_layout).setVisibility(View.GONE);
                meRoot.setBackgroundResource(R.drawable.lct_bg);
                // Only the lct branch sets isLctTheme, so later icon updates are re-tinted only
                // under that theme.
                int lctColor = getResources().getColor(R.color.color_me_lct);
                isLctTheme = true;
                applyTheme(view, lctColor);
            } else if (!isBlackTheme) {
                meRoot.setBackgroundResource(R.drawable.me_bg_new);
            }
        }
        mAppVersionTv.setText("V " + LocaleUtils.getVersionName(QualaZoApplication.appContext));
        // The long press is consumed and does nothing else, so it cannot fall through to a click
        // on the version text.
        mAppVersionTv.setOnLongClickListener((v) -> {
            return true;
        });

        // The debug row is hidden on every layout and theme, after all theming is done.
        meTest.setVisibility(View.GONE);
        return view;
    }

    /**
     * Undoes both registrations from onCreateView. EventBus unregister is not guarded, so it
     * relies on onCreateView having registered.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        InjectUtils.injectUnregisterListenerAll(this);
    }

    /**
     * Required by SubscriberListener; the body is empty, so any event exception reported here is
     * dropped.
     */
    @Override
    public void onEventException(String eventCode, EventData event, Throwable exception) {

    }

    /**
     * Makes two calls in a row: it first gets an upload token for "headimg", then uploads the
     * bytes with the file path and token from that reply. On success it stores the returned key as
     * the header and runs synchronousUserInfo(true, true), so the user sees both a modify and an
     * upload success toast.
     */
    public void postUserHeadPortrait(byte[] imageBitmap) {
        ApiClient.greetingCardApi.getQiNiuToken(1, "headimg")
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<HttpBaseBean<GetQiNiuToken>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showLongRes(Utils.getApp(), R.string.upload_filed);
                    }

                    @Override
                    public void onNext(final HttpBaseBean<GetQiNiuToken> qiNiuToken) {
                        // A token reply with a non-zero error code, or null bytes, ends the chain
                        // here with no toast and no upload.
                        if (qiNiuToken.getErrorCode() == 0) {
                            if (imageBitmap != null) {
                                // The bytes are sent as the form part "file" with the file name
                                // "head_icon".
                                MultipartBody.Part file = MultipartBody.Part.createFormData("file", "head_icon",
                                        RequestBody.create(MediaType.parse("multipart/form-data"), imageBitmap));
                                ApiClient.qiniuUploadApi.uploadFile(
                                        file,
                                        RequestBody.create(null, qiNiuToken.getData().getFilePath()),
                                        RequestBody.create(null, qiNiuToken.getData().getUpToken()))
                                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new rx.Subscriber<QiNiuResponse>() {
                                            @Override
                                            public void onCompleted() {
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ToastUtils.showLongRes(Utils.getApp(), R.string.upload_filed);
                                            }

                                            @Override
                                            public void onNext(QiNiuResponse qiNiuResponse) {
                                                // A key is stored here, not a full address;
                                                // ImageLoader.getFullUrl expands it whenever the
                                                // avatar is loaded.
                                                QualaZoApplication.currentOwner.setHeaderUrl(qiNiuResponse.getKey());
                                                synchronousUserInfo(true, true);
                                                ToastUtils.showLongRes(Utils.getApp(), R.string.upload_success);
                                                Logger.info("upload image success!" +qiNiuResponse.getKey());
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    /**
     * Sticky and run on the main thread, so it also gets the last NotifyMessage posted before
     * registration. A new message adds the red point as the end drawable; the start icon is white
     * on the black layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveNewMessage(NotifyMessage message) {
        if (message.isNew()) {
            mUserItemMessageCenterTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    isBlackTheme ? R.drawable.message_icon_white : R.drawable.message_icon,
                    0,
                    R.drawable.common_red_point_ic, 0);
        } else {
            mUserItemMessageCenterTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    isBlackTheme ? R.drawable.message_icon_white : R.drawable.message_icon,
                    0,
                    0, 0);
        }
        // The new drawables lose the lct colour, so it is applied again, keeping the red point in
        // its own colour.
        if (isLctTheme) {
            int lctColor = getResources().getColor(R.color.color_me_lct);
            tintCompoundDrawables(mUserItemMessageCenterTv, lctColor);
        }
    }

    /**
     * Logs the page and tab analytics each time the page is shown. The pay row is shown only when
     * the local jewelry database holds a Two4 device.
     */
    @Override
    public void onShow() {
        MobclickAgent.onPageStart("Me_Page");
        MobclickAgent.onEvent(QualaZoApplication.appContext, "homepage_bottom_me");
        // mPayLayout is null until ButterKnife.bind in onCreateView, so this check lets onShow run
        // before the view exists.
        if (mPayLayout != null) {
            if (LocalJewelryDbHelper.getInstance().hasTwo4Jewelry()) {
                mPayLayout.setVisibility(View.VISIBLE);
            } else {
                mPayLayout.setVisibility(View.GONE);
            }
        }
    }
}
