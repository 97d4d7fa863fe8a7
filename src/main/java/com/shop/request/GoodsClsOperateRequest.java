/*
 * Sends an operation on one goods category. type and class_id are written after the session id and
 * c_s value, and the reply is passed to the base parseResponse.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class GoodsClsOperateRequest extends BaseRequest
{
	/**
	 * Not sent to the server; it is only set by the constructor and read back through isEnabled.
	 */
	private boolean enabled;
	private String type = "";
	private String classId = "";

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

	public GoodsClsOperateRequest(boolean enabled, String type, String classId)
	{
		super();
		this.type = type;
		this.classId = classId;
		this.enabled = enabled;
	}

	@Override
	protected String getPath()
	{
		return "yh_goods_cls_operate" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		serializer.attribute(null, "type", type);
		serializer.attribute(null, "class_id", classId);
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	@Override
	public void parseResponse(XmlPullParser parser) throws Exception
	{
		super.parseResponse(parser);
	}
}
