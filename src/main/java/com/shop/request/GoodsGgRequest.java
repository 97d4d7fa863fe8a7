/*
 * Fetches the goods specifications as a two-level list. Each gg1 tag starts a Group named by its
 * name attribute, and each gg2 tag inside it starts a Tag with an id and name. On each gg2 end tag
 * the Tag is added to the current Group, and on each gg1 end tag the Group joins groups, which
 * getGroups returns.
 */
package com.shop.request;

import com.bean.Group;
import com.bean.Tag;
import com.solmerex.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 商品的规格列表
 * 
 * 
 */
public class GoodsGgRequest extends BaseRequest
{
	List<Group> groups = new ArrayList<Group>();
	Group currentGroup;
	Tag currentItem;

	public GoodsGgRequest()
	{
	}

	@Override
	protected String getPath()
	{
		return "yh_goods_gg" + super.getPath();
	}

	/**
	 * Only the session id and c_s value are sent; the request has no other parameters.
	 */
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
	}

	@Override
	public void onStartTag(XmlPullParser parser)
			throws XmlPullParserException, IOException
	{
		// A gg1 tag carries no id, only a name.
		if (parser.getName().equals("gg1"))
		{
			currentGroup = new Group();
			currentGroup.setName(parser.getAttributeValue(null, "name"));
		}
		if (parser.getName().equals("gg2"))
		{
			currentItem = new Tag();
			currentItem.setId(parser.getAttributeValue(null, "id"));
			currentItem.setName(parser.getAttributeValue(null, "name"));
		}
	}

	@Override
	public void onEndTag(XmlPullParser parser)
	{
		super.onEndTag(parser);
		String name = parser.getName();
		if (name.equals("gg2"))
		{
			currentGroup.getTags().add(currentItem);
			currentItem = null;
		}
		if (name.equals("gg1"))
		{
			groups.add(currentGroup);
			currentGroup = null;
		}
	}

	public List<Group> getGroups()
	{
		return groups;
	}
}
