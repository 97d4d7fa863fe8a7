/*
 * Asks to change an order's price, sending the order id and the price string exactly as given,
 * with the session attributes, under the shop_order_change_price prefix; the price is not parsed
 * or checked here.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class OrderChangePriceRequest extends BaseRequest {

    String orderId;
    String price;

    public OrderChangePriceRequest(String orderId, String price) {
        this.orderId = orderId;
        this.price = price;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "order_id", orderId);
        serializer.attribute(null, "price", price);
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    }

    @Override
    protected String getPath() {
        return "shop_order_change_price" + super.getPath();
    }
}
