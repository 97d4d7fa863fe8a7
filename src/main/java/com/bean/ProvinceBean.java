/*
 * Holds one province: its id through the inherited value accessors, its name, and a list of
 * Category cities that CityListRequest fills while parsing.
 */
package com.bean;

import java.util.ArrayList;
import java.util.List;

import org.cj.bean.ReflectiveBean;

public class ProvinceBean extends ReflectiveBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the other beans, id and name start null.
	 */
	private String provinceId;
	private String provinceName;

	List<Category> cities = new ArrayList<Category>();

	@Override
	public String getValue() {
		return provinceId;
	}

	@Override
	public void setValue(String value) {
		this.provinceId = value;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public List<Category> getCities() {
		return cities;
	}

	/**
	 * Replaces the list object, so a list taken earlier from getCities no longer sees additions.
	 */
	public void setCities(List<Category> cities) {
		this.cities = cities;
	}

}
