/*
 * Fetches one page of a shop's customers. writeBody turns the Session search parameters into type,
 * search_key, start_id and sum attributes. The parse callbacks read the resp tag's sum into an int
 * and build one CityBean per customer tag, adding it to customers when that tag ends. getCustomers
 * and getSum return the results after parsing.
 */
package com.shop.request;

import com.bean.CityBean;
import com.bean.Session;
import com.solmerex.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ShopCustomerListRequest extends BaseRequest
{
	List<CityBean> customers = new ArrayList<CityBean>();
	/**
	 * The customer being filled; each img tag writes its text into it.
	 */
	CityBean currentCustomer;
	private int sum;
	Session searchParams;

	public ShopCustomerListRequest(Session searchParams)
	{
		super();
		this.searchParams = searchParams;
	}

	@Override
	protected String getPath()
	{
		return "shop_kehu_list" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception
	{
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getMinSdk()));

		// The page size is sent under the name sum, the same attribute name the reply uses on
		// resp.
		serializer.attribute(null, "type", String.valueOf(searchParams.getType()));
		serializer.attribute(null, "search_key", searchParams.getKeyword());
		serializer.attribute(null, "start_id", searchParams.getStartId());
		serializer.attribute(null, "sum", String.valueOf(searchParams.getPageSize()));
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws IOException,
	XmlPullParserException
	{
		super.onStartTag(parser);
		if (parser.getName().equals("resp"))
		{
			// Integer.parseInt throws NumberFormatException when sum is missing or not a number:
			// "12" gives 12, but "" fails.
			this.sum = Integer.parseInt(parser.getAttributeValue(null, "sum"));
		} else if (parser.getName().equals("customer"))
		{
			currentCustomer = new CityBean();
			currentCustomer.setId(parser.getAttributeValue(null, "id"));
			currentCustomer.setName(parser.getAttributeValue(null, "name"));
			currentCustomer.setDesc(parser.getAttributeValue(null, "cla"));
			currentCustomer.setPhone(parser.getAttributeValue(null, "tel"));
			currentCustomer.setTotalPoints(parser.getAttributeValue(null, "zzs"));
			currentCustomer.setBrowseCount(parser.getAttributeValue(null, "llcs"));
			currentCustomer.setVisitedGoods(parser.getAttributeValue(null, "fwsp"));
		} else if (parser.getName().equals("img"))
		{
			// The text goes to the customer opened by the most recent customer tag.
			currentCustomer.setAvatarUrl(parser.nextText());
		}
	}

	@Override
	public void onEndTag(XmlPullParser parser)
	{
		super.onEndTag(parser);
		// The customer is added only on its end tag, after any img inside it has set the avatar.
		if (parser.getName().equals("customer"))
		{
			customers.add(currentCustomer);
		}
	}

	public List<CityBean> getCustomers()
	{
		return customers;
	}

	public int getSum()
	{
		return sum;
	}
}
