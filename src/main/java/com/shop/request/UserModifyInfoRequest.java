/*
 * Sends yh_user_modifyinfo with the OrderDetail's id plus the user's sign and name. Those two are
 * read as public fields of getUser(), which must be non-null. getShop returns the same
 * OrderDetail, so a caller can keep the sent values.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.OrderDetail;

import org.xmlpull.v1.XmlSerializer;

public class UserModifyInfoRequest extends BaseRequest {
  OrderDetail shop;

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "id", this.shop.getId());
    // bk is the user's signature, name the user's name.
    paramXmlSerializer.attribute(null, "bk", this.shop.getUser().sign);
    paramXmlSerializer.attribute(null, "name", this.shop.getUser().name);
  }

  /**
   * Returns the instance given to the constructor, not a copy.
   */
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
