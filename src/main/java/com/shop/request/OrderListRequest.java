/*
 * Fetches a page of orders. The Session query supplies status, start id, page size and search key.
 * Start tags create and fill currentOrder, nested goods and img tags add to it, and the matching
 * end tag appends it to orders, so the list keeps document order. The root element's sum attribute
 * is stored separately from the page itself.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Order;
import com.bean.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.api.ApiCodes;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单列表协议
 * 
 */
public class OrderListRequest extends BaseRequest {
	List<Order> orders = new ArrayList<Order>();
	Session query;
	int sum;
	Order currentOrder;

	public OrderListRequest(Session query) {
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
		serializer.attribute(null, "status", String.valueOf(query.getStatus()));
		serializer.attribute(null, "start_id", query.getStartId());
		serializer.attribute(null, "sum", String.valueOf(query.getPageSize()));
		serializer.attribute(null, "search_key", query.getKeyword());
	}

	@Override
	protected String getPath() {
		return "shop_order_list" + super.getPath();
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		super.onStartTag(parser);
		String tag = parser.getName();
		if (tag.equals(ApiCodes.ROOT_TAG)) {
			// The root element must carry a numeric sum. A missing or non-numeric value makes
			// parseInt throw and ends the parse.
			sum = Integer.parseInt(parser.getAttributeValue(null, "sum"));
		}
		if (tag.equals("order")) {
			currentOrder = new Order();
			currentOrder.setPayTime(parser.getAttributeValue(null, "order_id"));
			currentOrder.setOrderNo(parser.getAttributeValue(null, "id"));
			currentOrder.setReceiveTime(parser.getAttributeValue(null, "date"));
			currentOrder.getPayType().setConsignee(
					parser.getAttributeValue(null, "sjr"));
			currentOrder.setStatusCode(Integer.parseInt(parser.getAttributeValue(
					null, "status")));
		} else if (tag.equals("goods")) {
			// goods and img are handled only after an order start tag has set currentOrder. Before
			// that, currentOrder is null and these calls throw.
			currentOrder.getGoods().setGoodsNo(
					parser.getAttributeValue(null, "id"));
		} else if (tag.equals("img")) {
			currentOrder.getGoods().setDescription(parser.nextText().trim());
		}
	}

	public int getSum() {
		return sum;
	}

	@Override
	public void onEndTag(XmlPullParser parser) {
		super.onEndTag(parser);
		// Adding on the end tag rather than the start tag ensures the goods id and image text read
		// in between are already on the order.
		if (parser.getName().equals("order")) {
			orders.add(currentOrder);
		}
	}

	public List<Order> getOrders() {
		return orders;
	}

}
