/*
 * Sends yh_sp_modifyinfo with the shop's editable details, read from an OrderDetail and its
 * config, location and category sub-objects. All values become attributes of the current element
 * after the base body and sid and c_s. The shop and each of those sub-objects must therefore be
 * non-null when writeBody runs. getShop hands back the same OrderDetail, so a caller can apply the
 * sent values locally.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.OrderDetail;

import org.xmlpull.v1.XmlSerializer;

public class ShopModifyInfoRequest extends BaseRequest {
  OrderDetail shop;

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "id", this.shop.getId());
    paramXmlSerializer.attribute(null, "kefu", this.shop.getContactName());
    paramXmlSerializer.attribute(null, "kefu_tel", this.shop.getContactPhone());
    paramXmlSerializer.attribute(null, "bk", this.shop.getSignature());
    paramXmlSerializer.attribute(null, "name", this.shop.getShopName());
    paramXmlSerializer.attribute(null, "fzr", this.shop.getConfig().getPrincipalName());
    paramXmlSerializer.attribute(null, "fzr_tel", this.shop.getConfig().getPrincipalPhone());
    // String.valueOf accepts a number or an object, so the coordinates go out in plain string
    // form; if the getter returns a null object, the text "null" is sent.
    paramXmlSerializer.attribute(null, "longitude", String.valueOf(this.shop.getLocation().getLongitude()));
    paramXmlSerializer.attribute(null, "latitude", String.valueOf(this.shop.getLocation().getLatitude()));
    paramXmlSerializer.attribute(null, "addr", this.shop.getLocation().getAddress());
    // The category's id, not its name, is sent as class_id.
    paramXmlSerializer.attribute(null, "class_id", this.shop.getCategory().getId());
    paramXmlSerializer.attribute(null, "show_price", this.shop.getShowPrice());
  }

  /**
   * Returns the instance passed in, not a copy, so edits made through it change what a later
   * writeBody sends.
   */
  public OrderDetail getShop() {
    return this.shop;
  }

  @Override
  protected String getPath() {
    return new StringBuilder().append("yh_sp_modifyinfo").append(super.getPath()).toString();
  }

  public ShopModifyInfoRequest(OrderDetail paramShop) {
    this.shop = paramShop;
  }
}
