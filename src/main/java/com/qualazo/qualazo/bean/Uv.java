/*
 * Maps a time and an integer value to the "uv" table through the library's @Table and @Column
 * annotations. It is also Serializable.
 */
package com.qualazo.qualazo.bean;

import com.qualazo.library.db.annotation.Column;
import com.qualazo.library.db.annotation.Table;

import java.io.Serializable;

@Table(name = "uv")
public class Uv implements Serializable {
    /**
     * Maps to column _id. This class has no getter or setter for id.
     */
    @Column(column = "_id")
    private int id;
    @Column(column = "time")
    private long time;
    @Column(column = "value")
    private int value;

    public Uv() {
    }

    public long getTime() {
        return time;
    }

    public int getValue() {
        return value;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Stores both values as given, with no check on time or value.
     */
    public Uv(long time, int value) {
        this.time = time;
        this.value = value;
    }

    public Uv(int value) {
        // Stamps the record with the current wall-clock time in milliseconds since the epoch, so
        // two objects built in the same millisecond share a time.
        time = System.currentTimeMillis();
        this.value = value;
    }
}
