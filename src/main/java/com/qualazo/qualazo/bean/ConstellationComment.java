/*
 * Holds constellation description texts and images as five strings, each with a getter and setter.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;

/**
 * 星座描述文案
 */

public class ConstellationComment implements Serializable {
	private String lingqian_img; //头像
	private String lingqian_intro; //灵签解析
	private String zhuoyue_img; //头像
	private String zhuoyue_intro; //卓越评分
	private String zhuoyue_name; //卓越倦怠者

	public String getLingqian_img() {
		return lingqian_img;
	}

	public String getLingqian_intro() {
		return lingqian_intro;
	}

	public String getZhuoyue_img() {
		return zhuoyue_img;
	}

	public String getZhuoyue_intro() {
		return zhuoyue_intro;
	}

	public String getZhuoyue_name() {
		return zhuoyue_name;
	}

	public void setLingqian_img(String lingqian_img) {
		this.lingqian_img = lingqian_img;
	}

	public void setLingqian_intro(String lingqian_intro) {
		this.lingqian_intro = lingqian_intro;
	}

	public void setZhuoyue_img(String zhuoyue_img) {
		this.zhuoyue_img = zhuoyue_img;
	}

	public void setZhuoyue_intro(String zhuoyue_intro) {
		this.zhuoyue_intro = zhuoyue_intro;
	}

	public void setZhuoyue_name(String zhuoyue_name) {
		this.zhuoyue_name = zhuoyue_name;
	}
}
