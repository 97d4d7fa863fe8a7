/*
 * Fetches staff permissions. The body sends the session id and version code. Each power element in
 * the response becomes a BrandItem, with the id as its value and the power attribute as its name,
 * appended to powers in document order.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.BrandItem;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 员工权限
 * 
 */
public class StaffPowerRequest extends BaseRequest {
	ArrayList<BrandItem> powers = new ArrayList<BrandItem>();

	/**
	 * The argument is cast to XmlPullParser, so passing any other object throws
	 * ClassCastException.
	 */
	@Override
	public void onResult(Object parser) throws Exception {
		parseResponse((XmlPullParser) parser);
	}

	public ArrayList<BrandItem> getPowers() {
		return powers;
	}

	@Override
	protected String getPath() {
		return "yh_sp_staff_power" + super.getPath();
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
	public void parseResponse(XmlPullParser parser) throws Exception {
		super.parseResponse(parser);
		if (parser.getName().equals("power")) {
			BrandItem brandItem = new BrandItem();
			brandItem.setValue(parser.getAttributeValue(null, "id"));
			brandItem.setBrandName(parser.getAttributeValue(null, "power"));
			powers.add(brandItem);
		}
	}

}
