/*
 * Gson-filled list of visitors; each entry holds the visitor's user id, avatar, nickname, visit
 * time and int flags, with getters only.
 */
package com.example.red_flower.bean;

import java.util.List;

/** History visitors. */
public class HistoryBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * Id of the visiting user, used to identify the visitor.
		 */
		private int userId;
		private String avatar;
		private String nickname;
		private long addTime;
		private int sex;
		private int isVip;
		private int authType;
		private int isGoddess;

		public int getUserId() {
			return userId;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getNickname() {
			return nickname;
		}

		public long getAddTime() {
			return addTime;
		}

		public int getSex() {
			return sex;
		}

		public int getIsVip() {
			return isVip;
		}

		public int getAuthType() {
			return authType;
		}

		public int getIsGoddess() {
			return isGoddess;
		}
	}
}
