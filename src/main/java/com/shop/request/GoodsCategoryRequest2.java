/*
 * Sends yh_goods_fl with goods_ids and cls_id. Both are strings passed to the constructor and
 * written unchanged after sid and c_s; the response is left to the base class.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class GoodsCategoryRequest2 extends BaseRequest {
  private String categoryId;
  private String goodsIds;

  @Override
  protected String getPath() {
    return new StringBuilder()
      .append("yh_goods_fl").append(super.getPath()).toString();
  }

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid",
      AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s",
      String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "goods_ids", this.goodsIds);
    paramXmlSerializer.attribute(null, "cls_id", this.categoryId);
  }

  /**
   * The argument order is goodsIds then categoryId, the reverse of the field declarations;
   * swapping them at a call site sends each value under the other attribute.
   */
  public GoodsCategoryRequest2(String goodsIds, String categoryId) {
    this.goodsIds = goodsIds;
    this.categoryId = categoryId;
  }
}
