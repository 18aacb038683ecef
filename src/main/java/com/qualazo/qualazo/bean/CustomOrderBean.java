/*
 * Stores the display order of custom item types, mapped to the towoo_custom_order table, with a
 * position, a type code, a source type and an unmapped visibility flag.
 */
package com.qualazo.qualazo.bean;

import com.qualazo.library.db.annotation.Column;
import com.qualazo.library.db.annotation.Id;
import com.qualazo.library.db.annotation.Table;

@Table(name = "towoo_custom_order")
public class CustomOrderBean{
	@Column(column = "_id")
	@Id
	private int id;
	@Column(column = "position")
	private int position;
	@Column(column = "type")
	private int type; //0天气，1未来三天的天气，2健康关怀，3备忘日程 ,4情人节，5生日，6纪念日，7节假日，8休假提醒，9打卡提醒，10个人定制
	/**
	 * Only 0 and 1 are described; nothing here rejects other values.
	 */
	@Column(column = "from_type")
	private int from_type; //0 为desktop   1为unsend
	/**
	 * Has no Column annotation and starts true, so every item shows in the list until
	 * setSelect(false) is called.
	 */
	private boolean isSelect=true;//是否在列表中显示
	

	/**
	 * Leaves position, type and from_type at 0 and the id unset, while isSelect keeps its true
	 * default.
	 */
	public CustomOrderBean(){}

	/**
	 * The id is not taken here and stays 0 unless setId is called.
	 */
	public CustomOrderBean(int position, int type, int from_type) {
		this.position = position;
		this.type = type;
		this.from_type = from_type;
	}

	public int getFrom_type() {
		return from_type;
	}

	public int getId() {
		return id;
	}

	public int getPosition() {
		return position;
	}

	public int getType() {
		return type;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setFrom_type(int from_type) {
		this.from_type = from_type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "CustomOrderBean{" +
				"id=" + id +
				", position=" + position +
				", type=" + type +
				", from_type=" + from_type +
				", isSelect=" + isSelect +
				'}';
	}
}
