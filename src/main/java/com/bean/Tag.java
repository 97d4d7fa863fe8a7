package com.bean;

import java.io.Serializable;

/**
 * An id and name pair (goods class, spec value, brand, business class). Lists show it by its name.
 */
public class Tag implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String img = "";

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

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * ArrayAdapter shows an item by toString, so a Tag shows its name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
