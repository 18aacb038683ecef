/*
 * Holds certification progress: a current value, a target value, an obtained flag, titles and a
 * consonance_count, each with a getter and setter.
 */
package com.qualazo.qualazo.bean;

public class CertificationInfo {

	private int consonance_count;
	/**
	 * Note the inverted sense: 0 means obtained and 1 means not obtained.
	 */
	private int get_sign; //0，已获得，1未获得
	private int num; //当前的值
	/**
	 * Nothing here limits num to target_num or checks that target_num is non-zero.
	 */
	private int target_num; //完成目标的值
	private String title;//标题
	private String title_target; //间歇性文本

	public int getConsonance_count() {
		return consonance_count;
	}

	public int getGet_sign() {
		return get_sign;
	}

	public int getNum() {
		return num;
	}

	public int getTarget_num() {
		return target_num;
	}

	public String getTitle() {
		return title;
	}

	public String getTitle_target() {
		return title_target;
	}

	public void setConsonance_count(int consonance_count) {
		this.consonance_count = consonance_count;
	}

	public void setGet_sign(int get_sign) {
		this.get_sign = get_sign;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setTarget_num(int target_num) {
		this.target_num = target_num;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitle_target(String title_target) {
		this.title_target = title_target;
	}
}
