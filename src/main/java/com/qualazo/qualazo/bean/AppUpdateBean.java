/*
 * Holds update information as plain fields with a getter and a setter each, and no checks: a list
 * of market strings, two texts, a force flag, the latest version, a need-update flag, a package
 * size and a url.
 */
package com.qualazo.qualazo.bean;

import java.util.List;

public class AppUpdateBean {
	private List<String> app_market;
	private String en_txt;
	/**
	 * 1代表强制更新
	 */
	private int is_force_update;
	/**
	 * The version stays a raw string, so nothing here parses or compares versions.
	 */
	private String lastest_version;
	private boolean need_update;
	/**
	 * Held as a long, so sizes past the int range fit; no unit is fixed here.
	 */
	private long package_size;
	private String txt;
	private String url;

	public List<String> getApp_market() {
		return app_market;
	}

	public String getEn_txt() {
		return en_txt;
	}

	public int getIs_force_update() {
		return is_force_update;
	}

	public String getLastest_version() {
		return lastest_version;
	}

	public long getPackage_size() {
		return package_size;
	}

	public String getTxt() {
		return txt;
	}

	public String getUrl() {
		return url;
	}

	public boolean isNeed_update() {
		return need_update;
	}

	public void setApp_market(List<String> app_market) {
		this.app_market = app_market;
	}

	public void setEn_txt(String en_txt) {
		this.en_txt = en_txt;
	}

	public void setIs_force_update(int is_force_update) {
		this.is_force_update = is_force_update;
	}

	public void setLastest_version(String lastest_version) {
		this.lastest_version = lastest_version;
	}

	public void setNeed_update(boolean need_update) {
		this.need_update = need_update;
	}

	public void setPackage_size(long package_size) {
		this.package_size = package_size;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Prints only txt, version, force flag, url and size; app_market, en_txt and need_update are
	 * left out.
	 */
	@Override
	public String toString() {
		return "AppUpdateBean{" +
				"txt='" + txt + '\'' +
				", lastest_version='" + lastest_version + '\'' +
				", is_force_update=" + is_force_update +
				", url='" + url + '\'' +
				", package_size=" + package_size +
				'}';
	}
}
