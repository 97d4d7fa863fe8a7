/*
 * Holds one brand as an id and a name: the id travels through the inherited value accessors, and
 * toString returns the name for display.
 */
package com.bean;

import org.cj.bean.ReflectiveBean;

public class BrandItem extends ReflectiveBean {
	private String brandId = "";
	private String brandName = "";

	@Override
	public String getValue() {
		return brandId;
	}

	@Override
	public void setValue(String value) {
		this.brandId = value;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	@Override
	public String toString() {
		return brandName;
	}

}
