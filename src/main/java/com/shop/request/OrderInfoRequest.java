/*
 * Loads one order's details. The body names the order by its number. Parsing replaces the order
 * field with a new Order built from the response's order element, then fills its payment-type
 * sub-object from the addr element.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Order;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单详情协议
 */
public class OrderInfoRequest extends BaseRequest {
	Order order;

	/**
	 * The given order supplies only the order number for the request. After an order element is
	 * parsed, getOrder returns the object built from the response, not this one.
	 */
	public OrderInfoRequest(Order order) {
		super();
		this.order = order;
	}

	@Override
	protected String getPath() {
		return "shop_order_custom_orderinfo" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));
		serializer.attribute(null, "order_id", order.getOrderNo());
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws XmlPullParserException,
			IOException {
		if (parser.getName().equals("order")) {
			order = new Order();
			order.setOrderNo(parser.getAttributeValue(null, "id"));
			// status must be a decimal integer. A missing or non-numeric value makes parseInt
			// throw NumberFormatException and stops parsing.
			order.setStatusCode(Integer.parseInt(parser.getAttributeValue(null,
					"status")));
			order.setReceiveTime(parser.getAttributeValue(null, "date"));
			order.setPayTime(parser.getAttributeValue(null, "order_id"));
			order.setRemark(parser.getAttributeValue(null, "price"));
		}
		// If no order element came before addr, these fields land on the order passed to the
		// constructor. nextText reads the element's text, trimmed, as the address detail.
		if (parser.getName().equals("addr")) {
			order.getPayType()
					.setPhone(parser.getAttributeValue(null, "tel"));
			order.getPayType().setConsignee(
					parser.getAttributeValue(null, "sjr"));
			order.getPayType().setProvince(parser.getAttributeValue(null, "province_id"));
			order.getPayType().setCity(parser.getAttributeValue(null, "city_id"));
			order.getPayType().setDistrict(parser.getAttributeValue(null, "county_id"));
			order.getPayType().setAddressDetail(
					parser.nextText().trim());
		}
	}

	public Order getOrder() {
		return order;
	}

}
