/*
 * Calls the memory, firmware-type and connection-state endpoints. Each request method builds a
 * QualaZoHttpParams tagged with an H_ event type and runs it through HttpUtils. The framework then
 * calls the EventInject handler for that type. The handler checks isSuccess, parses the JSON body
 * where needed, stores the results as user-defined values on the same params, and reposts it as an
 * E_..._SUCCESSED or E_..._FAILED event. onEventException turns exceptions from the list, save and
 * delete handlers into the matching FAILED event. checkConnectState goes through an Rx API client
 * instead.
 */
package com.qualazo.qualazo.newConrtoller;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.base.BaseContraller;
import com.jalvovo.framework.component.http.HttpMethod;
import com.jalvovo.framework.component.http.HttpUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.TaskType;
import com.jalvovo.framework.utils.JSONUtils;
import com.google.gson.JsonObject;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.bean.MemoryBean;
import com.qualazo.qualazo.bean.OnlineStatueEventData;
import com.qualazo.qualazo.controller.QualaZoHttpParams;
import com.qualazo.qualazo.utils.ApiCallback;
import com.qualazo.qualazo.utils.ApiClient;
import com.qualazo.qualazo.utils.MmkvPrefs;

import common.Logger;
import app.jewelry.JewelryManager;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;

public class MemoryController extends BaseContraller {
    private static final MemoryController instance = new MemoryController();

    private MemoryController() {
    }

    public static MemoryController getInstance() {
        return instance;
    }

    /**
     * A null bean is ignored. memory_type chooses the extra fields: 2 adds image URLs, 3 audio,
     * and 4 video plus cover. Any other type sends only the type and the content.
     */
    public void save(MemoryBean bean) {
        if (bean == null) {
            return;
        }

        String url = "http://api2.jewelry-service.example/v2/Memory/save";
        QualaZoHttpParams httpParams = new QualaZoHttpParams(H_MEMORY_SAVE, url);
        httpParams.method = HttpMethod.POST;
        httpParams.addParams("memory_type", bean.memory_type + "");
        httpParams.addParams("content", bean.content);
        switch (bean.memory_type) {
            case 2:
                // 多张图片
                if (bean.img_url == null) {
                    // A type-2 bean without image URLs returns before the request runs, so no
                    // event of any kind follows.
                    return;
                }
                // Builds JSON array text by hand. For {"a.jpg","b.jpg"} the loop yields ["a.jpg",
                // "b.jpg", and trimming the last two characters and appending ] gives ["a.jpg",
                // "b.jpg"].
                String imagesString = "[";
                for (int i = 0; i < bean.img_url.length; i++) {
                    imagesString += "\"" + bean.img_url[i] + "\", ";
                }
                imagesString = imagesString.substring(0, imagesString.length() - 2);
                imagesString += "]";
                httpParams.addParams("img_url", imagesString);
                break;
            case 3:
                // 音频
                httpParams.addParams("audio_url", bean.audio_url);
                break;
            case 4:
                // 视频
                httpParams.addParams("vedio_url", bean.vedio_url);
                httpParams.addParams("cover_url", bean.cover_url);
                break;
        }

        HttpUtils.run(httpParams);
    }

    public void delete(MemoryBean bean) {
        if (bean == null) {
            return;
        }

        String url = "http://api2.jewelry-service.example/v2/Memory/delete";
        QualaZoHttpParams httpParams = new QualaZoHttpParams(H_MEMORY_DELETE, url);
        httpParams.method = HttpMethod.POST;
        httpParams.addParams("memory_id", bean.memory_id + "");
        HttpUtils.run(httpParams);
    }

    /**
     * page is sent as given, with a fixed page size of 10 items.
     */
    public void getList(int page) {

        String url = "http://api2.jewelry-service.example/v2/memory/getList";
        QualaZoHttpParams httpParams = new QualaZoHttpParams(H_MEMORY_GET_LIST, url);
        httpParams.method = HttpMethod.POST;
        httpParams.addParams("page", page + "");
        httpParams.addParams("perpage", "10");
        HttpUtils.run(httpParams);
    }

    public static final String H_MEMORY_GET_LIST = "H_MEMORY_GET_LIST";

    @EventInject(eventType = H_MEMORY_GET_LIST, runThread = TaskType.Async)
    public void onGetListFinished(EventData data) {
        QualaZoHttpParams httpParams = (QualaZoHttpParams) data;
        String res = httpParams.content;
        // Line breaks are stripped so the response logs as one line.
        Logger.log(res.replaceAll("\r", "").replace("\n", ""));
        if (httpParams.isSuccess()) {
            // data carries the total count and the list. Missing fields default to 0 and an empty
            // array, so such a success posts an empty list.
            String dataString = JSONUtils.getString(res, "data", "");
            int count = JSONUtils.getInt(dataString, "count", 0);
            String[] list = JSONUtils.getStringArray(dataString, "list", new String[]{});
            ArrayList<MemoryBean> memoryBeanList = new ArrayList<>();
            for (int i = 0; i < list.length; i++) {
                memoryBeanList.add(new MemoryBean(list[i]));
            }
            httpParams.putUserDefine("MemoryBeanList", memoryBeanList);
            httpParams.putUserDefine("count", count);
            // Listeners read MemoryBeanList and count from the posted object, which is the same
            // params instance.
            EventBus.onPostReceived("E_MEMORY_GET_LIST_SUCCESSED", data);
            for (int i = 0; i < memoryBeanList.size(); i++) {
                Logger.log(memoryBeanList.get(i).toString());
            }
        } else {
            EventBus.onPostReceived("E_MEMORY_GET_LIST_FAILED", data);
        }
    }

    public static final String H_MEMORY_DELETE = "H_MEMORY_DELETE";

    /**
     * Unlike the other handlers here, no runThread is set, so it runs on the annotation's default
     * thread.
     */
    @EventInject(eventType = H_MEMORY_DELETE)
    public void onDeleteFinished(EventData data) {
        QualaZoHttpParams httpParams = (QualaZoHttpParams) data;
        if (httpParams.isSuccess()) {
            EventBus.onPostReceived("E_MEMORY_DELETE_SUCCESSED", data);
        } else {
            EventBus.onPostReceived("E_MEMORY_DELETE_FAILED", data);
        }
    }

    public void total() {
        String url = "http://api2.jewelry-service.example/v2/Memory/total";
        QualaZoHttpParams httpParams = new QualaZoHttpParams(H_MEMORY_TOTAL, url);
        HttpUtils.run(httpParams);
    }

    public static final String H_MEMORY_TOTAL = "H_MEMORY_TOTAL";

    @EventInject(eventType = H_MEMORY_TOTAL)
    public void onMemoryTotalFinished(EventData data) {
        QualaZoHttpParams httpParams = (QualaZoHttpParams) data;
        String content = httpParams.content;
        Logger.log("res:" + content);
        if (httpParams.isSuccess()) {
            String tmp = JSONUtils.getString(content, "data", "");
            Logger.log("res:" + tmp);
            // Each missing counter defaults to 0. Listeners must read the values under the shorter
            // keys stored below, such as txtTotal, not under the JSON field names.
            int isEmpty = JSONUtils.getInt(tmp, "is_empty", 0);
            int txtTotal = JSONUtils.getInt(tmp, "txt_total", 0);
            int imgTotal = JSONUtils.getInt(tmp, "img_total", 0);
            int audTotal = JSONUtils.getInt(tmp, "audio_total", 0);
            int vedTotal = JSONUtils.getInt(tmp, "vedio_total", 0);
            httpParams.putUserDefine("isEmpty", isEmpty);
            httpParams.putUserDefine("txtTotal", txtTotal);
            httpParams.putUserDefine("imgTotal", imgTotal);
            httpParams.putUserDefine("audTotal", audTotal);
            httpParams.putUserDefine("vedTotal", vedTotal);
            Logger.log("res:"
                    + ", isEmpty:" + isEmpty
                    + ", txtTotal:" + txtTotal
                    + ", imgTotal:" + imgTotal
                    + ", audTotal:" + audTotal
                    + ", vedTotal:" + vedTotal);
            EventBus.onPostReceived("E_MEMORY_TOTAL_SUCCESSED", httpParams);
        } else {
            EventBus.onPostReceived("E_MEMORY_TOTAL_FAILED", httpParams);
        }
    }

    public static final String H_MEMORY_SAVE = "H_MEMORY_SAVE";

    @EventInject(eventType = H_MEMORY_SAVE, runThread = TaskType.Async)
    public void onSaveFinished(EventData data) {
        QualaZoHttpParams httpParams = (QualaZoHttpParams) data;
        Logger.log("res:" + httpParams.content);
        String content = httpParams.content;
        if (httpParams.isSuccess()) {
            String tmp = JSONUtils.getString(content, "data", "");
            Logger.log("tmp:" + tmp);
            // The saved record from the response is stored under M_IMAGES whatever its memory
            // type.
            MemoryBean mb = new MemoryBean(tmp);
            Logger.log("mb:" + mb.toString());
            httpParams.putUserDefine("M_IMAGES", mb);
            EventBus.onPostReceived("E_MEMORY_SAVE_SUCCESSED", data);
        } else {
            EventBus.onPostReceived("E_MEMORY_SAVE_FAILED", data);
        }
    }

    public static final String H_CHECK_FIRMWARE_TYPE = "H_CHECK_FIRMWARE_TYPE";

    public void checkFirmwareType() {
        String url = "http://api2.jewelry-service.example/v3/Firmware/checkType";
        QualaZoHttpParams httpParams = new QualaZoHttpParams(H_CHECK_FIRMWARE_TYPE, url);
        HttpUtils.run(httpParams);
    }

    @EventInject(eventType = H_CHECK_FIRMWARE_TYPE, runThread = TaskType.Async)
    public void onCheckFirmwareTypeFinished(EventData data) {
        QualaZoHttpParams httpParams = (QualaZoHttpParams) data;
        if (httpParams.isSuccess()) {
            EventBus.onPostReceived("E_CHECK_FIRMWARE_TYPE_SUCCESSED", data);
        } else {
            EventBus.onPostReceived("E_CHECK_FIRMWARE_TYPE_FAILED", data);
        }
    }

    public void checkConnectState() {
        // Nothing is sent until a tag has been recorded.
        if (QualaZoApplication.lastTag == null || TextUtils.isEmpty(QualaZoApplication.lastTag)) {
            return;
        }
        String mac = "";
        // When no jewelry is connected, mac stays empty but the request is still sent with the
        // tag.
        if (JewelryManager.getInstance().isConnected()) {
            mac = MmkvPrefs.getString(Utils.getApp(), "paired_jewelry_name", "");
        }
        // The request runs on the IO scheduler and the result is delivered on the main thread. The
        // target_firmware_type from the response is broadcast as E_ONLINE_STATUE_CHANGE.
        ApiClient.miscApi.getConnectionState(mac , QualaZoApplication.lastTag)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                String type = jsonObject.get("target_firmware_type").getAsString();
                EventBus.onPostReceived("E_ONLINE_STATUE_CHANGE",
                        new OnlineStatueEventData(type));
            }
        });
    }

    /**
     * Only logs whether a finished H_CHECK_JEWELRY_CONNECT request succeeded; it posts no event.
     */
    @EventInject(eventType = "H_CHECK_JEWELRY_CONNECT", runThread = TaskType.Async)
    public void onCheckConnectStateFinished(EventData data) {
        QualaZoHttpParams httpParams = (QualaZoHttpParams) data;
        Logger.log("res:"+httpParams.content);
        if (httpParams.isSuccess()) {
            Logger.log("check jewelry state ok");
        } else {
            Logger.log("check jewelry state error");
        }
    }

    @Override
    public void onEventException(String eventType, EventData data, Throwable ex) {
        // The base handling runs first. Exceptions from the list, save and delete handlers then
        // still reach the UI as FAILED events; for example, a malformed save response that makes
        // MemoryBean throw posts E_MEMORY_SAVE_FAILED.
        super.onEventException(eventType, data, ex);
        QualaZoHttpParams httpParams = (QualaZoHttpParams) data;
        Logger.log("onEventException, type:"+eventType);
        switch (eventType) {
            case H_MEMORY_GET_LIST:
                EventBus.onPostReceived("E_MEMORY_GET_LIST_FAILED", data);
                break;
            case H_MEMORY_SAVE:
                EventBus.onPostReceived("E_MEMORY_SAVE_FAILED", data);
                break;
            case H_MEMORY_DELETE:
                EventBus.onPostReceived("E_MEMORY_DELETE_FAILED", data);
                break;
            // Exceptions from the total, firmware and message handlers are only printed, so their
            // listeners receive neither event.
            default:
                ex.printStackTrace();
                break;
        }
    }
}
