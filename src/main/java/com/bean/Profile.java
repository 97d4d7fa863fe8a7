/*
 * Holds the points account figures of a service shop as eight strings, each starting as "". Values
 * are kept exactly as set, with no parsing or arithmetic. Any sum or comparison therefore needs
 * the caller to convert them first.
 */
package com.bean;

import java.io.Serializable;

/**
 * The points account of a service shop.
 */
public class Profile implements Serializable {
	/**
	 * Serializable with a fixed version id, so a stored Profile keeps reading back as long as the
	 * field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String scoreBalance = "";
	private String giftTotal = "";
	private String giftCustomerCount = "";
	private String giftCount = "";
	private String rechargeTotal = "";
	private String accountBalance = "";
	private String scorePrice = "";
	private String pointsTransferred = "";

	public String getScoreBalance() {
		return scoreBalance;
	}

	public void setScoreBalance(String scoreBalance) {
		this.scoreBalance = scoreBalance;
	}

	public String getGiftTotal() {
		return giftTotal;
	}

	public void setGiftTotal(String giftTotal) {
		this.giftTotal = giftTotal;
	}

	public String getGiftCustomerCount() {
		return giftCustomerCount;
	}

	public void setGiftCustomerCount(String giftCustomerCount) {
		this.giftCustomerCount = giftCustomerCount;
	}

	public String getGiftCount() {
		return giftCount;
	}

	public void setGiftCount(String giftCount) {
		this.giftCount = giftCount;
	}

	public String getRechargeTotal() {
		return rechargeTotal;
	}

	public void setRechargeTotal(String rechargeTotal) {
		this.rechargeTotal = rechargeTotal;
	}

	public String getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public String getScorePrice() {
		return scorePrice;
	}

	public void setScorePrice(String scorePrice) {
		this.scorePrice = scorePrice;
	}

	public void setPointsTransferred(String pointsTransferred) {
		this.pointsTransferred = pointsTransferred;
	}
}
