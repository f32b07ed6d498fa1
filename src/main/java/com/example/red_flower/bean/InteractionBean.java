/*
 * Gson-filled interaction list with public fields. type is an Integer, so it stays null when the
 * response omits it, while the int fields become 0.
 */
package com.example.red_flower.bean;

import java.util.List;

/** Interaction messages (praise, evaluate, join). */
public class InteractionBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		public int id;
		public int userId;
		public int activeId;
		public int sex;
		public String avatar;
		public String nickname;
		public Integer type;
		public int activeType;
		public long addTime;
	}
}
