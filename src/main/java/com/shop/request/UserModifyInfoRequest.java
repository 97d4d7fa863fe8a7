package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.OrderDetail;

import org.xmlpull.v1.XmlSerializer;

/**
 * Sends bank details taken from the shop's bank info, which must be non-null.
 */
public class UserModifyInfoRequest extends BaseRequest {
  OrderDetail shop;

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSessionId());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getClientType()));
    paramXmlSerializer.attribute(null, "id", this.shop.getId());
    // bk and name are read straight from the bank info fields.
    paramXmlSerializer.attribute(null, "bk", this.shop.getBankInfo().bk);
    paramXmlSerializer.attribute(null, "name", this.shop.getBankInfo().name);
  }

  public OrderDetail getShop() {
    return this.shop;
  }

  @Override
  protected String getPath() {
    return new StringBuilder().append("yh_user_modifyinfo").append(super.getPath()).toString();
  }

  public UserModifyInfoRequest(OrderDetail paramShop) {
    this.shop = paramShop;
  }
}
