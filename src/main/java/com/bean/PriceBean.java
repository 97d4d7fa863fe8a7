/*
 * Holds four money amounts and a note as text; each amount starts at "0.00" so an unset one reads
 * as zero rather than null.
 */
package com.bean;

import org.cj.bean.ReflectiveBean;

public class PriceBean extends ReflectiveBean {
	/**
	 * Amounts need parsing before any arithmetic; NumberFormats.PRICE_FORMAT produces the same
	 * two-decimal shape.
	 */
	String withdrawable = "0.00";
	String withdrawn = "0.00";
	String pending = "0.00";
	String total = "0.00";
	String note = "";

	public String getWithdrawable() {
		return withdrawable;
	}

	public void setWithdrawable(String withdrawable) {
		this.withdrawable = withdrawable;
	}

	public String getWithdrawn() {
		return withdrawn;
	}

	public void setWithdrawn(String withdrawn) {
		this.withdrawn = withdrawn;
	}

	public String getPending() {
		return pending;
	}

	public void setPending(String pending) {
		this.pending = pending;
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
