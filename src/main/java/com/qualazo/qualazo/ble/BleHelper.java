package com.qualazo.qualazo.ble;

import android.content.Context;
import android.content.Intent;

import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.JewelryInfo;
import com.qualazo.qualazo.bean.Sedentary;

import app.jewelry.BluetoothUtils;

/** Old-stack static helpers: checks and sends through the service's BleWrapper. */
public class BleHelper {

    public static String getTimeoutMessage(Context context) {
        return context.getString(R.string.error_timeout);
    }

    /** Bluetooth is on and the connect service holds a wrapper. */
    public static boolean isBleAvailable(Context context) {
        return BluetoothUtils.isBluetoothEnabled(context) && JewelryConnectService.bleWrapper != null;
    }

    /** True while the jewelry is paired, so incoming data means it is connected. */
    public static boolean checkConnected(JewelryInfo info) {
        return info != null && info.getConnectState() != JewelryInfo.STATE_UNPAIRED;
    }

    /** Paired and the link is up. */
    public static boolean isPaired(Context context) {
        return JewController.checkConnect(context);
    }

    /** Asks the connect service to check the link (JewController.ACTION_KEEP_ALIVE). */
    public static void keepAlive(Context context) {
        context.startService(new Intent(context, JewelryConnectService.class).setAction(JewController.ACTION_KEEP_ALIVE));
    }

    public static void sendControl(Context context, int command, BleCallBack callBack) {
        if (isBleAvailable(context)) {
            JewelryConnectService.bleWrapper.sendControl(command, false, callBack);
        }
    }

    /** Asks the jewelry for its together/sedentary data (3/3). */
    public static void sendInitRequest(Context context, BleCallBack callBack) {
        sendFrame(context, 3, (byte) 3, null, callBack);
    }

    /** History request (3/1); the jewelry answers with type 3 key 1 records. */
    public static void sendSyncRequest(Context context, int type, BleCallBack callBack) {
        sendFrame(context, 3, (byte) 1, new byte[]{(byte) type}, callBack);
    }

    /** Sedentary reminder as JewelryManager's settings frame (command 2, segment 17). */
    public static void sendSedentary(Context context, Sedentary sedentary, BleCallBack callBack) {
        sendFrame(context, 2, (byte) 17, BleCodec.sedentaryPayload(sedentary), callBack);
    }

    private static void sendFrame(Context context, int type, byte key, byte[] data, BleCallBack callBack) {
        if (!isBleAvailable(context)) return;
        BleFrame frame = new BleFrame();
        frame.type = type;
        frame.items.add(new BleFrame.BleFrameItem(key, data));
        JewelryConnectService.bleWrapper.sendRequestData(frame, callBack);
    }
}
