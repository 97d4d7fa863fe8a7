/*
 * Holds one profile's display fields as strings, with the title stored behind the inherited value
 * accessors instead of a title getter. Every field starts as an empty string, so getters return ""
 * rather than null until a setter runs.
 */
package com.bean;

import org.cj.bean.ReflectiveBean;

public class ProfileBean extends ReflectiveBean {

	private String title = "";
	private String subtitle = "";
	private String address = "";
	private String phone = "";
	private String email = "";
	private String remark = "";
	private String cover = "";
	/**
	 * Price and status are kept as text, so nothing checks them when they are set.
	 */
	private String price = "";
	private String status = "";
	private String region = "";
	private String code = "";

	/**
	 * getValue and setValue are the only accessors for title, so code that reads the value through
	 * the base class gets the title.
	 */
	@Override
	public String getValue() {
		return title;
	}

	@Override
	public void setValue(String value) {
		this.title = value;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
