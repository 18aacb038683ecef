/*
 * Runs the incoming-call reminder settings screen: a master on/off switch held in a
 * JewelryNotifyModel, three mutually exclusive reminder scopes whose checkbox states go to
 * MmkvPrefs, and a flash colour per scope or per important contact. initData loads all of this
 * when the screen is created, and clicks then move the single choice between scopes. The
 * important-contact actions need the contacts permission, so pending flags tell the permission
 * callback which action to resume. Colours come from a grid dialog that previews each tap on the
 * device. applyFlashColor stores the result under a tag: a scope id or a contact's phone number.
 */
package com.qualazo.qualazo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.adapter.CustomColorLibraryAdapter;
import com.qualazo.qualazo.bean.CallRemindContact;
import com.qualazo.qualazo.bean.ColorLibraryBean;
import com.qualazo.qualazo.bean.JewelryNotifyModel;
import com.qualazo.qualazo.bean.holderBean.CallSwitch;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.NotifyRemindSettings;
import com.qualazo.qualazo.utils.PermissionHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.ContentDialog;
import com.qualazo.qualazo.widget.CustomMiddleTextDialog;
import com.umeng.analytics.MobclickAgent;

import app.jewelry.JewelryManager;
import app.jewelry.JewelryState;
import app.jewelry.JewelryUtils;
import common.LocaleUtils;
import org.greenrobot.eventbus.EventBus;
import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen for incoming-call reminders. The three scopes (all calls, all contacts,
 * important contacts) act as a single choice, and each scope keeps its own flash colour in
 * MmkvPrefs.
 */
public class CallRemindSetActivity extends BaseActivity {
    /**
     * Both ids key the notifyModels SparseArray, and as strings ("1111", "2222") they serve as
     * colour tags that applyFlashColor tells apart from contact phone numbers.
     */
    public final int allCallId = 1111;//所有来电 设置唯一ID
    public final int allContactId = 2222;//所有联系人.设置的唯一ID
    /**
     * Intent extra key under which the colour result carries a music type; onActivityResult uses 0
     * when it is absent.
     */
    public static String notifyMusicTypeKey = "notify_setting_music_type";

    /**
     * MmkvPrefs keys for the all-calls scope; when nothing is stored, initData uses true for the
     * switch, "RED" for the colour and 6 for the vibration.
     */
    public static String allCallSwitchKey = "all_call_remind_switch_key";
    public static String allCallFlashKey = "all_call_remind_flash_key";
    public static String allCallMusicTypeKey = "all_call_remind_music_type_key";
    public static String allCallVibrationSecKey = "all_call_remind_vibration_sec_key";


    /**
     * The same set of keys for the all-contacts scope, whose switch defaults to false in initData.
     */
    public static String allContactSwitchKey = "all_contact_remind_switch_key";
    public static String allContactFlashKey = "all_contact_remind_flash_key";
    public static String allContactMusicTypeKey = "all_contact_remind_music_type_key";
    public static String allContactVibrationSecKey = "all_contact_remind_vibration_sec_key";

    public static String importantContactSwitchKey = "important_contact_remind_switch_key";//重要联系人开关key
    /**
     * Holds the important contacts as a Gson JSON list of CallRemindContact, rewritten after every
     * add, remove or colour change.
     */
    public static String importantContactDataKey = "important_contact_remind_data_key";//重要联系人数据.
    /**
     * Shares its string with importantContactDataKey; in onActivityResult it names the extra that
     * holds the colour tag, not contact data.
     */
    public static String importantContactIntentDataKey = "important_contact_remind_data_key";//重要联系人数据.

    @BindView(R.id.important_contact_fl_2)
    View important_contact_fl_2;
    @BindView(R.id.all_call_fl)
    FrameLayout mAllCallFl;
    @BindView(R.id.all_call_ramind_type_iv)
    ImageView mAllCallRemindTypeIv;
    @BindView(R.id.make_card_sample_subtitle)
    TextView mMakeCardSampleSubtitle;
    @BindView(R.id.all_notify_cb)
    CheckBox mAllNotifyCb;
    @BindView(R.id.all_contact_fl)
    FrameLayout mAllContactFl;
    @BindView(R.id.cantact_call_ramind_type_iv)
    ImageView mContactCallRemindTypeIv;
    @BindView(R.id.contact_notify_cb)
    CheckBox mContactNotifyCb;
    @BindView(R.id.important_contact_fl)
    LinearLayout mImportantContactFl;
    @BindView(R.id.important_notify_cb)
    CheckBox mImportantNotifyCb;
    @BindView(R.id.important_call_ramind_contact_ll)
    LinearLayout mImportantCallRemindContactLl;
    @BindView(R.id.call_switch_cb)
    CheckBox mCallSwitchCb;
    @BindView(R.id.call_switch_title_tv)
    TextView mCallSwitchTitleTv;
    @BindView(R.id.notify_switch_click_item)
    RelativeLayout mNotifySwitchClickItem;
    @BindView(R.id.call_switch_info_tv)
    TextView mCallSwitchInfoTv;
    @BindView(R.id.call_setting_content)
    LinearLayout mCallSettingContent;
    @BindView(R.id.call_remind_add_important_contact_only_cl)
    ConstraintLayout mCallRemindAddImportantContactClOnly;

    /**
     * Master on/off state for call reminders, loaded and saved through NotifyRemindSettings and
     * posted as a CallSwitch event when the screen finishes.
     */
    JewelryNotifyModel jewelryNotifyModel;
    /**
     * Per-scope models keyed by allCallId and allContactId; initData puts both entries, and the
     * colour handlers assume they are present.
     */
    SparseArray<JewelryNotifyModel> notifyModels = new SparseArray<>();
    /**
     * Built only in the Chinese-locale branch of initTopBar, so it stays null in other locales.
     */
    CustomMiddleTextDialog tipDialog;
    private Gson gson = new Gson();
     /**
      * Important contacts in row order; null until loaded or picked, and pickImportantContacts
      * refuses new picks once it holds maxImportantContacts entries.
      */
     private List<CallRemindContact> callRemindContacts;
    /**
     * Set once in initData and used only for the initial checkbox state and row visibility.
     */
    boolean importantContactEnabled;

    /**
     * Shown only on one manufacturer and only while the stored shown flag is false. The flag is
     * set only when the user taps the settings button, so choosing later lets the dialog appear
     * again the next time this runs.
     */
    private void showXiaomiPermissionDialog() {
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            if (!MmkvPrefs.getBoolean(CallRemindSetActivity.this, "have_show_permission_dialog", false)) {
                CommonMiddleDialog dialog = new CommonMiddleDialog(CallRemindSetActivity.this);
                dialog.setCancelResDismiss(R.string.do_it_later);
                dialog.setSureButtonRes(R.string.set_hint, view -> {
                    startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
                    MmkvPrefs.put(CallRemindSetActivity.this, "have_show_permission_dialog", true);
                    dialog.dismiss();
                });
                dialog.setMessageRes(R.string.IMEI_request_hint);
                dialog.show();
            }
        }
    }

    /**
     * Views of one important-contact row; the constructor lets ButterKnife fill the fields from
     * the inflated row.
     */
    public class ViewHolder {

        @BindView(R.id.contact_head_icon_iv)
        ImageView contact_head_icon_iv;
        @BindView(R.id.cantact_name_tv)
        TextView contact_name_tv;
        @BindView(R.id.cantact_ramind_type_tv)
        ImageView contact_remind_type_iv;
        @BindView(R.id.call_remind_contact_delete_iv)
        ImageView call_remind_contact_delete_iv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void initTopBar() {
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(getString(R.string.home_call_holder_title));
        setTopLeftOnclik(view -> notifyAndFinish());
        // The right-hand help action and its checklist dialog exist only in the Chinese locale;
        // the click listener reads tipDialog when tapped, so creating the dialog after attaching
        // the listener works.
        if (LocaleUtils.isChinese(CallRemindSetActivity.this)) {
            //只有中文才会显示
            setTopRightString("不提醒?");
            setTopRightOnClick(view -> {
                tipDialog.show();
            });
            tipDialog = new CustomMiddleTextDialog(CallRemindSetActivity.this);
            tipDialog.setTitleStyled("请依次检查确认", true);
            tipDialog.setInfo("1.兔兔和APP当前是已连接状态\n" +
                    "\n" +
                    "2.来电号码属于已设置的“需要提醒的联系人”范围内，且添加的联系人姓名中不能有表情符号\n" +
                    "\n" +
                    "3.手机来电时，qualazo APP已打开并且保持在后台运行\n" +
                    "\n" +
                    "4.以上都没问题，请尝试重新选择设置来电提醒联系人");

            tipDialog.setConfirmButton("我知道了", view -> dismissTipDialog(view));

            tipDialog.setAddButton("还是不提醒怎么办？>", view -> openHelpPage(view));
        }
        super.initTopBar();
    }

    private void dismissTipDialog(View view) {
        tipDialog.dismiss();
    }

    private void openHelpPage(View view) {//点击了 还是不提醒怎么办 跳转到webView H5
        // Opens help page 1 in the web view, then closes the checklist.
        WebViewActivity.startMovie(CallRemindSetActivity.this, ApiClient.getHelpUrl(1), false);
        tipDialog.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes carry their payload in the Intent, so a result with no data changes
        // nothing.
        if (null == data) return;
        if (requestCode == 0) {//重要联系人拉取回调
            ArrayList<CallRemindContact> contact = data.getParcelableArrayListExtra("contact");
            if (callRemindContacts == null) {
                callRemindContacts = new ArrayList<>();
            }
            // New picks are appended to the existing list. The container is emptied first because
            // refreshImportantContactViews adds a row per contact and would otherwise repeat the
            // old rows.
            callRemindContacts.addAll(contact);
            mImportantCallRemindContactLl.removeAllViews();
            refreshImportantContactViews();
            // At exactly three contacts both add buttons are hidden; e.g. two saved plus one
            // picked reaches 3 and hides them.
            if (callRemindContacts.size() == 3) {
                important_contact_fl_2.setVisibility(View.GONE);
                mCallRemindAddImportantContactClOnly.setVisibility(View.GONE);
            }
            // Persists the whole merged list so initData rebuilds the same rows next time.
            MmkvPrefs.put(CallRemindSetActivity.this, importantContactDataKey, gson.toJson(callRemindContacts));

        } else if (requestCode == 1) {//所有联系人和重要联系人取色回调
            // The extra under importantContactIntentDataKey is the tag (scope id or phone number)
            // that applyFlashColor matches, and notify_call_color_tag is the colour name; nothing
            // is applied unless both are present.
            String color_number = data.getStringExtra(importantContactIntentDataKey);
            String color_tag = data.getStringExtra("notify_call_color_tag");
            int music_type = data.getIntExtra(notifyMusicTypeKey, 0);
            if (color_number != null && color_tag != null) {
                applyFlashColor(color_number, color_tag, music_type);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // notifyAndFinish calls finish, the same action as the top-bar back icon; onPause then
        // posts the switch state because the activity is finishing.
        super.onBackPressed();
        notifyAndFinish();
    }

    @OnCheckedChanged({R.id.all_notify_cb, R.id.contact_notify_cb, R.id.important_notify_cb})
    public void onCheckedChange(CompoundButton compoundButton, boolean check) {
        switch (compoundButton.getId()) {
            case R.id.all_notify_cb://所有来电
                MmkvPrefs.put(CallRemindSetActivity.this, allCallSwitchKey, check);
                break;
            case R.id.contact_notify_cb://所有联系人
                MmkvPrefs.put(CallRemindSetActivity.this, allContactSwitchKey, check);
                break;
            case R.id.important_notify_cb://重要联系人
                MmkvPrefs.put(CallRemindSetActivity.this, importantContactSwitchKey, check);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.all_call_fl, R.id.all_call_ramind_type_iv,
            R.id.cantact_call_ramind_type_iv,R.id.call_remind_add_important_contact_only_cl,
            R.id.important_contact_fl_2,R.id.notify_switch_click_item,
            R.id.all_contact_fl,R.id.important_contact_fl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_call_fl://所有来电,查看其中一个颜色位置,在当唯一设置过的时候,其余选中项都设为false,这是单选
                // Selecting a scope checks its box and unchecks the other two; through
                // onCheckedChange the false values are stored as well, so storage follows the
                // single choice.
                mAllNotifyCb.setChecked(true);
                mContactNotifyCb.setChecked(false);
                mImportantNotifyCb.setChecked(false);

                mImportantCallRemindContactLl.setVisibility(View.GONE);
                important_contact_fl_2.setVisibility(View.GONE);
                break;
            case R.id.all_call_ramind_type_iv://所有来电提醒的颜色
                // Opens the colour dialog preselected with the all-calls colour and tagged "1111",
                // so saving goes to the all-calls keys.
                showColorPicker(notifyModels.get(allCallId).getFlashColor(),allCallId+"");
                break;
            case R.id.all_contact_fl:
                contactPickPending = false;
                // When requestContactsPermission returns false the scope is not switched here.
                // With both pending flags false, a full grant in onRequestPermissionsResult then
                // selects the all-contacts scope instead of opening the picker.
                if (!PermissionHelper.requestContactsPermission(this)) {
                    importantSelectedPending = false;
                    break;
                }
                // from_type, default 1, only chooses which analytics event name is logged.
                if(getIntent().getIntExtra("from_type",1) == 1){
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_phone_address_click");
                }else{
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_phone_address_click");
                }

                mContactNotifyCb.setChecked(true);
                mAllNotifyCb.setChecked(false);
                mImportantNotifyCb.setChecked(false);

                mImportantCallRemindContactLl.setVisibility(View.GONE);
                important_contact_fl_2.setVisibility(View.GONE);
                break;
            case R.id.cantact_call_ramind_type_iv:
                showColorPicker(notifyModels.get(allContactId).getFlashColor(), allContactId+"");
                break;
            // Both add buttons open the picker, which checks the permission and the three-contact
            // limit itself.
            case R.id.call_remind_add_important_contact_only_cl://重要联系人的加号
            case R.id.important_contact_fl_2://重要联系人的加号
                pickImportantContacts();

                break;
            case R.id.important_contact_fl://重要联系人的
                contactPickPending = false;
                // Same permission pattern as all_contact_fl, but importantSelectedPending makes a
                // later grant select this scope and open the picker.
                if (!PermissionHelper.requestContactsPermission(this)) {
                    importantSelectedPending = true;
                    break;
                }
                if(getIntent().getIntExtra("from_type",1) == 1){
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "angel_phone_three_click");
                }else{
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_phone_three_click");
                }
                mImportantNotifyCb.setChecked(true);
                mAllNotifyCb.setChecked(false);
                mContactNotifyCb.setChecked(false);
                // The add buttons reappear only while fewer than three contacts are stored; e.g.
                // with 2 saved, one more can be added.
                if (callRemindContacts==null||callRemindContacts.size()<3){
                    important_contact_fl_2.setVisibility(View.VISIBLE);
                    mCallRemindAddImportantContactClOnly.setVisibility(View.VISIBLE);
                }

                mImportantCallRemindContactLl.setVisibility(View.VISIBLE);

                break;
            case R.id.notify_switch_click_item://来电提醒开关
                // The model and the checkbox are flipped separately, not derived from each other;
                // initData sets them equal, and each toggle here flips both together.
                jewelryNotifyModel.setNotifySwitch(!jewelryNotifyModel.isNotifySwitch());
                mCallSwitchCb.setChecked(!mCallSwitchCb.isChecked());
                // The analytics event is logged only when the switch turns on.
                if(mCallSwitchCb.isChecked()){
                    MobclickAgent.onEvent(QualaZoApplication.appContext, "magic_call_turn_on");
                }
                // Saved before the UI updates, so the stored master switch changes even if the
                // animation is cut short.
                NotifyRemindSettings.saveCallSettings(this, jewelryNotifyModel);
                mCallSwitchTitleTv.setText(jewelryNotifyModel.isNotifySwitch() ? R.string.notify_on : R.string.notify_off);
                if(jewelryNotifyModel.isNotifySwitch()){
                    mCallSwitchInfoTv.setVisibility(View.VISIBLE);
                }else{
                    mCallSwitchInfoTv.setVisibility(View.GONE);
                }
                Animation anim = AnimationUtils.loadAnimation(this,jewelryNotifyModel.isNotifySwitch()?R.anim.layout_open:R.anim.layout_close);
                // When opening, the content is made visible before the open animation runs. When
                // closing, it stays visible until the close animation ends, so the animation plays
                // on a shown view.
                if(jewelryNotifyModel.isNotifySwitch()){
                    mCallSettingContent.setVisibility(View.VISIBLE);
                }else{
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mCallSettingContent.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                mCallSettingContent.startAnimation(anim);
                break;
        }
    }

    /**
     * Set when a contacts-permission request came from tapping the important-contacts scope, so
     * the grant callback selects that scope and opens the picker.
     */
    private boolean importantSelectedPending = false;
    /**
     * Set by pickImportantContacts before its permission check, so a grant resumes the pick; both
     * scope clicks clear it.
     */
    private boolean contactPickPending = false;

    /**
     * Limit on important contacts; the picker receives the remaining room as allowAddCount.
     */
    private int maxImportantContacts = 3;

    private void pickImportantContacts() {
        // Set first so that a permission request started here resumes picking after the grant.
        contactPickPending = true;
        if (!PermissionHelper.requestContactsPermission(this)) return;
        //重要联系人只能指定三个
        if (callRemindContacts != null && callRemindContacts.size() >= maxImportantContacts) {
            ToastUtils.showToast(this.getBaseContext(), getString(R.string.important_contact_exceed), Toast.LENGTH_LONG);
            return;
        }
        // Remaining room is the limit minus the stored count; e.g. 1 saved contact gives
        // allowAddCount 2, and none gives 3.
        Intent intent = new Intent(this.getBaseContext(), ContactsActivityForCall.class);
        if (callRemindContacts != null)
            intent.putExtra("allowAddCount", maxImportantContacts - callRemindContacts.size());
        else
            intent.putExtra("allowAddCount", maxImportantContacts);
        // Request code 0 routes the returned contacts to the first branch of onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denied permission in the batch shows the denial dialog and returns, so no pending
        // action resumes and the manufacturer settings dialog is not shown.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                PermissionHelper.showPermissionDeniedDialog(requestCode, permissions, grantResults, this);
                return;
            }
        }

        if (requestCode == PermissionHelper.REQUEST_CODE_CONTACTS) {
            // contactPickPending is checked first: a request from an add button just resumes
            // picking and leaves the scope unchanged.
            if (contactPickPending) {
                pickImportantContacts();
                return;
            }
            // A grant after tapping the important scope opens the picker and selects that scope,
            // as the granted path in onClick does.
            if (importantSelectedPending) {
                pickImportantContacts();
                mContactNotifyCb.setChecked(false);
                mAllNotifyCb.setChecked(false);
                mImportantNotifyCb.setChecked(true);
                mImportantCallRemindContactLl.setVisibility(View.VISIBLE);
                return;
            }

            // With neither flag set, the request came from all_contact_fl, so the all-contacts
            // scope is selected.
            mContactNotifyCb.setChecked(true);
            mAllNotifyCb.setChecked(false);
            mImportantNotifyCb.setChecked(false);

            mImportantCallRemindContactLl.setVisibility(View.GONE);
            important_contact_fl_2.setVisibility(View.GONE);
            return;
        }

        // Code 2 is the call-log and phone-state request made in onCreate.
        if (requestCode == 2) {
            showXiaomiPermissionDialog();
        }
    }




    private void notifyAndFinish() {
        finish();
    }
    //设置颜色
    private void setSelectColor(ImageView imageView, String colorTag) {
        // Only the custom colour drawable is tinted with the tag's hex value. Other drawables
        // clear the filter, so a view that showed a custom colour before shows its own image.
        int colorResourse = NotifyRemindSettings.getColorDrawableRes(colorTag);
        imageView.setImageResource(colorResourse);
        if (colorResourse == R.drawable.custom_color_normal) {
            imageView.setColorFilter(Color.parseColor(NotifyRemindSettings.getColorHexByName(colorTag)));
        } else {
            imageView.setColorFilter(null);
        }
    }


    private void addImportantContactView(CallRemindContact callRemindContact) {
        // Rows are inflated without a parent and added at the end of the container, so a row's
        // index matches its contact's index in callRemindContacts, which applyFlashColor relies
        // on.
        View inflate = View.inflate(this, R.layout.call_ramind_important_contact, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        viewHolder.contact_head_icon_iv.setImageResource(R.drawable.default_head_yellow);
        viewHolder.contact_name_tv.setText(callRemindContact.getName());
        setSelectColor(viewHolder.contact_remind_type_iv, callRemindContact.getFlashColor());

        // Each row's listeners capture that row's view and contact, so deleting or recolouring
        // acts on that entry, not on an index that may have shifted.
        viewHolder.call_remind_contact_delete_iv.setOnClickListener(view -> {
            removeImportantContact(inflate, callRemindContact, view);
        });

        inflate.setOnClickListener(v -> {
            onImportantContactClick(callRemindContact, v);
        });

        mImportantCallRemindContactLl.addView(inflate);
    }

    private void removeImportantContact(View view, CallRemindContact remindContact, View clickedView) {//移除当前重要联系人
        mImportantCallRemindContactLl.removeView(view);
        callRemindContacts.remove(remindContact);
        // After a removal the list is below three, so both add buttons are shown again, and the
        // shorter list replaces the stored JSON.
        important_contact_fl_2.setVisibility(View.VISIBLE);
        mCallRemindAddImportantContactClOnly.setVisibility(View.VISIBLE);
        MmkvPrefs.put(getBaseContext(), importantContactDataKey, gson.toJson(callRemindContacts));

    }

    private void onImportantContactClick(CallRemindContact callRemindContact, View view) {//重要联系人的点击事件,弹出颜色选择框供选择.
        // The phone number becomes the tag, so saving updates the matching contact in
        // applyFlashColor.
        showColorPicker(callRemindContact.getFlashColor(), callRemindContact.getPhoneNumber());
    }


    private void showColorPicker(String flashColor,String phoneTag) {
        // Only the two series tested here check the stored glitter setting, default true; if it is
        // off, a toast is shown and no dialog opens. Other devices go straight to the dialog.
        if (!JewelryUtils.isCurrentTwo90Series() && !JewelryUtils.isCurrentTwo33To35()) {
        }else{
            boolean notifyCanFlashGlitter = MmkvPrefs.getBoolean(this, "jewelry_glitter_enabled", true);
            if(!notifyCanFlashGlitter) {
                ToastUtils.showLongRes(this,R.string.enable_notification_can_flash);
                return;
            }
        }
        ContentDialog contentDialog = new ContentDialog(this, R.style.send_qualazo_bg_dialog);
        View dialogView = View.inflate(this, R.layout.call_color_dialog, null);
        contentDialog.setRootView(dialogView);
        Window window = contentDialog.getWindow();
        if (window != null) {
            // Clears the window background so only the dialog layout itself is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.getDecorView().setBackgroundResource(android.R.color.transparent);
        }


        RecyclerView recyclerView = dialogView.findViewById(R.id.notify_setting_color_library_rv);
        recyclerView.setHasFixedSize(true);
        // One series gets a seven-column grid and all others six; the adapter receives the same
        // span count.
        int spanCount = JewelryUtils.isCurrentTwo90Series() ? 7 : 6;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(CallRemindSetActivity.this, spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        CustomColorLibraryAdapter colorLibraryAdapter = new CustomColorLibraryAdapter(flashColor,spanCount,false,false);

        recyclerView.setAdapter(colorLibraryAdapter);

        // Tapping a colour only selects it and previews it on the device; nothing is stored until
        // save is pressed.
        colorLibraryAdapter.setOnItemClickListener((adapter, view, position) -> {
            ColorLibraryBean libraryBean = colorLibraryAdapter.getItem(position);
            if (libraryBean != null) {
                colorLibraryAdapter.setSelectedColor(libraryBean.getColor());
                sendColorToDevice(libraryBean.getColor());
            }
        });

        // Save stores the adapter's selected colour name under the tag with music type 0, then
        // closes the dialog.
        dialogView.findViewById(R.id.the_heart_bq_dialog_save).setOnClickListener(view -> {
            applyFlashColor(phoneTag,colorLibraryAdapter.getSelectedColorName(),0);
            contentDialog.dismiss();
        });

        contentDialog.show();
    }
    //保存颜色,唯一.
    private void applyFlashColor(String phoneNumber,String colorTag,int music_type_flash_only) {
        if(phoneNumber.equals(allCallId+"")){
            setSelectColor(mAllCallRemindTypeIv, colorTag);
            notifyModels.get(allCallId).setFlashColor(colorTag);
            MmkvPrefs.put(getBaseContext(), allCallFlashKey, colorTag);
            MmkvPrefs.put(getBaseContext(),allCallMusicTypeKey,music_type_flash_only);
        }else if(phoneNumber.equals(allContactId+"")){
            setSelectColor(mContactCallRemindTypeIv, colorTag);
            notifyModels.get(allContactId).setFlashColor(colorTag);
            MmkvPrefs.put(getBaseContext(), allContactFlashKey, colorTag);
            MmkvPrefs.put(getBaseContext(),allContactMusicTypeKey,music_type_flash_only);
        }else{
            if (callRemindContacts != null) {
                for (int i = 0; i < callRemindContacts.size(); i++) {
                    CallRemindContact callRemindContact = callRemindContacts.get(i);
                    if (callRemindContact.getPhoneNumber().equals(phoneNumber)) {
                        callRemindContact.setFlashColor(colorTag);
                        callRemindContact.setMusic_type(music_type_flash_only);
                        // If the row or view at index i is missing, the exception is printed and
                        // the loop goes on, so the stored colour still changes even when the icon
                        // does not.
                        try{
                            setSelectColor((ImageView) ((mImportantCallRemindContactLl.getChildAt(i))).findViewById(R.id.cantact_ramind_type_tv), colorTag);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    MmkvPrefs.put(getBaseContext(), importantContactDataKey, gson.toJson(callRemindContacts));
                }
            }
        }

    }




    private void sendColorToDevice(String libraryBeanColor) {
        // Outside debug mode the preview needs connect state 2; any other state shows the
        // connection error toast and sends nothing.
        if (!QualaZoApplication.debugMode && JewelryState.getInstance().getConnectState() != 2) {
            ToastUtils.showResToast(CallRemindSetActivity.this, R.string.error_jewelry_connect, Toast.LENGTH_LONG);
            return;
        }
        // Both paths send command 6 with the colour's value; one series uses sendCommand2 and all
        // others use notifyJewelry.
        if (JewelryUtils.isCurrentTwo51To54()) {
            JewelryManager.getInstance().sendCommand2(6, NotifyRemindSettings.getColorValue(libraryBeanColor));
        } else {
            JewelryManager.getInstance().notifyJewelry(6, NotifyRemindSettings.getColorValue(libraryBeanColor));
        }
    }


    private void refreshImportantContactViews() {
        // Appends one row per contact in list order; callers empty the container first when rows
        // already exist.
        if (callRemindContacts != null)
            Observable.from(callRemindContacts).subscribe(this::addImportantContactView);
    }

    private void initData() {
        // The master switch sets the checkbox, the title and the info text, and when it is off the
        // settings content is hidden without animation.
        jewelryNotifyModel = NotifyRemindSettings.loadCallSettings(this);
        mCallSwitchCb.setChecked(jewelryNotifyModel.isNotifySwitch());
        mCallSwitchTitleTv.setText(jewelryNotifyModel.isNotifySwitch()?R.string.notify_on:R.string.notify_off);
        if(jewelryNotifyModel.isNotifySwitch()){
            mCallSwitchInfoTv.setVisibility(View.VISIBLE);
        }else{
            mCallSwitchInfoTv.setVisibility(View.GONE);
        }
        if(!jewelryNotifyModel.isNotifySwitch()){
            mCallSettingContent.setVisibility(View.GONE);
        }
        //所有来电
        notifyModels.put(allCallId,new JewelryNotifyModel(MmkvPrefs.getBoolean(this,allCallSwitchKey,true),MmkvPrefs.getString(this,allCallFlashKey, "RED"),MmkvPrefs.getInt(this,allCallVibrationSecKey,6)));
        // Stored values or defaults build the all-calls model (switch on, "RED", vibration 6), and
        // its colour is painted on the icon.
        setSelectColor(mAllCallRemindTypeIv, notifyModels.get(allCallId).getFlashColor());

        //所有联系人
        notifyModels.put(allContactId,new JewelryNotifyModel(MmkvPrefs.getBoolean(this,allContactSwitchKey,false),MmkvPrefs.getString(this,allContactFlashKey, "RED"),MmkvPrefs.getInt(this,allContactVibrationSecKey,6)));
        // The all-contacts model uses the same defaults except that its switch starts off.
        setSelectColor(mContactCallRemindTypeIv, notifyModels.get(allContactId).getFlashColor());

        importantContactEnabled = MmkvPrefs.getBoolean(this, CallRemindSetActivity.importantContactSwitchKey, false);

        // setChecked here fires onCheckedChange, which writes the loaded values back unchanged.
        mAllNotifyCb.setChecked(notifyModels.get(allCallId).isNotifySwitch());
        mContactNotifyCb.setChecked(notifyModels.get(allContactId).isNotifySwitch());
        mImportantNotifyCb.setChecked(importantContactEnabled);

        // With the important scope off, its rows and its add button start hidden.
        if(!importantContactEnabled){
            mImportantCallRemindContactLl.setVisibility(View.GONE);
            important_contact_fl_2.setVisibility(View.GONE);
        }

        String oldJson = MmkvPrefs.getString(this, importantContactDataKey, "");
        TypeToken<List<CallRemindContact>> typeToken = new TypeToken<List<CallRemindContact>>() {
        };
        // Parses the stored JSON back into the list; later code null-checks the result before use.
        callRemindContacts = gson.fromJson(oldJson, typeToken.getType());
        // Exactly three stored contacts hide both add buttons, as in onActivityResult.
        if(callRemindContacts !=null && callRemindContacts.size() == 3) {
            important_contact_fl_2.setVisibility(View.GONE);
            mCallRemindAddImportantContactClOnly.setVisibility(View.GONE);
        }
        refreshImportantContactViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_remind_set_temp);
        ButterKnife.bind(this);
        // On one series the three scope rows are hidden, leaving the master switch and the rest of
        // the layout.
        if(JewelryUtils.isCurrentTwo71To75()){
            mAllCallFl.setVisibility(View.GONE);
            mAllContactFl.setVisibility(View.GONE);
            mImportantContactFl.setVisibility(View.GONE);

        }
        // initData runs after ButterKnife.bind because it writes to the bound views.
        initData();
        String[] permissions = new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE};
        // When requestPermissions returns true the dialog is shown at once; otherwise
        // onRequestPermissionsResult shows it for request code 2 once every permission is granted.
        if(PermissionHelper.requestPermissions(this, permissions,2)){
            showXiaomiPermissionDialog();
        }

        // Enlarges the touch area of the two small colour icons by 30 so they are easier to hit.
        com.blankj.utilcode.util.ClickUtils.expandClickArea(mAllCallRemindTypeIv,30);
        com.blankj.utilcode.util.ClickUtils.expandClickArea(mContactCallRemindTypeIv,30);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Posts the master switch state only when the screen is really finishing, so other screens
        // can sync without an event on every pause.
        if (isFinishing()) {
            EventBus.getDefault().post(new CallSwitch(jewelryNotifyModel.isNotifySwitch())); // 同步页面
        }
    }
}
