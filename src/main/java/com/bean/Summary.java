/*
 * Holds five home summary strings (count, discount, in date, in status and end date), each
 * starting as "" until its setter runs. The class exposes setters only.
 */
package com.bean;

/**
 * The home summary.
 */
public class Summary {
	private String count = "";
	private String discount = "";
	private String inDate = "";
	private String inStatus = "";
	private String endDate = "";

	public void setCount(String count) {
		this.count = count;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setInDate(String inDate) {
		this.inDate = inDate;
	}

	public void setInStatus(String inStatus) {
		this.inStatus = inStatus;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
