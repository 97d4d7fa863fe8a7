/*
 * Sends a gift of points to a phone number. tel and the point count, both strings written exactly
 * as given, follow the session id and c_s value in the body.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

/**
 * 赠送积分接口
 * 
 * 
 */
public class GiveJfRequest extends BaseRequest
{
	private String tel;
	/**
	 * Kept as a string and written unchanged, so no numeric check happens here.
	 */
	private String jfCount;

	public GiveJfRequest(String tel, String jfCount)
	{
		super();
		this.tel = tel;
		this.jfCount = jfCount;
	}

	@Override
	protected String getPath()
	{
		return "yh_user_givejf" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		serializer.attribute(null, "tel", tel);
		serializer.attribute(null, "jfcount", jfCount);
	}
}
