/*
 * Shows the pairing list inside a LoveFragment parent. fetchCoupleList downloads one page of
 * entries, parseCoupleList turns it into ContactsBean rows with status 1 to 4, and
 * refreshCoupleViews rebuilds the row views from that list. Row buttons call CouplePairing to
 * cancel, agree, separate or resend. Cancel, delete, a sent request and a failed agree end in
 * another fetch, so the list follows the server. The binding field is the shared view state from
 * onCreateView to onDestroyView, and later callbacks check it before touching views. onShow
 * refetches and resumes the tip animation; onHide pauses it.
 */
package com.qualazo.qualazo.fragment;

import com.qualazo.qualazo.utils.ViewAnimUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.LoveManageItemBinding;
import app.binding.UnpairedLayoutBinding;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.activity.CoupleRequestInfoActivity;
import com.qualazo.qualazo.activity.SelectCoupleActivity;
import com.qualazo.qualazo.bean.ContactsBean;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.data.CouplePairing;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.EdgeToEdgeUtils;
import com.qualazo.qualazo.utils.HttpResultSubscriber2;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.widget.CommonMiddleDialog;
import com.qualazo.qualazo.widget.LoadingToast;

import common.LocaleUtils;
import com.qualazo.library.util.ext.RoundRectOutlineProvider;

import image.ImageLoader;

import http.HttpUtils2;
import http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：待配对列表
 */

public class CoupleListFragment extends BaseFragment {
    /**
     * Set only between onCreateView and onDestroyView; callbacks that can arrive later check it
     * for null.
     */
    private UnpairedLayoutBinding binding;
    /**
     * Created on the first showLoading(true) and reused afterwards.
     */
    private LoadingToast loadingDialog;
    /**
     * Created in onCreateView and dropped in onDestroy; the row actions need it set.
     */
    private CouplePairing coupleData;
    /**
     * Reused across fetches: parseCoupleList clears it rather than replacing it, and onDestroy
     * nulls it.
     */
    private ArrayList<ContactsBean> contacts;
    /**
     * The last status-1 entry of the latest parse, or null. When set, onAddClick opens its details
     * instead of the selector.
     */
    private ContactsBean pendingRequest;
    private boolean loaded = false;

    /**
     * Serves as the cancel-request callback and refetches whatever the result is.
     */
    private void reloadList(boolean success) {
        fetchCoupleList();
    }

    private void onCancelRequestClick(ContactsBean contact, View v) {
        coupleData.cancelRequest(contact, this::reloadList);
    }

    /**
     * Returning true consumes the long press, so it does not also count as a click.
     */
    private boolean onItemLongClick(ContactsBean contact, View v) {
        confirmDelete(contact);
        return true;
    }

    private void onRequestAgainClick(ContactsBean contact, View v) {
        requestAgain(contact);
    }

    private void onPairedResult(ContactsBean contact, boolean success) {
        // On success the row is flipped to status 4 locally and redrawn without a refetch, so it
        // now shows the request-again button.
        if (success) {
            contact.setCoupleShip(4);
            refreshCoupleViews();
        }
    }

    private void onApartClick(ContactsBean contact, View v) {
        // The separation uses the current owner's paired id, not data from the tapped row.
        coupleData.showApartDialog(QualaZoApplication.currentOwner.getPairedId(), success -> onPairedResult(contact, success));
    }

    private void onAgreeResult(boolean success) {
        // After a successful agree the parent is refreshed through onShow and E_LOVE_HINT_QUALAZO
        // is posted with no payload. A failed agree refetches to resync the list.
        if (success) {
            // The cast assumes the parent is a LoveFragment; any other parent makes it throw
            // ClassCastException.
            LoveFragment parentFragment = (LoveFragment) getParentFragment();
            if (parentFragment != null && !parentFragment.isDetached()) {
                ((LoveFragment) getParentFragment()).onShow();
            }
            EventBus.onPostReceived("E_LOVE_HINT_QUALAZO", null);
        } else {
            fetchCoupleList();
        }
    }

    private void onAgreeClick(ContactsBean contact, View v) {
        coupleData.replyRequest(contact.getTalkId(), success -> onAgreeResult(success));

    }

    private void onAddClick(View v) {
        if (getActivity() != null) {
            if (pendingRequest != null) {//有待审请求
                startActivity(new Intent(getActivity(), CoupleRequestInfoActivity.class).putExtra("couple_requested_bean", pendingRequest));
            } else {
                startActivity(new Intent(getActivity(), SelectCoupleActivity.class));
            }
            // The fade transition applies to whichever of the two activities was started.
            getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

        }
    }

    private void onHideTipClick(View v) {
        hideTip();
    }

    private void onHelpClick(View v) {
        AppUtils.openJewelryPage(getContext());
    }

    private void onTipCloseClick(View v) {
        // Persisted so that initListener hides the tip again whenever the view is created later.
        MmkvPrefs.put(getContext(), "love_tip_connect_close", Boolean.TRUE);
        binding.loveUnpairedTipConnect.setVisibility(View.GONE);
    }

    private void onMessageClick(QualazoMessage qualazoMessage, View v) {
        // The request bar is swapped for the add button before the reply is known, so it stays
        // hidden even if the reply fails.
        binding.loveRequestClickLl.setVisibility(View.GONE);
        binding.loveUnpairedButtonCl.setVisibility(View.VISIBLE);
        coupleData.replyRequest(qualazoMessage.getTalkId(), success -> {
            if (success) {
                // On success the other side's phone is kept in memory and also stored under the
                // paried_person_id key.
                QualaZoApplication.lastTag = qualazoMessage.getOtherPhone();
                MmkvPrefs.put(QualaZoApplication.appContext, "paried_person_id", qualazoMessage.getOtherPhone());
            }
        });
    }

    private void onRequestResult(boolean success) {
        // Nothing happens on failure. On success a confirmation dialog is shown, the current list
        // is redrawn at once, and a refetch follows.
        if (success) {
            final CommonMiddleDialog dialog = new CommonMiddleDialog(getContext());
            dialog.setMessageRes(R.string.send_success);
            dialog.setDefaultSureButton(v2 -> dialog.dismiss());
            dialog.show();

            refreshCoupleViews();
            // 刷新列表，可以看到新加的一项
            fetchCoupleList();
        }
    }

    private void onDeleteConfirmed(ContactsBean contact, CommonMiddleDialog dialog, View v) {
        // The dialog closes right after the delete request is sent, not when it completes.
        deleteCouple(contact);
        dialog.dismiss();
    }

    public static CoupleListFragment newInstance() {
        return new CoupleListFragment();
    }

    /**
     * 解析配对列表
     */
    private void parseCoupleList(String respose) {
        // The same list object is kept across parses; pendingRequest is reset before every parse
        // so a stale request cannot survive.
        if (contacts != null) {
            contacts.clear();
        } else {
            contacts = new ArrayList<>();
        }
        this.pendingRequest = null;

        JSONArray jsonArray = null;
        try {
            // A null or malformed response leaves jsonArray null, so the list ends up empty and
            // the empty state is drawn.
            if (respose != null) {
                jsonArray = new JSONArray(respose);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                if (object != null) {
                    ContactsBean contact = null;
                    // optInt gives 0 for a missing or non-numeric field, and only values 1 to 4
                    // produce a row. For example, entries with coupleShip 3, 0 and 1 give two
                    // rows, and the status-1 row becomes pendingRequest. With several status-1
                    // entries, the last one wins.
                    int coupleShip = object.optInt("coupleShip");
                    if (coupleShip == 1) {
                        contact = new ContactsBean();
                        contact.setCoupleShip(1);
                        pendingRequest = contact;
                    } else if (coupleShip == 3) {
                        contact = new ContactsBean();
                        contact.setCoupleShip(3);
                    } else if (coupleShip == 4) {
                        contact = new ContactsBean();
                        contact.setCoupleShip(4);
                    } else if (coupleShip == 2) {
                        contact = new ContactsBean();
                        contact.setCoupleShip(2);
                    }
                    if (contact != null) {
                        // optString yields an empty string for a missing key. Without a userinfo
                        // object, the head, name, id and phone setters are not called.
                        contact.setTalkId(object.optString("talkId"));
                        JSONObject userInfo = object.optJSONObject("userinfo");
                        if (userInfo != null) {
                            contact.setHeadUrl(userInfo.optString("head_portrait"));
                            contact.setName(userInfo.optString("nick_name"));
                            contact.setSpecific_id(userInfo.optString("qualazo_id"));
                            contact.setPhoneNumber(userInfo.optString("mobilephone"));
                        }
                        contacts.add(contact);
                    }
                }
            }
        }
    }

    /**
     * 查询配对列表
     */
    private void fetchCoupleList() {
        // Only page 1 is requested, with 1000 entries per page.
        RequestParams entity = ApiClient.buildCommonParams(true);
        entity.putInt("page", 1);
        entity.putInt("perpage", 1000);
        HttpUtils2.get("https://api.service.example/v2/couple/GetListCouple", entity, new HttpResultSubscriber2<String>() {
            @Override
            public void onFailure(int statusCode, String content) {
                // On failure the previous list and rows stay as they were; only a toast is shown
                // and the loading indicator hidden.
                ToastUtils.showLongRes(getContext(), R.string.error_net);
                showLoading(false);
            }

            @Override
            public void onSuccess2(String data) {
                super.onSuccess2(data);
                // Loading is hidden before parsing, then the rows are rebuilt from the new list.
                showLoading(false);
                parseCoupleList(data);
                refreshCoupleViews();
            }
        });
    }

    private void requestAgain(ContactsBean contact) {
        if (contact != null) {
            coupleData.sendCoupleRequest(contact, success -> onRequestResult(success));
        }
    }

    private void confirmDelete(ContactsBean contact) {
        CommonMiddleDialog dialog = new CommonMiddleDialog(getContext());
        dialog.setMessageRes(R.string.delete_coule_item_prompt);
        // Confirm deletes and then dismisses; cancel only dismisses.
        dialog.setSureButtonRes(R.string.confirm, v -> onDeleteConfirmed(contact, dialog, v));
        dialog.setCancelResDismiss(R.string.cancel);
        dialog.show();
    }

    /**
     * 菊花
     */
    private void showLoading(boolean show) {
        // The toast is created once and reused; hiding does nothing if it was never created or is
        // not showing.
        if (show) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingToast(getContext());
            }
            loadingDialog.show();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.cancelToast();
            }
        }
    }

    //显示列表
    private void refreshCoupleViews() {
        // Skipped when the fragment is detached or its view is gone. The layout is cleared first,
        // so every call rebuilds all rows.
        if (getContext() != null && binding != null) {
            //清理列表显示
            binding.loveUnpairManageLayout.removeAllViews();
            //没有配对列表
            if (contacts == null || contacts.isEmpty()) {
                // Empty state: the title is hidden, the two empty-message views from the binding
                // are added into the cleared layout, and the method returns.
                binding.loveUnpairManageTitle.setVisibility(View.GONE);
                binding.loveUnpairManageLayout.addView(binding.loveUnpairListEmptyTitle);
                binding.loveUnpairManageLayout.addView(binding.loveUnpairListEmptyInfo);
                return;
            } else {
                binding.loveUnpairManageTitle.setVisibility(View.VISIBLE);
                // Each row except the last is followed by a divider. For example, three contacts
                // give row, divider, row, divider, row.
                for (int i = 0, size = contacts.size(); i < size; i++) {
                    ContactsBean contact = contacts.get(i);
                    View itemView = createCoupleItemView(contact);
                    binding.loveUnpairManageLayout.addView(itemView);
                    View divider = new View(getContext());
                    divider.setBackgroundColor(0xFFF4F4F4);
                    if (i != contacts.size() - 1) {
                        // The divider spans the full width; the height is 1 pixel.
                        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        binding.loveUnpairManageLayout.addView(divider, dividerParams);
                    }
                }
            }
        }
    }

    /**
     * Reads binding throughout, so it must run after inflation; onCreateView calls it right after.
     */
    private void initListener() {
        //添加配对
        binding.loveUnpairedButtonCl.setOnClickListener(v -> onAddClick(v));
        //隐藏提示view
        binding.loveRequestCancel.setOnClickListener(v -> onHideTipClick(v));
        //帮助
        binding.loveUnpairedTipConnectTv.setOnClickListener(v -> onHelpClick(v));

        // Clips the main image to rounded corners with a 20dp radius.
        binding.loveUnpairedMainIv.setOutlineProvider(new RoundRectOutlineProvider(LocaleUtils.dp2px(Utils.getApp(), 20.0F)));
        binding.loveUnpairedMainIv.setClipToOutline(true);
        try {
            // Posted so that the root height is known. The image is resized only when the root is
            // taller than 260dp; it then gets the root height minus 260dp minus SizeUtils.dp2px(76.0F).
            binding.loveUnpairedMainIv.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable can run after the view is gone, so binding and the image's
                    // layout params are checked first. Resize example: with a 2000px root, and if
                    // 260dp is 780px and 76dp is 228px, the image becomes 2000 - 780 - 228 = 992px
                    // tall.
                    if (binding != null && binding.getRoot() != null && binding.loveUnpairedMainIv != null && binding.loveUnpairedMainIv.getLayoutParams() != null && Utils.getApp() != null) {
                        int height = LocaleUtils.dp2px(Utils.getApp(), 260.0F);
                        if (binding.getRoot().getHeight() > height) {
                            binding.loveUnpairedMainIv.getLayoutParams().height = binding.getRoot().getHeight() - height - SizeUtils.dp2px(76.0F);
                            binding.loveUnpairedMainIv.requestLayout();
                        }
                        // The rounded outline is set again after any resize.
                        binding.loveUnpairedMainIv.setOutlineProvider(new RoundRectOutlineProvider(LocaleUtils.dp2px(Utils.getApp(), 20.0F)));
                        binding.loveUnpairedMainIv.setClipToOutline(true);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        //隐藏已连接设备的提示
        binding.loveUnpairedTipConnectCloseIv.setOnClickListener(v -> onTipCloseClick(v));
        // Restores the user's earlier choice to close the tip.
        if (MmkvPrefs.getBoolean(getContext(), "love_tip_connect_close", false)) {
            binding.loveUnpairedTipConnect.setVisibility(View.GONE);
        }
    }

    public void onCoupleRequestMessage(QualazoMessage qualazoMessage) {
        //请求列表
        fetchCoupleList();
        // Rebinds the confirm button to this message, replacing the previous one. It reads
        // binding, so it must be called while the view exists.
        binding.loveRequestConfirm.setOnClickListener(v -> onMessageClick(qualazoMessage, v));
    }

    /**
     * 删除配对人
     */
    private void deleteCouple(final ContactsBean contact) {
        // Only success is handled here; failures use HttpResultSubscriber2's default handling.
        RequestParams entity = ApiClient.buildCommonParams(true);
        entity.putString("talkId", contact.getTalkId());
        HttpUtils2.post("https://api.service.example/v2/couple/DeleteCouple", entity, new HttpResultSubscriber2<String>() {
            @Override
            public void onSuccess2(String data) {
                super.onSuccess2(data);
                // The row is removed locally before the refetch. Deleting a status 3 entry also
                // clears the stored pairing and posts a QualazoMessage "4" on the EventBus.
                if (contacts != null) {
                    contacts.remove(contact);
                }
                if (contact.getCoupleShip() == 3) {
                    CouplePairing.clearPairedInfo(getContext());
                    QualazoMessage message = new QualazoMessage("4", null);
                    org.greenrobot.eventbus.EventBus.getDefault().post(message);
                }
                // A toast, then a refetch, so the list ends up matching the server.
                ToastUtils.showLongRes(getContext(), R.string.delete_success);
                fetchCoupleList();
            }
        });
    }

    /**
     * 返回item
     */
    private View createCoupleItemView(final ContactsBean contact) {
        // This local binding shadows the field, and each row gets its own inflated item.
        final LoveManageItemBinding binding = LoveManageItemBinding.inflate(LayoutInflater.from(getContext()));
        //头像
        if (!TextUtils.isEmpty(contact.getHeadUrl())) {
            ImageLoader.loadUrl(this, binding.loveManageItemIv, contact.getHeadUrl());
        } else {
            ImageLoader.loadResource(this, binding.loveManageItemIv, R.drawable.default_head_yellow);
        }
        binding.getRoot().setOnLongClickListener(v -> onItemLongClick(contact, v));
        //设置名称
        if (!TextUtils.isEmpty(contact.getName())) {
            binding.loveManageItemNameTv.setText(contact.getName());
        } else {
            binding.loveManageItemNameTv.setText(contact.getPhoneNumber());
        }
        // Status text is 14sp under a Chinese locale and 12sp otherwise.
        binding.loveManageItemStatusTv.setTextSize(LocaleUtils.isChinese(getContext()) ? 14 : 12);
        // Picks the info text and action button by status. parseCoupleList keeps only 1 to 4, so
        // every parsed row matches a case. Only status 3 recolors the info text.
        switch (contact.getCoupleShip()) {
            case 1://等待对方回复
                binding.loveManageItemInfoTv.setText(R.string.wait_reply);
                binding.loveManageItemStatusTv.setText(R.string.cancel_request);
                binding.loveManageItemStatusTv.setOnClickListener(v -> onCancelRequestClick(contact, v));
                break;

            case 2://对方邀请中
                binding.loveManageItemInfoTv.setText(R.string.want_pair);
                binding.loveManageItemStatusTv.setText(R.string.agree);
                binding.loveManageItemStatusTv.setOnClickListener(v -> onAgreeClick(contact, v));
                break;

            case 3://已配对
                binding.loveManageItemInfoTv.setText(R.string.paired);
                binding.loveManageItemInfoTv.setTextColor(getResources().getColor(R.color.text_color_golden));
                binding.loveManageItemStatusTv.setText(R.string.apart_paired);
                binding.loveManageItemStatusTv.setOnClickListener(v -> onApartClick(contact, v));
                break;

            case 4://曾经配对
                binding.loveManageItemInfoTv.setText(R.string.once_paired);
                binding.loveManageItemStatusTv.setText(R.string.request_again);
                binding.loveManageItemStatusTv.setOnClickListener(v -> onRequestAgainClick(contact, v));
                break;
        }
        return binding.getRoot();
    }

    /**
     * 隐藏顶部的引导栏
     */
    private void hideTip() {
        // The three request-bar views animate out; when the end of the animation is reported, the
        // whole request layout is hidden.
        View[] contents = new View[]{binding.loveRequestClickLl, binding.loveRequestInfoLl, binding.loveRequestHeadIcon};
        ViewAnimUtils.animateViews(getContext(), contents, 100, R.anim.home_message_out, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.loveRequestLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Order matters: binding must exist before initListener and refreshJewState, and
        // coupleData before any row action; the first fetch starts last.
        binding = UnpairedLayoutBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        EdgeToEdgeUtils.setupBottomInsetsForLoveHomeAct(root);
        coupleData = new CouplePairing(getContext());
        AppUtils.setLightStatusBar(getActivity(), false);
        initListener();
        refreshJewState();
        fetchCoupleList();
        return root;
    }

    @Override
    public void onDestroy() {
        // Drops the pairing helper, cancels a visible loading toast and releases the list. A
        // failing cancel is caught so the rest of the teardown still runs.
        super.onDestroy();
        if (binding != null && binding.loveUnpairedMainIv != null) {
            binding.loveUnpairedMainIv.removeCallbacks(null);
        }
        if (coupleData != null) {
            coupleData = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.cancelToast();
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadingDialog = null;
        }
        contacts = null;
        pendingRequest = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled so that callbacks arriving after the view is destroyed see null and skip their
        // view work.
        binding = null;
    }

    @Override
    public void onHide() {
        // super passes the hide to child fragments first; the tip animation is paused only while
        // it is visible.
        super.onHide();
        if (binding != null) {
            if (binding.loveUnpairedTipConnectLottie != null && binding.loveUnpairedTipConnectLottie.getVisibility() == View.VISIBLE) {
                binding.loveUnpairedTipConnectLottie.pauseAnimation();
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each show refetches the list and resumes a visible tip animation; without a view nothing
        // happens.
        if (binding != null) {
            AppUtils.setLightStatusBar(getActivity(), false);
            fetchCoupleList();
            if (binding.loveUnpairedTipConnectLottie.getVisibility() == View.VISIBLE) {
                binding.loveUnpairedTipConnectLottie.playAnimation();
            }
        }
    }

    public void refreshJewState() {
        // Reads binding, so it must be called only while the view exists.
        binding.loveUnpairedTopLayout.updateState();
    }

}
