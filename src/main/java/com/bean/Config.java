/*
 * Serializable holder of a shop's certification: auth type, area, principal details, company and
 * licence number, photo URLs for the id card front and back, the hand-held id and the licence, and
 * the review status with its reject reason, plus further status strings. Because it is
 * Serializable, it can be put into an Intent or Bundle as one object.
 */
package com.bean;

import java.io.Serializable;

/**
 * The certification of a shop: type, person in charge, company, licence, the id card and licence
 * photos, and the review state.
 */
public class Config implements Serializable {
	/**
	 * With this UID fixed, adding fields keeps older serialized forms loadable, but removing or
	 * retyping a field can still break them.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as an empty string, so getters return "" rather than null for data never
	 * set; only an explicit setter call with null yields null.
	 */
	private String authType = "";
	private String area = "";
	private String principalName = "";
	private String principalPhone = "";
	private String principalId = "";
	private String companyName = "";
	private String licenseNo = "";
	/**
	 * The four photo fields hold URL strings, not image data; loading the images is left to
	 * whoever reads this object.
	 */
	private String idFrontUrl = "";
	private String idBackUrl = "";
	private String handleIdcardUrl = "";
	private String licenseUrl = "";
	private String status = "";
	private String rejectReason = "";
	private String bzjStatus = "";
	private String bzjBk = "";
	private String idCard = "";
	private String bankName = "";

	public String getAuthType() {
		return authType;
	}

	public void setAuthType(String authType) {
		this.authType = authType;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPrincipalName() {
		return principalName;
	}

	public void setPrincipalName(String principalName) {
		this.principalName = principalName;
	}

	public String getPrincipalPhone() {
		return principalPhone;
	}

	public void setPrincipalPhone(String principalPhone) {
		this.principalPhone = principalPhone;
	}

	public String getPrincipalId() {
		return principalId;
	}

	public void setPrincipalId(String principalId) {
		this.principalId = principalId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getLicenseNo() {
		return licenseNo;
	}

	public void setLicenseNo(String licenseNo) {
		this.licenseNo = licenseNo;
	}

	public String getIdFrontUrl() {
		return idFrontUrl;
	}

	public void setIdFrontUrl(String idFrontUrl) {
		this.idFrontUrl = idFrontUrl;
	}

	public String getIdBackUrl() {
		return idBackUrl;
	}

	public void setIdBackUrl(String idBackUrl) {
		this.idBackUrl = idBackUrl;
	}

	public String getHandleIdcardUrl() {
		return handleIdcardUrl;
	}

	public void setHandleIdcardUrl(String handleIdcardUrl) {
		this.handleIdcardUrl = handleIdcardUrl;
	}

	public String getLicenseUrl() {
		return licenseUrl;
	}

	public void setLicenseUrl(String licenseUrl) {
		this.licenseUrl = licenseUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public void setBzjStatus(String bzjStatus) {
		this.bzjStatus = bzjStatus;
	}

	public void setBzjBk(String bzjBk) {
		this.bzjBk = bzjBk;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getBankName() {
		return bankName;
	}
}
