/*
 * Asks the server to switch the goods category to the given class id, sent as class_id after the
 * session id and c_s value. The reply is passed unchanged to the base parseResponse.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 切换商品分类板块
 */
public class ChangeGoodsClsRequest extends BaseRequest
{
	private String classId;

	/**
	 * Casts the raw result to an XmlPullParser for parseResponse; a result of any other type fails
	 * with ClassCastException.
	 */
	@Override
	public void onResult(Object result) throws Exception
	{
		XmlPullParser parser = (XmlPullParser) result;
		parseResponse(parser);
	}

	public ChangeGoodsClsRequest(String classId)
	{
		super();
		this.classId = classId;
	}

	@Override
	protected String getPath()
	{
		return "yh_sp_change_goods_cls" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		serializer.attribute(null, "class_id", classId);
	}

	@Override
	public void parseResponse(XmlPullParser parser) throws Exception
	{
		super.parseResponse(parser);
	}
}
