/*
 * Holds one message entry parsed from a JSON object string and marks whether the current user sent
 * it; the controller's merge step may later fill otherTime and otherContent from a paired entry.
 */
package com.qualazo.qualazo.activity.heart;

import com.jalvovo.framework.utils.JSONUtils;

public class HeartListBean {
    public String id;
    public String talkId;
    public String senderQualazo_id;
    public String receiverQualazo_id;
    public String send_from;
    public String offlineTime;
    public int consonance;
    public long createTime;
    public String updateTime;
    public String content;
    /**
     * True only when the sender id equals the currentId passed in; otherwise it keeps the default
     * false.
     */
    public boolean isSelf;
    /**
     * Set only by NewHeartController.teratListData, from the next entry sharing this entry's
     * nonzero consonance.
     */
    public long otherTime;
    public String otherContent;

    public HeartListBean(String json,String currentId) {

        id = JSONUtils.getString(json,"id","");
        talkId = JSONUtils.getString(json,"talkId","");
        senderQualazo_id = JSONUtils.getString(json,"senderQualazo_id","");
        receiverQualazo_id = JSONUtils.getString(json,"receiverQualazo_id","");
        send_from = JSONUtils.getString(json,"send_from","");
        offlineTime = JSONUtils.getString(json,"offlineTime","");
        consonance = JSONUtils.getInt(json,"consonance",0);
        createTime = JSONUtils.getLong(json,"createTime",0);
        updateTime = JSONUtils.getString(json,"updateTime","");
        content = JSONUtils.getString(json,"content","");

        if(senderQualazo_id.equals(currentId)){
            isSelf = true;
        }


    }


}
