/*
 * Cancels the order whose id is given at construction, sending it with the session attributes
 * under the shop_order_cancle prefix; no response fields are parsed here.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class OrderCancelRequest extends BaseRequest {

    String orderId;

    public OrderCancelRequest(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "order_id", orderId);
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    }

    @Override
    protected String getPath() {
        return "shop_order_cancle" + super.getPath();
    }
}
