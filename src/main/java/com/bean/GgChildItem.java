package com.bean;

import java.io.Serializable;

/**
 * One value of a spec group: name holds the value id, text the value shown.
 */
public class GgChildItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name = "";
	private String text = "";

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
