package com.example.red_flower.bean;

/** Pay configuration: the price in diamonds. */
public class PayConfigBean {
	/**
	 * 0 when the reply omits the field.
	 */
	private int value;

	public int getValue() {
		return value;
	}
}
