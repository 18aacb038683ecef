/*
 * Carries a week of sleep figures: averages for total, deep and light sleep, the deep and light
 * shares as preformatted strings, and deep and light totals. The implicit no-arg constructor
 * leaves every int at 0 and both strings null until the setters run. Nothing here computes one
 * figure from another, so the figures agree only as far as the code that fills them makes them
 * agree.
 */
package com.qualazo.qualazo.bean;

/**
 * Describe：周睡眠
 */
public class SleepWeekBean {
    /**
     * average_sleep is stored on its own and is not the sum of the deep and light averages by
     * construction.
     */
    private int average_sleep;
    private int average_deep_sleep;
    /**
     * The percentage fields are strings, displayed as given; they need parsing before any
     * arithmetic.
     */
    private String average_deep_sleep_percentage;
    private int average_light_sleep;
    private String average_light_sleep_percentage;
    /**
     * The totals sit beside the averages with no stored day count, so an average cannot be
     * recomputed from a total here.
     */
    private int total_deep_sleep;
    private int total_light_sleep;

    public int getAverage_deep_sleep() {
        return average_deep_sleep;
    }

    public String getAverage_deep_sleep_percentage() {
        return average_deep_sleep_percentage;
    }

    public int getAverage_light_sleep() {
        return average_light_sleep;
    }

    public String getAverage_light_sleep_percentage() {
        return average_light_sleep_percentage;
    }

    public int getAverage_sleep() {
        return average_sleep;
    }

    public int getTotal_deep_sleep() {
        return total_deep_sleep;
    }

    public int getTotal_light_sleep() {
        return total_light_sleep;
    }

    public void setAverage_deep_sleep(int average_deep_sleep) {
        this.average_deep_sleep = average_deep_sleep;
    }

    public void setAverage_deep_sleep_percentage(String average_deep_sleep_percentage) {
        this.average_deep_sleep_percentage = average_deep_sleep_percentage;
    }

    public void setAverage_light_sleep(int average_light_sleep) {
        this.average_light_sleep = average_light_sleep;
    }

    public void setAverage_light_sleep_percentage(String average_light_sleep_percentage) {
        this.average_light_sleep_percentage = average_light_sleep_percentage;
    }

    public void setAverage_sleep(int average_sleep) {
        this.average_sleep = average_sleep;
    }

    public void setTotal_deep_sleep(int total_deep_sleep) {
        this.total_deep_sleep = total_deep_sleep;
    }

    public void setTotal_light_sleep(int total_light_sleep) {
        this.total_light_sleep = total_light_sleep;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order, quoting the two percentage strings.
        return "SleepWeekBean{" +
                "average_sleep=" + average_sleep +
                ", average_deep_sleep=" + average_deep_sleep +
                ", average_deep_sleep_percentage='" + average_deep_sleep_percentage + '\'' +
                ", average_light_sleep=" + average_light_sleep +
                ", average_light_sleep_percentage='" + average_light_sleep_percentage + '\'' +
                ", total_deep_sleep=" + total_deep_sleep +
                ", total_light_sleep=" + total_light_sleep +
                '}';
    }
}
