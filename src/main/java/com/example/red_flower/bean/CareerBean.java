/*
 * Gson-filled list of first-level occupations, each an id and a name read through getters; there
 * are no setters.
 */
package com.example.red_flower.bean;

import java.util.List;

/** First-level occupations. */
public class CareerBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
