/*
 * Holds one entry for a music light list: a name id, background color and drawable ids, a selected
 * flag and whether music is attached.
 */
package com.qualazo.qualazo.bean;

public class BrightMusicLightBean {
	private int nameId; // 音乐名字
	private int bgColorResId; // 背景色id
	private int bgDrawableId; // 背景色图片id

	private boolean isSelect; // 是否选中
	private boolean hasMusic; //是否有音乐

	/**
	 * Argument order is name, color, drawable, selected, hasMusic; the first three are all ints
	 * and the last two both booleans, so a swap inside either group still compiles.
	 */
	public BrightMusicLightBean(int nameId, int bgColorResId, int bgDrawableId, boolean isSelect, boolean hasMusic) {
		this.nameId = nameId;
		this.bgColorResId = bgColorResId;
		this.bgDrawableId = bgDrawableId;
		this.isSelect = isSelect;
		this.hasMusic = hasMusic;
	}

	public int getBgColorResId() {
		return bgColorResId;
	}

	public int getBgDrawableId() {
		return bgDrawableId;
	}

	public int getNameId() {
		return nameId;
	}

	public boolean isHasMusic() {
		return hasMusic;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setBgColorResId(int bgColorResId) {
		this.bgColorResId = bgColorResId;
	}

	public void setBgDrawableId(int bgDrawableId) {
		this.bgDrawableId = bgDrawableId;
	}

	public void setHasMusic(boolean hasMusic) {
		this.hasMusic = hasMusic;
	}

	public void setNameId(int nameId) {
		this.nameId = nameId;
	}

	/**
	 * Together with isSelect(), these are the only ways to read or change the selection state.
	 */
	public void setSelect(boolean select) {
		isSelect = select;
	}

	@Override
	public String toString() {
		return "BrightMusicLightBean{" +
				"nameId=" + nameId +
				", bgColorResId=" + bgColorResId +
				", bgDrawableId=" + bgDrawableId +
				", isSelect=" + isSelect +
				", hasMusic=" + hasMusic +
				'}';
	}
}
