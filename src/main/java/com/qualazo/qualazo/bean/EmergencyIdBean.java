/*
 * Wraps a single help_id string, is Serializable, and has a toString that prints it.
 */
package com.qualazo.qualazo.bean;

import java.io.Serializable;

public class EmergencyIdBean implements Serializable {

	private String help_id;

	public String getHelp_id() {
		return help_id;
	}

	public void setHelp_id(String help_id) {
		this.help_id = help_id;
	}

	@Override
	public String toString() {
		return "EmergencyIdBean{" +
				"help_id='" + help_id + '\'' +
				'}';
	}
}
