package com.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of tags (goods class level 1, spec group). Lists show it by its name.
 */
public class Group implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id = "";
	private String name = "";
	private String img = "";
	private List<Tag> tags = new ArrayList<Tag>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<Tag> getTags() {
		return tags;
	}

	/**
	 * ArrayAdapter shows an item by toString, so a Group shows its name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
