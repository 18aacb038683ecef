/*
 * Groups data about two people into one mutable object: top-level strings, a count and a flag sit
 * beside three nested holders, AllUserInfo and AllConstellationInfo each pairing a self and a
 * target record, and QualazoCount holding send and receive totals. The nested types are non-static
 * inner classes, so each instance needs an enclosing LoveSpaceInfo and is created as outer.new
 * UserInfo() and so on. Every toString builds its text by calling the nested toString methods, so
 * printing a LoveSpaceInfo prints the whole tree, with any unset reference shown as null.
 */
package com.qualazo.qualazo.bean;

public class LoveSpaceInfo {

    /**
     * together_data and the two first_ fields are kept as raw Strings; nothing here parses or
     * validates them.
     */
    private String together_data;
    private String first_couple;
    private String first_consonance;
    /**
     * consonance_count and isShow_friend_sleep are ints that default to 0; this class does not
     * limit the flag to 0 or 1.
     */
    private int consonance_count;
    private int isShow_friend_sleep;
    /**
     * The three object fields start as null, so getUserinfo, getConstellation and getQualazo can
     * return null until their setters run.
     */
    private AllUserInfo userinfo;
    private AllConstellationInfo constellation;
    private QualazoCount qualazo;


    public int getConsonance_count() {
        return consonance_count;
    }

    public AllConstellationInfo getConstellation() {
        return constellation;
    }

    public String getFirst_consonance() {
        return first_consonance;
    }

    public String getFirst_couple() {
        return first_couple;
    }

    public int getIsShow_friend_sleep() {
        return isShow_friend_sleep;
    }

    public String getTogether_data() {
        return together_data;
    }

    public QualazoCount getQualazo() {
        return qualazo;
    }

    public AllUserInfo getUserinfo() {
        return userinfo;
    }

    public void setConsonance_count(int consonance_count) {
        this.consonance_count = consonance_count;
    }

    public void setConstellation(AllConstellationInfo constellation) {
        this.constellation = constellation;
    }

    public void setFirst_consonance(String first_consonance) {
        this.first_consonance = first_consonance;
    }

    public void setFirst_couple(String first_couple) {
        this.first_couple = first_couple;
    }

    public void setIsShow_friend_sleep(int isShow_friend_sleep) {
        this.isShow_friend_sleep = isShow_friend_sleep;
    }

    public void setTogether_data(String together_data) {
        this.together_data = together_data;
    }

    public void setQualazo(QualazoCount qualazo) {
        this.qualazo = qualazo;
    }

    public void setUserinfo(AllUserInfo userinfo) {
        this.userinfo = userinfo;
    }


    /**
     * Each inner class carries a hidden reference to the LoveSpaceInfo that created it, so it
     * cannot be constructed without one.
     */
    public class UserInfo {

        private String qualazo_id;
        private String head_portrait;
        private String nick_name;
        private String birthday;
        /**
         * birthday_day is an int held apart from the birthday String; the class does not keep the
         * two consistent.
         */
        private int birthday_day;
        private String sex;

        public String getBirthday() {
            return birthday;
        }

        public int getBirthday_day() {
            return birthday_day;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getSex() {
            return sex;
        }

        public String getQualazo_id() {
            return qualazo_id;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBirthday_day(int birthday_day) {
            this.birthday_day = birthday_day;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setQualazo_id(String qualazo_id) {
            this.qualazo_id = qualazo_id;
        }

        /**
         * String fields are wrapped in single quotes while birthday_day is printed bare, so an
         * unset name shows as nick_name='null'.
         */
        @Override
        public String toString() {
            return "UserInfo{" +
                    "qualazo_id='" + qualazo_id + '\'' +
                    ", head_portrait='" + head_portrait + '\'' +
                    ", nick_name='" + nick_name + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", birthday_day=" + birthday_day +
                    ", sex='" + sex + '\'' +
                    '}';
        }
    }

    public class ConstellationInfo {

        private String name;
        private String name_en;
        private String all;
        private String summary;
        private String summary_en;
        private String sex;

        public String getAll() {
            return all;
        }

        public String getName() {
            return name;
        }

        public String getName_en() {
            return name_en;
        }

        public String getSex() {
            return sex;
        }

        public String getSummary() {
            return summary;
        }

        public String getSummary_en() {
            return summary_en;
        }

        public void setAll(String all) {
            this.all = all;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setSummary_en(String summary_en) {
            this.summary_en = summary_en;
        }

        /**
         * Unlike the other String fields, all is printed without quotes, so an unset value appears
         * as all=null and an empty one as all=.
         */
        @Override
        public String toString() {
            return "ConstellationInfo{" +
                    "name='" + name + '\'' +
                    ", name_en='" + name_en + '\'' +
                    ", all=" + all +
                    ", summary='" + summary + '\'' +
                    ", summary_en='" + summary_en + '\'' +
                    ", sex='" + sex + '\'' +
                    '}';
        }
    }

    /**
     * Holds two independent counters; nothing ties send_num to receive_num or stops either from
     * going negative.
     */
    public class QualazoCount {

        private int send_num;
        private int receive_num;

        public int getReceive_num() {
            return receive_num;
        }

        public int getSend_num() {
            return send_num;
        }

        public void setReceive_num(int receive_num) {
            this.receive_num = receive_num;
        }

        public void setSend_num(int send_num) {
            this.send_num = send_num;
        }

        /**
         * With send_num 3 and receive_num 5 this returns QualazoCount{send_num=3, receive_num=5}.
         */
        @Override
        public String toString() {
            return "QualazoCount{" +
                    "send_num=" + send_num +
                    ", receive_num=" + receive_num +
                    '}';
        }
    }


    /**
     * Pairs two UserInfo records under the names self and target; either can be null, and setting
     * one leaves the other unchanged.
     */
    public class AllUserInfo {

        private UserInfo target;
        private UserInfo self;

        public UserInfo getSelf() {
            return self;
        }

        public UserInfo getTarget() {
            return target;
        }

        public void setSelf(UserInfo self) {
            this.self = self;
        }

        public void setTarget(UserInfo target) {
            this.target = target;
        }

        /**
         * self is printed before target, the reverse of the field order, so readers of the output
         * should match by label, not position.
         */
        @Override
        public String toString() {
            return "AllUserInfo{" +
                    "self=" + self +
                    ", target=" + target +
                    '}';
        }

    }

    /**
     * Uses the same self and target pairing as AllUserInfo, but over ConstellationInfo; the two
     * holders are set independently, and nothing checks that they describe the same pair.
     */
    public class AllConstellationInfo {

        private ConstellationInfo target;
        private ConstellationInfo self;

        public ConstellationInfo getSelf() {
            return self;
        }

        public ConstellationInfo getTarget() {
            return target;
        }

        public void setSelf(ConstellationInfo self) {
            this.self = self;
        }


        public void setTarget(ConstellationInfo target) {
            this.target = target;
        }

        /**
         * Delegates to ConstellationInfo.toString for each side, giving for example
         * AllConstellationInfo{self=ConstellationInfo{...}, target=null} when only self is set.
         */
        @Override
        public String toString() {
            return "AllConstellationInfo{" +
                    "self=" + self +
                    ", target=" + target +
                    '}';
        }
    }

    /**
     * Nested values print through their own toString, so the output ends with the full
     * AllUserInfo, AllConstellationInfo and QualazoCount text; an unset one appears as null.
     */
    @Override
    public String toString() {
        return "LoveSpaceInfo{" +
                "together_data='" + together_data + '\'' +
                ", first_couple='" + first_couple + '\'' +
                ", first_consonance='" + first_consonance + '\'' +
                ", consonance_count=" + consonance_count +
                ", isShow_friend_sleep=" + isShow_friend_sleep +
                ", userinfo=" + userinfo +
                ", constellation=" + constellation +
                ", qualazo=" + qualazo +
                '}';
    }
}
