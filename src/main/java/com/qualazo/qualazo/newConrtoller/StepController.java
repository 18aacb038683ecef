/*
 * Fetches the walking step records. getStepList requests the list tagged H_STEP_GET_LIST, and the
 * framework hands the finished request to the asynchronous handler. The handler turns the entries
 * of the data array into Step objects, stores them as stepList on the same params, and posts
 * E_STEP_GET_LIST_SUCCESSED, or E_STEP_GET_LIST_FAILED when the request did not succeed.
 */
package com.qualazo.qualazo.newConrtoller;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.base.BaseContraller;
import com.jalvovo.framework.component.http.HttpUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.TaskType;
import com.jalvovo.framework.utils.JSONUtils;
import com.qualazo.qualazo.bean.Step;
import com.qualazo.qualazo.controller.QualaZoHttpParams;

import common.Logger;

import java.util.ArrayList;

public class StepController extends BaseContraller {
    private static final StepController instance = new StepController();

    private StepController() {
    }

    public static StepController getInstance() {
        return instance;
    }

    public static final String H_STEP_GET_LIST = "H_STEP_GET_LIST";

    public void getStepList() {
        String url = "http://api2.jewelry-service.example/v2/Walking/Getlist";
        QualaZoHttpParams httpParams = new QualaZoHttpParams(H_STEP_GET_LIST, url);
        HttpUtils.run(httpParams);
    }

    @EventInject(eventType = H_STEP_GET_LIST, runThread = TaskType.Async)
    public void onGetStepListFinished(EventData data) {
        QualaZoHttpParams httpParams = (QualaZoHttpParams) data;
        if (httpParams.isSuccess()) {
            Logger.log("content:"+httpParams.content);
            // A null default lets a response without a data array post an empty list rather than
            // fail.
            String[] list = JSONUtils.getStringArray(httpParams.content, "data", null);
            ArrayList<Step> stepList = new ArrayList<>();
            if (list != null) {
                // skips the last entry and reverses the order
                for (int i=list.length-2; i>=0; i--) {
                    stepList.add(new Step(list[i]));
                }
            }
            // An empty list is still posted as a success.
            httpParams.putUserDefine("stepList", stepList);
            EventBus.onPostReceived("E_STEP_GET_LIST_SUCCESSED", data);
        } else {
            EventBus.onPostReceived("E_STEP_GET_LIST_FAILED", data);
        }
    }
}
