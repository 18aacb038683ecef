/*
 * Links the phone app to a watch over a ChatManager transport, which is shared with
 * QualaZoApplication.chatManager when that one exists. The MessageHandler installed in onCreate
 * receives path strings from the watch. On "send_qualazo", startSending runs a QualazoSender;
 * QualazoMessage events then arrive over EventBus and go back out as "send_qualazo_success". On
 * "syncData", a positional string list is built from the message table, preferences and cached
 * HTTP JSON, plus the two avatars rendered as PNG assets, and sent as one data map. Every step
 * uses the fields set up in onCreate, so onCreate must run before any message is handled.
 */
package com.qualazo.qualazo.service;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.gson.Gson;
import common.Logger;
import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.MessageBean;
import com.qualazo.qualazo.bean.Owner;
import com.qualazo.qualazo.bean.eventbusObject.QualazoMessage;
import com.qualazo.qualazo.data.QualazoSender;
import com.qualazo.qualazo.utils.AppUtils;
import com.qualazo.qualazo.utils.DbHelper;
import com.qualazo.qualazo.utils.HttpHelper;
import com.qualazo.qualazo.utils.MmkvPrefs;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.wearClientUtil.TeleportService;

import com.qualazo.library.db.sqlite.Selector;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import rx.Observable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.wear.ChatManager;

/**
 * Answers wear-side paths: "send_qualazo" starts a send, and "syncData" pushes a "/SyncAllData"
 * data map followed by a completion message.
 */
public class WearClientService extends TeleportService {

    /**
     * Reuses the application's ChatManager when it is set; otherwise this service builds and
     * initialises its own, which is never stored back on the application.
     */
    private ChatManager wearTransport;
    /**
     * Created on the first startSending call and reused after that, so its callback is attached
     * only once.
     */
    private QualazoSender messageSender;
    /**
     * Built in onCreate and shared by receiveQualazoSend and the sync handler to turn beans into
     * JSON.
     */
    private Gson gson;

    /**
     * A package-private wrapper that lets the inner handler turn a bitmap into an Asset.
     */
    static Asset toAsset(Bitmap bitmap) {
        return bitmapToAsset(bitmap);
    }

    private static Asset bitmapToAsset(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The full bitmap ends up in
        // the byte array.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return Asset.createFromBytes(stream.toByteArray());
    }

    /**
     * The sender and its callback are built once and reused. Failure is reported back as
     * "send_qualazo_failure" with no payload; onSuccess does nothing, so success reaches the wear
     * side only through receiveQualazoSend.
     */
    public void startSending() {
        if (messageSender == null) {
            messageSender = new QualazoSender(this);
            messageSender.setCallback(new QualazoSender.SendCallback() {
                @Override
                public void onError(String what) {
                    // This runs after onCreate, so wearTransport is already set. The failure text
                    // in what is not forwarded to the watch.
                    wearTransport.sendMessage("send_qualazo_failure", null);
                }

                @Override
                public void onSuccess() {
                }
            });
        }
        messageSender.sendQualazo(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info("init message");
        // Sharing the application's instance means this service and the rest of the app talk to
        // the watch over a single transport.
        if (QualaZoApplication.chatManager == null) {
            wearTransport = new ChatManager(this);
            wearTransport.init();
        } else {
            wearTransport = QualaZoApplication.chatManager;
        }
        // Every path the watch sends comes in through this listener's call method.
        setListener(new WearClientService.MessageHandler());
        gson = new Gson();
        // Paired with the unregister in onDestroy, so QualazoMessage events stop after the service
        // is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This mirrors the register call in onCreate. Without it, the bus would keep a reference
        // to this destroyed service.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, whichever thread posted the QualazoMessage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveQualazoSend(QualazoMessage message) {
        // The bean goes out as JSON bytes in the platform default charset; a message without one
        // (the unpair push) goes out empty, which the watch home ignores.
        String json = message.getMessageBean() == null ? "" : gson.toJson(message.getMessageBean());
        wearTransport.sendMessage("send_qualazo_success", json.getBytes());
    }

    public class MessageHandler implements Action1<String> {
        @Override
        public void call(String path) {
            // A switch on a String throws NullPointerException for a null path, so the transport
            // must deliver a non-null path. Any other path is ignored.
            switch (path) {
                case "send_qualazo":
                    startSending();
                    break;
                case "syncData":
                    List<MessageBean> messageBeens = new ArrayList<>();
                    if (path.equals("syncData")) {
                        // Falls back to the stored owner when the application has none cached. The
                        // owner is only dereferenced in the logged-in branch.
                        Owner currOwner = QualaZoApplication.currentOwner;
                        if (currOwner == null) {
                            currOwner = Owner.getCurrOwner();
                        }
                        // Picks only messages whose msg_type is 1 or 2, ordered by send_time with
                        // the ascending/descending flag passed as true.
                        Selector selector = Selector
                                .from(MessageBean.class)
                                .where("msg_type", "in", new int[]{1, 2})
                                .orderBy("send_time", true);
                        try {
                            // If a DbException is thrown, messageBeens stays the empty list
                            // created above. A null result from findAll is handled further down.
                            messageBeens = DbHelper.getDbUtils().findAll(selector);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        // This key pair, together with the nickname key below, holds the paired
                        // person's data. An empty default means no paired avatar is sent.
                        String iconUrl = MmkvPrefs.getString(WearClientService.this, "paried_person_head_url", "");
                        // This may return null; in that case the "today" slot is filled with an
                        // empty string below.
                        JSONObject object = ApiClient.readCachedJson("http://api2.app.example/v2/Constellation/GetInfo");
                        String pairedNickName = MmkvPrefs.getString(WearClientService.this, "paried_person_nick_name", "");
                        final PutDataMapRequest putDataMapRequest = PutDataMapRequest.create("/SyncAllData");
                        ArrayList<String> dataList = new ArrayList<String>();

                        // Entries are positional, so inserting or reordering one shifts every
                        // later index. When logged out, only the "false" flag is sent. When logged
                        // in, the order is: flag, paired id, messages JSON, paired icon URL, the
                        // cached home page JSON, "today" from the cached JSON, paired nickname, own
                        // nickname (the 8 entries the watch home reads).
                        dataList.add(AppUtils.isUserLoggedIn() + "");
                        if (AppUtils.isUserLoggedIn()) {
                            // String concatenation turns the paired id into text, so even a null
                            // id is sent as the four-character string "null".
                            dataList.add(currOwner.getPairedId() + "");
                            if (messageBeens != null) {
                                dataList.add(gson.toJson(messageBeens));
                            } else {
                                dataList.add("");
                            }
                            dataList.add(iconUrl);
                            JSONObject homePage = HttpHelper.getDataCache(HttpHelper.URL_HOMEPAGE);
                            dataList.add(homePage != null ? homePage.toString() : "");
                            if (object != null) {
                                // optString returns an empty string when "today" is missing, so
                                // this slot is never null.
                                dataList.add(object.optString("today"));
                            } else {
                                dataList.add("");
                            }
                            dataList.add(pairedNickName);
                            dataList.add(currOwner.getNickName());
                            /*传递的是头像链接，那么如果加载到图片才传过来*/
                            if (currOwner.getHeaderUrl() != null && !currOwner.getHeaderUrl().isEmpty()) {
                                // Glide's submit().get() blocks until a 100x100 bitmap is decoded,
                                // and Glide requires it to run off the main thread. If the load
                                // fails or is interrupted, the stack trace is printed and
                                // "userIcon" is simply left out of the data map.
                                try {
                                    Asset icon = WearClientService.toAsset(Glide.with(WearClientService.this)
                                            .asBitmap()
                                            .load(currOwner.getHeaderUrl())
                                            .submit(100, 100)
                                            .get());
                                    putDataMapRequest.getDataMap().putAsset("userIcon", icon);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The paired avatar is loaded the same way and goes under
                            // "pairedIcon". It is skipped when no URL is stored.
                            if (!iconUrl.isEmpty()) {
                                try {
                                    Asset pairedIcon = WearClientService.toAsset(Glide.with(WearClientService.this)
                                            .asBitmap()
                                            .load(iconUrl)
                                            .submit(100, 100)
                                            .get());
                                    putDataMapRequest.getDataMap().putAsset("pairedIcon", pairedIcon);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Added in both login states, so the watch always gets at least the login
                        // flag.
                        putDataMapRequest.getDataMap().putStringArrayList("dataList", dataList);
                        wearTransport.send(putDataMapRequest);
                        // "SyncAllDataComplete" fires 5 seconds after the send on the main thread,
                        // whether or not the data map was delivered.
                        Observable.timer(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Action1<Long>() {
                                    @Override
                                    public void call(Long aLong) {
                                        // The message carries no payload. The watch takes it as
                                        // the end of a sync, not as a delivery receipt.
                                        wearTransport.sendMessage("SyncAllDataComplete", null);
                                    }
                                });
                    }
                    break;
            }

        }
    }
}
