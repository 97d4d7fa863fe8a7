/*
 * Requests gg_bank_list and turns every item start tag of the response into an Option with the
 * item's id and name, appended to bankList in document order. Other tags are skipped. The list is
 * only ever appended to, so a second parse on the same request adds the items again.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Option;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class BankListRequest extends BaseRequest{
	
	ArrayList<Option> bankList = new ArrayList<Option>();

	@Override
	protected String getPath() {
		return new StringBuilder().append("gg_bank_list").append(super.getPath())
				.toString();
	}
    
	@Override
	protected void writeBody(XmlSerializer paramXmlSerializer) throws Exception {
		super.writeBody(paramXmlSerializer);
		paramXmlSerializer.attribute(null, "sid",
				AppConfig.getInstance2().getSid());
		paramXmlSerializer.attribute(null, "c_s",
				String.valueOf(AppConfig.getInstance2().getMinSdk()));
	}
	
	/**
	 * Does not call the base onStartTag. A missing id or name leaves that field null, because
	 * getAttributeValue returns null for an absent attribute.
	 */
	@Override
	public void onStartTag(XmlPullParser paramXmlPullParser) throws XmlPullParserException, IOException {
		
		if(paramXmlPullParser.getName().equals("item")) {
			Option bank = new Option();
			bank.setId(paramXmlPullParser.getAttributeValue(null, "id"));
			bank.setName(paramXmlPullParser.getAttributeValue(null, "name"));
			bankList.add(bank);
		} 
		
	}
	
	public ArrayList<Option> getBankList() {
		return bankList;
	}

}
