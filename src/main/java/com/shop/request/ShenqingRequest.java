/*
 * Fetches the state of the current application into the one Coupon that getShenqing returns.
 * onResult hands the parser to parseResponse, which first runs the base parser and then checks
 * which tag the parser is on.
 */
package com.shop.request;

import com.bean.Coupon;
import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获取申请信息
 * 
 * 
 */
public class ShenqingRequest extends BaseRequest
{
	Coupon shenqing = new Coupon();

	@Override
	public void onResult(Object result) throws Exception
	{
		XmlPullParser parser = (XmlPullParser) result;
		parseResponse(parser);
	}

	public Coupon getShenqing()
	{
		return shenqing;
	}

	@Override
	protected String getPath()
	{
		return "lm_ty_shenqing" + super.getPath();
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
		// The resp tag's status attribute becomes the status and its length attribute becomes the
		// pass reason. The texts of bk and des become the reject reason and the description.
		if (parser.getName().equals("resp"))
		{
			shenqing.setStatus(parser.getAttributeValue(null, "status"));
			shenqing.setPassReason(parser.getAttributeValue(null, "length"));
		}
		if (parser.getName().equals("bk"))
		{
			// nextText leaves the parser on the bk end tag, so the des check below cannot match in
			// the same call.
			shenqing.setRejectReason(parser.nextText());
		}
		if (parser.getName().equals("des"))
		{
			shenqing.setDescription(parser.nextText());
		}
	}
}
