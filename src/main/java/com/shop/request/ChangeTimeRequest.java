/*
 * Sends lm_changetime with the shop name, discount, start time and end time of the given
 * OrderDetail, after the base body and the sid and c_s attributes; the response is left to the
 * base class.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.OrderDetail;

import org.xmlpull.v1.XmlSerializer;

public class ChangeTimeRequest extends BaseRequest {
  OrderDetail shop;

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "shop_name", this.shop.getShopName());
    paramXmlSerializer.attribute(null, "discount", this.shop.getDiscount());
    paramXmlSerializer.attribute(null, "start_time", this.shop.getStartTime());
    paramXmlSerializer.attribute(null, "end_time", this.shop.getEndTime());
  }

  @Override
  protected String getPath() {
    return new StringBuilder().append("lm_changetime").append(super.getPath()).toString();
  }

  /**
   * The shop is held by reference and read only when writeBody runs, so later edits to it are what
   * gets sent.
   */
  public ChangeTimeRequest(OrderDetail paramShop) {
    this.shop = paramShop;
  }
}
