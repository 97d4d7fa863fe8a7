/*
 * Loads one product's details from yh_sjGoods_info by goods_id and rebuilds a Goods object from
 * the response. A good element replaces the goods field with a new Goods. Later elements such as
 * brand, cls, para, xsm, x_img, gg and item therefore fill that new object, not the one passed to
 * the constructor. Detail items are collected between the detail start and end tags and stored on
 * goods when detail closes. The field mapping mirrors the one GoodsEditRequest writes back.
 */
package com.shop.request;

import android.text.TextUtils;

import com.bean.GgItem;
import com.bean.Goods;
import com.solmerex.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GoodsInfoRequest extends BaseRequest {
    public GoodsInfoRequest(com.bean.Goods goods) {
        this.goods = goods;
    }

    @Override
    protected String getPath() {
        return "yh_sjGoods_info"+super.getPath();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "goods_id", goods.getGoodsNo());
    }

    Goods goods;
    List<GgItem> ggList;
    List<com.bean.GoodsItem> detail;
    /**
     * Set to 1 at a detail start and never reset, so item elements are read only once a detail
     * element has been seen.
     */
    int detailFlag;
    @Override
    public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        super.onStartTag(parser);
        if(parser.getName().equals("good")){
            goods = new Goods();
            goods.setGoodsNo(parser.getAttributeValue(null, "id"));//商品编码
            goods.setTitle(parser.getAttributeValue(null, "name"));//商品名称
            // Some setters are reused for other meanings, for example coverUrl holds start_price.
            // GoodsEditRequest reads them the same way.
            goods.setStatus(parser.getAttributeValue(null, "status"));//当前状态
            goods.setRecommendFlag(parser.getAttributeValue(null, "is_tj"));//是否推荐
            goods.setCoverUrl(parser.getAttributeValue(null,"start_price"));//红盘价
            goods.setShopName(parser.getAttributeValue(null,"end_price"));//黄盘价
        }else if(parser.getName().equals("brand")){
            // brand and cls overwrite id and name only when the attribute is non-empty, so earlier
            // values survive blank attributes.
            if(!TextUtils.isEmpty(parser.getAttributeValue(null, "id"))){
                goods.getDetailInfo().setId(parser.getAttributeValue(null, "id"));
            }

            if(!TextUtils.isEmpty(parser.getAttributeValue(null, "name"))){
                goods.getDetailInfo().setName(parser.getAttributeValue(null, "name"));
            }
        }else if(parser.getName().equals("cls")){
            if(!TextUtils.isEmpty(parser.getAttributeValue(null, "id"))){
                goods.getPriceInfo().setId(parser.getAttributeValue(null, "id"));
            }

            if(!TextUtils.isEmpty(parser.getAttributeValue(null, "name"))){
                goods.getPriceInfo().setName(parser.getAttributeValue(null, "name"));
            }
        }else if(parser.getName().equals("para")){
            // nextText returns the element's text and leaves the parser on its end tag.
            goods.setBadge(parser.nextText().trim());
        }else if(parser.getName().equals("img")){
            goods.setDescription(parser.nextText());
        }else if(parser.getName().equals("xsm")){
            goods.setPromotion(parser.nextText());
        }else if(parser.getName().equals("x_img")){
            goods.getImageUrls().add(parser.nextText());
        }else if(parser.getName().equals("gg")){
            goods.setSpecId(parser.getAttributeValue(null,"id"));
            goods.setDeliveryNo(parser.getAttributeValue(null,"value"));
        }else if(parser.getName().equals("detail")){
            detail = new ArrayList<>();
            detailFlag = 1;
        }else if(parser.getName().equals("item")  && detailFlag == 1){
            com.bean.GoodsItem item = new com.bean.GoodsItem();
            item.setType(Integer.parseInt(parser.getAttributeValue(null,"type")));
            // Restore newlines and spaces from their marker words
            item.setName(parser.nextText().replace("HuanHangABBA", "\n").replace("konggeABBA", " ").trim());
            detail.add(item);
        }
    }

    @Override
    public void onEndTag(XmlPullParser parser) {
        super.onEndTag(parser);
        if(parser.getName().equals("detail")){
            // The cast holds because detail is the ArrayList created at the detail start tag.
            goods.setItems((ArrayList<com.bean.GoodsItem>)detail);
        }
        if(parser.getName().equals("buypare")){
            goods.setSpecs(ggList);
        }
    }

    /**
     * Returns the Goods built from the response once a good element has been parsed; before that,
     * it returns the constructor's object.
     */
    public Goods getGoods() {
        return goods;
    }

}
