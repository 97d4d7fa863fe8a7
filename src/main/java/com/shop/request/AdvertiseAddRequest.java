/*
 * Builds the image-text publish request. The body carries the session id and version code as
 * attributes, then one img element for each supplied view. onResult passes the parser straight to
 * the base response parsing, and no extra response fields are read.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Goods;
import com.ui.activity.union.EditView2;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 发布图文协议
 * 
 */
public class AdvertiseAddRequest extends BaseRequest {
	List<EditView2> images = new ArrayList<EditView2>();
	Goods goods;

	@Override
	public void onResult(Object parser) throws Exception {
		parseResponse((XmlPullParser) parser);
	}

	public AdvertiseAddRequest(List<EditView2> images) {
		super();
		this.images = images;
	}

	@Override
	protected String getPath() {
		return "lm_xuanchuan_add" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));
		serializer.startTag(null, "imglist");
		// Each view's tag is written through toString, so every EditView2 in the list needs a
		// non-null tag or this loop throws. An empty list still writes an empty imglist element.
		for (EditView2 img : images) {
			serializer.startTag(null, "img");
			serializer.text(img.getTag().toString());
			serializer.endTag(null, "img");
		}
		serializer.endTag(null, "imglist");
	}

	@Override
	public void parseResponse(XmlPullParser parser) throws Exception {
		super.parseResponse(parser);
	}
}
