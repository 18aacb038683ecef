// Stand-in for the JPush SDK's message receiver. The app subclasses it and declares it in the manifest
// with the action cn.jpush.android.intent.RECEIVE_MESSAGE; the SDK (here StandInPushServer) delivers each
// event as a broadcast of that action, and onReceive hands it to the matching callback.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.StandInPushServer;
import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null || !StandInPushServer.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) return;
        String kind = intent.getStringExtra(StandInPushServer.EXTRA_KIND);
        if (StandInPushServer.KIND_MESSAGE.equals(kind)) {
            CustomMessage m = new CustomMessage();
            m.messageId = intent.getStringExtra("message_id");
            m.message = intent.getStringExtra("message");
            m.title = intent.getStringExtra("title");
            m.contentType = intent.getStringExtra("content_type");
            m.extra = intent.getStringExtra("extra");
            onMessage(context, m);
        } else if (StandInPushServer.KIND_REGISTER.equals(kind)) {
            onRegister(context, intent.getStringExtra("registration_id"));
        } else if (StandInPushServer.KIND_CONNECTED.equals(kind)) {
            onConnected(context, intent.getBooleanExtra("connected", false));
        } else if (StandInPushServer.KIND_COMMAND.equals(kind)) {
            CmdMessage c = new CmdMessage();
            c.cmd = intent.getIntExtra("cmd", 0);
            c.errorCode = intent.getIntExtra("error_code", 0);
            c.msg = intent.getStringExtra("msg");
            c.extra = intent.getBundleExtra("extra");
            onCommandResult(context, c);
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean connected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
