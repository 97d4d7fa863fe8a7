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
	 * The default Receipt is replaced by the constructor argument.
	 */
	com.bean.Receipt records = new com.bean.Receipt();

	@Override
	public void parse(Object result) throws Exception
	{
		XmlPullParser parser = (XmlPullParser) result;
		parseResponse(parser);
	}

	public VipSubmitRecordsRequest(com.bean.Receipt records)
	{
		super();
		this.records = records;
	}

	@Override
	protected String getRequestName()
	{
		// The request name is used exactly as it is spelled, including "submint".
		return "lm_vip_submint_records" + super.getRequestName();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());

		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		// Code, vccode, money, discount and real money are all sent as the strings the Receipt
		// holds.
		serializer.attribute(null, "code", records.getCode());
		serializer.attribute(null, "vccode", records.getVccode());
		serializer.attribute(null, "money", records.getMoney());
		serializer.attribute(null, "discount", records.getDiscount());
		serializer.attribute(null, "real_money", records.getRealMoney());
	}

	@Override
	public void parseResponse(XmlPullParser parser) throws Exception
	{
		super.parseResponse(parser);
	}
}
