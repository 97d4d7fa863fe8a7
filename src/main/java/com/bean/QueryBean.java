/*
 * Holds search and listing filters as text fields with defaults, plus an int page number; callers
 * set what they need and the rest keep their defaults. An untouched bean asks for page "1" of "10"
 * items, prices from "0" to "0", a score floor of "0" and coordinates "0.0" and "0.0".
 */
package com.bean;

import org.cj.bean.ReflectiveBean;

public class QueryBean extends ReflectiveBean {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts at 0 and is separate from the String pageIndex, which starts at "1"; setting one
	 * leaves the other unchanged.
	 */
	int pageNumber;
	/**
	 * Location filters start empty rather than "0", unlike the numeric ones.
	 */
	String cityId = "";
	String districtId = "";
	String areaId = "";
	String sortType = "";
	String orderType = "";
	String tag = "";
	String shopId = "";
	/**
	 * Price bounds and the score floor are text, so nothing checks that they are numeric or that
	 * minPrice is below maxPrice.
	 */
	String minPrice = "0";
	String maxPrice = "0";
	String minScore = "0";
	String keyword = "";
	String pageIndex = "1";
	String pageSize = "10";
	String longitude = "0.0";
	String latitude = "0.0";

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String s) {
		longitude = s;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String s) {
		latitude = s;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public String getMinScore() {
		return minScore;
	}

	public void setMinScore(String minScore) {
		this.minScore = minScore;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
