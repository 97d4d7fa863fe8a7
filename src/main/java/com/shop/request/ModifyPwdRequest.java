/*
 * Changes the password. The constructor passes both the new and the old password through
 * DesUtil.encrypt once, and writeBody writes the stored results as user_newpwd and user_oldpwd
 * after the session id and c_s value.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import app.util.DesUtil;

/**
 * 
 * 修改密码的请求
 * 
 */
public class ModifyPwdRequest extends BaseRequest
{

	public ModifyPwdRequest(String newPwd, String oldPwd)
	{
		super();
		this.newPwd = DesUtil.encrypt(newPwd);
		this.oldPwd = DesUtil.encrypt(oldPwd);
	}

	/**
	 * These hold the encrypted values, never the plain passwords given to the constructor.
	 */
	String newPwd;
	String oldPwd;

	@Override
	public void onResult(Object result) throws Exception
	{
		XmlPullParser parser = (XmlPullParser) result;
		parseResponse(parser);
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		serializer.attribute(null, "user_oldpwd", oldPwd);
		serializer.attribute(null, "user_newpwd", newPwd);
	}

	@Override
	protected String getPath()
	{
		return "yh_modifypwd" + super.getPath();
	}

	/**
	 * With this empty override the base parseResponse is not called, so onResult reads nothing
	 * from the reply.
	 */
	@Override
	public void parseResponse(XmlPullParser parser) throws Exception
	{
	}
}
