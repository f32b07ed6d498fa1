/*
 * Holds the region tree as a list of provinces, each with its list of cities.
 * ConversationGatherChecker.findCity parses the same Province shape from a stored JSON array and
 * matches provinces and cities by name.
 */
package com.example.red_flower.bean;

import java.util.List;

/** All regions: provinces with their cities. */
public class SiteBean {
	private List<Province> data;

	public List<Province> getData() {
		return data;
	}

	public static class Province {
		private String name;
		/**
		 * An Integer, so it stays null for provinces built by the no-argument or the name-only
		 * constructor; the two-argument constructor boxes its int.
		 */
		private Integer id;
		private List<CityBean> appRegionList;

		public Province() {
		}

		public Province(String name) {
			this.name = name;
		}

		public Province(String name, int id) {
			this.name = name;
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public Integer getId() {
			return id;
		}

		public List<CityBean> getAppRegionList() {
			return appRegionList;
		}
	}

	public static class CityBean {
		private String name;
		/**
		 * Also an Integer, so it is null for a CityBean built by either constructor until Gson
		 * fills it.
		 */
		private Integer id;
		private int parentId;
		/**
		 * letters and pinyin have setters, so callers can fill them in after parsing.
		 */
		private String letters;
		private String pinyin;

		public CityBean() {
		}

		public CityBean(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public Integer getId() {
			return id;
		}

		public int getParentId() {
			return parentId;
		}

		public String getLetters() {
			return letters;
		}

		public void setLetters(String letters) {
			this.letters = letters;
		}

		public String getPinyin() {
			return pinyin;
		}

		public void setPinyin(String pinyin) {
			this.pinyin = pinyin;
		}
	}
}
