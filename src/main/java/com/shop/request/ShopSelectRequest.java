/*
 * Sends a shop-selection choice. The body carries the session id, version code, a c_v value from
 * AppConfig and the constructor's type. The response's resp element supplies the name that
 * getShopName returns.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 店铺选择协议
 * 
 */
public class ShopSelectRequest extends BaseRequest {

	String type = "";
	String shopName = "";

	public ShopSelectRequest(String type) {
		super();
		this.type = type;
	}

	@Override
	protected String getPath() {
		return "lm_sf_select" + super.getPath();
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
		serializer.attribute(null, "type", type);
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		super.onStartTag(parser);
		// shopName stays empty if no resp element arrives, and becomes null if resp lacks
		// shop_name.
		if (parser.getName().equals("resp")) {
			shopName = parser.getAttributeValue(null, "shop_name");
		}
	}

	public String getShopName() {
		return shopName;
	}
}
