/*
 * Holds a goods' promotion figures as text (views, likes, refunds, returns, shares, comments,
 * sales, favourites and total amount) beside its title, category, author, tag and URL.
 */
package com.bean;

/**
 * The promotion statistics of a goods.
 */
public class GoodsStats {
	private String id = "";
	/**
	 * Counts are strings rather than numbers, so sorting or summing them needs parsing, and an
	 * empty value will not parse as zero.
	 */
	private String views = "";
	private String title = "";
	private String likes = "";
	private String refunds = "";
	private String returns = "";
	private String shares = "";
	private String comments = "";
	private String category = "";
	private String author = "";
	private String tag = "";
	/**
	 * The URL is plain text with no format check; an empty string means none was set.
	 */
	private String url = "";
	private String sales = "";
	private String favorites = "";
	/**
	 * The total amount is a string too, so no rounding or currency handling happens here.
	 */
	private String totalAmount = "";

	public String getId() {
		return id;
	}

	public String getViews() {
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getRefunds() {
		return refunds;
	}

	public void setRefunds(String refunds) {
		this.refunds = refunds;
	}

	public String getReturns() {
		return returns;
	}

	public void setReturns(String returns) {
		this.returns = returns;
	}

	public String getShares() {
		return shares;
	}

	public void setShares(String shares) {
		this.shares = shares;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public void setFavorites(String favorites) {
		this.favorites = favorites;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
}
