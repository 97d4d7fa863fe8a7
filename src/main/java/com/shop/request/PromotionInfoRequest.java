/*
 * Fetches statistics for the shop. The body holds the session id and version code. Three response
 * elements, resp, goods and customer, each fill a different set of fields on one GoodsStats
 * object, which getStats returns.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.GoodsStats;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class PromotionInfoRequest extends BaseRequest {
	/**
	 * Created eagerly and never replaced, so getStats never returns null. Elements arriving in any
	 * order write into the same object.
	 */
	GoodsStats stats = new GoodsStats();

	@Override
	protected String getPath() {
		return "yh_tj_info" + super.getPath();
	}

	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig
				.getInstance2().getVersionCode()));
	}

	@Override
	public void onStartTag(XmlPullParser parser) throws XmlPullParserException,
			IOException {
		// The three checks are separate if statements, not else-if, so each element is tested
		// against every name. Values are copied as raw strings, and a missing attribute becomes
		// null.
		if (parser.getName().equals("resp")) {
			stats.setSales(parser.getAttributeValue(null, "ll"));
			stats.setViews(parser.getAttributeValue(null, "sc"));
			stats.setFavorites(parser.getAttributeValue(null, "total_sp"));
			stats.setTitle(parser.getAttributeValue(null, "fk"));
		} 
		if (parser.getName().equals("goods")) {
			stats.setLikes(parser.getAttributeValue(null, "zs_num"));
			stats.setTotalAmount(parser.getAttributeValue(null, "hy_num"));
		} 
		if(parser.getName().equals("customer")) {
			stats.setRefunds(parser.getAttributeValue(null, "zr_sc"));
			stats.setReturns(parser.getAttributeValue(null, "zr_ll"));
			stats.setShares(parser.getAttributeValue(null, "zsc"));
			stats.setComments(parser.getAttributeValue(null, "zll"));
			stats.setCategory(parser.getAttributeValue(null, "by_ll"));
			stats.setAuthor(parser.getAttributeValue(null, "by_sc"));
			stats.setTag(parser.getAttributeValue(null, "jr_ll"));
			stats.setUrl(parser.getAttributeValue(null, "jr_sc"));
		}
	}

	public GoodsStats getStats() {
		return stats;
	}
}
