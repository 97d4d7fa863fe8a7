/*
 * Fetches one page of goods filtered by the session's type, keyword and three classify fields.
 * Parsing keeps state across tags: a good start tag builds a new Goods in currentGoods, img and bk
 * tags inside it set its description and promotion text, and the good end tag appends it to
 * goodsList. The resp tag's sum attribute is stored for getSum.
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

public class GoodsListRequest extends BaseRequest {

    private Session query;
    private int sum;

    private List<Goods> goodsList = new ArrayList<Goods>();

    public GoodsListRequest(Session query) {
        this.query = query;
    }

    /**
     * Only valid between a good start tag and its end tag; it is null before the first good.
     */
    Goods currentGoods;

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "type", String.valueOf(query.getType()));
        serializer.attribute(null, "search_key", query.getKeyword());
        serializer.attribute(null, "sum", String.valueOf(query.getPageSize()));
        serializer.attribute(null, "start_id", query.getStartId());
        serializer.attribute(null, "time_classfy", query.getTimeClassify());
        serializer.attribute(null, "sale_classfy", query.getSaleClassify());
        serializer.attribute(null, "storage_classfy", query.getStorageClassify());

    }

    @Override
    protected String getPath() {
        return "lm_goods_list" + super.getPath();
    }

    @Override
    public void onStartTag(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        super.onStartTag(parser);
        if (parser.getName().equals("resp")) {
            // Throws NumberFormatException if sum is absent or not numeric.
            sum = Integer.parseInt(parser.getAttributeValue(null, "sum"));
        }
        if (parser.getName().equals("good")) {
            currentGoods = new Goods();
            // Each setter takes the raw attribute string, which is null for any attribute the good
            // tag lacks; the pairing of attribute names to setters is recorded only here.
            currentGoods.setGoodsNo(parser.getAttributeValue(null, "id"));
            currentGoods.setTitle(parser.getAttributeValue(null, "name"));
            currentGoods.setWeight(parser.getAttributeValue(null, "css_id"));
            currentGoods.setCoverUrl(parser.getAttributeValue(null, "price"));
            currentGoods.setOriginalPrice(parser.getAttributeValue(null, "hy_price"));
            currentGoods.setStatus(parser.getAttributeValue(null, "status"));
            currentGoods.setRating(parser.getAttributeValue(null, "xl"));
            currentGoods.setCommentCount(parser.getAttributeValue(null, "kc"));
            currentGoods.setTagText(parser.getAttributeValue(null, "cje"));
            currentGoods.setShipFee(parser.getAttributeValue(null, "date"));
            currentGoods.setRecommendFlag(parser.getAttributeValue(null, "is_tj"));
        }
        if (parser.getName().equals("img")) {
            // Unlike bk, this text is stored untrimmed, so surrounding whitespace reaches the
            // description.
            currentGoods.setDescription(parser.nextText());
        }

        if (parser.getName().equals("bk")) {
            currentGoods.setPromotion(parser.nextText().trim());
        }

    }

    public int getSum() {
        return sum;
    }

    public List<Goods> getGoodsList() {
        return goodsList;
    }

    @Override
    public void onEndTag(XmlPullParser parser) {
        super.onEndTag(parser);
        if (parser.getName().equals("good")) {
            // The good is added only at its end tag, so by then its img and bk children have
            // already been applied.
            goodsList.add(currentGoods);
        }
    }
}
