package com.bean;

/**
 * The form for binding a shop: author holds the person in charge's phone, publisher the name,
 * subtitle the id of a found shop.
 */
public class BookInfo {
	private String title = "";
	private String author = "";
	private String publisher = "";
	private String isbn = "";
	private String edition = "";
	private String language = "";
	private String genre = "";
	private String subtitle = "";

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getEdition() {
		return edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
