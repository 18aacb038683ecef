/*
 * Wraps an instant-messaging custom element as a chat message, either decoding received bytes into
 * a Type or encoding a Type into a new outgoing message. Decoding turns the literal text HELLO
 * into GREETING, and a JSON body with userAction 14 into TYPING unless its actionParam marks input
 * as ended. Every other payload, or any parse failure, leaves the message INVALID. Encoding writes
 * the matching payload: JSON for TYPING, HELLO for GREETING. Only GREETING messages are drawn, as
 * a white text bubble.
 */
package com.qualazo.qualazo.tim;

import common.LocaleUtils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.qualazo.qualazo.R;
import com.qualazo.qualazo.QualaZoApplication;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessage extends ChatMessage {
    // 消息分类
    public enum Type {
        TYPING, // 正在输入
        INVALID, // 非法
        GREETING, // 问候
    }

    private String tag = CustomMessage.class.getSimpleName();

    private Type type; // 自定义消息类型
    private String actionParam;

    // 通过tim消息创建
    public CustomMessage(TIMMessage message) {
        this.message = message;
        // Assumes the first element is a custom element; any other element type makes this cast
        // fail.
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        parse(elem.getData());
    }

    // 通过类型直接创建消息
    public CustomMessage(Type type) {
        message = new TIMMessage();
        byte[] data = null;
        // Starting empty means the INVALID type, handled by the default branch, still produces an
        // element, but with zero-length data.
        String ext = "";
        // 组建并序列化custom消息结构体
        JSONObject body = new JSONObject();
        try {
            switch (type) {
                case TYPING:
                    body.put("userAction", 14);
                    body.put("actionParam", "EIMAMSG_InputStatus_Ing");
                    // TYPING is sent as a JSON object with userAction 14 and actionParam
                    // EIMAMSG_InputStatus_Ing, which parse reads back as TYPING.
                    ext = body.toString();
                    break;
                case GREETING:
                    ext = "HELLO";
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Log.e(tag, "generate json error");
        }
        data = ext.getBytes();
        // 创建消息element
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data);
        if (type == Type.GREETING) {
            // Only a greeting gets a description, taken from a string resource through the
            // application context.
            elem.setDesc(QualaZoApplication.appContext.getString(R.string.im_t14));
        }
        // 将elem添加到消息
        message.addElement(elem);
    }

    // 解析消息
    private void parse(byte[] data) {
        // Starting from INVALID means an unknown action or any exception below leaves the message
        // INVALID.
        type = Type.INVALID; // 初始为非法类型
        try {
            String customStr = new String(data, "UTF-8");
            if(TextUtils.equals(customStr,"HELLO")) {
                type = Type.GREETING;
                return;
            }
            JSONObject jsonObject = new JSONObject(customStr);
            // A body without an integer userAction throws JSONException here, which the catch
            // below logs.
            int action = jsonObject.getInt("userAction");
            if (action == 14) {
                type = Type.TYPING;
                actionParam =  jsonObject.getString("actionParam");
                // For example, userAction 14 with actionParam EIMAMSG_InputStatus_End ends as
                // INVALID, though actionParam keeps that value.
                if (actionParam.equals("EIMAMSG_InputStatus_End")) {
                    type = Type.INVALID; // 输入结束状态视为非法消息
                }
            }
        } catch (IOException | JSONException e) {
            Log.e(tag, "parse json error");
        }
    }

    // 获取具体的消息type
    public Type getType() {
        return type;
    }

    @Override
    public String getSummary() {
        return null;
    }

    // 显示消息
    @Override
    public void show(MessageAdapter.ViewHolder holder, Context context) {
        // TYPING and INVALID messages add nothing to the holder.
        if (getType() == Type.GREETING) {
            prepareView(holder);
            if (shouldSkip(holder)) {
                return;
            }
            // A new text view is created and appended to the bubble on each call.
            TextView textView = new TextView(QualaZoApplication.appContext);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            textView.setPadding(LocaleUtils.dp2px(context, 6), LocaleUtils.dp2px(context,6), LocaleUtils.dp2px(context, 6), LocaleUtils.dp2px(context,6));
            Resources resources = QualaZoApplication.appContext.getResources();
            isSelf();
            textView.setTextColor(resources.getColor(R.color.text_color_white));
            // The bubble shows fixed text, not the element's description.
            textView.setText("HELLO");
            getBubbleView(holder).addView(textView);
            showStatus(holder);
            showSender(holder);
        }
    }

    @Override
    public void release() {

    }
}
