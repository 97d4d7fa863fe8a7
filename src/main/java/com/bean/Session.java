/*
 * Carries the paging and filter values of one list request. Paging is a string start row plus a
 * page size of 10 that has no setter. The filters are strings that start as "", except the int
 * type, which starts at 0.
 */
package com.bean;

/**
 * Paging and filter parameters of a list request. startId is the 1-based index of the first row
 * wanted, pageSize the rows per page.
 */
public class Session {
	/**
	 * One constant feeds the initial startId, isFirstPage and resetPage, so all three agree on
	 * which row starts the first page.
	 */
	private static final String FIRST_START = "1";
	private String startId = FIRST_START;
	private int pageSize = 10;
	private int type;
	private String keyword = "";
	private String status = "";
	private String friendId = "";
	private String class1Id = "";
	private String class2Id = "";
	private String minPrice = "";
	private String maxPrice = "";
	private String sortBy = "";
	private String startTime = "";
	private String endTime = "";
	private String timeClassify = "";
	private String saleClassify = "";
	private String storageClassify = "";

	public String getStartId() {
		return startId;
	}

	public void setStartId(String startId) {
		this.startId = startId;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getClass1Id() {
		return class1Id;
	}

	public void setClass1Id(String class1Id) {
		this.class1Id = class1Id;
	}

	public String getClass2Id() {
		return class2Id;
	}

	public void setClass2Id(String class2Id) {
		this.class2Id = class2Id;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTimeClassify() {
		return timeClassify;
	}

	public String getSaleClassify() {
		return saleClassify;
	}

	public String getStorageClassify() {
		return storageClassify;
	}

	/**
	 * True while the query asks for the first page.
	 */
	public boolean isFirstPage() {
		// This is a string comparison. With 10 rows per page, the second page starts at "11" and
		// gives false, while "1" gives true. A null startId gives false rather than throwing,
		// because equals is called on the constant.
		return FIRST_START.equals(startId);
	}

	/**
	 * Goes back to the first page.
	 */
	public void resetPage() {
		// After this, isFirstPage returns true and the next request asks for row 1 again.
		startId = FIRST_START;
	}
}
