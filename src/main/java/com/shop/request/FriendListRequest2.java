/*
 * Sends the session sid and c_s, then parses the XML reply through tag callbacks. A friend start
 * tag builds a CityBean from its attributes, an img child adds the avatar URL, and the friend end
 * tag appends that bean to friends. currentFriend carries the friend under construction between
 * callbacks, so the start, img, end order matters.
 */
package com.shop.request;

import com.bean.CityBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Fetches all friends of the shop for the chat contact list, with the number of new friend
 * applications (resp@new_count) that the list shows on its "new friends" row.
 */
public class FriendListRequest2 extends BaseRequest {

	List<CityBean> friends = new ArrayList<CityBean>();
	/**
	 * Stays "" if no resp tag arrives. It becomes null if resp lacks new_count, since
	 * getAttributeValue returns null for an absent attribute.
	 */
	String newCount = "";
	CityBean currentFriend;

	@Override
	protected String getPath() {
		return "shop_friends_alllist" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer xml) throws Exception {
		// Called first so the base body is written before sid and c_s are added.
		super.writeBody(xml);
		xml.attribute(null, "sid", com.solmerex.AppConfig.getInstance2().getSid());
		xml.attribute(null, "c_s",
				String.valueOf(com.solmerex.AppConfig.getInstance2().getMinSdk()));
	}

	@Override
	public void onStartTag(XmlPullParser pull) throws IOException, XmlPullParserException {
		super.onStartTag(pull);
		if (pull.getName().equals("resp")) {
			newCount = pull.getAttributeValue(null, "new_count");
		} else if (pull.getName().equals("friend")) {
			currentFriend = new CityBean();
			currentFriend.setId(pull.getAttributeValue(null, "id"));
			currentFriend.setName(pull.getAttributeValue(null, "name"));
			currentFriend.setDesc(pull.getAttributeValue(null, "cls"));
			currentFriend.setPhone(pull.getAttributeValue(null, "tel"));
			currentFriend.setStatus(pull.getAttributeValue(null, "status"));
		} else if (pull.getName().equals("img")) {
			// nextText reads the element text and leaves the parser on the img end tag. The URL
			// goes to the friend most recently started.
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

	public String getNewCount() {
		return newCount;
	}

	public List<CityBean> getFriends() {
		return friends;
	}

}
