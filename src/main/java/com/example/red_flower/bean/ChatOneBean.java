/*
 * Gson-filled quota data: canNum, isVip and money are ints, and each is 0 when the response leaves
 * it out.
 */
package com.example.red_flower.bean;

/** Private-chat quota check. */
public class ChatOneBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private int canNum;
		private int isVip;
		private int money;

		public int getCanNum() {
			return canNum;
		}

		public int getIsVip() {
			return isVip;
		}

		public int getMoney() {
			return money;
		}
	}
}
