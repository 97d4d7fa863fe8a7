/*
 * Holds one bank or bank card as five strings, each starting as "" so a getter returns "" rather
 * than null unless a setter was given null. Selection keeps two instances: the bound card and the
 * card under review.
 */
package com.bean;

/**
 * A bank, or a bank card: bank id and name, account name and number, branch.
 */
public class Option {
	private String id = "";
	private String name = "";
	private String accountNumber = "";
	private String branch = "";
	private String accountName = "";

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

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
}
