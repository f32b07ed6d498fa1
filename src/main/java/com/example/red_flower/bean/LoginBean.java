/*
 * Gson-filled body of a failed login: msg carries the server's message, and data holds the user's
 * sex, phone and userId.
 */
package com.example.red_flower.bean;

/** Login error body. */
public class LoginBean {
	private String msg;
	private DataBean data;

	public String getMsg() {
		return msg;
	}

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private int sex;
		private String phone;
		private int userId;

		public int getSex() {
			return sex;
		}

		public String getPhone() {
			return phone;
		}

		public int getUserId() {
			return userId;
		}
	}
}
