/*
 * Sends an edited Goods to yh_goods_edit as one good element. It carries the name, price range,
 * unit, class, recommend flag, brand, xsm text, image list, gg spec and detail items. The Goods
 * passed to the constructor is read only in writeBody, using the same getter-to-field pairing that
 * GoodsInfoRequest uses when filling it. onResult casts its data to XmlPullParser and hands it to
 * parseResponse, which reads nothing, so getGoods returns the object that was sent.
 */
package com.shop.request;

import com.bean.Goods;
import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class GoodsEditRequest extends BaseRequest {
    @Override
    public void onResult(Object data) throws Exception {
        parseResponse((XmlPullParser)data);
    }

    com.bean.Goods goods;

    public Goods getGoods() {
        return goods;
    }

    @Override
    protected String getPath() {
        return "yh_goods_edit"+super.getPath();
    }

    /**
     * Empty override: the reply is consumed without touching goods and without calling the base
     * parser.
     */
    @Override
    public void parseResponse(XmlPullParser xmlParser) throws Exception {

    }

    public GoodsEditRequest(Goods goods) {
        this.goods = goods;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));

        // goods and its price-info and detail-info objects must be non-null, since they are
        // dereferenced here without checks.
        serializer.startTag(null, "good");
        serializer.attribute(null, "id", goods.getGoodsNo());
        // These getters hold the values GoodsInfoRequest stored in them, for example specId
        // holds the gg id and coverUrl holds start_price.
        serializer.attribute(null, "name", goods.getTitle());
        serializer.attribute(null, "start_price", goods.getCoverUrl());
        serializer.attribute(null, "end_price", goods.getShopName());
        serializer.attribute(null, "unit", goods.getBadge());
        serializer.attribute(null, "class_id", goods.getPriceInfo().getId());
        serializer.attribute(null, "is_tj", goods.getRecommendFlag());

            serializer.startTag(null, "brand");
                serializer.attribute(null, "id", goods.getDetailInfo().getId());
                serializer.attribute(null, "name", goods.getDetailInfo().getName());
            serializer.endTag(null, "brand");

            serializer.startTag(null, "xsm");
            serializer.text(goods.getPromotion());
            serializer.endTag(null, "xsm");


        serializer.startTag(null, "imglist");
        // Each image URL becomes its own x_img element; an empty list still sends an empty
        // imglist.
        for (String tag : goods.getImageUrls()
                ) {
            serializer.startTag(null, "x_img");
            serializer.text(tag);
            serializer.endTag(null, "x_img");
        }
        serializer.endTag(null, "imglist");

        serializer.startTag(null, "gg");
        // ids and ggname take the gg id and value attributes that GoodsInfoRequest stored.
        serializer.attribute(null, "ids", goods.getSpecId());
        serializer.attribute(null, "ggname", goods.getDeliveryNo());
        serializer.endTag(null, "gg");

        //body
        serializer.startTag(null, "detail");
        // Items are written in list order with their numeric type, and GoodsInfoRequest reverses
        // the marker replacement when reading detail back. The text is not trimmed here, unlike in
        // GoodsInfoEditRequest.
        for (com.bean.GoodsItem goodsItem : goods.getItems()) {
            serializer.startTag(null, "item");
            serializer.attribute(null, "type", String.valueOf(goodsItem.getType()));
            // Newlines and spaces are sent as marker words
            serializer.text(goodsItem.getName().replace("\n", "HuanHangABBA").replace(" ", "konggeABBA"));
            serializer.endTag(null, "item");
        }
        serializer.endTag(null, "detail");

        serializer.endTag(null, "good");

    }
}
