/*
 * Holds one VIP consumption record as five strings that start as "" and are kept exactly as set.
 */
package com.bean;

/**
 * A VIP consumption record.
 */
public class Receipt {
	private String vipNo = "";
	private String verifyCode = "";
	private String consumeMoney = "";
	private String discount = "";
	/**
	 * Set on its own. Nothing here derives it from consumeMoney and discount, so keeping the three
	 * consistent is up to the caller.
	 */
	private String realPay = "";

	public String getVipNo() {
		return vipNo;
	}

	public void setVipNo(String vipNo) {
		this.vipNo = vipNo;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getConsumeMoney() {
		return consumeMoney;
	}

	public void setConsumeMoney(String consumeMoney) {
		this.consumeMoney = consumeMoney;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getRealPay() {
		return realPay;
	}

	public void setRealPay(String realPay) {
		this.realPay = realPay;
	}
}
