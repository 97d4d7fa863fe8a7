package com.bean;

import java.io.Serializable;

/**
 * One block of a goods detail page: quantity is the block type (1 text, 2 image) and name its text
 * or image URL.
 */
public class GoodsItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name = "";
	private int quantity;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
}
