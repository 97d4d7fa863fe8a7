/*
 * Looks up a shop by phone number. The body sends the session id, version code and the phone as
 * tel. The resp element's shop_id and shop_name are stored on the BookInfo that getShop returns.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 查询店铺协议
 * 
 */
public class SearchShopRequest extends BaseRequest {
	private String tel = "";
	com.bean.BookInfo shop = new com.bean.BookInfo();

	@Override
	public void onResult(Object parser) throws Exception {
		parseResponse((XmlPullParser) parser);
	}

	public SearchShopRequest(String tel) {
		super();
		this.tel = tel;
	}

	public com.bean.BookInfo getShop() {
		return shop;
	}

	@Override
	protected String getPath() {
		return "yh_search_shop" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));
		serializer.attribute(null, "tel", tel);
	}

	@Override
	public void parseResponse(XmlPullParser parser) throws Exception {
		super.parseResponse(parser);
		// The shop object exists from construction, so getShop never returns null. Without a resp
		// element, its id and name keep BookInfo's defaults.
		if (parser.getName().equals("resp")) {
			shop.setShopId(parser.getAttributeValue(null, "shop_id"));
			shop.setShopName(parser.getAttributeValue(null, "shop_name"));
		}
	}

}
