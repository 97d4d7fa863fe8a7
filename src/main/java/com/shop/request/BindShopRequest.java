/*
 * Builds the request that binds a store to a factory. The path is the operation name followed by
 * the base path. The body writes the session id and c_s value, then the store name, factory id and
 * the person in charge's phone and name as attributes, then a css child tag with the three region
 * ids. The reply is passed unchanged to the base parseResponse.
 */
package com.shop.request;

import com.bean.BookInfo;
import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 绑定门店请求
 * 
 * 
 */
public class BindShopRequest extends BaseRequest {

	BookInfo shop;
	String factoryId;

	/**
	 * Casts the raw result to an XmlPullParser and passes it to parseResponse; a result of any
	 * other type fails with ClassCastException.
	 */
	@Override
	public void onResult(Object result) throws Exception {
		XmlPullParser parser = (XmlPullParser) result;
		parseResponse(parser);
	}

	/**
	 * The shop BookInfo carries the store's name, the person in charge's phone and name, and the
	 * region ids.
	 */
	public BindShopRequest(BookInfo shop, String factoryId) {
		super();
		this.shop = shop;
		this.factoryId = factoryId;
	}

	@Override
	protected String getPath() {
		return "yh_bind_shop" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		// XmlSerializer accepts attributes only right after a start tag, so every top-level
		// attribute below must be written before startTag("css") opens the child.
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());

		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		serializer.attribute(null, "shop_name", shop.getShopName());
		serializer.attribute(null, "factory_id", factoryId);
		serializer.attribute(null, "fzr_tel", shop.getPrincipalPhone());
		serializer.attribute(null, "fzr_name", shop.getPrincipalName());

		// The css tag takes the province, city and district ids.
		serializer.startTag(null, "css");
		serializer.attribute(null, "province", shop.getProvinceId());
		serializer.attribute(null, "city", shop.getCityId());
		serializer.attribute(null, "county", shop.getDistrictId());
		serializer.endTag(null, "css");
	}

	@Override
	public void parseResponse(XmlPullParser parser) throws Exception {
		super.parseResponse(parser);
	}
}
