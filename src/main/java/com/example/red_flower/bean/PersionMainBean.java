/*
 * Models a profile-page reply as one DataBean holding the user's details, an album list and an
 * evaluation list. The detail type is nested inside DataBean, but the album and evaluation item
 * types sit directly under PersionMainBean, so their qualified names differ. Every type implements
 * Serializable, which Java serialization needs of each object reachable from data. Most values are
 * read-only; a few setters let callers change chat, photo, blacklist and album flags in place.
 */
package com.example.red_flower.bean;

import java.io.Serializable;
import java.util.List;

/** A user's profile page: details, album and evaluations. */
public class PersionMainBean implements Serializable {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean implements Serializable {
		/**
		 * May be null; ConversationGatherChecker.check treats a missing detail as not blocking the
		 * chat.
		 */
		private UserDetailVoBean userDetailVo;
		private List<UserAlbumListBean> userAlbumList;
		private List<UserEvaluateVo> userEvaluateList;

		public UserDetailVoBean getUserDetailVo() {
			return userDetailVo;
		}

		public List<UserAlbumListBean> getUserAlbumList() {
			return userAlbumList;
		}

		public List<UserEvaluateVo> getUserEvaluateList() {
			return userEvaluateList;
		}

		public static class UserDetailVoBean implements Serializable {
			private int id;
			private String nickname;
			private String avatar;
			private int sex;
			private String address;
			private String ageStr;
			private int authType;
			private double distance;
			private String hobbyStr;
			private String introduction;
			private int isBeckoning;
			private int isChat;
			private int isEvaluate;
			private int isGoddess;
			/**
			 * ConversationGatherChecker.check blocks a chat when this is 2, telling the viewer
			 * that the other side has blacklisted them; isTwoBlack below covers the reverse case.
			 */
			private int isOneBlack;
			private int isPay;
			private int isPhoto;
			private int isTwoBlack;
			private int isVip;
			private long newTime;
			private String occupationTwoName;
			private int payMoney;
			private String principleStr;
			private int redPhotoNum;
			/**
			 * ConversationGatherChecker.check blocks a chat when this is 2 or 3, showing the
			 * closed-account or the frozen-account message respectively.
			 */
			private int state;

			public int getId() {
				return id;
			}

			public String getNickname() {
				return nickname;
			}

			public void setNickname(String nickname) {
				this.nickname = nickname;
			}

			public String getAvatar() {
				return avatar;
			}

			public int getSex() {
				return sex;
			}

			public String getAddress() {
				return address;
			}

			public String getAgeStr() {
				return ageStr;
			}

			public int getAuthType() {
				return authType;
			}

			public double getDistance() {
				return distance;
			}

			public String getHobbyStr() {
				return hobbyStr;
			}

			public String getIntroduction() {
				return introduction;
			}

			public int getIsBeckoning() {
				return isBeckoning;
			}

			public void setIsBeckoning(int isBeckoning) {
				this.isBeckoning = isBeckoning;
			}

			public int getIsChat() {
				return isChat;
			}

			public void setIsChat(int isChat) {
				this.isChat = isChat;
			}

			public int getIsEvaluate() {
				return isEvaluate;
			}

			public int getIsGoddess() {
				return isGoddess;
			}

			public int getIsOneBlack() {
				return isOneBlack;
			}

			public int getIsPay() {
				return isPay;
			}

			public int getIsPhoto() {
				return isPhoto;
			}

			public void setIsPhoto(int isPhoto) {
				this.isPhoto = isPhoto;
			}

			public int getIsTwoBlack() {
				return isTwoBlack;
			}

			public void setIsTwoBlack(int isTwoBlack) {
				this.isTwoBlack = isTwoBlack;
			}

			public int getIsVip() {
				return isVip;
			}

			public long getNewTime() {
				return newTime;
			}

			public String getOccupationTwoName() {
				return occupationTwoName;
			}

			public int getPayMoney() {
				return payMoney;
			}

			public String getPrincipleStr() {
				return principleStr;
			}

			public int getRedPhotoNum() {
				return redPhotoNum;
			}

			public int getState() {
				return state;
			}

			/**
			 * True only when isChat and isPhoto both equal 2; for example, isChat 2 with isPhoto 1
			 * gives false, as does any other pair of values.
			 */
			public boolean getIsChatAndIsPhoto() {
				return isChat == 2 && isPhoto == 2;
			}
		}
	}

	/**
	 * Album entry; type, isRuin, isCan and money have setters, so an entry can be updated in place
	 * after its list is parsed.
	 */
	public static class UserAlbumListBean implements Serializable {
		private int id;
		private int userId;
		private String imageUrl;
		private int type;
		private int photoType;
		private int isRuin;
		private int isCan;
		private int money;

		public int getId() {
			return id;
		}

		public int getUserId() {
			return userId;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getPhotoType() {
			return photoType;
		}

		public int getIsRuin() {
			return isRuin;
		}

		public void setIsRuin(int isRuin) {
			this.isRuin = isRuin;
		}

		public int getIsCan() {
			return isCan;
		}

		public void setIsCan(int isCan) {
			this.isCan = isCan;
		}

		public int getMoney() {
			return money;
		}

		public void setMoney(int money) {
			this.money = money;
		}
	}

	public static class UserEvaluateVo implements Serializable {
		private int type;
		/**
		 * num arrives as a String, not a number, so any arithmetic on it needs parsing first.
		 */
		private String num;

		public int getType() {
			return type;
		}

		public String getNum() {
			return num;
		}
	}
}
