/*
 * Sends yh_goods_operate with the goods_ids and op strings given to the constructor, after sid and
 * c_s; op stays readable through getOp once the request is built.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class GoodsOperateRequest2 extends BaseRequest {
  private String op;
  private String goodsIds;

  /**
   * Returns the op passed in, unchanged, so code handling the result can tell which operation was
   * sent.
   */
  public String getOp()
  {
    return this.op;
  }

  @Override
  protected String getPath() {
    return new StringBuilder().append("yh_goods_operate").append(super.getPath()).toString();
  }

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "goods_ids", this.goodsIds);
    paramXmlSerializer.attribute(null, "op", this.op);
  }

  public GoodsOperateRequest2(String goodsIds, String op)
  {
    this.goodsIds = goodsIds;
    this.op = op;
  }
}
