/*
 * Row model for the index-bar lists: plain string fields plus the IndexEntity hooks isTop and
 * getIndexTag, which the index library uses to pin and group rows. setTop and setBaseIndex return
 * this, so they can be chained after construction, as in new CityBean(name).setTop(true).
 */
package com.bean;

import com.mcxtzhang.indexlib.entity.IndexEntity;

/**
 * A friend or customer row of the index-bar lists.
 */
public class CityBean implements IndexEntity {
	private String id = "";
	private String name = "";
	private String avatarUrl = "";
	private String desc = "";
	private String phone = "";
	private String status = "";
	private String totalPoints = "";
	private String browseCount = "";
	private String visitedGoods = "";
	private boolean top;
	/**
	 * null means the tag is derived from name; any non-null value, even an empty string, overrides
	 * that.
	 */
	private String baseIndex = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotalPoints() {
		return totalPoints;
	}

	public void setTotalPoints(String totalPoints) {
		this.totalPoints = totalPoints;
	}

	public String getBrowseCount() {
		return browseCount;
	}

	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}

	public String getVisitedGoods() {
		return visitedGoods;
	}

	public void setVisitedGoods(String visitedGoods) {
		this.visitedGoods = visitedGoods;
	}

	public CityBean() {
	}

	public CityBean(String name) {
		this.name = name;
	}

	@Override
	public boolean isTop() {
		return top;
	}

	/**
	 * Returns this for chaining; isTop reports this flag to the index library.
	 */
	public CityBean setTop(boolean top) {
		this.top = top;
		return this;
	}

	/**
	 * The index bar letter: the one set with setBaseIndex, else the upper-case first letter of the
	 * name's pinyin, else "#".
	 */
	@Override
	public String getIndexTag() {
		if (baseIndex != null)
			return baseIndex;
		if (name != null && name.length() > 0) {
			// Only the first character of the name is converted, and only the first character of
			// the pinyin result is kept and upper-cased.
			char c = Character.toUpperCase(com.pelvivex.PinyinHelper.toPinyin(name.charAt(0)).charAt(0));
			// A first letter outside A to Z falls through to the "#" bucket.
			if (c >= 'A' && c <= 'Z')
				return String.valueOf(c);
		}
		return "#";
	}

	public CityBean setBaseIndex(String baseIndex) {
		this.baseIndex = baseIndex;
		return this;
	}
}
