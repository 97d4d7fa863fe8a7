/*
 * Marks an order as shipped. The body carries the session id, order number and version code, plus
 * a post element whose id and code come from the order's Post. No response fields are read.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Order;

import org.xmlpull.v1.XmlSerializer;

public class OrderShipRequest extends BaseRequest {
	Order order;

	public OrderShipRequest(Order order) {
		super();
		this.order = order;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		serializer.attribute(null, "order_id", order.getOrderNo());
		
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));

		// order.getPost() must be non-null when the body is written.
		serializer.startTag(null, "post");
		serializer.attribute(null, "id", order.getPost().getId());
		serializer.attribute(null, "code", order.getPost().getCode());
		serializer.endTag(null, "post");
	}

	@Override
	protected String getPath() {
		return "shop_order_fh" + super.getPath();
	}

}
