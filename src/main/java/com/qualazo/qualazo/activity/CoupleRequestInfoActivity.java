/*
 * Connects the screen's two buttons to the pairing flow. Cancelling goes through CouplePairing
 * with a callback, and asking again just closes this screen. The activity registers on the default
 * EventBus in onCreate and unregisters in onDestroy, so it only receives messages while it exists.
 */
package com.qualazo.qualazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.ContactsBean;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.data.CouplePairing;

import app.binding.CoupleRequestInfoBinding;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a pending couple request for the contact passed under "couple_requested_bean". The screen
 * closes once any QualazoMessage arrives.
 */
public class CoupleRequestInfoActivity extends BaseActivity {

    private CoupleRequestInfoBinding binding;
    private ContactsBean requestedContact;
    private CouplePairing coupleRequestManager;

    /**
     * Result callback for cancelRequest: only true opens SelectCoupleActivity and closes this
     * screen; false leaves the screen as it is.
     */
    private void navigateToSelectCouple(boolean result) {
        if (result) {
            Intent intent = new Intent(this, SelectCoupleActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initTopBar() {
        super.initTopBar();
        setTopBackIcon(R.drawable.back_icon_black);
        setTopTitle(R.string.select_paired);
        setTopbarBackground(R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CoupleRequestInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Registration comes before the extra check, so the early finish() below still ends in
        // onDestroy's unregister.
        EventBus.getDefault().register(this);

        requestedContact = getIntent().getParcelableExtra("couple_requested_bean");
        if (requestedContact == null) {
            Toast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        binding.phoneDetail.setText(getString(R.string.couple_request_info_detail, requestedContact.getPhoneNumber()));
        coupleRequestManager = new CouplePairing(this);
        // cancelRequest gets the shown contact and navigateToSelectCouple as its result callback.
        binding.cancelRequest.setOnClickListener(v -> coupleRequestManager.cancelRequest(requestedContact, this::navigateToSelectCouple));

        binding.requestAgain.setOnClickListener(v -> finish());


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN makes finish() run on the main thread, whatever thread posts the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void replyRequest(QualazoMessage message) {
        finish();
    }
}
