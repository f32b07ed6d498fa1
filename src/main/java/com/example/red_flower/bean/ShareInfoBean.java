/*
 * Wraps one DataBean of read-only promotion figures: two counts, two sums and the list of
 * registered users, each user with a phone, nickname, addTime and sex.
 */
package com.example.red_flower.bean;

import java.util.List;

/** Promotion statistics. */
public class ShareInfoBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private int promoteAllNum;
		private int promoteNum;
		private int rechargeAllSum;
		private int rechargeSum;
		private List<RegisterUserListBean> registerUserList;

		public int getPromoteAllNum() {
			return promoteAllNum;
		}

		public int getPromoteNum() {
			return promoteNum;
		}

		public int getRechargeAllSum() {
			return rechargeAllSum;
		}

		public int getRechargeSum() {
			return rechargeSum;
		}

		public List<RegisterUserListBean> getRegisterUserList() {
			return registerUserList;
		}

		public static class RegisterUserListBean {
			private String phone;
			private String nickname;
			/**
			 * addTime is a String here, not a long like the addTime in NoticeBean and
			 * WalletListBean, so any date arithmetic needs parsing first.
			 */
			private String addTime;
			private int sex;

			public String getPhone() {
				return phone;
			}

			public String getNickname() {
				return nickname;
			}

			public String getAddTime() {
				return addTime;
			}

			public int getSex() {
				return sex;
			}
		}
	}
}
