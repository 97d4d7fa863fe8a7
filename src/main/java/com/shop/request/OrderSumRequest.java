/*
 * Fetches order counts per state. The body sends the session id and version code. The root
 * element's dfk, dfh and dsh attributes are stored as strings for the three getters.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import java.io.IOException;

import net.api.ApiCodes;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 订单列表数量协议
 */
public class OrderSumRequest extends BaseRequest {
	/**
	 * Until a root element is parsed, callers see "0" for payment and shipment and an empty string
	 * for receipt. After parsing, an absent attribute becomes null.
	 */
	String pendingPayment = "0";
	String pendingShipment = "0";
	String pendingReceipt = "";

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));
	}

	@Override
	protected String getPath() {
		return "shop_order_getlistsum" + super.getPath();
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		super.onStartTag(parser);
		if (parser.getName().equals(ApiCodes.ROOT_TAG)) {
			pendingPayment = parser.getAttributeValue(null, "dfk");
			pendingShipment = parser.getAttributeValue(null, "dfh");
			pendingReceipt = parser.getAttributeValue(null, "dsh");
		}
	}

	public String getPendingPayment() {
		return pendingPayment;
	}

	public String getPendingShipment() {
		return pendingShipment;
	}

	public String getPendingReceipt() {
		return pendingReceipt;
	}

}
