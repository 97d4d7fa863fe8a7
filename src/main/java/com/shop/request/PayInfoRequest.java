/*
 * Fetches payment figures from yh_hy_pay_info, sending sid and c_s, and copies attributes of a
 * pay_info element into a Contact object exposed through getPayInfo. onResult passes the parser to
 * parseResponse, which runs the base handling and then checks only the current element. Each value
 * is stored as the raw attribute string, so a missing attribute becomes null.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PayInfoRequest extends BaseRequest {
    @Override
    public void onResult(Object data) throws Exception {
        parseResponse((XmlPullParser)data);
    }

    com.bean.Contact payInfo =new com.bean.Contact();

    public com.bean.Contact getPayInfo() {
        return payInfo;
    }

    @Override
    protected String getPath() {
        return "yh_hy_pay_info"+super.getPath();
    }

    @Override
    public void parseResponse(XmlPullParser xmlParser) throws Exception {
        super.parseResponse(xmlParser);
        if (xmlParser.getName().equals("pay_info")) {
            // Attribute names differ from the setter names; these pairs define the mapping, for
            // example coupon_pirce fills CouponTotal.
            payInfo.setYearPrice(xmlParser.getAttributeValue(null, "price"));//原价
            payInfo.setCouponCount(xmlParser.getAttributeValue(null, "coupon_count"));//优惠券数量
            payInfo.setCouponTotal(xmlParser.getAttributeValue(null, "coupon_pirce"));//优惠券金额
            payInfo.setEffectTime(xmlParser.getAttributeValue(null, "vid_date"));//VID到期时间
            payInfo.setRealPrice(xmlParser.getAttributeValue(null,"pay_price"));//支付价格
            payInfo.setRewardAmount(xmlParser.getAttributeValue(null,"one_coupon_price"));//单张优惠券金额
        }
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    }
}
