/*
 * Submits one member consumption record taken from a Receipt. The member number, verification
 * code, amount, discount and amount actually paid go as code, vccode, money, discount and
 * real_money, after the session id and c_s value. The reply is passed to the base parseResponse.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 会员提交消费记录
 */
public class VipSubmitRecordsRequest extends BaseRequest
{
	/**
	 * The Receipt created here is replaced by the constructor argument before any use.
	 */
	com.bean.Receipt records = new com.bean.Receipt();

	@Override
	public void onResult(Object result) throws Exception
	{
		// Casts the raw result to an XmlPullParser for parseResponse; a result of any other type
		// fails with ClassCastException.
		XmlPullParser parser = (XmlPullParser) result;
		parseResponse(parser);
	}

	public VipSubmitRecordsRequest(com.bean.Receipt records)
	{
		super();
		this.records = records;
	}

	@Override
	protected String getPath()
	{
		return "lm_vip_submint_records" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());

		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		serializer.attribute(null, "code", records.getVipNo());
		serializer.attribute(null, "vccode", records.getVerifyCode());
		serializer.attribute(null, "money", records.getConsumeMoney());
		serializer.attribute(null, "discount", records.getDiscount());
		serializer.attribute(null, "real_money", records.getRealPay());
	}

	@Override
	public void parseResponse(XmlPullParser parser) throws Exception
	{
		super.parseResponse(parser);
	}
}
