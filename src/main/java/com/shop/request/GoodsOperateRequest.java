/*
 * Sends one operation op against the goods listed in the single string goodsIds under the
 * yh_goods_operate prefix. No response fields are parsed, and getOp returns the op given at
 * construction.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class GoodsOperateRequest extends BaseRequest {
    private String goodsIds;
    private String op;

    public GoodsOperateRequest(String goodsIds, String op) {
        this.goodsIds = goodsIds;
        this.op = op;
    }

    @Override
    protected String getPath() {
        return "yh_goods_operate" + super.getPath();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        // goodsIds is sent as one attribute, so any list of ids must already be joined into this
        // string.
        serializer.attribute(null, "goods_ids", goodsIds);
        serializer.attribute(null, "op", op);
    }

    public String getOp() {
        return op;
    }
}
