/*
 * Parses the v2 home-screen JSON into a bean: the constructor reads the top-level fields and hands
 * the "self" and "target" sub-objects of yuncheng_data to the inner YunCheng parser. The
 * controller's v2 home callback fills lastMsgId, xinCount and the other user's nick name, phone
 * and portrait afterwards.
 */
package com.qualazo.qualazo.activity.heart;

import com.jalvovo.framework.utils.JSONUtils;

public class HeartHomeBean {

    public String lastMsgId;
    public int xinCount;
    public String backgroundPictureUrl;
    public double walk_data;
    public int together_data;
    public int target_jewelry_status;
    public String otherPortarit;
    public String otherNickName;
    public String otherPhone;

    public YunCheng self;
    public YunCheng other;

    public HeartHomeBean() {
    }

    public HeartHomeBean(String json) {

        backgroundPictureUrl = JSONUtils.getString(json,"backgroundPictureUrl","");
        if (!backgroundPictureUrl.contains("http://")){
            backgroundPictureUrl = "http://images.example/"+backgroundPictureUrl;
        }
        target_jewelry_status = JSONUtils.getInt(json,"target_jewelry_status",0);
        together_data = JSONUtils.getInt(json,"together_data",0);
        walk_data = JSONUtils.getInt(json,"walk_data",0);
        String yuncheng_data = JSONUtils.getString(json,"yuncheng_data","");

        String yuncheng_self = JSONUtils.getString(yuncheng_data,"self","");
        self = new YunCheng(yuncheng_self);

        String yuncheng_target = JSONUtils.getString(yuncheng_data,"target","");
        other = new YunCheng(yuncheng_target);

    }

    public class YunCheng{
          int stars;
          String txt;
          String txtEn;

        public YunCheng(String json) {
            // Each side's values come from its nested "today" object; stars defaults to 0 and both
            // texts to empty when absent.
            String today = JSONUtils.getString(json,"today","");
            stars = JSONUtils.getInt(today,"all",0);
            txt = JSONUtils.getString(today,"summary","");
            txtEn = JSONUtils.getString(today,"summary_en","");
        }
    }


}
