/*
 * Gson-filled list of banners, each with an image URL and a link URL read through getters; name is
 * a public field.
 */
package com.example.red_flower.bean;

import java.util.List;

/** Banner list. */
public class BannerBean {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		public String name;
		private String imageUrl;
		private String linkUrl;

		public String getImageUrl() {
			return imageUrl;
		}

		public String getLinkUrl() {
			return linkUrl;
		}
	}
}
