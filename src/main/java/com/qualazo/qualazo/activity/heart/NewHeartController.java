/*
 * Issues the heart-screen HTTP requests and turns their async responses into beans posted on the
 * EventBus. Each request method builds QualaZoHttpParams under an event type string, and the
 * @EventInject callback with the same type receives the result. Callbacks turn the raw message
 * array into HeartListBean objects through makeHeartList, which pairs entries via teratListData.
 * They attach the bean, list and raw count to params before posting a success or failure event.
 */
package com.qualazo.qualazo.activity.heart;

import com.jalvovo.framework.annotation.EventInject;
import com.jalvovo.framework.base.BaseContraller;
import com.jalvovo.framework.component.http.HttpUtils;
import com.jalvovo.framework.event.EventBus;
import com.jalvovo.framework.event.EventData;
import com.jalvovo.framework.event.TaskType;
import com.jalvovo.framework.utils.JSONUtils;
import com.qualazo.qualazo.QualaZoApplication;
import com.qualazo.qualazo.controller.QualaZoHttpParams;

import common.Logger;

import java.util.ArrayList;

public class NewHeartController extends BaseContraller {
    /**
     * Created eagerly, and the private constructor blocks other instances, so all callers share
     * this one.
     */
    private static final NewHeartController instance = new NewHeartController();


    private NewHeartController() {
    }

    public static final NewHeartController getInstance() {
        return instance;
    }

    /**
     * Returns an empty list for a null array; otherwise parses each JSON string against the
     * current owner's id so isSelf is set, then pairs entries with teratListData, so the result
     * can be shorter than the input.
     */
    private ArrayList<HeartListBean> makeHeartList(String[] heartlists) {
        ArrayList<HeartListBean> heartList = new ArrayList<>();

        if (heartlists==null){
            return heartList;
        }
        String qualazo_id = QualaZoApplication.currentOwner.getQualazoId();
        for (int i = 0; i < heartlists.length; i++) {
            heartList.add(new HeartListBean(heartlists[i],qualazo_id));
        }
        heartList=teratListData(heartList);

        return heartList;
    }

    /**
     * 心跳首页数据获取
     */
    public void getHeartHomeData() {

        QualaZoHttpParams params = new QualaZoHttpParams("H_HEART_GET_HOME_DATA","https://api.example/v2/app/AppHome");
        params.addParams("perpage", "20");
        params.addParams("page", "1");
        params.addParams("talkId", QualaZoApplication.currentOwner.getPairedId());
        params.putUserDefine("isRefresh", true);

        HttpUtils.run(params);
    }

    /**
     * 获取心跳首页数据
     */
    public void getHeartHomeDataV3() {

        QualaZoHttpParams params = new QualaZoHttpParams("H_HEART_GET_HOME_DATA_V3","https://api.example/v3/app/home_new");
        // Unlike the v2 request, no paging parameters are sent and the paired id goes under
        // talk_id.
        params.addParams("talk_id", QualaZoApplication.currentOwner.getPairedId());


        HttpUtils.run(params);
    }


    /**
     * 分页数据获取v2
     */
    public void getHeartPageDataV2(int page, boolean otherpag, String last_id, boolean isHistory) {
        Logger.print("aab page = " + page);
        QualaZoHttpParams params = new QualaZoHttpParams("H_HEART_GET_PAGE_DATA","https://api.example/v2/app/GetListApp/v2");
        params.addParams("perpage", "10");
        // The server page is one more than the argument: page 0 is sent as "1", page 2 as "3".
        params.addParams("page", (page + 1) + "");
        params.addParams("talkId", QualaZoApplication.currentOwner.getPairedId());
        // When otherpag is true, last_id is ignored and "-1" is sent, and the same flag travels to
        // the callback as isRefresh.
        params.addParams("lastMsgId", otherpag ? "-1" : last_id);
        params.putUserDefine("isRefresh", otherpag);
        params.putUserDefine("isHistory", isHistory);

        HttpUtils.run(params);
    }

    @Override
    public void onEventException(String eventType, EventData eventData, Throwable throwable) {
        super.onEventException(eventType, eventData, throwable);
        throwable.printStackTrace();

        // Only the page request gets a failure event here; exceptions for the home event types are
        // printed and passed to the base class without a post.
        if (eventType.equals("H_HEART_GET_PAGE_DATA")) {
            EventBus.onPostReceived("E_HEART_GET_PAGE_DATA_FAILED", eventData);
        }
    }

    /**
     * 心跳首页数据获取回调
     */
    @EventInject(eventType = "H_HEART_GET_HOME_DATA", runThread = TaskType.Async)
    public void onGetHeartHomeDataFinished(EventData eventData) {
        QualaZoHttpParams params = (QualaZoHttpParams) eventData;

        if (params.isSuccess()) {
            String hhb_str = null;
            String[] heartlists=null;
            Logger.log("aab H_HEART_GET_HOME_DATA");
            hhb_str = JSONUtils.getString(params.content,"data","");

            Logger.log("content:"+hhb_str);
            HeartHomeBean hhb = new HeartHomeBean(hhb_str);
            String qualazo_data = JSONUtils.getString(hhb_str,"qualazo_data","");

            Logger.log(qualazo_data);
            heartlists = JSONUtils.getStringArray(qualazo_data,"qualazoList",null);
            // The id of the last raw entry, read before merging; it stays "-1" when the list is
            // null or empty or that entry has no id.
            String lastMsgId ="-1";
            if (heartlists!=null&&heartlists.length>0){
                lastMsgId = JSONUtils.getString(heartlists[heartlists.length-1],"id","-1");
            }
            String userinfo = JSONUtils.getString(qualazo_data,"userinfo","");
            Logger.log("userInfo:"+userinfo);
            hhb.otherNickName = JSONUtils.getString(userinfo,"nick_name","");
            hhb.otherPhone = JSONUtils.getString(userinfo,"mobilephone","");
            hhb.otherPortarit = JSONUtils.getString(userinfo,"head_portrait","");

            // Counts the raw entries, so it can exceed heartList's size after teratListData merges
            // pairs.
            int listCount = heartlists == null ? 0 : heartlists.length;
            ArrayList<HeartListBean> heartList = makeHeartList(heartlists);
            hhb.xinCount = JSONUtils.getInt(qualazo_data,"xinCount",0);
            hhb.lastMsgId=lastMsgId;
            params.putUserDefine("hhb", hhb);
            params.putUserDefine("qualazoList", heartList);
            params.putUserDefine("listCount", listCount);

            EventBus.onPostReceived("E_HEART_GET_HOME_DATA_SUCCESSED", params);
        } else {
            EventBus.onPostReceived("E_HEART_GET_HOME_DATA_FAILED", eventData);
        }

    }

    /**
     * 心跳首页v3接口获取数据
     */
    @EventInject(eventType = "H_HEART_GET_HOME_DATA_V3", runThread = TaskType.Async)
    public void onGetHeartHomeDataV3(EventData eventData) {
        QualaZoHttpParams params = (QualaZoHttpParams) eventData;
        if (params.isSuccess()) {
            String content = JSONUtils.getString(params.content,"data","");
            Logger.log("contentV3:"+content);
            NewHeartHomeBean hhb = new NewHeartHomeBean(content);
            String[] heartlists = null;
            String qualazo_data = JSONUtils.getString(content,"qualazo","");
            // The default is an empty array rather than null, which the heartlists.length call
            // below relies on when "list" is absent.
            heartlists =JSONUtils.getStringArray(qualazo_data,"list",new String[]{});

            ArrayList<HeartListBean> heartList = makeHeartList(heartlists);
            params.putUserDefine("hhb", hhb);
            // This posts the same success event as the v2 home callback, but hhb holds a
            // NewHeartHomeBean here instead of a HeartHomeBean, so its type depends on which
            // request ran.
            params.putUserDefine("isRefresh", true);
            params.putUserDefine("listCount", heartlists.length);
            params.putUserDefine("qualazoList", heartList);
            EventBus.onPostReceived("E_HEART_GET_HOME_DATA_SUCCESSED", params);
        } else {
            EventBus.onPostReceived("E_HEART_GET_HOME_DATA_FAILED", eventData);
        }

    }

    /**
     * 心跳分页数据接口回调（V2）
     */
    @EventInject(eventType = "H_HEART_GET_PAGE_DATA", runThread = TaskType.Async)
    public void onGetHeartPageDataFinished(EventData eventData) {
        QualaZoHttpParams params = (QualaZoHttpParams) eventData;
        if (params.isSuccess()) {
            Logger.log("content:"+params.content);
            String content = JSONUtils.getString(params.content,"data","");
            String[] heartlists =  JSONUtils.getStringArray(content,"qualazoList",null);

            String userinfoJson= JSONUtils.getString(content,"userinfo",null);
            String nickName=   JSONUtils.getString(userinfoJson,"nick_name",null);
            String phone=  JSONUtils.getString(userinfoJson,"mobilephone","");
            String head_portrait=  JSONUtils.getString(userinfoJson,"head_portrait","");
            int listCount = heartlists == null ? 0 : heartlists.length;
            String lastMsgId ="-1";
            if (heartlists!=null&&heartlists.length>0){
                lastMsgId =JSONUtils.getString(heartlists[heartlists.length-1],"id","-1");
            }
            ArrayList<HeartListBean> heartList = makeHeartList(heartlists);
            int xinCount = JSONUtils.getInt(content,"xinCount",0);
            
            // The no-arg constructor fills both userinfos slots, so index 1, the "target" slot in
            // the JSON constructor's layout, can be written directly; constellations stay null.
            NewHeartHomeBean newHeartHomeBean = new NewHeartHomeBean();
            newHeartHomeBean.consonance_count = xinCount;
            NewHeartHomeBean.userinfo userinfo = newHeartHomeBean.userinfos[1];
            userinfo.nick_name = nickName;
            userinfo.qualazo_id = phone;
            userinfo.head_portrait = head_portrait;
            // The field is static, so this changes the value seen through every NewHeartHomeBean;
            // it is also stored separately on params.
            NewHeartHomeBean.lastMsgId = lastMsgId;
            params.putUserDefine("hhb", newHeartHomeBean);
            params.putUserDefine("qualazoList", heartList);
            params.putUserDefine("listCount", listCount);
            params.putUserDefine("lastMsgId", lastMsgId);

            EventBus.onPostReceived("E_HEART_GET_PAGE_DATA_SUCCESSED", params);
        } else {
            EventBus.onPostReceived("E_HEART_GET_PAGE_DATA_FAILED", params);
        }

    }





    /**
     * Pairs entries that share a nonzero consonance: the first of two consecutive matching entries
     * is modified in place to take the second's createTime and content as otherTime and
     * otherContent, and the second is dropped. Entries with consonance 0 are copied straight
     * through, even while an earlier nonzero entry waits for its partner, so that waiting entry
     * can end up after them.
     */
    public ArrayList<HeartListBean> teratListData(ArrayList<HeartListBean> data) {
        ArrayList<HeartListBean> newData = new ArrayList<>();
        int consonance = 0;
        HeartListBean heartListBean = null;
        for (int i = 0; i <data.size(); i++) {
            HeartListBean bean = data.get(i);
            Logger.log("time:"+bean.createTime);
            int mConsonance = bean.consonance;
            if (mConsonance == 0){
                newData.add(bean);
            }else{
                // For consonance values [0, 5, 5, 0] as A, B, C, D the result is A, then B
                // carrying C's time and content, then D; for [5, 0, 7] as B, A, C it is A, B, C,
                // since B is only flushed when C's different value arrives.
                if (consonance!=mConsonance){
                    if (heartListBean!=null){
                        newData.add(heartListBean);
                    }
                    consonance=bean.consonance;
                    // A nonzero entry that is last in the input is added at once; the check after
                    // the loop then skips it because it is the last element, so it is not added
                    // twice.
                    if (i==(data.size()-1)){
                        newData.add(bean);
                    }
                    heartListBean=bean;
                }else{
                    heartListBean.otherTime = bean.createTime;
                    heartListBean.otherContent = bean.content;
                    newData.add(heartListBean);
                    heartListBean=null;
                    // Resetting to 0 means a third entry with the same value starts a new pair
                    // instead of joining this one.
                    consonance=0;
                }
            }


        }
        // Flushes an earlier unpaired entry still waiting at the end; data.get is reached only
        // when heartListBean is non-null, which an empty list never produces.
        if (heartListBean != null && heartListBean != data.get(data.size() - 1)) {
            newData.add(heartListBean);
        }
        return newData;
    }




}
