/*
 * Sends yh_sp_operat with shop_id and type, both given to the constructor, after the base body and
 * sid and c_s; nothing in the response is read here.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class ShopOperateRequest2 extends BaseRequest {
  private String type;
  private String shopId;

  @Override
  protected String getPath() {
    return new StringBuilder().append("yh_sp_operat").append(super.getPath()).toString();
  }

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "shop_id", this.shopId);
    paramXmlSerializer.attribute(null, "type", this.type);
  }

  /**
   * The parameters come type first, then shopId, while the attributes are written shop_id first,
   * then type.
   */
  public ShopOperateRequest2(String type, String shopId)
  {
    this.type = type;
    this.shopId = shopId;
  }
}
