package com.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A spec group: name holds the group id, text its name, children its values.
 */
public class GgItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name = "";
	private String text = "";
	private List<GgChildItem> children = new ArrayList<GgChildItem>();

	public void setName(String name) {
		this.name = name;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<GgChildItem> getChildren() {
		return children;
	}
}
