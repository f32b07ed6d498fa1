/*
 * Gson fills data with the user's acts as ActBean entries.
 */
package com.example.red_flower.bean;

import java.util.List;

/** A user's acts. */
public class MineActBean {
	private List<ActBean> data;

	public List<ActBean> getData() {
		return data;
	}
}
