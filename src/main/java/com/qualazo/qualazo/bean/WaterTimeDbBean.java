/*
 * Maps one water reminder record to the towoo_water_time_record table. Fields are bound to columns
 * through the library's @Column annotations, and id is marked @Id. The class only stores values,
 * set through setters after the no-argument constructor.
 */
package com.qualazo.qualazo.bean;

import com.qualazo.library.db.annotation.Column;
import com.qualazo.library.db.annotation.Id;
import com.qualazo.library.db.annotation.Table;

@Table(name = "towoo_water_time_record")
public class WaterTimeDbBean {
    /**
     * Marked as the table's id column. This class has no getter or setter for it.
     */
    @Column(column = "_id")
    @Id
    private int id;
    /**
     * Day and week indexes are plain ints that default to 0, and nothing here checks their ranges.
     */
    @Column(column = "index_of_day")
    private int indexOfDay;
    @Column(column = "index_of_week")
    private int indexOfWeek;
    /**
     * The time is kept as a String while callTime is an int. Nothing here converts between them or
     * keeps them in step.
     */
    @Column(column = "time")
    private String time;
    @Column(column = "call_time")
    private int callTime;
    /**
     * A boolean column, stored in whatever form the persistence library uses for booleans.
     */
    @Column(column = "is_open")
    private boolean is_open;

    public WaterTimeDbBean() {
    }


    public int getCallTime() {
        return callTime;
    }

    public int getIndexOfDay() {
        return indexOfDay;
    }

    public int getIndexOfWeek() {
        return indexOfWeek;
    }

    public String getTime() {
        return time;
    }

    public boolean isIs_open() {
        return is_open;
    }

    public void setCallTime(int callTime) {
        this.callTime = callTime;
    }

    public void setIndexOfDay(int indexOfDay) {
        this.indexOfDay = indexOfDay;
    }

    public void setIndexOfWeek(int indexOfWeek) {
        this.indexOfWeek = indexOfWeek;
    }

    public void setIs_open(boolean is_open) {
        this.is_open = is_open;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
