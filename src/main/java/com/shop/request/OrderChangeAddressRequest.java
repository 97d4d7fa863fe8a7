/*
 * Sends a new delivery address for one order. The session and order attributes go on the request
 * element, then an addr child carries the receiver, phone and region ids as attributes and the
 * street address as its text.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.Pricing;

import org.xmlpull.v1.XmlSerializer;

public class OrderChangeAddressRequest extends BaseRequest {

    String orderId;
    Pricing address;

    public OrderChangeAddressRequest(String orderId, Pricing address) {
        this.orderId = orderId;
        this.address = address;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "order_id", orderId);
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        // The outer attributes must be written before this startTag, because XmlSerializer accepts
        // attributes only directly after a start tag.
        serializer.startTag(null, "addr");
        serializer.attribute(null, "sjr", address.getReceiver());
        serializer.attribute(null, "tel", address.getTel());
        serializer.attribute(null, "province_id", address.getProvinceId());
        serializer.attribute(null, "city_id", address.getCityId());
        serializer.attribute(null, "county_id", address.getCountyId());
        serializer.text(address.getAddress());
        serializer.endTag(null, "addr");
    }

    @Override
    protected String getPath() {
        return "shop_order_change_address" + super.getPath();
    }
}
