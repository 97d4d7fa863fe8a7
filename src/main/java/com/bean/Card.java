/*
 * Holds a factory's code, name and address as strings on top of ReflectiveBean.
 */
package com.bean;

import org.cj.bean.ReflectiveBean;

/**
 * A factory found by its code; its id is kept in value.
 */
public class Card extends ReflectiveBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Each field starts as an empty string, so the getters return "" rather than null until a
	 * setter is given null.
	 */
	private String factoryCode = "";
	private String name = "";
	private String address = "";

	public String getFactoryCode() {
		return factoryCode;
	}

	public void setFactoryCode(String factoryCode) {
		this.factoryCode = factoryCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
