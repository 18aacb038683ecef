package com.qualazo.qualazo.utils;

import com.qualazo.qualazo.bean.SleepStateBean;
import com.qualazo.qualazo.bean.SleepUpdateBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Helpers for the day view of the sleep statistics: the records of one night's timeline, their
 * awake count, and an assessment code 1 to 5 that the screen maps to its sleep_assessment
 * strings (0 when there is nothing to assess).
 */
public class SleepAssessUtils {

    /**
     * Keeps the records whose start lies on the timeline of the day dayOffset days from today
     * (0 today, -1 yesterday): from 20:00 of that day to 20:00 of the next. Record times are in
     * seconds.
     */
    public static ArrayList<SleepUpdateBean> filterByDay(int dayOffset, ArrayList<SleepUpdateBean> list) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long from = calendar.getTimeInMillis() / 1000;
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long to = calendar.getTimeInMillis() / 1000;
        ArrayList<SleepUpdateBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (SleepUpdateBean bean : list) {
            if (bean.getStart_time() >= from && bean.getStart_time() < to) {
                result.add(bean);
            }
        }
        return result;
    }

    /** The number of awake segments in the list. */
    public static int countAwake(List<SleepUpdateBean> list) {
        int count = 0;
        if (list == null) {
            return 0;
        }
        for (SleepUpdateBean bean : list) {
            if (bean.getStatus() == SleepStateBean.STATE_AWAKE) {
                count++;
            }
        }
        return count;
    }

    /**
     * Assessment code for a night with totalSleep minutes of sleep and awake wake-ups: 1 for at
     * least 7 hours with at most one wake-up, 2 for at least 7 hours with more, 3 for 6 to 7
     * hours, 4 for 4 to 6 hours, 5 for less; 0 when the list is empty or no sleep was recorded.
     * These thresholds are this helper's own reading of the five assessment texts.
     */
    public static int getAssessment(int dayOffset, ArrayList<SleepUpdateBean> list, int awake, int totalSleep) {
        if (list == null || list.isEmpty() || totalSleep <= 0) {
            return 0;
        }
        if (totalSleep >= 7 * 60) {
            return awake <= 1 ? 1 : 2;
        }
        if (totalSleep >= 6 * 60) {
            return 3;
        }
        if (totalSleep >= 4 * 60) {
            return 4;
        }
        return 5;
    }
}
