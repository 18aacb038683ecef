/*
 * Pairs a music name id with a selected flag, which the field comment ties to whether that music
 * plays.
 */
package com.qualazo.qualazo.bean;

public class BrightMusicBean {
	/**
	 * An int id rather than the name text itself.
	 */
	private int nameId; // 音乐名字
	private boolean isMusicSelect; // 音乐是否选中，选中才播放

	public BrightMusicBean(int nameId, boolean isMusicSelect) {
		this.nameId = nameId;
		this.isMusicSelect = isMusicSelect;
	}

	public int getNameId() {
		return nameId;
	}

	public boolean isMusicSelect() {
		return isMusicSelect;
	}

	public void setMusicSelect(boolean musicSelect) {
		isMusicSelect = musicSelect;
	}

	public void setNameId(int nameId) {
		this.nameId = nameId;
	}

	@Override
	public String toString() {
		return "BrightMusicBean{" +
				"nameId=" + nameId +
				", isMusicSelect=" + isMusicSelect +
				'}';
	}
}
