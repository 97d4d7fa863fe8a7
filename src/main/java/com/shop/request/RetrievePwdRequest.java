/*
 * Resets a forgotten password using a phone number and verification code. The constructor passes
 * the new password through DesUtil.encrypt, so writeBody sends the stored result as new_pwd.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import app.util.DesUtil;

/**
 * 找回密码请求
 * 
 * 
 */
public class RetrievePwdRequest extends BaseRequest {
	String tel;
	String newPwd;
	String vccode;

	@Override
	public void onResult(Object result) throws Exception {
		XmlPullParser parser = (XmlPullParser) result;
		parseResponse(parser);
	}

	public RetrievePwdRequest(String tel, String newPwd, String vccode) {
		super();
		this.tel = tel;
		this.newPwd = DesUtil.encrypt(newPwd);
		this.vccode = vccode;
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		// No sid attribute is written here, only c_s, tel, new_pwd and vccode.
		super.writeBody(serializer);
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
		serializer.attribute(null, "tel", tel);
		serializer.attribute(null, "new_pwd", newPwd);
		serializer.attribute(null, "vccode", vccode);
	}

	@Override
	protected String getPath() {
		return "yh_retrieve_pwd" + super.getPath();
	}

	/**
	 * Empty override, so the base parseResponse never sees the reply.
	 */
	@Override
	public void parseResponse(XmlPullParser parser) throws Exception {

	}
}
