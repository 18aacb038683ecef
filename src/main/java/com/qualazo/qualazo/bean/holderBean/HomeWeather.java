/*
 * Gson-mapped weather result. The outer object holds a city, a nested Pm25 reading, a Thinkpagecn
 * block whose Now holds current conditions, a from_cache value and a uv value. Each field's
 * SerializedName gives its JSON key. Expose keeps the field mapped by Gson instances built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.qualazo.qualazo.bean.holderBean;

import com.ease.model.BaseModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 天气bean
 */

public class HomeWeather extends BaseModel {
    @Expose
    @SerializedName("city")
    private String city; // 城市
    @Expose
    @SerializedName("pm25")
    private Pm25 pm25; // pm2.5
    @Expose
    @SerializedName("thinkpagecn")
    private Thinkpagecn thinkpagecn; // 天气信息
    /**
     * Boxed Integer, so a missing from_cache key leaves null rather than 0.
     */
    @Expose
    @SerializedName("from_cache")
    private Integer fromCache;

    public float getUv() {
        return uv;
    }

    /**
     * Primitive float, so a response without a uv key leaves 0.
     */
    @Expose
    @SerializedName("uv")
    private float uv;  // uv

    public String getCity() {
        return city;
    }

    public Pm25 getPm25() {
        return pm25;
    }


    public Thinkpagecn getThinkpagecn() {
        return thinkpagecn;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPm25(Pm25 pm25) {
        this.pm25 = pm25;
    }

    public void setThinkpagecn(Thinkpagecn thinkpagecn) {
        this.thinkpagecn = thinkpagecn;
    }


    public void setUv(float uv) {
        this.uv = uv;
    }

    public class Now {

        public String getCode() {
            return code;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getText() {
            return text;
        }

        public String getTextEn() {
            return textEn;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Parses the text as an int and writes it back, so "07" is stored as "7". A null, empty or
         * decimal value such as "7.5" throws NumberFormatException. Gson fills fields by
         * reflection, so this step applies only when code calls the setter.
         */
        public void setTemperature(String temperature) {
            this.temperature = "" + Integer.parseInt(temperature);
        }


        public void setText(String text) {
            this.text = text;
        }

        public void setTextEn(String textEn) {
            this.textEn = textEn;
        }

        @Expose
        @SerializedName("code")
        private String code;
        @Expose
        @SerializedName("temperature")
        private String temperature;

        @Expose
        @SerializedName("icon")
        private String icon;
        @Expose
        @SerializedName("text")
        private String text;
        @Expose
        @SerializedName("text_en")
        private String textEn;
    }

    public class Thinkpagecn {
        @Expose
        @SerializedName("now")
        private Now now;

        public Now getNow() {
            return now;
        }

        public void setNow(Now now) {
            this.now = now;
        }
    }

    public class Pm25 {
        public Integer getPm25() {
            return pm25;
        }

        public void setPm25(Integer pm25) {
            this.pm25 = pm25;
        }

        /**
         * Boxed Integer, so a missing or null pm2_5 leaves null and callers must check before
         * unboxing.
         */
        @Expose
        @SerializedName("pm2_5")
        private Integer pm25;

    }
}
