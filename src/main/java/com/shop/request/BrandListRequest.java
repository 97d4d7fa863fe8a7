/*
 * Requests the brand list with the session id and c_s, and turns each brand element of the reply
 * into a BrandItem holding its id as value and its name as display text.
 */
package com.shop.request;

import com.bean.BrandItem;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class BrandListRequest extends BaseRequest {

	@Override
	public void onResult(Object o) throws Exception {
		parseResponse((XmlPullParser) o);
	}

	/**
	 * Filled by parseResponse and returned by reference through getBrands.
	 */
	List<BrandItem> brands = new ArrayList<BrandItem>();

	public BrandListRequest() {

	}

	public List<BrandItem> getBrands() {
		return brands;
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws Exception {
		super.writeBody(xml);

		xml.attribute(null, "sid", com.solmerex.AppConfig.getInstance2().getSid());

		xml.attribute(null, "c_s",
				String.valueOf(com.solmerex.AppConfig.getInstance2().getMinSdk()));
	}

	@Override
	protected String getPath() {
		// Resolves to "yh_goods_brand_1_0.do".
		return "yh_goods_brand" + super.getPath();
	}

	@Override
	public void parseResponse(XmlPullParser pull) throws Exception {
		super.parseResponse(pull);
		// Only brand elements add an item, and items keep their arrival order.
		if (pull.getName().equals("brand")) {
			BrandItem item = new BrandItem();
			item.setValue(pull.getAttributeValue(null, "id"));
			item.setBrandName(pull.getAttributeValue(null, "name"));
			brands.add(item);
		}
	}

}
