/*
 * Carries the list of notices from a reply. Each entry offers a read-only id, title, content and
 * addTime, while isLook is a public field that callers can read and change directly.
 */
package com.example.red_flower.bean;

import java.io.Serializable;
import java.util.List;

/** System notices. */
public class NoticeBean {
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		public int isLook;
		private int id;
		private String title;
		private String content;
		private long addTime;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public long getAddTime() {
			return addTime;
		}
	}
}
