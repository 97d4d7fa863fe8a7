/*
 * Queries the progress of an application. The body holds only the session id and version code.
 * Parsing takes the status attribute from the resp element and the text of a bk element into
 * fields that the two getters return.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 申请进度查询协议
 * 
 */
public class AssociateProgressRequest extends BaseRequest {
	private String status = "";
	private String remark = "";

	public String getRemark() {
		return remark;
	}

	public String getStatus() {
		return status;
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
	protected String getPath() {
		return "yh_associate_progress" + super.getPath();
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		super.onStartTag(parser);
		// Both fields start as empty strings, so a response without resp or bk leaves them empty.
		// A resp element without a status attribute sets status to null.
		if (parser.getName().equals("resp")) {
			status = parser.getAttributeValue(null, "status");
		}
		if (parser.getName().equals("bk"))
			remark = parser.nextText();
	}
}
