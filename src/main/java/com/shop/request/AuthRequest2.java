/*
 * Builds the XML body for the lm_auth request from an OrderDetail and the AppConfig singleton.
 * writeBody lets the base class write first, then puts five attributes on the current element. It
 * then nests a user element whose attributes come from the shop and its config, with img1, img2
 * and img4 text children and a css child holding the region. The shop is fixed at construction and
 * only read here, so it must be filled before writeBody runs.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.OrderDetail;

import org.xmlpull.v1.XmlSerializer;

public class AuthRequest2 extends BaseRequest {
  /**
   * Set only by the constructor; getConfig() and getRegion() must return non-null objects, since
   * writeBody dereferences both.
   */
  OrderDetail shop;

  @Override
  protected String getPath() {
    // The endpoint name goes in front of whatever the base path returns.
    return new StringBuilder().append("lm_auth").append(super.getPath()).toString();
  }

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    // These attributes must be written before startTag("user"): XmlSerializer attaches attributes
    // to the most recently started tag, so moving them later would put them on user, or fail once
    // text has been written.
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "c_v", AppConfig.getInstance2().getBaseUrl());
    paramXmlSerializer.attribute(null, "ua", AppConfig.getInstance2().getModel());
    paramXmlSerializer.attribute(null, "imei", AppConfig.getInstance2().getDeviceId());
    paramXmlSerializer.startTag(null, "user");
    paramXmlSerializer.attribute(null, "name", this.shop.getShopName());
    paramXmlSerializer.attribute(null, "fzr", this.shop.getConfig().getPrincipalName());
    paramXmlSerializer.attribute(null, "fzr_tel", this.shop.getConfig().getPrincipalPhone());
    // area is always sent empty; the region goes separately in the css element below.
    paramXmlSerializer.attribute(null, "area", "");
    paramXmlSerializer.attribute(null, "yyzz", this.shop.getConfig().getLicenseNo());
    paramXmlSerializer.startTag(null, "img1");
    paramXmlSerializer.text(this.shop.getConfig().getIdFrontUrl());
    paramXmlSerializer.endTag(null, "img1");
    paramXmlSerializer.startTag(null, "img2");
    paramXmlSerializer.text(this.shop.getConfig().getIdBackUrl());
    paramXmlSerializer.endTag(null, "img2");
    paramXmlSerializer.startTag(null, "img4");
    paramXmlSerializer.text(this.shop.getConfig().getLicenseUrl());
    paramXmlSerializer.endTag(null, "img4");
    paramXmlSerializer.startTag(null, "css");
    // The css attributes likewise have to precede its endTag.
    paramXmlSerializer.attribute(null, "province", this.shop.getRegion().getProvince());
    paramXmlSerializer.attribute(null, "city", this.shop.getRegion().getCity());
    paramXmlSerializer.attribute(null, "county", this.shop.getRegion().getDistrict());
    paramXmlSerializer.endTag(null, "css");
    paramXmlSerializer.endTag(null, "user");
  }

  public AuthRequest2(OrderDetail paramShop)
  {
    this.shop = paramShop;
  }
}
