/*
 * Wraps one DataBean carrying two read-only ints, canNum and isVip; data stays null when the reply
 * has none.
 */
package com.example.red_flower.bean;

/** Album unlock quota check. */
public class PhoneOneBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private int canNum;
		private int isVip;

		public int getCanNum() {
			return canNum;
		}

		public int getIsVip() {
			return isVip;
		}
	}
}
