/*
 * Holds one beauty style choice for a list: a style type code, icon and name ids, a strength value
 * and whether it is selected.
 */
package com.qualazo.qualazo.bean;

public class BeautyStyleBean {

	private int type; //0原图，1美白磨皮，2小清新，3唯美，4胶片，5黄昏

	private int iconId;
	private int nameId;
	private int progress; //3种风格的值
	private boolean isSelect;  // 选中 true 不选中false

	/**
	 * Arguments run type, icon, name, progress, selected; icon and name are both ints, so swapping
	 * them still compiles.
	 */
	public BeautyStyleBean(int type, int iconId, int nameId , int progress, boolean isSelect) {
		this.type = type;
		this.iconId = iconId;
		this.nameId = nameId;
		this.progress = progress;
		this.isSelect = isSelect;
	}

	public int getIconId() {
		return iconId;
	}

	public int getNameId() {
		return nameId;
	}

	public int getProgress() {
		return progress;
	}

	public int getType() {
		return type;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setNameId(int nameId) {
		this.nameId = nameId;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	/**
	 * The getter is isSelect() and the setter setSelect, both naming the same boolean field.
	 */
	public void setSelect(boolean select) {
		isSelect = select;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "BeautyStyleBean{" +
				"type=" + type +
				", iconId=" + iconId +
				", nameId=" + nameId +
				", progress=" + progress +
				", isSelect=" + isSelect +
				'}';
	}
}
