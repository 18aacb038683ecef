/*
 * Carries a home constellation summary with two int counters; it extends BaseModel and implements
 * EventData so it can be used where those types are expected.
 */
package com.qualazo.qualazo.bean;

import com.ease.model.BaseModel;
import com.jalvovo.framework.event.EventData;

public class ConstellationIndexBean extends BaseModel implements EventData {
	/**
	 * May be null until set, since no constructor fills it.
	 */
	private HomeConstellation constellation;
	private int define_num;
	private int is_greetingcard;
	public HomeConstellation getConstellation() {
		return constellation;
	}

	public int getDefine_num() {
		return define_num;
	}

	public int getIs_greetingcard() {
		return is_greetingcard;
	}

	public void setConstellation(HomeConstellation constellation) {
		this.constellation = constellation;
	}

	public void setDefine_num(int define_num) {
		this.define_num = define_num;
	}

	public void setIs_greetingcard(int is_greetingcard) {
		this.is_greetingcard = is_greetingcard;
	}

	/**
	 * Static nested, so an instance can be created on its own without an outer
	 * ConstellationIndexBean.
	 */
	public static class HomeConstellation {
		private String all; //12星座缩写
		private String name; //12星座
		private String summery; //运势信息

		public String getAll() {
			return all;
		}

		public String getName() {
			return name;
		}

		public String getSummery() {
			return summery;
		}

		public void setAll(String all) {
			this.all = all;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setSummery(String summery) {
			this.summery = summery;
		}
	}
}
