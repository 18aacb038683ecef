/*
 * Shows one of two child pages inside a FrameLayout it builds itself: a couple list when the
 * current owner is null or has no paired id, and a paired love page otherwise. checkAndSwitchUI
 * swaps the child only when that computed state differs from currentState. getQualazoIndex fetches
 * pairing data from the server, updates the owner and the stored partner details, then rechecks
 * the UI and passes the data to the paired page. Push messages arrive through the greenrobot
 * EventBus on the main thread, and app events through the framework's injected handlers; both are
 * registered in onCreate and unregistered in onDestroy.
 */
package com.qualazo.qualazo.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.tencent.mars.xlog.Log;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.data.CouplePairing;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.DataCache2;
import com.qualazo.qualazo.utils.AppConstants;
import com.qualazo.qualazo.utils.ToastUtils;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.umeng.analytics.MobclickAgent;

import image.ImageLoader;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoveFragment extends BaseFragment implements SubscriberListener {
    /**
     * Removed from MmkvPrefs when a state "4" message arrives in onReceiveState.
     */
    public static final String PREF_HAS_SHOW_PAIRED_DIALOG = "pref_has_show_paired_dialog";

    private static final int PAIR_STATE_UNPAIRED = 0;
    private static final int PAIR_STATE_PAIRED   = 1;
    @Deprecated
    private static final int PAIR_STATE_SINGLE   = 2;

    private LovePairedFragment   pairedFragment;//已配对
    private DataCache2             aCache;
    private CoupleListFragment unpairedFragment;//未配对

    /**
     * Starts at -1, which matches neither state, so the first checkAndSwitchUI call made while
     * attached always commits a child.
     */
    private int     currentState        = -1;
    /**
     * Set at the end of onCreateView, which makes its own index request, so onShow only requests
     * once the view exists.
     */
    private boolean isInit              = false;
    private boolean hasLoadBgFromNet;
    /**
     * Makes checkNotification replay the cached notification message at most once per instance.
     */
    private boolean hasRestoreQualazoMessage = false;
    private Handler handler                 = new Handler();

    /**
     * The state is recomputed on every call, and the child is replaced only when it changes, so
     * repeated calls with the same pairing do nothing. Child instances are cached and reused
     * across switches. For example, with currentState 0, an owner whose paired id is "x" and
     * isNeedRefreshInfo true, the paired page replaces the list, currentState becomes 1, and an
     * index request is posted for 600 ms later.
     */
    private void checkAndSwitchUI(boolean isNeedRefreshInfo) {
        // getChildFragmentManager throws when the fragment has no host, so detached calls stop
        // here.
        if (getHost() == null) {
            return;
        }

        Owner owner = QualaZoApplication.currentOwner;
        if (owner == null || TextUtils.isEmpty(owner.getPairedId())) {
            if (currentState != PAIR_STATE_UNPAIRED) {
                if (unpairedFragment == null) {
                    unpairedFragment = CoupleListFragment.newInstance();
                }
                // commit is asynchronous, so the new child is not added yet when this method
                // returns.
                getChildFragmentManager().beginTransaction()
                                         .replace(R.id.id_love_fragment_container, unpairedFragment)
                                         .commit();
                currentState = PAIR_STATE_UNPAIRED;
            }
        } else {
            if (currentState != PAIR_STATE_PAIRED) {
                if (pairedFragment == null) {
                    pairedFragment = LovePairedFragment.newInstance();
                }
                getChildFragmentManager().beginTransaction()
                                         .replace(R.id.id_love_fragment_container, pairedFragment)
                                         .commit();
                currentState = PAIR_STATE_PAIRED;


                if (isNeedRefreshInfo) {
                    // The response handler only feeds pairedFragment when isVisible() is true,
                    // which it is not until the commit above has run.
                    handler.postDelayed(() -> getQualazoIndex(), 600);//延时 待fragment添加后再获取
                }
            }
        }
    }

    /**
     * Sends the index request with a success and an error callback; the last argument is passed to
     * launchRequest as false. On success it first replays any cached notification, then stores the
     * item status and partner phone on the application. It applies or clears the pairing, rechecks
     * the UI, saves the partner details and hands the data to a visible paired page.
     */
    private void getQualazoIndex() {

        launchRequest(ApiClient.miscApi.getQualazoIndex(),
                t -> {
                    checkNotification();
                    QualaZoApplication.session.setItemStatus(t.getItem_status());
                    QualaZoApplication.lastTag = t.getTarget_phone();

                    // Type 3 is the only value treated as paired; for example, type 3 with talk_id
                    // "t1" sets the owner's paired id to "t1". Any other type clears the local
                    // pairing info before the UI check below.
                    if (t.getType() == 3) {
                        Owner.getCurrOwner().setPairedId(t.getTalk_id());
                        MmkvPrefs.put(getContext(), "is_qualazo_hint_should_showed", Boolean.TRUE);
                        EventBus.onPostReceived("e_update_emotion",null);
                        EventBus.onPostReceived("E_UPDATE_JEWELRY_REMOVE_UNPAIRED",null);
                    } else {
                        CouplePairing.clearPairedInfo(getContext());
                    }

                    // Passing false means a switch caused by this response schedules no further
                    // index request.
                    checkAndSwitchUI(false);
                    // These are written whatever the response type, and exceptions are only
                    // printed, so a failed write does not stop the paired page update below.
                    try {
                        MmkvPrefs.put(QualaZoApplication.appContext, "paried_person_nick_name",
                                    t.getNick_name());
                        MmkvPrefs.put(QualaZoApplication.appContext, "paried_person_id",
                                    t.getTarget_phone());
                        MmkvPrefs.put(QualaZoApplication.appContext, "paried_person_head_url",
                                    t.getHead());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If the child commit has not run yet, the paired page is not visible and this
                    // response's data is not shown.
                    if (pairedFragment != null && pairedFragment.isVisible()) {
                        pairedFragment.initLoveQualazoInfo(t);
                        // The server background is applied at most once per instance. An empty
                        // qualazo_bg leaves the flag false, so a later response can still set it.
                        if (!hasLoadBgFromNet && !TextUtils.isEmpty(t.getQualazo_bg())) {
                            pairedFragment.changeBackgroundImage(
                                    Uri.parse(ImageLoader.getFullUrl(t.getQualazo_bg())));
                            hasLoadBgFromNet = true;
                        }
                    }
                }, t -> {
                    // A failed request dismisses any progress dialog and shows a network error
                    // toast.
                    dismissProgressDialog();
                    ToastUtils.showShortRes(QualaZoApplication.appContext, R.string.error_net);
                    if (pairedFragment != null && pairedFragment.isVisible()) {
                        // Setting the flag on failure stops any later successful response from
                        // applying the server background in this instance.
                        if (!hasLoadBgFromNet) {
                            hasLoadBgFromNet = true;
                        }
                    }
                }, false);
    }


    /**
     * Loads the background from the fixed local path after a crop event. hasLoadBgFromNet is left
     * unchanged, so if it is still false, a later response with a server background replaces this
     * image.
     */
    @EventInject(eventType = "E_LOVE_PAIR_BACKGROUND", runThread = TaskType.UI)
    public void onBackgroundCropSuccess(EventData data) {
        if (pairedFragment != null && pairedFragment.isVisible()) {
            pairedFragment.changeBackgroundImage(Uri.fromFile(new File(AppConstants.pairBackgroundPath)));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aCache = DataCache2.get(QualaZoApplication.appContext);
        // Registers the @EventInject handlers; the greenrobot registration below delivers
        // QualazoMessage to onReceiveState.
        InjectUtils.injectOnlyEvent(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The container is created in code, and its id must match the one used by the replace
        // calls in checkAndSwitchUI.
        FrameLayout loveFragmentLayout = new FrameLayout(getContext());
        loveFragmentLayout.setId(R.id.id_love_fragment_container);
        checkAndSwitchUI(false);
        getQualazoIndex();
        isInit = true;
        return loveFragmentLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a pending delayed getQualazoIndex so it cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        // Releases the cached children and the cache, then unregisters from both buses so events
        // stop reaching this destroyed fragment.
        unpairedFragment = null;
        pairedFragment = null;
        aCache = null;
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        InjectUtils.injectUnregisterListenerAll(this);
    }

    @Override
    public void onEventException(String eventID, EventData data, Throwable e) {

    }

    /**
     * Forwards to whichever child is visible, checking the paired page first, so at most one child
     * refreshes.
     */
    @EventInject(eventType = "E_HOMEACTIVITY_ONSHOW", runThread = TaskType.UI)
    public void onEventShow(EventData eventData) {
        if (pairedFragment != null && pairedFragment.isVisible()) {
            pairedFragment.refreshJewState();
            return;
        }
        if (unpairedFragment != null && unpairedFragment.isVisible()) {
            unpairedFragment.refreshJewState();
            return;
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        MobclickAgent.onPageEnd("Love_Page");
    }

    /**
     * IM messages are forwarded only to a visible paired page; otherwise they are ignored.
     */
    @EventInject(eventType = "E_RECEIVED_IM_MESSAGE", runThread = TaskType.UI)
    public void onImMessageReceived(EventData eventData) {
        if (pairedFragment != null && pairedFragment.isVisible()) {
            pairedFragment.receiveImMessage();
            return;
        }
    }

    /**
     * Also called directly by checkNotification with a cached message. Messages that arrive while
     * detached, or that are null, are logged and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveState(QualazoMessage msg) {
        if (getContext() == null || !isAdded() || msg == null) {
            Log.d("onReceiveMsg", "context |msg  is null, skip!");
            return;
        }

        // 按消息状态分发到当前显示的子页面
        switch (msg.getQualazoState()) {
            // When this switches to the paired page, the UI check posts a request for 600 ms
            // later, and onShow issues another request right away if isInit is set.
            case "2":
                checkAndSwitchUI(true);
                EventBus.onPostReceived("E_CUSTOM_ORDER_UPDATE",null);
                EventBus.onPostReceived("E_UPDATE_JEWELRY_REMOVE_UNPAIRED",null);
                onShow();
                return;
            case "com.qualazo.qualazo.qualazo_data_chaged":
                if (pairedFragment != null && pairedFragment.isVisible()) {
                    pairedFragment.receiveQualazoMessageV2(msg);
                    return;
                }
                break;
            // Couple requests reach only a visible couple list page; otherwise they are dropped.
            case "1":
                if (unpairedFragment != null && unpairedFragment.isVisible()) {
                    unpairedFragment.onCoupleRequestMessage(msg);
                    return;
                }
                break;
            // Unlike state "2", this case does not call onShow, so the only index request comes
            // from a switch to the paired page.
            case "4":
                checkAndSwitchUI(true);
                EventBus.onPostReceived("E_CLOSE_HOMEPAGE",null);
                EventBus.onPostReceived("E_LOVE_HINT_QUALAZO_DISMISS",null);
                EventBus.onPostReceived("E_UPDATE_JEWELRY_REMOVE_UNPAIRED",null);
                MmkvPrefs.remove(QualaZoApplication.appContext, PREF_HAS_SHOW_PAIRED_DIALOG);

                return;
            case "totwoosendsuccess":
                if (pairedFragment != null && pairedFragment.isVisible()) {
                    pairedFragment.qualazoSendSuccess(msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Records analytics on every show, and re-fetches index data only after onCreateView has run.
     */
    @Override
    public void onShow() {
        super.onShow();
        MobclickAgent.onPageStart("Love_Page");
        MobclickAgent.onEvent(QualaZoApplication.appContext,"homepage_bottom_love");
        if (isInit) {
            getQualazoIndex();
        }
    }


    /**
     * Reads the "notification_message" entry from DataCache2 and, if it is present, casts it to
     * QualazoMessage and dispatches it. The entry is not removed here; the
     * hasRestoreQualazoMessage flag alone limits the replay to once.
     */
    private void checkNotification() {
        if (!hasRestoreQualazoMessage) {
            hasRestoreQualazoMessage = true;
            // 恢复通知中缓存的消息
            if (aCache.getAsObject("notification_message") != null) {
                onReceiveState((QualazoMessage) aCache.getAsObject("notification_message"));
            }
        }
    }

    private void showQualazoHint() {
    }

}
