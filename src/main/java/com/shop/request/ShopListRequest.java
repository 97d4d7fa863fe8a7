/*
 * Fetches a page of shops. The Session query supplies type, start id and page size. A shop start
 * tag creates and fills the current CategoryInfo, a nested img tag sets its icon URL from the
 * trimmed text, and the shop end tag appends it to shops, so the list keeps document order.
 */
package com.shop.request;

import android.text.TextUtils;

import com.solmerex.AppConfig;
import com.bean.CategoryInfo;
import com.bean.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 店铺列表协议
 * 
 */
public class ShopListRequest extends BaseRequest {
	List<CategoryInfo> shops = new ArrayList<CategoryInfo>();
	Session query;
	/**
	 * Holds the shop being parsed between its start and end tags. It is reassigned for each shop
	 * element, so the list holds separate objects.
	 */
	CategoryInfo shop;

	public ShopListRequest(Session query) {
		super();
		this.query = query;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));
		// The query type (1 in use, 2 cancelled) is sent as type, unlike the order list's status.
		serializer.attribute(null, "type", String.valueOf(query.getType()));
		serializer.attribute(null, "start_id", query.getStartId());
		serializer.attribute(null, "sum", String.valueOf(query.getPageSize()));
	}

	@Override
	protected String getPath() {
		return "yh_shop_list" + super.getPath();
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		super.onStartTag(parser);
		String tag = parser.getName();
		if (tag.equals("shop")) {
			shop = new CategoryInfo();
			shop.setId(parser.getAttributeValue(null, "id"));
			shop.setDate(parser.getAttributeValue(null, "date"));
			shop.setPrincipalName(parser.getAttributeValue(null, "fzr"));
			shop.setName(parser.getAttributeValue(null, "name"));
			shop.setPrincipalPhone(parser.getAttributeValue(null, "fzr_tel"));
			// status is optional; it stays at its default when the attribute is empty or
			// missing, and a non-numeric value makes parseInt throw.
			if (!TextUtils.isEmpty(parser.getAttributeValue(null, "status"))) {
				shop.setStatus(Integer.parseInt(parser.getAttributeValue(null, "status")));	
			}
		} else if (tag.equals("img")) {
			// img must appear inside a shop element. Before the first shop start tag, shop is null
			// and this throws.
			shop.setIconUrl(parser.nextText().trim());
		}
	}

	@Override
	public void onEndTag(XmlPullParser parser) {
		super.onEndTag(parser);
		// Appending on the end tag means the img text read in between is already set when the shop
		// is added.
		if (parser.getName().equals("shop")) {
			shops.add(shop);
		}
	}

	public List<CategoryInfo> getShops() {
		return shops;
	}

}
