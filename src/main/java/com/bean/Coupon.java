/*
 * Holds a trial application's status text, with a description and the reason given for a rejection
 * or an approval.
 */
package com.bean;

/**
 * The state of a trial application.
 */
public class Coupon {
	private String status = "";
	private String description = "";
	/**
	 * The two reason fields sit side by side, and setting one never clears the other.
	 */
	private String rejectReason = "";
	private String passReason = "";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public String getPassReason() {
		return passReason;
	}

	public void setPassReason(String passReason) {
		this.passReason = passReason;
	}
}
