/*
 * Parses the v3 home JSON into a bean holding the background, couple counters and two-slot arrays
 * of user info and constellation readings, index 0 from the "self" object and index 1 from
 * "target". The no-arg constructor instead gives empty userinfo objects for the page callback to
 * fill, leaving both constellations entries null. lastMsgId is a static field shared by all
 * instances.
 */
package com.qualazo.qualazo.activity.heart;

import com.jalvovo.framework.utils.JSONUtils;

public class NewHeartHomeBean {


    public String background;
    public int together_data;
    public String first_couple;
    public String first_consonance;
    public int consonance_count;

    public static String lastMsgId;
    
    public userinfo[] userinfos = new userinfo[2];
    public constellation[] constellations = new constellation[2];

    public NewHeartHomeBean() {
        userinfos[0] = new userinfo();
        userinfos[1] = new userinfo();
    }

    public static class userinfo{
        public String qualazo_id;
        public String head_portrait;
        public String nick_name;
        public String birthday;
        public int birthday_day;
        public int sex;

        public userinfo() {
        }

        public userinfo(String json) {

            qualazo_id =JSONUtils.getString(json,"qualazo_id","");
            head_portrait =JSONUtils.getString(json,"head_portrait","");
            nick_name =JSONUtils.getString(json,"nick_name","");
            birthday =JSONUtils.getString(json,"birthday","");
            // Falls back to -1 when absent, while sex below ends up 0.
            birthday_day =JSONUtils.getInt(json,"birthday_day",-1);
            String s = JSONUtils.getString(json,"sex","");
            // sex arrives as a string; an empty or non-numeric value makes parseInt throw, and the
            // catch turns that into 0.
            try {
                sex = Integer.parseInt(s);
            } catch (NumberFormatException e) {
                sex = 0;
            }
            
            
        }
    }
    
    public static class constellation{
        
        public String name;
        public String name_en;
        public String summary;
        public String summary_en;
        /**
         * Kept as the raw string, not parsed to a number.
         */
        public String all;

        public constellation(String json) {

            name =JSONUtils.getString(json,"name","");
            name_en =JSONUtils.getString(json,"name_en","");
            summary =JSONUtils.getString(json,"summary","");
            summary_en =JSONUtils.getString(json,"summary_en","");
            all =JSONUtils.getString(json,"all","");

            
        }
    }
    
    public NewHeartHomeBean(String json) {

        background =JSONUtils.getString(json,"background","");
        if (!background.contains("http://")){
            background = "http://images.example/"+background;
        }
        together_data = JSONUtils.getInt(json,"together_data",0);
        first_couple = JSONUtils.getString(json,"first_couple","");
        // Defaults to the string "0", while first_couple defaults to empty.
        first_consonance = JSONUtils.getString(json,"first_consonance","0");
        consonance_count = JSONUtils.getInt(json,"consonance_count",0);


        String userinfos_str = JSONUtils.getString(json,"userinfo","");
        userinfos[0] = new userinfo(JSONUtils.getString(userinfos_str,"self",""));
        userinfos[1] = new userinfo(JSONUtils.getString(userinfos_str,"target",""));

        String constellations_str = JSONUtils.getString(json,"constellation","");
        constellations[0] = new constellation(JSONUtils.getString(constellations_str,"self",""));
        constellations[1] = new constellation(JSONUtils.getString(constellations_str,"target",""));
    }


}
