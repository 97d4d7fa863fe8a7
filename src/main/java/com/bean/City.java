package com.bean;

/**
 * A city of the region tree; the same as a Category.
 */
public class City extends Category {
	private static final long serialVersionUID = 1L;
}
