/*
 * Sends lm_goods_add. After the base body and sid, c_s and c_v, it writes a goods element whose
 * attributes and img text come from the Goods given to the constructor. The response arrives
 * through onResult, which casts it to an XmlPullParser and hands it to parseResponse, which leaves
 * all reading to the base class.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Goods;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class GoodsAddRequest extends BaseRequest {
  /**
   * The constructor always replaces this new Goods with its argument, which must not be null when
   * writeBody runs.
   */
  Goods goods = new Goods();

  @Override
  protected String getPath() {
    return new StringBuilder().append("lm_goods_add").append(super.getPath()).toString();
  }

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    paramXmlSerializer.attribute(null, "c_v", AppConfig.getInstance2().getBaseUrl());
    paramXmlSerializer.startTag(null, "goods");
    paramXmlSerializer.attribute(null, "id", this.goods.getGoodsNo());
    paramXmlSerializer.attribute(null, "name", this.goods.getTitle());
    // price is taken from getCoverUrl, unit from getBadge and the img text from getDescription,
    // the same pairing GoodsListRequest2 uses when it fills Goods from a list response.
    paramXmlSerializer.attribute(null, "price", this.goods.getCoverUrl());
    paramXmlSerializer.attribute(null, "unit", this.goods.getBadge());
    paramXmlSerializer.startTag(null, "img");
    paramXmlSerializer.text(this.goods.getDescription());
    paramXmlSerializer.endTag(null, "img");
    paramXmlSerializer.endTag(null, "goods");
  }

  @Override
  public void onResult(Object paramObject)
    throws Exception
  {
    // Any object other than an XmlPullParser raises ClassCastException here.
    parseResponse((XmlPullParser)paramObject);
  }

  public GoodsAddRequest(Goods paramGoods)
  {
    this.goods = paramGoods;
  }

  @Override
  public void parseResponse(XmlPullParser paramXmlPullParser)
    throws Exception
  {
    super.parseResponse(paramXmlPullParser);
  }
}
