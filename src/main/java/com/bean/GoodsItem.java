package com.bean;

import java.io.Serializable;

/**
 * One block of a goods detail page: type is the block type (1 text, 2 image) and name its text
 * or image URL.
 */
public class GoodsItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name = "";
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
