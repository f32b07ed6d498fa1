/*
 * Gson-filled list of liked users; each entry holds the user's id, profile text, distance and
 * several int flags, all read-only once parsed.
 */
package com.example.red_flower.bean;

import java.util.List;

/** Users I have a heartbeat (like) for. */
public class HeartBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		/**
		 * The id of the user on the other side of the like.
		 */
		private int beUserId;
		private String avatar;
		private String nickname;
		/**
		 * A double read as-is; like the int and long fields, it defaults to 0 when the response
		 * omits it.
		 */
		private double distance;
		private String address;
		private String ageStr;
		private String occupationTwoName;
		private int sex;
		private int isVip;
		private int authType;
		private int isGoddess;
		private long newTime;

		public int getBeUserId() {
			return beUserId;
		}

		public String getAvatar() {
			return avatar;
		}

		public String getNickname() {
			return nickname;
		}

		public double getDistance() {
			return distance;
		}

		public String getAddress() {
			return address;
		}

		public String getAgeStr() {
			return ageStr;
		}

		public String getOccupationTwoName() {
			return occupationTwoName;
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

		public long getNewTime() {
			return newTime;
		}
	}
}
