/*
 * Plain holder of membership pricing figures kept as text: coupon count and total, yearly and real
 * price, reward amount and effect time.
 */
package com.bean;

/**
 * The prices of the VIP membership.
 */
public class Contact {
	/**
	 * Amounts and counts are strings, not numbers, so any arithmetic needs parsing first, and the
	 * empty default fails to parse instead of reading as zero.
	 */
	private String couponCount = "";
	private String yearPrice = "";
	private String couponTotal = "";
	private String rewardAmount = "";
	/**
	 * The effect time is opaque text; no format is enforced here.
	 */
	private String effectTime = "";
	private String realPrice = "";

	public String getCouponCount() {
		return couponCount;
	}

	public void setCouponCount(String couponCount) {
		this.couponCount = couponCount;
	}

	public String getYearPrice() {
		return yearPrice;
	}

	public void setYearPrice(String yearPrice) {
		this.yearPrice = yearPrice;
	}

	public String getCouponTotal() {
		return couponTotal;
	}

	public void setCouponTotal(String couponTotal) {
		this.couponTotal = couponTotal;
	}

	public String getRewardAmount() {
		return rewardAmount;
	}

	public void setRewardAmount(String rewardAmount) {
		this.rewardAmount = rewardAmount;
	}

	public String getEffectTime() {
		return effectTime;
	}

	public void setEffectTime(String effectTime) {
		this.effectTime = effectTime;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}
}
