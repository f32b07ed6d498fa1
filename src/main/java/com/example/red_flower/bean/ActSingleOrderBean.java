package com.example.red_flower.bean;

/** Single-post order created by ActBean.payForSingle. */
public class ActSingleOrderBean {
	/**
	 * 0 when the response carries no id.
	 */
	private int id;

	public int getId() {
		return id;
	}
}
