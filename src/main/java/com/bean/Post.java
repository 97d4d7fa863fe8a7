/*
 * Holds an express company's id and name plus a code string; each starts as "". Order creates one
 * Post per order and exposes it only by getter.
 */
package com.bean;

/**
 * An express company; code is the tracking number.
 */
public class Post {
	private String id = "";
	private String name = "";
	private String code = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCode() {
		return code;
	}
}
