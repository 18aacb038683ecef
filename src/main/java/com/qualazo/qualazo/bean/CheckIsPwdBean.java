/*
 * Wraps a single int is_pwd flag, with accessors and a toString.
 */
package com.qualazo.qualazo.bean;

public class CheckIsPwdBean {
	private int is_pwd;

	public int getIs_pwd() {
		return is_pwd;
	}

	public void setIs_pwd(int is_pwd) {
		this.is_pwd = is_pwd;
	}

	@Override
	public String toString() {
		return "CheckIsPwdBean{" +
				"is_pwd=" + is_pwd +
				'}';
	}
}
