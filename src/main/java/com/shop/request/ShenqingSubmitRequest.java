/*
 * Submits an application that carries no data of its own. The body holds only the session id and
 * c_s value, and the reply goes through onResult to the base parseResponse.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 提交申请
 * 
 * 
 */
public class ShenqingSubmitRequest extends BaseRequest
{

	@Override
	public void onResult(Object result) throws Exception
	{
		XmlPullParser parser = (XmlPullParser) result;
		parseResponse(parser);
	}

	@Override
	protected String getPath()
	{
		return "lm_ty_shenqing_submit" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
	}

	@Override
	public void parseResponse(XmlPullParser parser) throws Exception
	{
		super.parseResponse(parser);
	}
}
