/*
 * Gson fills data; isResult() returns the comparison outcome, which is false when the field is
 * absent.
 */
package com.example.red_flower.bean;

/** Face comparison result. */
public class CerBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private boolean result;

		public boolean isResult() {
			return result;
		}
	}
}
