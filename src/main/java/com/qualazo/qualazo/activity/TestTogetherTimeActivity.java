/*
 * Test screen for together-time data. One text view calls JewelryManager.onStart, another sends a
 * fixed text string, and an event subscription fills four text views from TogetherEventData.
 * InjectUtils registers the annotated event method in onCreate and unregisters every listener in
 * onDestroy, and matching events in between update the views on the UI thread. Two static helpers
 * pack a twelve-hex-digit string into a byte frame.
 */
package com.qualazo.qualazo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.annotation.InjectUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.SubscriberListener;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.bean.TogetherEventData;

import app.jewelry.JewelryManager;

public class TestTogetherTimeActivity extends BaseActivity implements SubscriberListener {

    @BindView(R.id.get_time_tv)
    TextView mGetTimeTv;
    @BindView(R.id.set_time_tv)
    TextView mSetTimeTv;
    @BindView(R.id.step_tv)
    TextView mStepTv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.test_tv_1)
    TextView mTestTv1;
    @BindView(R.id.test_tv_2)
    TextView mTestTv2;
    private DownloadControlHandler downloadControlHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_together_time_test);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because the event method writes to the bound text
        // views.
        InjectUtils.injectOnlyEvent(this);
        mGetTimeTv.setOnClickListener(v ->{
            JewelryManager.getInstance().onStart();
        } );
        mSetTimeTv.setOnClickListener(v ->{
            String searchAddress = "A1B2C3D4E5F6";
            JewelryManager.getInstance().sendText(searchAddress);
        } );
        downloadControlHandler = new DownloadControlHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, together-time events no longer reach the destroyed activity.
        InjectUtils.injectUnregisterListenerAll(this);
    }

    /**
     * Reads twelve hex digits as six pairs, and each pair becomes one byte after the 0xC5 header.
     * For example, "FF" parses to 255 and is stored as (byte)0xFF. Fewer than twelve characters
     * throws StringIndexOutOfBoundsException, and a pair that is not hex throws
     * NumberFormatException. The array has eight slots, and index 7 keeps its default zero.
     */
    public static byte[] packageSendPairedAddressData(String pairedAddress) {
        byte[] bytes = new byte[6 + 2];
        bytes[0] = (byte) 0xC5;//头
        bytes[1] = getBytes(Integer.parseInt(pairedAddress.substring(0, 2), 16))[0];
        bytes[2] = getBytes(Integer.parseInt(pairedAddress.substring(2, 4), 16))[0];
        bytes[3] = getBytes(Integer.parseInt(pairedAddress.substring(4, 6), 16))[0];
        bytes[4] = getBytes(Integer.parseInt(pairedAddress.substring(6, 8), 16))[0];
        bytes[5] = getBytes(Integer.parseInt(pairedAddress.substring(8, 10), 16))[0];
        bytes[6] = getBytes(Integer.parseInt(pairedAddress.substring(10, 12), 16))[0];
        return bytes;
    }

    /**
     * Keeps only the low eight bits, so 0x1A5 gives 0xA5.
     */
    public static byte[] getBytes(int i) {
        byte[] result = new byte[1];
        result[0] = (byte) (i & 0xFF);
        return result;
    }


    /**
     * Runs on the UI thread for E_TOGETHER_TIME_DATA_RECEIVE events. The cast throws
     * ClassCastException if the event data is not a TogetherEventData.
     */
    @EventInject(eventType = "E_TOGETHER_TIME_DATA_RECEIVE",runThread= TaskType.UI)
    public void onEventSleepDataReceive(EventData eventData) {
        TogetherEventData togetherEventData= (TogetherEventData) eventData;
        mStepTv.setText("在一起的步数： "+togetherEventData.getStep()+"步");
        mTimeTv.setText("在一起的时间： "+togetherEventData.getTime()+"分钟");
        mTestTv1.setText("测试数据1： "+togetherEventData.getTest1());
        mTestTv2.setText("测试数据2： "+togetherEventData.getTest2());
    }

    @Override
    public void onEventException(String s, EventData eventData, Throwable throwable) {

    }

    /**
     * Being static, the handler holds no implicit reference to the activity.
     */
    private static class DownloadControlHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

        }
    }

}
