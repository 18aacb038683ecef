/*
 * Calls the two message endpoints. messageShow fetches messages, and its asynchronous handler
 * reposts the params as E_MESSAGE_SHOW_SUCCESSED or E_MESSAGE_SHOW_FAILED without parsing the
 * body. messageClick POSTs a message id. Its handler evaluates isSuccess but posts nothing, so
 * callers get no completion event for a click.
 */
package com.qualazo.qualazo.newConrtoller;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.base.BaseContraller;
import com.jalvovo.framework.component.http.HttpMethod;
import com.jalvovo.framework.component.http.HttpUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.TaskType;
import com.qualazo.qualazo.controller.QualaZoHttpParams;

public class MessageController extends BaseContraller {
    private static final MessageController instance = new MessageController();

    public static MessageController getInstance() {
        return instance;
    }

    public static final String H_MESSAGE_SHOW = "H_MESSAGE_SHOW";

    public void messageShow() {
        String url = "http://api2.jewelry-service.example/v3/Message/show";
        QualaZoHttpParams httpParams = new QualaZoHttpParams(H_MESSAGE_SHOW, url);
        // No method is set here, so the request uses the HttpParams default, unlike messageClick's
        // POST.
        HttpUtils.run(httpParams);
    }

    @EventInject(eventType = H_MESSAGE_SHOW, runThread = TaskType.Async)
    public void onMessageShowFinished(EventData data) {
        QualaZoHttpParams httpParams = (QualaZoHttpParams) data;
        if (httpParams.isSuccess()) {
            // The raw response stays in httpParams.content for listeners to parse themselves.
            EventBus.onPostReceived("E_MESSAGE_SHOW_SUCCESSED", data);
        } else {
            EventBus.onPostReceived("E_MESSAGE_SHOW_FAILED", data);
        }
    }

    public static final String H_MESSAGE_CLICK = "H_MESSAGE_CLICK";

    public void messageClick(String messageId) {

        String url = "http://api2.jewelry-service.example/v3/Message/click";
        QualaZoHttpParams httpParams = new QualaZoHttpParams(H_MESSAGE_CLICK, url);
        httpParams.method = HttpMethod.POST;
        // messageId is passed through unchanged and is not checked for null or empty.
        httpParams.addParams("message_id", messageId);
        HttpUtils.run(httpParams);
    }

    @EventInject(eventType = H_MESSAGE_CLICK, runThread = TaskType.Async)
    public void onMessageClickFinished(EventData data) {
        QualaZoHttpParams httpParams = (QualaZoHttpParams) data;
        // The result is computed and discarded; no success or failure event is posted.
        httpParams.isSuccess();
    }
}
