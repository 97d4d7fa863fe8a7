/*
 * Sends yh_user_shop_vip_buynotice with buy_id, pay_type and totalprice, all fixed at
 * construction, after the base body and sid and c_s. The reply passes from onResult through
 * parseResponse to the base class, and nothing extra is read here.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class VipBuyNoticeRequest extends BaseRequest {

  String totalPrice = "";
  String buyId = "";
  int payType;

  @Override
  protected String getPath() {
    return new StringBuilder().append("yh_user_shop_vip_buynotice")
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
    paramXmlSerializer.attribute(null, "buy_id", this.buyId);
    // payType is an int here, so 2 is sent as "2"; VipPayRequest takes its pay type as a string
    // instead.
    paramXmlSerializer.attribute(null, "pay_type", String.valueOf(this.payType));
    paramXmlSerializer.attribute(null, "totalprice", this.totalPrice);
  }

  /**
   * The parameters come totalPrice, payType, buyId, the reverse of the attribute order buy_id,
   * pay_type, totalprice.
   */
  public VipBuyNoticeRequest(String totalPrice, int payType, String buyId) {
    this.totalPrice = totalPrice;
    this.payType = payType;
    this.buyId = buyId;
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
  }
}
