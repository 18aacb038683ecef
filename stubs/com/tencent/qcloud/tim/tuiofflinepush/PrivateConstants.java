// Stand-in for the TUIOfflinePush plugin's per-app constants: the IM console's business id of each
// phone maker's push channel. The real values belong to the app's IM console; these are placeholders,
// one per channel, so that a token upload can be seen in a run.
package com.tencent.qcloud.tim.tuiofflinepush;

public class PrivateConstants {
    public static final long xiaomiPushBussinessId = 10001;
    public static final long huaweiPushBussinessId = 10002;
    public static final long fcmPushBussinessId = 10003;
    public static final long oppoPushBussinessId = 10004;
    public static final long vivoPushBussinessId = 10005;
    public static final long honorPushBussinessId = 10006;
}
