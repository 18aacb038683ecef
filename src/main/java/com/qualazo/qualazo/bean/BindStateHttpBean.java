/*
 * Holds a single connect_mobile string, with a getter, a setter and a toString that prints it.
 */
package com.qualazo.qualazo.bean;

public class BindStateHttpBean {
	private String connect_mobile;
	
	public String getConnect_mobile() {
		return connect_mobile;
	}

	public void setConnect_mobile(String connect_mobile) {
		this.connect_mobile = connect_mobile;
	}

	@Override
	public String toString() {
		return "BindStateHttpBean{" +
				"connect_mobile='" + connect_mobile + '\'' +
				'}';
	}
}
