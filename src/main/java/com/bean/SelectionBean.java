/*
 * Holds a content item's search state: keyword, start id, type, sort field and order, a tag list,
 * and paging counts; joinTags turns the tags into one display string.
 */
package com.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectionBean extends ContentItem {
	private String keyword = "";
	private String startId = "";
	private String type = "";
	private String sortBy = "";
	private String order = "";
	private List<String> tags = new ArrayList<String>();

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * No setter exists; callers fill or clear tags by changing the returned list itself.
	 */
	public List<String> getTags() {
		return tags;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Appends each tag followed by a full-width comma, then drops the final comma; tags a and b
	 * give "a，b，" and then "a，b".
	 */
	public String joinTags() {
		String tagString = "";
		for (String tag : tags) {
			tagString += tag + "，";
		}

		// An empty list leaves the string empty, and this check keeps substring from being called
		// with an end of -1.
		if (!TextUtils.isEmpty(tagString)) {
			tagString = tagString.substring(0, tagString.length() - 1);
		}
		return tagString;
	}

	private int totalCount;
	private int pageIndex;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getStartId() {
		return startId;
	}

	public void setStartId(String startId) {
		this.startId = startId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
