/*
 * Gson-filled list of second-level occupations; each entry keeps its own id, its first-level
 * parent's id in oneId, and a name.
 */
package com.example.red_flower.bean;

import java.util.List;

/** Second-level occupations of one first-level occupation. */
public class CareerTwoBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int id;
		private int oneId;
		private String name;

		public int getId() {
			return id;
		}

		public int getOneId() {
			return oneId;
		}

		public String getName() {
			return name;
		}
	}
}
