package com.bean;

import java.util.ArrayList;
import java.util.List;
import org.cj.bean.ReflectiveBean;

/**
 * A city with its districts; its id is kept in value.
 */
public class Category extends ReflectiveBean {
	private static final long serialVersionUID = 1L;
	private String name = "";
	private List<Tip> tips = new ArrayList<Tip>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Tip> getTips() {
		return tips;
	}

	public String getId() {
		return value;
	}

	public void setId(String id) {
		value = id;
	}
}
