/*
 * Gson-filled VIP plans; each has an id, a name, and two int prices, originalPrice and buyPrice,
 * read through getters.
 */
package com.example.red_flower.bean;

import java.util.List;

/** VIP plans. */
public class MemberSetMealBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int id;
		private String name;
		private int originalPrice;
		private int buyPrice;

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public int getOriginalPrice() {
			return originalPrice;
		}

		public int getBuyPrice() {
			return buyPrice;
		}
	}
}
