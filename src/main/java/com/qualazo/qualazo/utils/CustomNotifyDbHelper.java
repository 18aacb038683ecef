/*
 * Stores custom reminders in the CustomItemBean table and finds the next one due. save turns each
 * reminder into a stored schedule. One-time and date-only reminders get an absolute notify_time in
 * epoch milliseconds. Weekly repeats get a call_time counted in minutes from the start of a week,
 * at 1440 minutes per weekday. findNextReminder compares the earliest upcoming one-time reminder
 * with the next weekly one, whose notify_time is computed on the fly from the current minute of
 * the week. The helper is a lazily created singleton whose constructor creates the table and
 * caches its name for the raw SQL below.
 */
package com.qualazo.qualazo.utils;

import com.qualazo.library.DbUtils;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.text.TextUtils;

import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.bean.CustomItemBean;

import common.Logger;
import com.qualazo.library.db.sqlite.WhereBuilder;
import com.qualazo.library.db.table.TableUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CustomNotifyDbHelper {
    /**
     * Hours subtracted from remind_time for date-only reminders (types 2 and 3); see
     * computeNotifyTimeBefore.
     */
    private double gapHours = 8;
    /**
     * Parses define_time values that carry a time of day, and truncates the current time to the
     * minute in findNextRepeat.
     */
    SimpleDateFormat notifyTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Date-only format used for types 2 and 3 and for reading the current year.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String tableName;

    public static CustomNotifyDbHelper getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Runs once, when the holder class initializes, and creates the table if it is missing. On
     * DbException only a log entry is written and tableName stays null.
     */
    @SuppressLint("HandlerLeak")
    private CustomNotifyDbHelper() {
        super();
        try {
            DbHelper.getDbUtils().createTableIfNotExist(CustomItemBean.class);
            tableName = TableUtils.getTableName(CustomItemBean.class);
        } catch (DbException e) {
            Logger.logError("CustomNotifyDbHelpere = " + e.toString());
        }
    }

    private static class SingletonHolder {
        /**
         * Initialized on the first access to SingletonHolder, which is the first getInstance call.
         */
        private static CustomNotifyDbHelper INSTANCE = new CustomNotifyDbHelper();

        static CustomNotifyDbHelper get() {
            return INSTANCE;
        }
    }

    //传进来的define_time define_type 有区别 所以要做修改
    @SuppressLint("NewApi")
    public void save(CustomItemBean rc) {
        // repeat_notify is "0" for a one-time reminder, or a comma-separated list of weekday
        // numbers for a weekly one.
        String repeatNotify = rc.getRepeat_notify();
        log("repeatNotify = " + repeatNotify);
        // Only DbException is caught. A null or non-numeric remind_time (Double.valueOf), a
        // non-numeric weekday (Integer.valueOf), or a null repeat_notify outside types 2 and 3
        // escapes to the caller.
        try {
            // For date-only types, define_time's year is replaced by the current one and
            // notify_time is set relative to midnight of that date. With remind_time "24" the
            // shift is 24 − 8 = 16 hours before midnight, which is 08:00 the previous day.
            if (rc.getDefine_type() == 2 || rc.getDefine_type() == 3) {
                //根据define_time拼接现在的年
                rc.setNotify_time(computeNotifyTimeBefore(dateFormat, toCurrentYearDate(rc.getDefine_time()), Double.valueOf(rc.getRemind_time())));
                rc.setDefine_time(toCurrentYearDate(rc.getDefine_time()));
                final DbUtils db = DbHelper.getDbUtils();
                db.save(rc);
            } else {
                // One-time reminder: notify_time is define_time (yyyy-MM-dd HH:mm, with its own
                // year) minus remind_time hours, so remind_time "1.5" gives 90 minutes earlier.
                // The stored define_time is then rewritten to the current year.
                if (TextUtils.equals("0", repeatNotify)) {
                    rc.setNotify_time(computeNotifyTime(notifyTimeFormat, rc.getDefine_time(), Double.valueOf(rc.getRemind_time())));
                    rc.setDefine_time(toCurrentYearDate(rc.getDefine_time()));
                    final DbUtils db = DbHelper.getDbUtils();
                    db.save(rc);
                } else {
                    log("getDefine_time = " + rc.getDefine_time());
                    String[] repeatNotifys = repeatNotify.split(",");
                    String defineTime = rc.getDefine_time();
                    for (String daytime : repeatNotifys) {
                        int targetTime;
                        // Hour and minute come from the last five characters of define_time
                        // ("HH:mm"). Weekday 1 at 08:30 with remind_time 1 gives 1440 + 510 − 60 =
                        // 1890, and the int cast drops any fractional minute.
                        targetTime = (int) (toMinutes(Integer.valueOf(daytime), Integer.valueOf(defineTime.substring(defineTime.length() - 5, defineTime.length() - 3)), Integer.valueOf(defineTime.substring(defineTime.length() - 2))) - Double.valueOf(rc.getRemind_time()) * 60);
                        // A lead time that reaches before the start of the week wraps to its end.
                        // Weekday 0 at 00:30 with remind_time 1 gives −30 + 10080 = 10050, where
                        // 10080 = 7 × 1440.
                        if (targetTime < 0) {
                            targetTime += 10080;
                        }
                        log("targetTime = " + targetTime);
                        // The same bean is saved once per listed weekday, each time with that
                        // weekday's call_time. define_time and notify_time are left as they are in
                        // this branch.
                        rc.setCall_time(targetTime);
                        final DbUtils db = DbHelper.getDbUtils();
                        db.save(rc);
                    }
                }
            }
        } catch (DbException e) {
            Logger.logMessage("CustomNotifyDbHelpere = " + e.toString());
        }
    }

    // 把日期的年份替换为当前年份
    private String toCurrentYearDate(String dateValue) {
        // Takes the year from today's date and keeps everything after the fifth character of the
        // input, so "yyyy-MM-dd" and "yyyy-MM-dd HH:mm" both keep their month, day and any time.
        // Input shorter than five characters throws StringIndexOutOfBoundsException.
        String currentYear = dateFormat.format(new Date()).substring(0, 4);
        String alongYear = dateValue.substring(5);
        return currentYear + "-" + alongYear;
    }

    public void saveAll(List<CustomItemBean> items) {
        // A null or empty list does nothing. Each item goes through save, which changes the item's
        // fields in place.
        if (items != null && items.size() > 0) {
            for (CustomItemBean item : items) {
                save(item);
            }
        }
    }

    public CustomItemBean findNextReminder() {
        try {
            CustomItemBean customNotRepeatBean = findNextNonRepeat();
            log("leastBirthCustom.getNotify_time() = " + customNotRepeatBean.getNotify_time());
            CustomItemBean customRepeatBean = findNextRepeat();
            log("leastRepeatCustom.getNotify_time() = " + customRepeatBean.getNotify_time());
            // Only notify_time values above zero count as real reminders. When both exist the
            // earlier one wins, and a tie returns the repeating one.
            if (customNotRepeatBean.getNotify_time() > 0 && customRepeatBean.getNotify_time() > 0) {
                if (customNotRepeatBean.getNotify_time() >= customRepeatBean.getNotify_time()) {
                    return customRepeatBean;
                } else {
                    return customNotRepeatBean;
                }
            } else if (customNotRepeatBean.getNotify_time() > 0) {
                return customNotRepeatBean;
            } else if (customRepeatBean.getNotify_time() > 0) {
                SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                time.format(customRepeatBean.getNotify_time());
                return customRepeatBean;
            } else {
                // When neither is found, an empty bean is returned rather than null, so callers
                // must test its notify_time.
                return new CustomItemBean();
            }
        } catch (DbException e) {
            e.printStackTrace();
            return new CustomItemBean();
        }
    }

    private int toMinutes(int weekday, int hour, int minute) {
        // Minute-of-week index: weekday 3 at 14:05 gives 3 × 1440 + 14 × 60 + 5 = 5165.
        return weekday * 1440 + hour * 60 + minute;
    }
	
	/**
	 * Discards every message, but its arguments are still evaluated. The calls wrapping
	 * getLastCallTime and queryNextAfterTarget in findNextRepeat therefore still run those
	 * queries.
	 */
	private void log(String msg){
    }

    private CustomItemBean findNextNonRepeat() throws DbException {
        long current = System.currentTimeMillis();
        // Earliest open one-time reminder of type 1 or 4 whose notify_time lies after now; the
        // current time is embedded as a literal millisecond value.
        String sql1 = "select * from " + tableName
                + " where ( define_type = 1 or define_type = 4 )"
                + " and repeat_notify = 0 and notify_time > "
                + current
                + " and is_open = 1"
                + " order by notify_time asc limit 1";
        CustomItemBean customNotRepeatBean = queryOne(sql1);
        log("customNotRepeatBean.getNotify_time() = " + customNotRepeatBean.getNotify_time());
        if (customNotRepeatBean.getNotify_time() > 0) {
            return customNotRepeatBean;
        } else {
            return new CustomItemBean();
        }
    }

    /**
     * Largest call_time among open weekly reminders of type 1 or 4, or 0 when there are none or
     * the cursor read throws. findNextRepeat uses it to decide whether any slot remains later this
     * week.
     */
    private int getLastCallTime() throws DbException {
        String sql;
        sql = "select * from " + tableName
                + " where ( define_type = 1 or define_type = 4 )"
                + " and repeat_notify != 0 and call_time > 0"
                + " and is_open = 1"
                + " order by call_time desc limit 1";
        Cursor c = DbHelper.getDbUtils().execQuery(sql);
        int ret = 0;
        try {
            if (c.moveToNext()) {
                ret = c.getInt(c.getColumnIndex("call_time"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = 0;
        } finally {
            c.close();
        }
        return ret;
    }
    /**
     * First weekly slot strictly after the given minute of the week, used when one still exists
     * this week.
     */
    private CustomItemBean queryNextAfterTarget(int targetCallTime) throws DbException {
        String sql = "select * from " + tableName
                + " where ( define_type = 1 or define_type = 4 )"
                + " and repeat_notify != 0 and call_time > "
                + targetCallTime
                + " and is_open = 1"
                + " order by call_time asc limit 1";
        return queryOne(sql);
    }

    /**
     * Earliest weekly slot overall, used when every slot has passed and the schedule wraps into
     * next week.
     */
    private CustomItemBean queryNextRepeat() throws DbException {
        String sql = "select * from " + tableName
                + " where ( define_type = 1 or define_type = 4 )"
                + " and repeat_notify != 0 and call_time > 0"
                + " and is_open = 1"
                + " order by call_time asc limit 1";
        return queryOne(sql);
    }

    private CustomItemBean findNextRepeat() {
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        date.setTime(System.currentTimeMillis());
        c.setTime(date);
        // Calendar numbers Sunday as 1, so this maps to Monday = 1 through Sunday = 7: Sunday
        // becomes 7 and Wednesday (4) becomes 3.
        int targetIndex = c.get(Calendar.DAY_OF_WEEK);
        if (targetIndex == 1) {
            targetIndex = 7;
        } else {
            targetIndex--;
        }
        log("targetIndex = " + targetIndex);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        log("hour = " + hour);
        int minute = c.get(Calendar.MINUTE);
        log("min = " + minute);
        // Current minute of the week, on the same scale as call_time.
        int targetCallTime = toMinutes(targetIndex, hour, minute);
        log("targetCallTime = " + targetCallTime);
        try {
            log("getLastTime = " + getLastCallTime());
            // A slot remains this week only if now is before the latest call_time. Equality falls
            // through to the wrap-around branch.
            if (targetCallTime < getLastCallTime()) {
                log("getFristAfterTarget(targetCallTime) = " + queryNextAfterTarget(targetCallTime));
                CustomItemBean customRepeatBean = queryNextAfterTarget(targetCallTime);
                long current = System.currentTimeMillis();
                log("current = " + current);
                try {
                    String cccc = notifyTimeFormat.format(current);
                    // Formatting to yyyy-MM-dd HH:mm and parsing back drops seconds and
                    // milliseconds, so the result lands on a whole minute.
                    current = notifyTimeFormat.parse(cccc).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                log("parse current = " + current);
                // Example: now is Tuesday 09:00 (2 × 1440 + 540 = 3420) and the slot is 3480, so
                // notify_time is the truncated now plus 60 × 60000 ms.
                customRepeatBean.setNotify_time(((customRepeatBean.getCall_time() - targetCallTime) * 60000) + current);
                return customRepeatBean;
            } else if (getLastCallTime() != 0) {
                CustomItemBean customRepeatBean = queryNextRepeat();
                long current = System.currentTimeMillis();
                log("current = " + current);
                try {
                    String cccc = notifyTimeFormat.format(current);
                    current = notifyTimeFormat.parse(cccc).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                log("parse current = " + current);
                // Wrap-around example: latest slot 3000, now 3420 and earliest slot 1500 give 1500
                // + 10080 − 3420 = 8160 minutes ahead, in next week.
                customRepeatBean.setNotify_time(((customRepeatBean.getCall_time() + 10080 - targetCallTime) * 60000) + current);
                return customRepeatBean;
            } else {
                return new CustomItemBean();
            }
        } catch (DbException e) {
            e.printStackTrace();
            return new CustomItemBean();
        }
    }

    @SuppressLint("NewApi")
    private long computeNotifyTime(SimpleDateFormat simpleDateFormat, String date, double offset) {
        long timeMillions = 0L;
        long gapMillions = 0L;
        log("time = " + date);
        log("hour = " + offset);
        try {
            // If parsing fails, the exception also skips the gap assignment, so both values stay 0
            // and the method returns 0.
            timeMillions = simpleDateFormat.parse(date).getTime();
            gapMillions = (long) (offset * 60 * 60 * 1000);
        } catch (ParseException e) {
            Logger.logError("CustomNotifyDbHelpere = " + e.toString());
        }
        long ret = timeMillions - gapMillions;
        log("timeMillions - gapMillions = " + ret);
        return ret;
    }

    @SuppressLint("NewApi")
    private long computeNotifyTimeBefore(SimpleDateFormat simpleDateFormat, String date, double offset) {
        long timeMillions = 0L;
        long gapMillions = 0L;
        log("time = " + date);
        log("hour = " + (offset));
        try {
            timeMillions = simpleDateFormat.parse(date).getTime();
            // The lead time is offset minus gapHours. Offset 24 gives 16 hours before midnight
            // (08:00 the day before), and offset 0 gives −8 hours, which is 08:00 on the date
            // itself.
            gapMillions = (long) (((offset) - gapHours) * 60 * 60 * 1000);
        } catch (ParseException e) {
            Logger.logError("CustomNotifyDbHelpere = " + e.toString());
        }
        long ret = timeMillions - gapMillions;
        log("timeMillions - gapMillions = " + ret);
        return ret;
    }

    public void update(CustomItemBean customItemBean) {
        // Replaces the record by deleting on define_id and then saving. Delete errors are only
        // printed and save still runs, and a failing save leaves the record deleted.
        deleteById(customItemBean.getDefine_id());
        save(customItemBean);
    }

    public void deleteById(int define_id) {
        try {
            final DbUtils db = DbHelper.getDbUtils();
            db.delete(CustomItemBean.class, WhereBuilder.b("define_id", "=", define_id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            final DbUtils db = DbHelper.getDbUtils();
            // The define_id >= 0 condition matches every row with a non-negative id.
            db.delete(CustomItemBean.class, WhereBuilder.b("define_id", ">=", 0));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //根据define_id 查询整条记录
    public CustomItemBean findById(int define_id) throws DbException {
        // Returns the first matching row, or an empty bean when none matches.
        String sql = "select * from " + tableName + " where define_id = " + define_id;
        return queryOne(sql);
    }

    public boolean hasOpenReminder() throws DbException {
        // Returns true as soon as one open row exists. A cursor error is printed and yields false.
        String sql = "select * from " + tableName + " where is_open = 1";
        Cursor c = DbHelper.getDbUtils().execQuery(sql);
        try {
            if (c.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) c.close();
        }

        return false;
    }

    //把Cursor转化为javaBean
    private CustomItemBean queryOne(String sql) throws DbException {
        // Maps only the listed columns of the first row and always closes the cursor. Returns an
        // empty bean, not null, when there is no row or any column read throws.
        log("sql = " + sql);
        Cursor c = DbHelper.getDbUtils().execQuery(sql);
        CustomItemBean customItemBean = null;
        try {
            if (c.moveToNext()) {
                customItemBean = new CustomItemBean();
                customItemBean.setRemind_time(c.getString(c.getColumnIndex("remind_time")));
                customItemBean.setNotify_time(c.getLong(c.getColumnIndex("notify_time")));
                customItemBean.setCall_time(c.getInt(c.getColumnIndex("call_time")));
                customItemBean.setRepeat_notify(c.getString(c.getColumnIndex("repeat_notify")));
                customItemBean.setDefine_time(c.getString(c.getColumnIndex("define_time")));
                customItemBean.setShock_type(c.getString(c.getColumnIndex("shock_type")));
                customItemBean.setNotify_mode(c.getString(c.getColumnIndex("notify_mode")));
                customItemBean.setTitle(c.getString(c.getColumnIndex("title")));
                customItemBean.setDefine_type(c.getInt(c.getColumnIndex("define_type")));
                customItemBean.setIs_open(c.getInt(c.getColumnIndex("is_open")));
                customItemBean.setDefine_id(c.getInt(c.getColumnIndex("define_id")));
                log("customItemBean.toString() = " + customItemBean.toString());
                return customItemBean;
            } else {
                return new CustomItemBean();

            }
        } catch (Exception e) {
            e.printStackTrace();
            return new CustomItemBean();
        } finally {
            c.close();
        }
    }

}
