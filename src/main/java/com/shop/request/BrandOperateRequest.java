/*
 * Sends one brand operation. The body carries the session id, the c_s value, the op string as
 * given, and the brand's name and value as brand and brand_id. Reply handling is left to the base
 * request.
 */
package com.shop.request;

import com.bean.BrandItem;
import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class BrandOperateRequest extends BaseRequest
{
	BrandItem brand;
	/**
	 * Starts empty, but the only constructor overwrites it with the caller's value.
	 */
	String op = "";

	public BrandOperateRequest(BrandItem brand, String op)
	{
		super();
		this.brand = brand;
		this.op = op;
	}

	@Override
	protected String getPath()
	{
		return "yh_sp_brand_operate" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		serializer.attribute(null, "op", op);
		serializer.attribute(null, "brand", brand.getBrandName());
		serializer.attribute(null, "brand_id", brand.getValue());
	}

}
