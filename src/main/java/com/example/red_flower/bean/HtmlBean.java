/*
 * Gson fills data.content with HTML; StringUtils.toPlainText can turn it into visible text.
 */
package com.example.red_flower.bean;

/** HTML text (agreements, notices). */
public class HtmlBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String content;

		public String getContent() {
			return content;
		}
	}
}
