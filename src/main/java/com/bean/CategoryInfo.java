/*
 * Plain holder of one shop list row: id, date, principal name and phone, shop name, icon URL and a
 * numeric status.
 */
package com.bean;

/**
 * A shop row of the shop list.
 */
public class CategoryInfo {
	private String id = "";
	private String date = "";
	private String principalName = "";
	private String name = "";
	private String principalPhone = "";
	/**
	 * The icon URL is only text here; nothing loads or checks it.
	 */
	private String iconUrl = "";
	/**
	 * status is an int that defaults to 0, unlike the string fields, which default to empty; a row
	 * that is never given a status reads as 0.
	 */
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPrincipalName() {
		return principalName;
	}

	public void setPrincipalName(String principalName) {
		this.principalName = principalName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrincipalPhone() {
		return principalPhone;
	}

	public void setPrincipalPhone(String principalPhone) {
		this.principalPhone = principalPhone;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
