/*
 * Fetches a list of images, each with a parameter: the body carries the session id and c_s, and
 * each img element in the reply becomes one EditView2 plus one image URL.
 */
package com.shop.request;

import android.content.Context;

import com.ui.activity.union.EditView2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class AdListRequest extends BaseRequest {

	Context context;

	List<EditView2> ads = new ArrayList<EditView2>();
	List<String> imageUrls = new ArrayList<String>();

	public AdListRequest(Context ctx) {
		context = ctx;
	}

	@Override
	protected String getPath() {
		// Resolves to "lm_xuanchuan_list_1_0.do".
		return "lm_xuanchuan_list" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws Exception {
		super.writeBody(xml);

		xml.attribute(null, "sid", com.solmerex.AppConfig.getInstance2().getSid());

		xml.attribute(null, "c_s",
				String.valueOf(com.solmerex.AppConfig.getInstance2().getMinSdk()));
	}

	@Override
	public void onStartTag(XmlPullParser pull) throws IOException, XmlPullParserException {
		super.onStartTag(pull);
		// The imgParam attribute becomes the view's tag and the element text its URL; both lists
		// grow together, so index i in getAds matches index i in getImageUrls.
		if (pull.getName().equals("img")) {
			EditView2 ad = new EditView2(context);
			ad.setTag(pull.getAttributeValue(null, "imgParam"));
			imageUrls.add(pull.nextText());
			ads.add(ad);
			return;
		}
	}

	public List<EditView2> getAds() {
		return ads;
	}

	public List<String> getImageUrls() {
		return imageUrls;
	}
}
