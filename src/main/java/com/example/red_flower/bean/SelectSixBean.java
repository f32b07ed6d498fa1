/*
 * Wraps one DataBean whose only value is the userId the server returns.
 */
package com.example.red_flower.bean;

/** Set-sex response. */
public class SelectSixBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private int userId;

		public int getUserId() {
			return userId;
		}
	}
}
