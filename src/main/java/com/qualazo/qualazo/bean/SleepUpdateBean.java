/*
 * Carries one sleep segment as start and end times, a continuity_time and a status code. Its only
 * constructor takes all four values. continuity_time is stored as passed rather than computed from
 * end_time minus start_time, so the two can disagree if they are supplied that way.
 */
package com.qualazo.qualazo.bean;

public class SleepUpdateBean {
    private long start_time;
    private long end_time;
    private int continuity_time;
    private int status;

    /**
     * start_time and end_time are adjacent longs, so swapping them still compiles; status is not
     * checked.
     */
    public SleepUpdateBean(long start_time, long end_time, int continuity_time, int status) {
        this.start_time = start_time;
        this.end_time = end_time;
        this.continuity_time = continuity_time;
        this.status = status;
    }

    public int getContinuity_time() {
        return continuity_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public int getStatus() {
        return status;
    }

    public void setContinuity_time(int continuity_time) {
        this.continuity_time = continuity_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SleepUpdateBean{" +
                "start_time=" + start_time +
                ", end_time=" + end_time +
                ", continuity_time=" + continuity_time +
                ", status=" + status +
                '}';
    }
}
