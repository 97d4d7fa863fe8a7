/*
 * Looks up a VIP member by code. The body sends the session id, version code and vip_code. The
 * resp element's vip_name and vip_tel are stored for the two getters.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * VIP详情
 */
public class VipInfoRequest extends BaseRequest {
	private String vipCode = "";
	private String vipName = "";
	private String vipTel = "";

	@Override
	public void onResult(Object parser) throws Exception {
		parseResponse((XmlPullParser) parser);
	}

	/**
	 * The code is only sent in the request body and is never read back or exposed.
	 */
	public VipInfoRequest(String vipCode) {
		super();
		this.vipCode = vipCode;
	}

	public String getVipName() {
		return vipName;
	}

	public String getVipTel() {
		return vipTel;
	}

	@Override
	protected String getPath() {
		return "lm_vip_info" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));
		serializer.attribute(null, "vip_code", vipCode);
	}

	@Override
	public void parseResponse(XmlPullParser parser) throws Exception {
		super.parseResponse(parser);
		// Name and phone stay empty strings until resp is parsed. A resp missing either attribute
		// sets that field to null.
		if (parser.getName().equals("resp")) {
			vipName = parser.getAttributeValue(null, "vip_name");
			vipTel = parser.getAttributeValue(null, "vip_tel");
		}
	}

}
