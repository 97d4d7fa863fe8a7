/*
 * Fetches the friend-referral text. The body sends the session id and version code, and the
 * trimmed text of a des element is kept for getDes.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 推荐好友
 * 
 */
public class RecommendFriendsRequest extends BaseRequest {
	/**
	 * Stays null until a des element is parsed, so callers must handle null when the response has
	 * none.
	 */
	private String des;

	@Override
	public void onResult(Object parser) throws Exception {
		parseResponse((XmlPullParser) parser);
	}

	@Override
	protected String getPath() {
		return "yh_recommend_friends_info" + super.getPath();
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
		if (parser.getName().equals("des")) {
			des = parser.nextText().trim();
		}
	}

	public String getDes() {
		return des;
	}
}
