/*
 * Gson-filled blacklist entries: each gives the blocked user's id as beUserId, plus the nickname
 * and avatar for display; the data is read-only.
 */
package com.example.red_flower.bean;

import java.util.List;

/** Blacklist. */
public class BlackBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int beUserId;
		private String nickname;
		private String avatar;

		public int getBeUserId() {
			return beUserId;
		}

		public String getNickname() {
			return nickname;
		}

		public String getAvatar() {
			return avatar;
		}
	}
}
