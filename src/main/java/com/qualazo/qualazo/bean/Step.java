/*
 * Maps a daily step count to the step table, keyed by date_time. setDateTime, setDateTime2 and the
 * two-argument constructor move the given time to a day start via LocaleUtils and then subtract
 * the default zone's raw offset. setDateTime1 and the JSON constructor store the time as given.
 * setSteps turns any negative count into 0.
 */
package com.qualazo.qualazo.bean;

import com.ease.model.BaseModel;
import com.jalvovo.framework.utils.JSONUtils;
import com.qualazo.library.db.annotation.Column;
import com.qualazo.library.db.annotation.Id;
import com.qualazo.library.db.annotation.NoAutoIncrement;
import com.qualazo.library.db.annotation.Table;
import com.qualazo.library.db.annotation.Transient;
import com.qualazo.qualazo.utils.DateUtils;

import java.util.Calendar;
import java.util.TimeZone;

import common.LocaleUtils;

/**
 * The stored date itself is the id and is marked NoAutoIncrement, so two steps with the same
 * normalized day share one key. isNofify is Transient, so it stays out of the table and starts
 * false.
 */
@Table(name = "step")
public class Step extends BaseModel implements java.io.Serializable {
	/**
	 * 步数
	 */
	@Column(column = "steps")
	private int steps;

	/**
	 * 日期
	 */
	@Column(column = "date_time")
	@Id
	@NoAutoIncrement
	private long DateTime;

	/**
	 * *是否已经提醒过
	 */
	@Transient
	private boolean isNofify;

	/**
	 * Leaves DateTime and steps at 0.
	 */
	public Step() {
	}

	public long getDateTime() {
		return DateTime;
	}

	public int getSteps() {
		return steps;
	}

	public boolean isNofify() {
		return isNofify;
	}

	/**
	 * 通过日期获取
	 */
	public void setDateTime(long dateTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateTime);
		Calendar calendar2 = LocaleUtils.getDayStart(calendar);
		// getRawOffset ignores daylight saving, so the same standard offset is subtracted in every
		// season.
		DateTime = calendar2.getTimeInMillis() - TimeZone.getDefault().getRawOffset();
	}

	/**
	 * 强制存入
	 */
	public void setDateTime1(long dateTime) {
		DateTime = dateTime;
	}

	public void setDateTime2(long dateTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(dateTime);
		Calendar calendar2 = LocaleUtils.getDayStart(calendar);
		// Same as setDateTime plus 24 * 60 * 60 * 1000 = 86400000 ms, which is one day later.
		DateTime = calendar2.getTimeInMillis() - TimeZone.getDefault().getRawOffset() + 24 * 60 * 60 * 1000;
	}

	public void setNofify(boolean isNofify) {
		this.isNofify = isNofify;
	}

	public void setSteps(int steps) {
		// A negative count is stored as 0; for example, -5 becomes 0.
		if (steps < 0) {
			steps = 0;
		}
		this.steps = steps;
	}

	@Override
	public String toString() {
		return DateUtils.formatUtc("yyyy-MM-dd", DateTime) + " : " + steps;
	}

	/**
	 * 通过json字符串获取
	 */
	public Step(String Json) {
		// Integer.parseInt throws NumberFormatException if the step value is not a whole number.
		// Steps are assigned directly here, so the clamp in setSteps is not applied. ts is
		// multiplied by 1000 with no day normalization, so 86400 becomes 86400000.
		this.steps = Integer.parseInt(JSONUtils.getString(Json, "step", "0"));

		// 转换单位
		this.DateTime = JSONUtils.getLong(Json, "ts", 0) * 1000;
	}

	public Step(long date, int steps) {
		super();
		// Going through the setters applies day normalization and the negative clamp.
		this.setDateTime(date);
		this.setSteps(steps);
	}

	public Step(int steps) {
		super();
		// Uses the day start that LocaleUtils returns for a null calendar, then subtracts the same
		// raw offset as setDateTime.
		Calendar calendar2 = LocaleUtils.getDayStart(null);
		DateTime = calendar2.getTimeInMillis() - TimeZone.getDefault().getRawOffset();
		this.setSteps(steps);
	}

}
