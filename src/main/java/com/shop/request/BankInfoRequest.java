/*
 * Requests yh_yinghang_xinxi and fills one Selection from the response as the parser reports start
 * tags. The resp tag gives status and type. bank and new_bank each give id, khyh, zhmc and zhzh to
 * two separate sub-objects, and bh gives its text as the code. The Selection is created with the
 * request and filled in place, so getBankInfo should be read after parsing ends; tags not named
 * here are ignored.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Selection;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class BankInfoRequest extends BaseRequest{
	
	/**
	 * One instance for the life of the request; a second parse writes over the same fields rather
	 * than starting fresh.
	 */
	Selection bankInfo = new Selection();

	@Override
	protected String getPath() {
		return new StringBuilder().append("yh_yinghang_xinxi").append(super.getPath()).toString();
	}
	
	@Override
	protected void writeBody(XmlSerializer serializer) throws Exception {
		super.writeBody(serializer);
		serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
		serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
	}
	
	@Override
	public void onStartTag(XmlPullParser paramXmlPullParser) throws XmlPullParserException, IOException {
		// Only the tag name picks the branch, and the else-if chain means each tag fills at most
		// one target. Unlike GoodsListRequest2, the base onStartTag is not called.
		if(paramXmlPullParser.getName().equals("resp")) {
			bankInfo.setStatus(paramXmlPullParser.getAttributeValue(null, "status"));
			bankInfo.setType(paramXmlPullParser.getAttributeValue(null, "type"));
		} else if(paramXmlPullParser.getName().equals("bank")) {
			// The getBankCard and getNewBank objects must already exist on Selection before these
			// setters run.
			bankInfo.getBankCard().setId(paramXmlPullParser.getAttributeValue(null,"id"));
			bankInfo.getBankCard().setName(paramXmlPullParser.getAttributeValue(null,"khyh"));
			bankInfo.getBankCard().setAccountName(paramXmlPullParser.getAttributeValue(null,"zhmc"));
			bankInfo.getBankCard().setAccountNumber(paramXmlPullParser.getAttributeValue(null,"zhzh"));
		} else if(paramXmlPullParser.getName().equals("new_bank")) {
			bankInfo.getNewBank().setId(paramXmlPullParser.getAttributeValue(null,"id"));
			bankInfo.getNewBank().setName(paramXmlPullParser.getAttributeValue(null,"khyh"));
			bankInfo.getNewBank().setAccountName(paramXmlPullParser.getAttributeValue(null,"zhmc"));
			bankInfo.getNewBank().setAccountNumber(paramXmlPullParser.getAttributeValue(null,"zhzh"));
		} else if(paramXmlPullParser.getName().equals("bh")) {
			// nextText reads the text of bh and leaves the parser on its end tag, so bh must hold
			// only text; nested elements make it throw.
			bankInfo.setCode(paramXmlPullParser.nextText());
		}
	}
	
	public Selection getBankInfo() {
		return bankInfo;
	}
}
