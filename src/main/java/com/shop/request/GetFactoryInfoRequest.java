/*
 * Looks up a factory by its code. The code passed in is stored on a Card and sent as factory_code.
 * When the reply's factory tag is reached, its name, id and address attributes are copied onto the
 * same Card, which getFactory returns.
 */
package com.shop.request;

import com.bean.Card;
import com.solmerex.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 获取厂家信息
 * 
 * 
 */
public class GetFactoryInfoRequest extends BaseRequest
{

	private Card factory = new Card();

	public GetFactoryInfoRequest(String factoryCode)
	{
		super();
		factory.setFactoryCode(factoryCode);
	}

	@Override
	protected String getPath()
	{
		return "yh_get_factory_info" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));
		serializer.attribute(null, "factory_code", factory.getFactoryCode());
	}

	@Override
	public void onStartTag(XmlPullParser parser)
			throws XmlPullParserException, IOException
	{
		// Only the factory tag is handled and all other tags are ignored; the id attribute is
		// stored as the Card's value.
		if (parser.getName().equals("factory"))
		{
			factory.setName(parser.getAttributeValue(null, "name"));
			factory.setValue(parser.getAttributeValue(null, "id"));
			factory.setAddress(parser.getAttributeValue(null, "address"));
		}
	}

	public Card getFactory()
	{
		return factory;
	}
}
