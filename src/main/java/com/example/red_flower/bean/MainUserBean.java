/*
 * Gson-filled list of users for the home screen; each entry holds profile text, distance, city and
 * int flags, and only isBeckoning can be changed after parsing.
 */
package com.example.red_flower.bean;

import java.util.List;

/** Home user list. */
public class MainUserBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int id;
		private int sex;
		private String avatar;
		private String nickname;
		private double distance;
		private String cityName;
		private String ageStr;
		private String occupationTwoName;
		/**
		 * The only field with a setter, so a row's state can be updated locally after parsing.
		 */
		private int isBeckoning;
		private int isVip;
		private int authType;
		private int isGoddess;
		/**
		 * A long read as-is from the response; it is 0 when absent.
		 */
		private long newDate;

		public int getId() {
			return id;
		}

		public int getSex() {
			return sex;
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

		public String getCityName() {
			return cityName;
		}

		public String getAgeStr() {
			return ageStr;
		}

		public String getOccupationTwoName() {
			return occupationTwoName;
		}

		public int getIsBeckoning() {
			return isBeckoning;
		}

		public void setIsBeckoning(int isBeckoning) {
			this.isBeckoning = isBeckoning;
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

		public long getNewDate() {
			return newDate;
		}
	}
}
