/*
 * Holds a selectable category's id and name, with a selectFlag string and a boolean selected state
 * that are kept apart.
 */
package com.bean;

/**
 * A main goods category that can be selected.
 */
public class Item {
	private String id = "";
	private String name = "";
	private String selectFlag = "";
	/**
	 * selected is not derived from selectFlag, and setting one never updates the other.
	 */
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelectFlag(String selectFlag) {
		this.selectFlag = selectFlag;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
