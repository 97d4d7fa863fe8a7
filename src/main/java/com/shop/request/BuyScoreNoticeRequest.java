/*
 * Sends a notice carrying a buy id, pay type and total price, all fixed at construction, under the
 * yh_user_buyjf_notice prefix. The response goes from onResult into parseResponse, which only runs
 * the inherited parsing and keeps no result of its own.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class BuyScoreNoticeRequest extends BaseRequest {

    String totalPrice = "";
    int payType;
    String buyId = "";

    @Override
    public void onResult(Object xpp) throws Exception {
        parseResponse((XmlPullParser) xpp);
    }

    public BuyScoreNoticeRequest(String totalPrice, int payType, String buyId) {
        this.totalPrice = totalPrice;
        this.payType = payType;
        this.buyId = buyId;
    }

    @Override
    protected String getPath() {
        return "yh_user_buyjf_notice" + super.getPath();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "buy_id", buyId);
        serializer.attribute(null, "pay_type", String.valueOf(payType));
        serializer.attribute(null, "totalprice", totalPrice);
    }

    @Override
    public void parseResponse(XmlPullParser xpp) throws Exception {
        super.parseResponse(xpp);
    }
}
