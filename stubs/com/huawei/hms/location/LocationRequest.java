// Stand-in for Huawei HMS Location Kit (not served by any registry): the settings of a location request.
package com.huawei.hms.location;

public class LocationRequest {
    private long interval;
    private int priority = 100;
    private int numUpdates = Integer.MAX_VALUE;

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    public int getPriority() {
        return priority;
    }

    public int getNumUpdates() {
        return numUpdates;
    }
}
