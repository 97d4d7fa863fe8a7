/*
 * Submits a permission application built from an OrderDetail. Besides session, version, device
 * model and device id attributes, a user element carries shop, auth type, principal and company
 * data, four image URLs as img1 to img4, and a nested css element holding the region. The account
 * given to the constructor is read only when the body is written, so changes made to it before
 * sending are included.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.OrderDetail;

import org.xmlpull.v1.XmlSerializer;

/**
 * 权限申请协议
 * 
 */
public class AuthRequest extends BaseRequest {
	OrderDetail account;

	public AuthRequest(OrderDetail account) {
		super();
		this.account = account;
	}

	@Override
	protected String getPath() {
		return "yh_auth" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));
		serializer.attribute(null, "c_v",
				AppConfig.getInstance2().getBaseUrl());
		serializer.attribute(null, "ua", AppConfig.getInstance2().getModel());
		serializer.attribute(null, "imei", AppConfig.getInstance2()
				.getDeviceId());

		// Attributes on user must be written before any child start tag, because XmlSerializer
		// accepts attributes only right after startTag. That is why name through yyzz come before
		// img1.
		serializer.startTag(null, "user");
		serializer.attribute(null, "name", account.getShopName());
		serializer.attribute(null, "type", account.getConfig().getAuthType());
		serializer.attribute(null, "fzr", account.getConfig()
				.getPrincipalName());
		serializer.attribute(null, "fzr_id",
				account.getConfig().getPrincipalId());
		serializer.attribute(null, "gs", account.getConfig().getCompanyName());
		serializer.attribute(null, "yyzz",
				account.getConfig().getLicenseNo());

		serializer.startTag(null, "img1");
		serializer.text(account.getConfig().getIdFrontUrl());
		serializer.endTag(null, "img1");

		serializer.startTag(null, "img2");
		serializer.text(account.getConfig().getIdBackUrl());
		serializer.endTag(null, "img2");

		serializer.startTag(null, "img3");
		serializer.text(account.getConfig().getHandleIdcardUrl());
		serializer.endTag(null, "img3");

		serializer.startTag(null, "img4");
		serializer.text(account.getConfig().getLicenseUrl());
		serializer.endTag(null, "img4");

		// Region values go into attributes of css. Both account.getRegion() and
		// account.getConfig() must be non-null here, or serialization throws.
		serializer.startTag(null, "css");

		serializer.attribute(null, "province", account.getRegion()
				.getProvince());
		serializer.attribute(null, "city", account.getRegion().getCity());
		serializer.attribute(null, "county", account.getRegion().getDistrict());

		serializer.endTag(null, "css");
		serializer.endTag(null, "user");
	}

}
