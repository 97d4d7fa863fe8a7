/*
 * Fetches points and account figures for the shop. The body sends the session id and version code.
 * The response's count element is copied attribute by attribute into a Profile, which getPoints
 * returns.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Profile;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class KfShopRequest extends BaseRequest {
	/**
	 * Created eagerly and never reassigned, so getPoints never returns null. If no count element
	 * arrives, its fields keep the defaults Profile gives them.
	 */
	Profile points = new Profile();

	@Override
	protected String getPath() {
		return "yh_user_kfshop" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws XmlPullParserException,
			IOException {
		// All eight values are stored as raw attribute strings with no numeric parsing. An absent
		// attribute passes null to its setter.
		if (parser.getName().equals("count")) {
			points.setScoreBalance(parser.getAttributeValue(null, "jfye"));
			points.setGiftTotal(parser.getAttributeValue(null, "zsze"));
			points.setGiftCustomerCount(parser.getAttributeValue(null, "zskh"));
			points.setPointsTransferred(parser.getAttributeValue(null, "jfzzs"));
			points.setGiftCount(parser.getAttributeValue(null, "zscs"));
			points.setRechargeTotal(parser.getAttributeValue(null, "jfzcz"));
			points.setAccountBalance(parser.getAttributeValue(null, "zhfje"));
			points.setScorePrice(parser.getAttributeValue(null, "scale"));
			
		}
	}

	public Profile getPoints() {
		return points;
	}
}
