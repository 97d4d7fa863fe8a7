/*
 * Fetches one friend's details by id. writeBody sends friend_id after the session id and c_s
 * value, and onStartTag copies the reply into the single ProfileBean that getFriend returns. The
 * friend tag's attributes fill most fields, and the texts of the img and sign tags fill the cover
 * and code.
 */
package com.shop.request;

import com.bean.ProfileBean;
import com.solmerex.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 推荐好友详情
 * 
 * 
 */
public class FriendDetailRequest extends BaseRequest
{	
	private String friendId = "";
	ProfileBean friend = new ProfileBean();

	public FriendDetailRequest(String friendId)
	{
		super();
		this.friendId = friendId;
	}

	public ProfileBean getFriend()
	{
		return friend;
	}

	@Override
	protected String getPath()
	{
		return "shop_friends_detail" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		serializer.attribute(null, "friend_id", friendId);
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
	XmlPullParserException
	{
		// The base handler runs on every start tag before the tag name is matched here.
		super.onStartTag(parser);
		if (parser.getName().equals("friend"))
		{
			// Attributes go to setters whose names differ from them: id to value, name to
			// subtitle, cls to phone, fzr_tel to email, fzr_name to remark, fzr_area to address,
			// goods_count to price, me_reference to status and him_reference to region.
			friend.setValue(parser.getAttributeValue(null, "id"));
			friend.setSubtitle(parser.getAttributeValue(null, "name"));
			friend.setPhone(parser.getAttributeValue(null, "cls"));
			friend.setEmail(parser.getAttributeValue(null, "fzr_tel"));
			friend.setRemark(parser.getAttributeValue(null, "fzr_name"));
			friend.setAddress(parser.getAttributeValue(null, "fzr_area"));
			friend.setPrice(parser.getAttributeValue(null, "goods_count"));
			friend.setStatus(parser.getAttributeValue(null, "me_reference"));
			friend.setRegion(parser.getAttributeValue(null, "him_reference"));
		} else if (parser.getName().equals("img"))
		{
			// The img text is stored as the cover and the sign text as the code.
			friend.setCover(parser.nextText());
		}else if (parser.getName().equals("sign"))
		{
			// nextText consumes the tag's text and leaves the parser on the matching end tag.
			friend.setCode(parser.nextText());
		}
	}
}
