/*
 * Describes one custom reminder record, mapped through Table, Column and Id annotations to the
 * towoo_custom_notify_record table. The annotated fields hold the schedule, type, repeat, notify
 * mode and vibration settings. msg_type and couple carry no Column annotation, so they do not map
 * to table columns. It also extends BaseModel, implements EventData and is Serializable.
 */
package com.qualazo.qualazo.bean;

import com.ease.model.BaseModel;
import com.jalvovo.framework.event.EventData;
import com.qualazo.library.db.annotation.Column;
import com.qualazo.library.db.annotation.Id;
import com.qualazo.library.db.annotation.Table;

@Table(name = "towoo_custom_notify_record")
public class CustomItemBean extends BaseModel implements EventData, java.io.Serializable {
	/**
	 * These four constants match the values that define_type holds, from 1 to 4.
	 */
	public static final int SCHEDULE = 1;//备忘日程
	public static final int BIRTHDAY = 2;
	public static final int ANNIVERSARY = 3; //纪念日
	public static final int OTHER = 4; //打卡提醒

	/**
	 * Has no Column annotation, unlike the table fields around it.
	 */
	private int msg_type; // 0 表示正常, 1表示为闹钟消息，需要将这个消息的所有属性反馈给手表

	/**
	 * Maps to the _id column and is the Id field; no getter or setter is declared, so only
	 * toString reads it.
	 */
	@Column(column = "_id")
	@Id
	private int id;

	@Column(column = "call_time")
	private int call_time; // 响铃次数

	@Column(column = "define_id")
	private int define_id; // 定制消息唯一id

	@Column(column = "define_time")
	private String define_time;

	@Column(column = "define_type")
	private int define_type; // 分为 1备忘日程、2生日，3纪念日 4其他

	@Column(column = "is_open")
	private int is_open; // 标记是否开启

	/**
	 * Like repeat_notify and shock_type, this is a string even though its values are numeric
	 * codes, so checks must compare text, for example "1".equals(notify_mode), rather than ints.
	 */
	@Column(column = "notify_mode")
	private String notify_mode; // 1建议闪屏 2

	/**
	 * A long, so millisecond timestamps fit without overflow.
	 */
	@Column(column = "notify_time")
	private long notify_time; // 通知手表时间戳

	@Column(column = "remind_time")
	private String remind_time;

	@Column(column = "repeat_notify")
	private String repeat_notify; // 1固定提醒 ，2 24小时提醒 3 禁用

	@Column(column = "shock_type")
	private String shock_type; // 0常规 1有节操地震 2迅雷疾风
	@Column(column = "title")
	private String title;
	/**
	 * No Column annotation here either.
	 */
	private String couple;//情侣模式的参数

	public int getCall_time() {
		return call_time;
	}

	public String getCouple() {
		return couple;
	}

	public int getDefine_id() {
		return define_id;
	}

	public String getDefine_time() {
		return define_time;
	}

	public int getDefine_type() {
		return define_type;
	}

	public int getIs_open() {
		return is_open;
	}

	public int getMsg_type() {
		return msg_type;
	}

	public String getNotify_mode() {
		return notify_mode;
	}

	public long getNotify_time() {
		return notify_time;
	}

	public String getRemind_time() {
		return remind_time;
	}

	public String getRepeat_notify() {
		return repeat_notify;
	}

	public String getShock_type() {
		return shock_type;
	}

	public String getTitle() {
		return title;
	}

	public void setCall_time(int call_time) {
		this.call_time = call_time;
	}

	public void setCouple(String couple) {
		this.couple = couple;
	}

	public void setDefine_id(int define_id) {
		this.define_id = define_id;
	}

	public void setDefine_time(String define_time) {
		this.define_time = define_time;
	}

	public void setDefine_type(int define_type) {
		this.define_type = define_type;
	}

	public void setIs_open(int is_open) {
		this.is_open = is_open;
	}

	public void setMsg_type(int msg_type) {
		this.msg_type = msg_type;
	}

	public void setNotify_mode(String notify_mode) {
		this.notify_mode = notify_mode;
	}

	public void setNotify_time(long notify_time) {
		this.notify_time = notify_time;
	}

	public void setRemind_time(String remind_time) {
		this.remind_time = remind_time;
	}

	public void setRepeat_notify(String repeat_notify) {
		this.repeat_notify = repeat_notify;
	}

	public void setShock_type(String shock_type) {
		this.shock_type = shock_type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Prints every field except msg_type.
	 */
	@Override
	public String toString() {
		return "CustomItemBean{" +
				"id=" + id +
				", define_id=" + define_id +
				", is_open=" + is_open +
				", define_type=" + define_type +
				", title='" + title + '\'' +
				", define_time='" + define_time + '\'' +
				", remind_time='" + remind_time + '\'' +
				", repeat_notify='" + repeat_notify + '\'' +
				", notify_mode='" + notify_mode + '\'' +
				", shock_type='" + shock_type + '\'' +
				", call_time=" + call_time +
				", notify_time=" + notify_time +
				", couple='" + couple + '\'' +
				'}';
	}
}
