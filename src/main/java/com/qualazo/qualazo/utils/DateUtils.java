/*
 * Converts epoch-millisecond timestamps to and from text and finds calendar boundaries such as
 * month start and end, a week's Monday and its closing Sunday. Everything uses the device's
 * default time zone except formatUtc and parseUtc. Fixed patterns reuse the three static format
 * instances, while pattern-taking methods build a new SimpleDateFormat on each call and store it
 * in the shared formatter field. The helpers build on each other: formatRelativeTime calls
 * formatWithPattern, the week-label methods pass startOfWeek or startOfWeekFirstDay through
 * monthDayFormat and toSlashFormat, and isSameDay compares formatDay strings.
 */
package com.qualazo.qualazo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.qualazo.qualazo.R;

import common.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类, 相关日期格式化函数
 */
public class DateUtils {

    /**
     * Holds only the most recently built pattern formatter; every method that uses it first
     * assigns a fresh instance, so no pattern carries over between calls.
     */
    private static SimpleDateFormat formatter = null;
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");

    /**
     * yyyy-MM-dd HH:mm 日期格式
     */
    public static String formatDateTime(long date) {
        return minuteFormat.format(new Date(date));
    }

    /**
     * 自定义时间格式化
     */
    public static String formatWithPattern(String pattern, long date) {
        Date time = new Date(date);
        formatter = new SimpleDateFormat(pattern);
        return formatter.format(time);
    }

    public static String toSlashFormat(String dateStr) {
        // Null, empty or dash-free input yields "". Otherwise only the first two dash-separated
        // fields are kept, so "MM-dd" becomes "MM/dd" while a full "yyyy-MM-dd" becomes "yyyy/MM"
        // and loses the day.
        if (TextUtils.isEmpty(dateStr) || !dateStr.contains("-")) return "";
        String[] arr = dateStr.split("-");
        String result = dateStr;
        try {
            // If the split yields fewer than two fields, for example "-" or "a-" where trailing
            // empty fields are dropped, the index throws and the input string is returned
            // unchanged.
            result = arr[0] + "/" + arr[1];
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * @param startTime 时间的毫秒
     * @return 传进来一个月的1号 0时 0分 0秒 返回这个月的结束时间
     */
    public static long endOfMonth(long startTime) {
        // Only the day and the time of day are overwritten, so any instant inside the month works,
        // not just the 1st. In a 30-day month, any input gives day 30 at 23:59:59.999 local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(startTime));
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, maxDay);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime().getTime();
    }

    public static long startOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        // Adding zero months leaves the date as it is. The time of day is not reset, so day 17 at
        // 14:30 becomes day 1 at 14:30.
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime().getTime();
    }

    public static String formatDay(long time) {
        Date date = new Date();
        date.setTime(time);
        return dayFormat.format(date);
    }

    public static String getDayOfMonth(long time) {
        Date date = new Date();
        date.setTime(time);
        String str = dayFormat.format(date);
        try {
            // In "yyyy-MM-dd" the two-digit day starts at index 8. The "01" fallback only applies
            // if the formatted text is shorter than that.
            return str.substring(8);
        } catch (Exception e) {
            return "01";
        }
    }

    public static String getMonth(long time) {
        Date date = new Date();
        date.setTime(time);
        String str = dayFormat.format(date);
        try {
            // Characters 5 to 6 of "yyyy-MM-dd" are the two-digit month.
            return str.substring(5, 7);
        } catch (Exception e) {
            return "01";
        }
    }

    /**
     * 自定义格式时间解析
     */
    public static long parseWithPattern(String pattern, String time) {
        // The date starts as the current time, so an unparsable string makes the method return
        // "now" instead of throwing.
        Date date = new Date();
        formatter = new SimpleDateFormat(pattern);

        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String formatRelativeTime(Context context, long time) {
        // Seconds are truncated on both sides before subtracting. A time in the future gives a
        // negative diff, which lands in the "now" branch.
        if (context == null) return "";
        long currTime = System.currentTimeMillis();
        long diff = currTime / 1000 - time / 1000;
        if (diff < 60) {   //内容发表时间小于1分钟
            return context.getString(R.string.now);
        } else if (diff < 60 * 60) {   //小于1小时
            // Here min is 1 to 59, and the singular string is used only for exactly 1. For
            // example, diff 150 gives 2 followed by mins_ago, with no space added between the
            // number and the resource text.
            long min = diff / 60;
            if (min > 1) {
                return min + context.getString(R.string.mins_ago);
            } else {
                return min + context.getString(R.string.min_ago);
            }
        }
        if (diff < 60 * 60 * 24) {   //小于1天

            // Hours run from 1 to 23 here, and singular text is used only for exactly 1.
            long hour = diff / 60 / 60;
            if (hour > 1) {
                return hour + context.getString(R.string.hours_ago);
            } else {
                return hour + context.getString(R.string.hour_ago);
            }
        }

        // From 24 hours on, calendar days are compared. Both instants are reduced to day strings
        // and parsed back to local midnights, and a gap of exactly one day in milliseconds means
        // "yesterday". Any larger gap, such as two days, falls to the "MM-dd HH:mm" form.
        String createTimeString = formatWithPattern("yyyy-MM-dd", currTime);
        String publishDateString = formatWithPattern("yyyy-MM-dd", time);

        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        long diffDay = 0;
        try {
            diffDay = dateFormat.parse(createTimeString).getTime() - dateFormat.parse(publishDateString).getTime();

            if (diffDay == 24 * 60 * 60 * 1000) //昨天
                return context.getString(R.string.yesterday) + " " + formatWithPattern("HH:mm", time);
            else
                return formatWithPattern("MM-dd HH:mm", time);

        } catch (ParseException e) {
            e.printStackTrace();
            return formatWithPattern("MM-dd HH:mm", time);
        }


    }

    /** Today's day of the week: 1 Monday ... 7 Sunday. */
    public static int getWeek() {
        // Calendar numbers Sunday as 1 through Saturday as 7. Subtracting one and mapping Sunday
        // to 7 gives Monday 1 through Sunday 7.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    public static int getHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMin() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 使用UTC时区的时间格式化
     */
    public static String formatUtc(String pattern, long date) {
        Date time = new Date(date);
        // The UTC zone is set here and in parseUtc, so formatting and parsing round-trip the same
        // text regardless of the device zone. The fixed locale pins locale-dependent text.
        formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(time);
    }

    /**
     * 使用UTC时区的时间解析
     */
    public static long parseUtc(String pattern, String time) {

        formatter = new SimpleDateFormat(pattern, Locale.CHINA);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // As in parseWithPattern, a parse failure returns the current time.
        Date date = new Date();
        try {
            date = formatter.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();

    }

    //获取所在周的星期日的时间
    public static long startOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {//周日时移到上周
            calendar.add(Calendar.DATE, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // After the Sunday step the day is Monday (2) through Saturday (7), and adding 8 minus
        // that lands on the following Sunday. For example, Wednesday (4) plus 4 days gives Sunday.
        // setFirstDayOfWeek does not change DAY_OF_WEEK numbering, and the time of day is kept.
        calendar.add(Calendar.DATE, 8 - calendar.get(Calendar.DAY_OF_WEEK));
        return calendar.getTime().getTime();
    }

    public static String formatWeekStart(long time) {
        // Produces an "MM/dd" label for the Sunday that closes the week.
        return toSlashFormat(monthDayFormat.format(new Date(startOfWeek(time))));
    }

    //获取所在周的星期一的时间
    public static long startOfWeekFirstDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)){//周日时移到上周
            calendar.add(Calendar.DATE, -1);
        }
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // The first day of the week is MONDAY (2), so adding 2 minus the day moves back to Monday;
        // Thursday (5) moves back 3 days. A Sunday input was already shifted to Saturday (7), so
        // it moves back 5 more days to the Monday six days before it.
        calendar.add(Calendar.DATE, calendar.getFirstDayOfWeek() - day);
        return calendar.getTime().getTime();
    }

    public static String formatWeekStartAlt(long time){
        return toSlashFormat(monthDayFormat.format(new Date(startOfWeekFirstDay(time))));
    }

    public static String formatWeekStartFull(long time){
        // Same Monday as formatWeekStartAlt, but as a full "yyyy-MM-dd" string.
        return dayFormat.format(new Date(startOfWeekFirstDay(time)));
    }

    public static boolean isSameDay(long firstDay,long secondMillions){
        Logger.print("list firstDay = "+formatDay(firstDay)+"list secondMillions = "+formatDay(secondMillions));
        // Compares local calendar-day strings, so two instants an hour apart on either side of
        // midnight count as different days.
        return TextUtils.equals(formatDay(firstDay),formatDay(secondMillions));
    }


}
