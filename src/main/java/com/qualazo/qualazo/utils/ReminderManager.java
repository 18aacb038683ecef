/*
 * Stores drinking reminders in a database table, one row per reminder time per weekday, and works
 * out how long it is until the next enabled one. Each row keeps a week-minute call_time built from
 * its weekday (1 Monday to 7 Sunday) and its "HH:mm" time, so one ordered query finds the next
 * reminder across the whole week. The lazily created singleton makes sure the table exists and
 * caches its name for the raw SQL queries.
 */
package com.qualazo.qualazo.utils;

import android.database.Cursor;

import com.qualazo.library.exception.DbException;
import com.qualazo.qualazo.bean.WaterTimeBean;
import com.qualazo.qualazo.bean.WaterTimeDbBean;

import common.Logger;

import com.qualazo.library.db.sqlite.WhereBuilder;

import com.qualazo.library.db.table.TableUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReminderManager {
	// 一周内的分钟数：星期序号 * 1440 + 小时 * 60 + 分钟
	private int computeCallTime(int indexOfWeek, int hour, int minute) {
		// E.g. Wednesday (3) at 08:30 gives 3*1440 + 510 = 4830; values run from 1440 (Monday
		// 00:00) to 11519 (Sunday 23:59).
		return hour * 60 + minute + indexOfWeek * 1440;
	}

	public void saveWaterTimes(List<WaterTimeBean> waterTimes, int indexOfWeek) {
		try {
			DbHelper.getDbUtils().saveAll(buildDbBeans(waterTimes, indexOfWeek));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void deleteAllWeeks() {
		try {
			// The condition matches every row with a non-negative weekday, which clears the
			// reminders of all days.
			DbHelper.getDbUtils().delete(WaterTimeDbBean.class, WhereBuilder.b("index_of_week", ">=", 0));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void deleteByWeekIndex(int weekIndex) {
		try {
			DbHelper.getDbUtils().delete(WaterTimeDbBean.class, WhereBuilder.b("index_of_week", "=", weekIndex));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public long getMillisUntilNextDrink() {
		Calendar calendar = Calendar.getInstance();
		Date date = new Date();
		date.setTime(System.currentTimeMillis());
		calendar.setTime(date);
		// Calendar counts Sunday as 1 and Monday as 2; this maps them to Monday 1 through Sunday 7
		// to match the stored rows.
		int indexOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		//星期天
		if (indexOfWeek == 1) {
			indexOfWeek = 7;
		} else {
			indexOfWeek--;
		}

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		int nowCallTime = computeCallTime(indexOfWeek, hour, minute);
		try {
			int nextCalUntilSecond;
			// The comparison is strict, so when now equals the latest reminder the search wraps to
			// next week.
			if (nowCallTime < queryLatestCallTime()) {// 本周内
				nextCalUntilSecond = queryNextCallTime(nowCallTime);
			} else {// 下一周
				// 有无其他的提醒时间
				if (queryLatestCallTime() == 0) {
					// With no enabled reminder at all, the result is 0.
					return 0;
				}
				// 下周最早的提醒时间
				nextCalUntilSecond = queryEarliestCallTime() + 1440 * 7;
			}

			// Minutes become milliseconds. In the wrap case, e.g. now Sunday 22:00 = 11400 and
			// earliest Monday 08:00 = 1920 give 1920 + 10080 = 12000, which is 600 minutes or
			// 36,000,000 ms ahead. The largest gap, 10080 minutes, still fits in an int.
			return (nextCalUntilSecond - nowCallTime) * 60 * 1000;
		} catch (DbException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public void saveWaterTimesForDays(List<WaterTimeBean> waterTimes, List<Integer> indexOfDays) {
		List<WaterTimeDbBean> fullBeans = new ArrayList<>();
		for (Integer indexOfWeek : indexOfDays) {
			fullBeans.addAll(buildDbBeans(waterTimes, indexOfWeek));
		}
		try {
			DbHelper.getDbUtils().saveAll(fullBeans);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将一个点改为同步
	 *
	 * @param days 1-7代表周一到周天
	 */
	public void replaceWaterTime(WaterTimeBean bean, List<Integer> days) {
		Logger.d("ReminderManager bean.getPosition() = " + bean.getPosition());

		Logger.d("ReminderManager bean.getDrinkTime() = " + bean.getDrinkTime());

		List<WaterTimeDbBean> fullBeans = new ArrayList<>();
		for (Integer indexOfWeek : days) {
			// Every chosen weekday gets a copy of the same slot, keyed by its position as
			// index_of_day.
			fullBeans.add(createDbBean(indexOfWeek, bean.getPosition(), bean.getDrinkTime(), bean.isOpen()));
		}

		try {
			//删除原日期的提醒
			DbHelper.getDbUtils().delete(WaterTimeDbBean.class, WhereBuilder.b("index_of_day", "=", bean.getPosition()));
			DbHelper.getDbUtils().saveAll(fullBeans);
		} catch (DbException e) {
			Logger.e("ReminderManager e = " + e.toString());
		}
	}

	private static class InstanceHolder {
		private static ReminderManager instance = new ReminderManager();

		static ReminderManager getInstance() {
			return instance;
		}
	}

	public static ReminderManager getInstance() {
		return InstanceHolder.getInstance();
	}

	private String tableName;

	private ReminderManager() {
		try {
			DbHelper.getDbUtils().createTableIfNotExist(WaterTimeDbBean.class);
			tableName = TableUtils.getTableName(WaterTimeDbBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private WaterTimeDbBean createDbBean(int indexOfWeek, int indexOfDay, String drinkTime, boolean isOpen) {
		WaterTimeDbBean dbBean = new WaterTimeDbBean();
		dbBean.setIndexOfWeek(indexOfWeek);
		dbBean.setIndexOfDay(indexOfDay);
		dbBean.setTime(drinkTime);
		dbBean.setIs_open(isOpen);
		// drinkTime must be "HH:mm" with a two-digit hour, e.g. "08:30" gives hour 8 and minute
		// 30; other formats throw here.
		int hour = Integer.valueOf(drinkTime.substring(0, 2));
		int minute = Integer.valueOf(drinkTime.substring(3));
		dbBean.setCallTime(computeCallTime(indexOfWeek, hour, minute));

		Logger.d("ReminderManager callTime = " + computeCallTime(indexOfWeek, hour, minute));

		return dbBean;
	}

	private List<WaterTimeDbBean> buildDbBeans(List<WaterTimeBean> waterTimes, int indexOfWeek) {
		Logger.d("ReminderManager index = " + indexOfWeek);

		List<WaterTimeDbBean> fullBeans = new ArrayList<>();
		// A null or empty list yields an empty result list.
		if (waterTimes != null && waterTimes.size() > 0) {
			for (WaterTimeBean waterTime : waterTimes) {
				fullBeans.add(createDbBean(indexOfWeek, waterTime.getPosition(), waterTime.getDrinkTime(), waterTime.isOpen()));
			}
		}
		return fullBeans;
	}

	private int queryNextCallTime(int nowTodayCallTime) throws DbException {
		// Returns the first enabled call_time after now, or 0 when there is none or when reading
		// the row fails.
		String sql = "select * from " + tableName + " where call_time > " + nowTodayCallTime + " and is_open = 1 order by call_time asc limit 1";
		Cursor cursor = DbHelper.getDbUtils().execQuery(sql);
		try {
			while (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("call_time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return 0;
	}

	private int queryLatestCallTime() throws DbException {
		// Returns the highest enabled call_time, or 0 when no enabled rows exist; rows with
		// call_time 0 are never counted.
		String sql = "select * from " + tableName + " where call_time > 0 and is_open = 1 order by call_time desc limit 1";
		Cursor cursor = DbHelper.getDbUtils().execQuery(sql);
		try {
			while (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("call_time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return 0;
	}

	private int queryEarliestCallTime() throws DbException {
		String sql = "select * from " + tableName + " where call_time > 0 and is_open = 1 order by call_time asc limit 1";
		Cursor cursor = DbHelper.getDbUtils().execQuery(sql);
		try {
			while (cursor.moveToNext()) {
				return cursor.getInt(cursor.getColumnIndex("call_time"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return 0;
	}
}
