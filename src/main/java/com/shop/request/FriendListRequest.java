/*
 * Fetches one page of friends for a Session query and collects them as CityBean objects. The body
 * carries type, keyword, start id and page size; in the reply the resp tag gives the total, each
 * friend tag opens a bean, an img tag inside it sets that bean's avatar, and the friend end tag
 * adds it to the list.
 */
package com.shop.request;

import com.bean.CityBean;
import com.bean.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class FriendListRequest extends BaseRequest {

	Session query;

	List<CityBean> friends = new ArrayList<CityBean>();
	private int total;
	CityBean currentFriend;

	public FriendListRequest(Session query) {
		this.query = query;
	}

	@Override
	protected String getPath() {
		return "shop_friends_list" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws Exception {
		super.writeBody(xml);
		xml.attribute(null, "sid", com.solmerex.AppConfig.getInstance2().getSid());

		xml.attribute(null, "c_s",
				String.valueOf(com.solmerex.AppConfig.getInstance2().getMinSdk()));

		xml.attribute(null, "type", String.valueOf(query.getType()));
		xml.attribute(null, "search_key", query.getKeyword());
		xml.attribute(null, "start_id", query.getStartId());
		xml.attribute(null, "sum", String.valueOf(query.getPageSize()));
	}

	@Override
	public void onStartTag(XmlPullParser pull) throws IOException, XmlPullParserException {
		super.onStartTag(pull);
		if (pull.getName().equals("resp")) {
			// A missing or non-numeric sum throws NumberFormatException from here.
			total = Integer.parseInt(pull.getAttributeValue(null, "sum"));

		} else if (pull.getName().equals("friend")) {

			currentFriend = new CityBean();
			currentFriend.setId(pull.getAttributeValue(null, "id"));
			currentFriend.setName(pull.getAttributeValue(null, "name"));
			currentFriend.setDesc(pull.getAttributeValue(null, "cls"));
			currentFriend.setPhone(pull.getAttributeValue(null, "tel"));
			currentFriend.setStatus(pull.getAttributeValue(null, "status"));
		} else if (pull.getName().equals("img")) {
			// nextText reads the element text and leaves the parser on the img end tag.
			currentFriend.setAvatarUrl(pull.nextText());
		}
	}

	@Override
	public void onEndTag(XmlPullParser pull) {
		super.onEndTag(pull);
		if (pull.getName().equals("friend")) {
			friends.add(currentFriend);
		}
	}

	public List<CityBean> getFriends() {
		return friends;
	}

	/**
	 * The server's total, which can exceed friends.size() when results come in pages.
	 */
	public int getTotal() {
		return total;
	}

}
