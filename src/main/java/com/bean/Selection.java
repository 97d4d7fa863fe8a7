package com.bean;

/**
 * The bank binding of the shop: the bound card and the card waiting for review.
 */
public class Selection {
	private Option bankCard = new Option();
	private Option newBank = new Option();
	private String status = "";
	private String type = "";
	private String code = "";

	public Option getBankCard() {
		return bankCard;
	}

	public Option getNewBank() {
		return newBank;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
