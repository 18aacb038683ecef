/*
 * Holds the resource ids for one certification, namely its name, its image and its locked image,
 * plus a current level count.
 */
package com.qualazo.qualazo.bean;

public class CertificationBean {
	private int resName; //整个认证的名字
	private int resImg; //整个认证的图片
	private int levelCount; //当前等级的值
	private int resLockImg; //未获得认证的图片

	/**
	 * The parameter order differs from the field order: the locked image is third and the level
	 * count fourth, and all four are ints, so a misordered call still compiles.
	 */
	public CertificationBean(int resName, int resImg, int resLockImg, int levelCount) {
		this.resName = resName;
		this.resImg = resImg;
		this.levelCount = levelCount;
		this.resLockImg = resLockImg;
	}

	public int getLevelCount() {
		return levelCount;
	}

	public int getResImg() {
		return resImg;
	}

	public int getResLockImg() {
		return resLockImg;
	}

	public int getResName() {
		return resName;
	}

	public void setLevelCount(int levelCount) {
		this.levelCount = levelCount;
	}

	public void setResImg(int resImg) {
		this.resImg = resImg;
	}

	public void setResLockImg(int resLockImg) {
		this.resLockImg = resLockImg;
	}

	public void setResName(int resName) {
		this.resName = resName;
	}
}
