/*
 * Holds emergency profile data: name, blood type, details and whether sending help is switched on.
 */
package com.qualazo.qualazo.bean;

public class EmergencyDocBean {
	private String blood_type;
	private String details;
	private String full_name;
	/**
	 * 1打开 0关闭
	 */
	private int is_send_help;
	
	public String getBlood_type() {
		return blood_type;
	}
	
	public String getDetails() {
		return details;
	}
	
	public String getFull_name() {
		return full_name;
	}
	
	public int getIs_send_help() {
		return is_send_help;
	}

	public void setBlood_type(String blood_type) {
		this.blood_type = blood_type;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public void setIs_send_help(int is_send_help) {
		this.is_send_help = is_send_help;
	}

	/**
	 * Prints the name, blood type and details in full.
	 */
	@Override
	public String toString() {
		return "EmergencyDocBean{" +
				"full_name='" + full_name + '\'' +
				", blood_type='" + blood_type + '\'' +
				", details='" + details + '\'' +
				", is_send_help=" + is_send_help +
				'}';
	}
}
