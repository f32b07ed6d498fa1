/*
 * Wraps a single UserInfoBean, read through getData, as a reply's data field.
 */
package com.example.red_flower.bean;

/** User info response. */
public class UserBean {
	private UserInfoBean data;

	public UserInfoBean getData() {
		return data;
	}
}
