/*
 * Holds two strings, an order_sn and an info text, with getters, setters and a toString that
 * prints both fields.
 */
package com.qualazo.qualazo.bean;

public class AliPayRespBean {
	private  String order_sn;
	private String info;

	@Override
	public String toString() {
		return "AliPayRespBean{" +
				"order_sn='" + order_sn + '\'' +
				", info='" + info + '\'' +
				'}';
	}

	public String getInfo() {
		return info;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
}
