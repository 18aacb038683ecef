/*
 * Groups a name, its name_en counterpart and four ConstellationDataModel values for today,
 * tomorrow, week and month, all freely settable; the class stores references as given and adds no
 * logic beyond toString.
 */
package com.qualazo.qualazo.bean;

public class LuckyGetInfoBean {

    private String name;
    private String name_en;
    /**
     * Each period field is independent and starts as null, so a caller may find today set while
     * week or month is still null.
     */
    private ConstellationDataModel today;
    private ConstellationDataModel tomorrow;
    private ConstellationDataModel week;
    private ConstellationDataModel month;

    public ConstellationDataModel getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getName_en() {
        return name_en;
    }

    public ConstellationDataModel getToday() {
        return today;
    }

    public ConstellationDataModel getTomorrow() {
        return tomorrow;
    }

    public ConstellationDataModel getWeek() {
        return week;
    }

    public void setMonth(ConstellationDataModel month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setToday(ConstellationDataModel today) {
        this.today = today;
    }

    public void setTomorrow(ConstellationDataModel tomorrow) {
        this.tomorrow = tomorrow;
    }

    public void setWeek(ConstellationDataModel week) {
        this.week = week;
    }

    /**
     * Prints the four periods through their own toString; an unset period shows as null, for
     * example week=null.
     */
    @Override
    public String toString() {
        return "LuckyGetInfoBean{" +
                "name='" + name + '\'' +
                ", name_en='" + name_en + '\'' +
                ", today=" + today +
                ", tomorrow=" + tomorrow +
                ", week=" + week +
                ", month=" + month +
                '}';
    }

}
