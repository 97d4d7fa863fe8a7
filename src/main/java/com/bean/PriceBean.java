package com.bean;

import org.cj.bean.ReflectiveBean;

/**
 * Amounts are kept as text, not numbers, so any arithmetic has to parse them first.
 */
public class PriceBean extends ReflectiveBean {
	/**
	 * Each amount defaults to "0.00" and the note to "", so a fresh bean never yields null.
	 */
	String original = "0.00";
	String discount = "0.00";
	String shipping = "0.00";
	String total = "0.00";
	String note = "";

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getShipping() {
		return shipping;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
