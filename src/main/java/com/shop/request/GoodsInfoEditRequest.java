/*
 * Sends only the detail items of one Goods to yh_goods_info_edit, along with sid and c_s. The
 * items are wrapped in a goods element whose id is the goods number. No response handling is
 * overridden in this class.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class GoodsInfoEditRequest extends BaseRequest {
    public GoodsInfoEditRequest(com.bean.Goods goods) {
        this.goods = goods;
    }

    @Override
    protected String getPath() {
        return "yh_goods_info_edit"+super.getPath();
    }
    com.bean.Goods goods;

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));

        serializer.startTag(null, "goods");
            serializer.attribute(null, "id", goods.getGoodsNo());
            serializer.startTag(null, "detail");
            for (com.bean.GoodsItem goodsItem : goods.getItems()) {
                serializer.startTag(null, "item");
                serializer.attribute(null, "type", String.valueOf(goodsItem.getType()));
                // Newlines and spaces are sent as marker words
                serializer.text(goodsItem.getName().replace("\n", "HuanHangABBA").replace(" ", "konggeABBA").trim());
                serializer.endTag(null, "item");
            }
            serializer.endTag(null, "detail");

        serializer.endTag(null, "goods");
    }
}
