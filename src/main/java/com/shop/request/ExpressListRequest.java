/*
 * Fetches the list of courier companies. The request sends only the session id and version code.
 * Each item element in the response becomes a Post with its id and name, appended to posts in
 * document order.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Post;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 快递列表协议
 * 
 */
public class ExpressListRequest extends BaseRequest {
	ArrayList<Post> posts = new ArrayList<Post>();

	@Override
	protected String getPath() {
		return "yh_order_kdlist" + super.getPath();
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
		// Unlike several sibling requests, this override does not call the base onStartTag.
		// Repeated parses keep appending to the same list.
		if (parser.getName().equals("item")) {
			Post info = new Post();
			info.setId(parser.getAttributeValue(null, "id"));
			info.setName(parser.getAttributeValue(null, "name"));
			posts.add(info);
		}
	}

	public ArrayList<Post> getPosts() {
		return posts;
	}

}
