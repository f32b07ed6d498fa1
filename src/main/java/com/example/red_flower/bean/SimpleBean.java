package com.example.red_flower.bean;

/** Response read only for its message. */
public class SimpleBean {
	/**
	 * Null when the reply has no msg.
	 */
	private String msg;

	public String getMsg() {
		return msg;
	}
}
