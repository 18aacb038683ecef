/*
 * A bound service that exchanges Messenger messages with one client on a dedicated HandlerThread.
 * A what=2 message stores the sender's replyTo, answers with the device connection state in arg1,
 * and starts shake monitoring. Shake events then post what=3 or 4 to the same handler, which
 * relays them to the stored client. Messages 5 and 6 carry a path in their data bundle and are
 * republished on the event bus. Unbinding stops the monitor, and onDestroy clears the queue and
 * quits the thread.
 */
package com.qualazo.qualazo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.jalvovo.framework.event.EventBus;
import com.qualazo.qualazo.bean.FaceBookSharePathEventData;
import com.qualazo.qualazo.utils.ShakeMonitor;

import common.Logger;

import app.jewelry.JewelryState;

public class MessengerService extends Service implements ShakeMonitor.OnShakeListener {
    private Messenger serviceMessenger;
    private Messenger clientMessenger;
    private HandlerThread handlerThread;
    private ShakeMonitor shakeMonitor;

    /**
     * Runs on handlerThread's looper, so all message handling happens off the main thread.
     */
    private Handler handler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return serviceMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handlerThread = new HandlerThread("MessengerService");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                // Replies use a copy because the Looper recycles msg once handleMessage returns.
                // obtain(msg) also copies what, arg1, the data bundle and replyTo.
                Message message = Message.obtain(msg);
                switch (msg.what){
                    case 2:
                        message.what = 2;
                        // Connect state 2 gives arg1 = 0, and any other state gives arg1 = 1.
                        try {
                            // 同步连接设备状态
                            if(JewelryState.getInstance().getConnectState() == 2)
                                message.arg1 = 0;
                            else
                                message.arg1 = 1;
                            // The stored replyTo is the target for all later 3 and 4 messages. A
                            // null replyTo leaves clientMessenger null, so those messages are
                            // dropped.
                            clientMessenger = msg.replyTo;
                            if(clientMessenger != null)
                                clientMessenger.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        startShakeMonitor();
                        break;
                    // Cases 3 and 4 arrive from onEvent and are only relayed to the client. Before
                    // any what=2 message they are dropped.
                    case 3:
                        message.what = 3;
                        try {
                            if(clientMessenger != null)
                                clientMessenger.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        message.what = 4;
                        try {
                            if(clientMessenger != null)
                                clientMessenger.send(message);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        Logger.debug("aab MSG_FACEBOOK_IMAGE");
                        if(msg.getData() != null){
                            // A missing key yields a null path, which is still posted. A
                            // non-String value throws ClassCastException on the handler thread.
                            String path = (String) msg.getData().get("path");
                            Logger.debug("aab path = " + path);
                            FaceBookSharePathEventData eventData = new FaceBookSharePathEventData();
                            eventData.setPath(path);
                            EventBus.onPostReceived("E_VIS_FACEBOOK_IMAGE", eventData);
                        }
                        break;
                    case 6:
                        Logger.debug("aab MSG_FACEBOOK_VIDEO");
                        if(msg.getData() != null){
                            String vedioPath = (String) msg.getData().get("path");
                            Logger.debug("aab vedioPath = " + vedioPath);
                            FaceBookSharePathEventData eventData = new FaceBookSharePathEventData();
                            eventData.setPath(vedioPath);
                            EventBus.onPostReceived("E_VIS_FACEBOOK_VEDIO", eventData);
                        }
                        break;
                }
                super.handleMessage(msg);
            }
        };
        serviceMessenger = (new Messenger(handler));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed before the thread quits, so none are handled after
        // destruction.
        if(handler != null){
            // 清除消息队列中的消息（比如延时消息）
            handler.removeCallbacksAndMessages(null);
        }
        if(handlerThread != null){
            // 退出HandlerThread的Looper循环，释放线程资源
            handlerThread.quitSafely();
            handlerThread = null;
        }
        if(shakeMonitor != null){
            shakeMonitor.stop();
            shakeMonitor = null;
        }
    }

    private void startShakeMonitor(){
        // One monitor is created and reused, so repeated what=2 messages restart the same instance
        // rather than adding listeners.
        if(shakeMonitor == null){
            shakeMonitor = new ShakeMonitor(this);
            shakeMonitor.setOnEventListener(this);
        }
        shakeMonitor.start();
    }

    @Override
    public void onEvent(int event) {
        Logger.debug("aab MessengerService onShake");
        Message imgShareMes = Message.obtain();
        // Event 1 becomes what=3 and any other value becomes what=4.
        if(event == 1){
            imgShareMes.what = 3;
        }else {
            imgShareMes.what = 4;
        }
        if(handler != null){
            handler.sendMessage(imgShareMes);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The monitor is only stopped and stays referenced, so a later what=2 message restarts it.
        if(shakeMonitor != null){
            shakeMonitor.stop();
        }

        return super.onUnbind(intent);
    }
}
