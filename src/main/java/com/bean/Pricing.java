/*
 * Holds one place for two uses: the shop location, with name, address text, region names and
 * coordinates, and an order address change, with region ids, receiver and tel. OrderDetail keeps
 * one as the shop location, so it must stay Serializable for OrderDetail.copy and for storing the
 * shop.
 */
package com.bean;

import java.io.Serializable;

/**
 * A place: the shop location (name, address text, region names and coordinates) and the receiver
 * fields an order address change sends.
 */
public class Pricing implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name = "";
	private String address = "";
	private String city = "";
	private String province = "";
	private String district = "";
	/**
	 * Doubles default to 0.0, so a place whose coordinates were never set reads as 0.0, 0.0 and
	 * cannot be told apart from a set value of zero.
	 */
	private double latitude;
	private double longitude;
	/**
	 * These ids are stored apart from the region names above; setting a name does not set its id,
	 * and setting an id does not set its name.
	 */
	private String provinceId = "";
	private String cityId = "";
	private String countyId = "";
	private String receiver = "";
	private String tel = "";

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

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setProvinceId(String v) {
		provinceId = v;
	}
	public void setCityId(String v) {
		cityId = v;
	}
	public void setCountyId(String v) {
		countyId = v;
	}
	public void setReceiver(String v) {
		receiver = v;
	}
	public void setTel(String v) {
		tel = v;
	}
	public String getProvinceId() {
		return provinceId;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCountyId() {
		return countyId;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getTel() {
		return tel;
	}
}
