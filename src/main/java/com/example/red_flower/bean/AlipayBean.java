/*
 * Gson fills data with the order to pay; there are no setters.
 */
package com.example.red_flower.bean;

/** Recharge order response. */
public class AlipayBean {
	private OrderPayBean data;

	public OrderPayBean getData() {
		return data;
	}
}
