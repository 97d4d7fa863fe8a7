package com.bean;

import org.cj.bean.ReflectiveBean;

/**
 * A district; its id is kept in value.
 */
public class Tip extends ReflectiveBean {
	private static final long serialVersionUID = 1L;
	private String name = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return value;
	}

	public void setId(String id) {
		value = id;
	}
}
