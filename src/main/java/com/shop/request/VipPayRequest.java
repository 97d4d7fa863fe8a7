/*
 * Sends yh_user_shop_vip_pudian with totalprice, pay_type and dkqCount, then reads the reply's
 * resp tag into responseTotal, buyId, preId and message. The reply goes from onResult to
 * parseResponse, which runs the base parsing first and then reads resp. Until that happens, the
 * getters return null, or "" for buyId.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class VipPayRequest extends BaseRequest {

  String totalPrice = "";
  String payType = "";
  /**
   * Holds the trimmed text content of resp.
   */
  String message;
  String dkqCount = "";
  /**
   * Neither set by the constructor nor sent; it only holds the buy_id returned in resp, the
   * attribute name VipBuyNoticeRequest sends.
   */
  String buyId = "";
  String responseTotal;
  String preId;

  @Override
  protected String getPath() {
    return new StringBuilder().append("yh_user_shop_vip_pudian")
      .append(super.getPath())
      .toString();
  }

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s",
      String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "totalprice", this.totalPrice);
    paramXmlSerializer.attribute(null, "pay_type", this.payType);
    paramXmlSerializer.attribute(null, "dkqCount", this.dkqCount);
  }

  public VipPayRequest(String totalPrice, String payType, String dkqCount) {
    this.totalPrice = totalPrice;
    this.payType = payType;
    this.dkqCount = dkqCount;
  }

  @Override
  public void onResult(Object paramObject)
    throws Exception {
    parseResponse((XmlPullParser) paramObject);
  }

  @Override
  public void parseResponse(XmlPullParser paramXmlPullParser)
    throws Exception {
    super.parseResponse(paramXmlPullParser);
    if (paramXmlPullParser.getName().equals("resp")) {
      // All attributes are read before nextText, because nextText moves the parser to the end tag,
      // after which the attribute values of resp are no longer available.
      this.responseTotal = paramXmlPullParser.getAttributeValue(null, "totalprice");
      this.buyId = paramXmlPullParser.getAttributeValue(null, "buy_id");
      this.preId = paramXmlPullParser.getAttributeValue(null, "preId");
      // nextText throws XmlPullParserException if resp holds child elements rather than text only.
      this.message = paramXmlPullParser.nextText().trim();
    }
  }

  public String getResponseTotal() {
    return this.responseTotal;
  }

  public String getMessage() {
    return this.message;
  }

  public String getPreId() {
    return this.preId;
  }

  public String getBuyId() {
    return this.buyId;
  }
}
