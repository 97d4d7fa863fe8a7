/*
 * Holds a goods category and its sub-categories as a two-level tree for selection lists. Both
 * levels extend ReflectiveBean and keep their id in its inherited value field, so getId and setId
 * read and write value rather than a field of their own.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;
import org.cj.bean.ReflectiveBean;

/**
 * A goods category with its sub-categories; its id is kept in value.
 */
public class Order2 extends ReflectiveBean {
	private static final long serialVersionUID = 1L;
	private String name = "";
	private String selectFlag = "";
	private boolean selected;
	/**
	 * Starts as an empty list, so getItems is non-null until setItems replaces it. setItems keeps
	 * the given list object itself, so later changes to that list show here.
	 */
	private List<OrderItem> items = new ArrayList<OrderItem>();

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

	public List<OrderItem> getItems() {
		return items;
	}

	public void setItems(List<OrderItem> items) {
		this.items = items;
	}

	public String getId() {
		return value;
	}

	public void setId(String id) {
		value = id;
	}

	/**
	 * A sub-category; its id is kept in value.
	 */
	public static class OrderItem extends ReflectiveBean {
		private static final long serialVersionUID = 1L;
		private String name = "";
		private String selectFlag = "";
		private boolean selected;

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

		public String getId() {
			return value;
		}

		public void setId(String id) {
			value = id;
		}
	}
}
