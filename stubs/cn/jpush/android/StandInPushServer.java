// Stand-in for the JPush service side (the push server and the SDK's delivery to the app). A run or a
// test hands an event to the app's push receiver through it, as the SDK would: a broadcast of
// ACTION_RECEIVE_MESSAGE to this package, which reaches the receiver declared in the manifest
// (receiver.JpushReceiver); its JPushMessageReceiver.onReceive turns it into onMessage, onRegister,
// onConnected or onCommandResult. Under Robolectric, idle the main looper after sending.
//
//   StandInPushServer.sendCustomMessage(context, "{\"alert\":\"hi\",\"extras\":{\"msg_type\":10,\"stamp\":"
//           + System.currentTimeMillis() / 1000 + "}}");
package cn.jpush.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public final class StandInPushServer {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_CONNECTED = "connected";
    public static final String KIND_COMMAND = "command";

    private StandInPushServer() {
    }

    /** A custom (pass-through) message whose payload is {@code message} (the app's JSON). */
    public static void sendCustomMessage(Context context, String message) {
        sendCustomMessage(context, message, null);
    }

    public static void sendCustomMessage(Context context, String message, String title) {
        send(context, base(context, KIND_MESSAGE)
                .putExtra("message_id", UUID.randomUUID().toString())
                .putExtra("message", message)
                .putExtra("title", title));
    }

    /** The registration result (the SDK reports it once it has an id). */
    public static void sendRegistration(Context context, String registrationId) {
        send(context, base(context, KIND_REGISTER).putExtra("registration_id", registrationId));
    }

    public static void sendConnected(Context context, boolean connected) {
        send(context, base(context, KIND_CONNECTED).putExtra("connected", connected));
    }

    /** A command result, e.g. cmd 10000 with extra "token" (a phone maker's push token). */
    public static void sendCommand(Context context, int cmd, Bundle extra) {
        send(context, base(context, KIND_COMMAND).putExtra("cmd", cmd).putExtra("extra", extra));
    }

    private static Intent base(Context context, String kind) {
        return new Intent(ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra(EXTRA_KIND, kind);
    }

    private static void send(Context context, Intent intent) {
        context.getApplicationContext().sendBroadcast(intent);
    }
}
