package com.example.red_flower.bean;

import java.io.Serializable;

/** Payment order: orderInfo is the Alipay order string; the other fields make a WeChat Pay request. */
public class OrderPayBean implements Serializable {
	/**
	 * Used for Alipay; the fields below are read only for a WeChat Pay request.
	 */
	private String orderInfo;
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	/**
	 * Gson matches fields by name, so the reply must carry this under the key "packageValue".
	 */
	private String packageValue;
	private String sign;

	public String getOrderInfo() {
		return orderInfo;
	}

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getSign() {
		return sign;
	}
}
