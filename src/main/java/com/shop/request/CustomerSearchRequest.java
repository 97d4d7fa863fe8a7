/*
 * Looks up a customer by phone number. The number given to the constructor is kept in a Memo and
 * sent as tel, and when the reply's resp tag arrives its user_name attribute becomes that Memo's
 * name. getCustomer returns the same Memo, so it holds the phone at once and the name only after
 * parsing.
 */
package com.shop.request;

import com.bean.Memo;
import com.solmerex.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 检索客户接口
 * 
 * 
 */
public class CustomerSearchRequest extends BaseRequest
{
	private Memo customer = new Memo();

	public CustomerSearchRequest(String tel)
	{
		customer.setPhone(tel);
	}

	@Override
	protected String getPath()
	{
		return "yh_user_kh_search" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		serializer.attribute(null, "tel", customer.getPhone());		
	}

	@Override
	public void onStartTag(XmlPullParser parser)
			throws XmlPullParserException, IOException
	{
		// RESP
		if (parser.getName().equals("resp"))
		{
			// getAttributeValue gives null when user_name is absent, and that null is passed to
			// setName.
			customer.setName(parser.getAttributeValue(null, "user_name"));			
		}
	}

	public Memo getCustomer()
	{
		return customer;
	}

}
