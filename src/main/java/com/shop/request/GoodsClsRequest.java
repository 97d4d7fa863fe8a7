/*
 * Fetches a shop's goods category tree. onStartTag opens a Group on class1 and a Tag on class2.
 * onEndTag attaches the finished Tag to its Group and the finished Group to classes, so the two
 * current fields hold the element being built between its start and end tags. getClasses returns
 * the list filled so far.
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
 * 商品分类板块 获取分类板块
 * 
 * 
 */
public class GoodsClsRequest extends BaseRequest
{
	List<Group> classes = new ArrayList<Group>();
	Group currentClass1;
	Tag currentClass2;

	private String shopId = "";

	public GoodsClsRequest(String shopId)
	{
		super();
		this.shopId = shopId;
	}

	@Override
	protected String getPath()
	{
		return "yh_goods_cls" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		serializer.attribute(null, "shop_id", shopId);
	}

	@Override
	public void onStartTag(XmlPullParser parser)
			throws XmlPullParserException, IOException
	{
		if (parser.getName().equals("class1"))
		{
			currentClass1 = new Group();
			currentClass1.setId(parser.getAttributeValue(null, "id"));
			currentClass1.setName(parser.getAttributeValue(null, "name"));
		}
		// An img belongs to the open class2 if there is one, otherwise to the open class1. For
		// <class1><img>a</img><class2><img>b</img></class2></class1>, the group gets image a and
		// its tag gets image b.
		if (parser.getName().equals("img"))
		{
			if (currentClass2 != null)
			{
				currentClass2.setImg(parser.nextText());
			} else
			{
				currentClass1.setImg(parser.nextText());
			}
		}
		if (parser.getName().equals("class2"))
		{
			currentClass2 = new Tag();
			currentClass2.setId(parser.getAttributeValue(null, "id"));
			currentClass2.setName(parser.getAttributeValue(null, "name"));
		}
	}

	@Override
	public void onEndTag(XmlPullParser parser)
	{
		super.onEndTag(parser);
		String name = parser.getName();
		// Clearing currentClass2 is what sends a later img inside the same class1 to the group
		// rather than to the finished tag.
		if (name.equals("class2"))
		{
			currentClass1.getTags().add(currentClass2);
			currentClass2 = null;
		}
		// A class1 end tag adds the group together with every class2 tag collected since its
		// start.
		if (name.equals("class1"))
		{
			classes.add(currentClass1);
			currentClass1 = null;
		}
	}

	public List<Group> getClasses()
	{
		return classes;
	}

}
