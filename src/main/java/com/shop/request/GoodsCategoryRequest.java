/*
 * Fetches a shop's two-level goods categories. Each class1 element starts an Order2 and a fresh
 * sub-list, each class2 element adds an Order2.OrderItem to that list, and the class1 end tag
 * attaches the list and appends the category.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Order2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GoodsCategoryRequest extends BaseRequest {

	List<Order2> categories = new ArrayList<Order2>();

	/**
	 * Shared between onStartTag and onEndTag, so a class2 must appear inside a class1.
	 */
	Order2 currentCategory;
	List<Order2.OrderItem> currentSubCategories;
	private String shopId = "";

	public GoodsCategoryRequest(String shopId) {
		this.shopId = shopId;
	}

	public List<Order2> getCategories() {
		return categories;
	}

	@Override
	protected String getPath() {
		return "yh_goods_cls" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws Exception {
		super.writeBody(xml);

		xml.attribute(null, "sid", AppConfig.getInstance2().getSid());

		xml.attribute(null, "c_s",
				String.valueOf(AppConfig.getInstance2().getMinSdk()));

		xml.attribute(null, "shop_id", shopId);
	}

	@Override
	public void onStartTag(XmlPullParser pull) throws IOException, XmlPullParserException {
		super.onStartTag(pull);
		if (pull.getName().equals("class1")) {
			currentCategory = new Order2();
			currentSubCategories = new ArrayList<Order2.OrderItem>();
			currentCategory.setValue(pull.getAttributeValue(null, "id"));
			currentCategory.setName(pull.getAttributeValue(null, "name"));
			// The raw is_select text is kept and also read as a flag: "0" means unselected and any
			// other value, such as "1", selected; a missing attribute throws NullPointerException
			// on equals.
			currentCategory.setSelectFlag(pull.getAttributeValue(null, "is_select"));
			currentCategory.setSelected(!pull.getAttributeValue(null, "is_select").equals("0"));
		} else if (pull.getName().equals("class2")) {
			Order2.OrderItem category = new Order2.OrderItem();
			category.setValue(pull.getAttributeValue(null, "id"));
			category.setName(pull.getAttributeValue(null, "name"));
			category.setSelectFlag(pull.getAttributeValue(null, "is_select"));
			category.setSelected(!pull.getAttributeValue(null, "is_select").equals("0"));
			currentSubCategories.add(category);
		}
	}

	@Override
	public void onEndTag(XmlPullParser pull) {
		super.onEndTag(pull);
		// Categories enter the list only when closed, so each entry already has its sub-list.
		if (pull.getName().equals("class1")) {
			currentCategory.setItems(currentSubCategories);
			categories.add(currentCategory);
		}
	}
}
