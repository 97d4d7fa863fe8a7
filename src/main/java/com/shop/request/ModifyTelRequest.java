/*
 * Changes the account's phone number. The body sends the session id, the password, the new number,
 * the verification code and the c_s value, in that order, as attributes.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import app.util.DesUtil;

/**
 * 修改号码请求
 * 
 * 
 */
public class ModifyTelRequest extends BaseRequest
{

	String newTel;
	String vccode;
	/**
	 * Held exactly as given and encrypted only inside writeBody, so every call to writeBody
	 * encrypts it again.
	 */
	String pwd;

	@Override
	public void onResult(Object result) throws Exception
	{
		XmlPullParser parser = (XmlPullParser) result;
		parseResponse(parser);
	}

	public ModifyTelRequest(String newTel, String vccode, String pwd)
	{
		super();
		this.newTel = newTel;
		this.vccode = vccode;
		this.pwd = pwd;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);

		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		// Unlike the other fields, the password is sent through DesUtil.encrypt.
		serializer.attribute(null, "user_pwd", DesUtil.encrypt(pwd));
		serializer.attribute(null, "new_tel", newTel);
		serializer.attribute(null, "vccode", vccode);
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
	}

	@Override
	protected String getPath()
	{
		return "yh_tel_modify" + super.getPath();
	}

	/**
	 * Left empty, so the base parseResponse does not run on the reply.
	 */
	@Override
	public void parseResponse(XmlPullParser parser) throws Exception
	{

	}

}
