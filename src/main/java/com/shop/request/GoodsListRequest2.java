/*
 * Requests one page of goods from yh_goods_list using the paging and filter values of a Session,
 * then builds a list of Goods while the parser walks the response. A resp start tag sets sum. Each
 * good start tag creates a fresh Goods in the shared goods field, img and xsm text fill that
 * current Goods, and the good end tag appends it to goodsList. The two handlers are linked through
 * the goods field and need img and xsm to sit inside good. Both handlers call the base versions
 * first.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Goods;
import com.bean.Session;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GoodsListRequest2 extends BaseRequest {
  /**
   * Taken from the response, not the request: it is whatever resp carries in sum, which may differ
   * from the page size sent.
   */
  private int sum;
  /**
   * Only appended to and never cleared, so reusing the request for a second parse keeps the
   * earlier goods too.
   */
  private List<Goods> goodsList = new ArrayList();
  Session query;
  /**
   * The good being built; it stays null until the first good start tag.
   */
  Goods goods;

  @Override
  protected void writeBody(XmlSerializer paramXmlSerializer)
    throws Exception
  {
    super.writeBody(paramXmlSerializer);
    paramXmlSerializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
    paramXmlSerializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    // getType and getPageSize are turned into strings, so a page size of 20 goes out as "20"; the
    // string getters are sent as they are.
    paramXmlSerializer.attribute(null, "type", String.valueOf(this.query.getType()));
    paramXmlSerializer.attribute(null, "search_key", this.query.getKeyword());
    paramXmlSerializer.attribute(null, "sum", String.valueOf(this.query.getPageSize()));
    paramXmlSerializer.attribute(null, "start_id", this.query.getStartId());
    paramXmlSerializer.attribute(null, "friend_id", this.query.getFriendId());
    paramXmlSerializer.attribute(null, "class1_id", this.query.getClass1Id());
    paramXmlSerializer.attribute(null, "class2_id", this.query.getClass2Id());
  }

  @Override
  protected String getPath() {
    return new StringBuilder().append("yh_goods_list").append(super.getPath()).toString();
  }

  public GoodsListRequest2(Session paramSession) {
    this.query = paramSession;
  }

  @Override
  public void onStartTag(XmlPullParser paramXmlPullParser)
    throws IOException, XmlPullParserException
  {
    super.onStartTag(paramXmlPullParser);
    // Integer.parseInt throws NumberFormatException if resp has no sum attribute or a non-numeric
    // one.
    if (paramXmlPullParser.getName().equals("resp"))
      this.sum = Integer.parseInt(paramXmlPullParser.getAttributeValue(null, "sum"));
    if (paramXmlPullParser.getName().equals("good")) {
      this.goods = new Goods();
      this.goods.setGoodsNo(paramXmlPullParser.getAttributeValue(null, "id"));
      this.goods.setTitle(paramXmlPullParser.getAttributeValue(null, "name"));
      this.goods.setCategory(paramXmlPullParser.getAttributeValue(null, "shop_name"));
      this.goods.setStatus(paramXmlPullParser.getAttributeValue(null, "status"));
      // Attributes go to setters as written: price to setCoverUrl, xl to setRating, kc to
      // setCommentCount, date to setShipFee, brand to setSku, cje to setTagText and unit to
      // setBadge.
      this.goods.setCoverUrl(paramXmlPullParser.getAttributeValue(null, "price"));
      this.goods.setRating(paramXmlPullParser.getAttributeValue(null, "xl"));
      this.goods.setCommentCount(paramXmlPullParser.getAttributeValue(null, "kc"));
      this.goods.setShipFee(paramXmlPullParser.getAttributeValue(null, "date"));
      this.goods.setRecommendFlag(paramXmlPullParser.getAttributeValue(null, "is_tj"));
      this.goods.setSku(paramXmlPullParser.getAttributeValue(null, "brand"));
      this.goods.setGoodsNo2(paramXmlPullParser.getAttributeValue(null, "shop_id"));
      this.goods.setOriginalPrice(paramXmlPullParser.getAttributeValue(null, "hy_price"));
      this.goods.setTagText(paramXmlPullParser.getAttributeValue(null, "cje"));
      this.goods.setBadge(paramXmlPullParser.getAttributeValue(null, "unit"));
    }
    // An img or xsm tag met before any good tag would dereference a null goods.
    if (paramXmlPullParser.getName().equals("img"))
      this.goods.setDescription(paramXmlPullParser.nextText());
    // Unlike img, the xsm text is trimmed before it is stored.
    if (paramXmlPullParser.getName().equals("xsm"))
      this.goods.setPromotion(paramXmlPullParser.nextText().trim());
  }

  @Override
  public void onEndTag(XmlPullParser paramXmlPullParser)
  {
    super.onEndTag(paramXmlPullParser);
    // Appends the same Goods object that received the img and xsm text, so each good element gives
    // one list entry.
    if (paramXmlPullParser.getName().equals("good"))
      this.goodsList.add(this.goods);
  }

  public int getSum()
  {
    return this.sum;
  }

  public List<Goods> getGoodsList()
  {
    return this.goodsList;
  }
}
