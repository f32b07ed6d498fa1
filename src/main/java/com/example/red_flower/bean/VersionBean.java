/*
 * Wraps one DataBean holding two read-only strings from a reply, versions and linkUrl; data is
 * null when the reply omits it.
 */
package com.example.red_flower.bean;

/** Latest app version. */
public class VersionBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String versions;
		private String linkUrl;

		public String getVersions() {
			return versions;
		}

		public String getLinkUrl() {
			return linkUrl;
		}
	}
}
