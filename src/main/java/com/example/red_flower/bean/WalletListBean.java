/*
 * Holds a list of wallet entries, each with a state code, an int amount, a reason text and a long
 * addTime, all read-only.
 */
package com.example.red_flower.bean;

import java.util.List;

/** Wallet transactions. */
public class WalletListBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int state;
		private int money;
		private String reason;
		private long addTime;

		public int getState() {
			return state;
		}

		public int getMoney() {
			return money;
		}

		public String getReason() {
			return reason;
		}

		public long getAddTime() {
			return addTime;
		}
	}
}
