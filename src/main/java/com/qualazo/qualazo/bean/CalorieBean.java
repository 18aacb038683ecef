/*
 * Holds a title, a unit and a calorie value, all as strings, with accessors and a toString.
 */
package com.qualazo.qualazo.bean;

public class CalorieBean {
	private String title;
	private String unit;
	/**
	 * Kept as text, so any arithmetic needs parsing by the caller.
	 */
	private String calorie;

	public CalorieBean(String title, String unit, String calorie) {
		this.title = title;
		this.unit = unit;
		this.calorie = calorie;
	}

	public String getCalorie() {
		return calorie;
	}

	public String getTitle() {
		return title;
	}

	public String getUnit() {
		return unit;
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public String toString() {
		return "CalorieBean{" +
				"title='" + title + '\'' +
				", unit='" + unit + '\'' +
				", calorie='" + calorie + '\'' +
				'}';
	}
}
