/*
 * Maps one sleep segment to a row of table qualazo_sleep_state through the Table, Id and Column
 * annotations. A row holds start and end values plus an int state taken from the STATE_ codes. The
 * column strings, not the field names, fix the stored schema, so editing them changes which
 * columns are read and written.
 */
package com.qualazo.qualazo.bean;

import com.qualazo.library.db.annotation.Column;
import com.qualazo.library.db.annotation.Id;
import com.qualazo.library.db.annotation.Table;

/**
 * 用于数据库保存每一段的睡眠状态
 */
@Table(name = "qualazo_sleep_state")
public class SleepStateBean {
    /**
     * STATE_DEFAULT equals the int default, so a bean built with the no-arg constructor reports
     * state 0 until setState runs.
     */
    public static int STATE_DEFAULT = 0;
    public static int STATE_NONE_SLEEP = 1;
    public static int STATE_LIGHT_SLEEP = 2;
    public static int STATE_DEEP_SLEEP = 3;
    public static int STATE_AWAKE = 4;

    /**
     * id maps to column _id; the three-argument constructor leaves it at 0.
     */
    @Id
    @Column(column = "_id")
    private int id;
    @Column(column = "start_millions")
    private long startMillions;
    @Column(column = "end_millions")
    private long endMillions;
    @Column(column = "state")
    private int state;

    public SleepStateBean() {
    }

    /**
     * Fills only the segment values. state is a plain int, so any value is accepted here, not just
     * the five codes above.
     */
    public SleepStateBean(long startMillions, long endMillions, int state) {
        this.startMillions = startMillions;
        this.endMillions = endMillions;
        this.state = state;
    }

    public long getEndMillions() {
        return endMillions;
    }

    public int getId() {
        return id;
    }

    public long getStartMillions() {
        return startMillions;
    }

    public int getState() {
        return state;
    }

    public void setEndMillions(long endMillions) {
        this.endMillions = endMillions;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStartMillions(long startMillions) {
        this.startMillions = startMillions;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "SleepStateBean{" +
                "id=" + id +
                ", startMillions=" + startMillions +
                ", endMillions=" + endMillions +
                ", state=" + state +
                '}';
    }
}
