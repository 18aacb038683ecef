/*
 * Sends a push request for a one-day window starting now. sendQualazo builds a request tagged with
 * H_IM_PUSH_QUALAZO_SEND, adds the sender, start and end times in epoch seconds, and optional
 * content, then runs it through HttpUtils. The framework later delivers the finished request to
 * the handler that carries the same event type, on a background thread. That handler only logs the
 * response body.
 */
package com.qualazo.qualazo.newConrtoller;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.base.BaseContraller;
import com.jalvovo.framework.component.http.HttpUtils;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.controller.QualaZoHttpParams;

import java.util.Calendar;

import common.LocaleUtils;
import common.Logger;

public class ImPushController extends BaseContraller {

    private static final ImPushController instance = new ImPushController();
    private ImPushController(){

    }
    public static ImPushController getInstance(){
        return instance;
    }

    public static final String H_IM_PUSH_QUALAZO_SEND = "H_IM_PUSH_QUALAZO_SEND";
    public void sendQualazo(String content){
        QualaZoHttpParams httpParams = new QualaZoHttpParams(H_IM_PUSH_QUALAZO_SEND, "http://api2.jewelry-service.example/v3/push/sendpush_work");
        httpParams.addParams("send_from", "jewelry");

        // time window: from now until one day later, in seconds
        Calendar calendar = LocaleUtils.getCalendar(null);
        // Milliseconds are divided by 1000 to give whole epoch seconds; 1700000000123 ms becomes
        // 1700000000.
        long start = calendar.getTimeInMillis() / 1000;
        String startTime = start + "";
        // Adding one calendar day keeps the wall-clock time, so across a daylight-saving change
        // the window can be 23 or 25 hours rather than exactly 86400 seconds.
        calendar.add(Calendar.DATE, 1);
        long end = calendar.getTimeInMillis() / 1000;
        String endTime = end + "";
        httpParams.addParams("startTime", startTime);
        httpParams.addParams("endTime", endTime);
        // Null or empty content is simply left out of the request.
        if (content != null && content.length() != 0) {
            httpParams.addParams("content", content);
        }
        HttpUtils.run(httpParams);
    }

    /**
     * Matched to the request by the same event-type string, and runs asynchronously.
     */
    @EventInject(eventType = H_IM_PUSH_QUALAZO_SEND, runThread = TaskType.Async)
    public void onSendQualazoFinished(EventData data) {
        QualaZoHttpParams httpParams = (QualaZoHttpParams) data;
        String content = httpParams.content;
        Logger.log("res:" + content);
    }
}
