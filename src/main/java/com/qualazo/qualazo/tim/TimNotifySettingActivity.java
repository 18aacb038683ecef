/*
 * Screen for the message-notification switch of one C2C conversation. It finds the conversation
 * id, asks FriendProfilePresenter for the current receive option, and shows it on a checkbox. Any
 * change to the checkbox is written back with the inverse of its checked state. Both the checkbox
 * and its title are set only through updateNotifyUi, which also stores the state in notifyEnabled.
 */
package com.qualazo.qualazo.tim;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import app.binding.ImNotifySettingBinding;

import com.tencent.qcloud.tuicore.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuicore.util.PermissionRequester;
import com.tencent.qcloud.tuikit.tuicontact.presenter.FriendProfilePresenter;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.BaseActivity;
import com.qualazo.qualazo.activity.WebViewActivity;
import com.qualazo.qualazo.utils.ApiClient;

import java.util.ArrayList;

public class TimNotifySettingActivity extends BaseActivity {

    private ImNotifySettingBinding binding;
    /**
     * Holds the checkbox state last set by updateNotifyUi. toggleNotify flips it.
     */
    private boolean notifyEnabled;
    private FriendProfilePresenter presenter;

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.icon_back_grey);
        setTopTitle(R.string.message_notify);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ImNotifySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The help link is shown only when the system language is Chinese; otherwise the link view
        // is removed from the layout.
        if (PermissionRequester.systemLanguageIsChinese(this)) {
            binding.callSwitchReportTv.setOnClickListener(v -> WebViewActivity.start(this, ApiClient.getHelpUrl(20)));
        }else {
            binding.callSwitchReportTv.setVisibility(View.GONE);
        }

        presenter = new FriendProfilePresenter();
        loadNotifySetting();
    }

    private void loadNotifySetting() {
        ArrayList<String> ids = new ArrayList<>();
        // The conversation id normally comes from the launching Intent's "chatId" extra.
        String chatId = getIntent().getStringExtra("chatId");
        if (TextUtils.isEmpty(chatId)){
            // Without a "chatId" extra, QualaZoApplication.lastTag is used as the conversation id.
            chatId = QualaZoApplication.lastTag;
        }
        ids.add(chatId);
        presenter.getC2CReceiveMessageOpt(
                ids,
                new IUIKitCallback<Boolean>() {
                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        // A failed query leaves the switch checked without writing the option.
                        binding.callSwitchCb.setOnCheckedChangeListener(null);
                        updateNotifyUi(true);
                        // Puts back the same write-through listener once the checkbox has been set
                        // without it.
                        binding.callSwitchCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                                setC2CReceiveOpt(ids, buttonView, isChecked));
                    }

                    @Override
                    public void onSuccess(Boolean notifyOpen) {
                        // The checkbox shows the inverse of the result. If the change listener is
                        // already attached and the state changes, setChecked fires it. For
                        // example, a true result unchecks the box and writes
                        // setC2CReceiveMessageOpt(ids, true).
                        updateNotifyUi(!notifyOpen);
                    }
                });

        // After this point, every change to the checkbox, whether by the user or by code, writes
        // the receive option to the server.
        binding.callSwitchCb.setOnCheckedChangeListener((buttonView, isChecked) ->
                setC2CReceiveOpt(ids, buttonView, isChecked));
        // Tapping the whole row flips the checkbox through updateNotifyUi, and the listener above
        // then writes the new option.
        binding.notifySwitchClickItem.setOnClickListener(view -> toggleNotify(view));
    }

    private void setC2CReceiveOpt(ArrayList<String> ids, CompoundButton buttonView, boolean isChecked) {
        // The option is the inverse of the checked state: checked writes false, unchecked writes
        // true.
        presenter.setC2CReceiveMessageOpt(ids, !isChecked);
    }

    private void toggleNotify(View v) {
        updateNotifyUi(!notifyEnabled);
    }

    private void updateNotifyUi(boolean mute) {
        notifyEnabled = mute;
        binding.callSwitchCb.setChecked(mute);
        // A checked box shows notify_on and an unchecked box shows notify_off.
        binding.callSwitchTitleTv.setText(mute ? R.string.notify_on : R.string.notify_off);
    }
}
