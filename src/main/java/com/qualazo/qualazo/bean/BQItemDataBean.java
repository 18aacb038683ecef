/*
 * Holds one item of an emoji pack, mainly an encoding and a text, with string flags and ids filled
 * in through setters.
 */
package com.qualazo.qualazo.bean;

/**
 *
 * 表情包item的实体类
 */
public class BQItemDataBean {
	private String emoji_encoding;
	/**
	 * Starts as "0", so an item counts as not edited until setIs_edit changes it.
	 */
	private String is_edit="0";
	private String is_read;
	private String text;
	private String  id;
	private String shock_type;
	private String notify_color;

	/**
	 * Sets only the encoding and the text; id, is_read, shock_type and notify_color stay null
	 * until their setters run.
	 */
	public BQItemDataBean(String emoji_encoding, String text) {
		this.emoji_encoding = emoji_encoding;
		this.text = text;
	}

	public String getEmoji_encoding() {
		return emoji_encoding;
	}

	public String getId() {
		return id;
	}

	public String getIs_edit() {
		return is_edit;
	}

	public String getIs_read() {
		return is_read;
	}

	public String getNotify_color() {
		return notify_color;
	}

	public String getShock_type() {
		return shock_type;
	}

	public String getText() {
		return text;
	}

	public void setEmoji_encoding(String emoji_encoding) {
		this.emoji_encoding = emoji_encoding;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIs_edit(String is_edit) {
		this.is_edit = is_edit;
	}

	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}

	public void setNotify_color(String notify_color) {
		this.notify_color = notify_color;
	}

	public void setShock_type(String shock_type) {
		this.shock_type = shock_type;
	}

	public void setText(String text) {
		this.text = text;
	}

}
