/*
 * Fetches summary figures from lm_home, sending sid and c_s. onResult hands its parser to
 * parseResponse, which runs the base handling first. It then reads count, discount, inStatus,
 * inDate and endDate from a good element into the Summary returned by getInfo.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class HomeRequest extends BaseRequest {
    @Override
    public void onResult(Object data) throws Exception {
        parseResponse((XmlPullParser)data);
    }

    com.bean.Summary info = new com.bean.Summary();

    public com.bean.Summary getInfo() {
        return info;
    }

    @Override
    protected String getPath() {
        return "lm_home"+super.getPath();
    }

    @Override
    public void parseResponse(XmlPullParser xmlParser) throws Exception {
        super.parseResponse(xmlParser);
        // Only the element the parser is currently on is checked. If it is not good, info keeps
        // whatever values it already held.
        if (xmlParser.getName().equals("good")) {
            info.setCount(xmlParser.getAttributeValue(null, "count"));
            info.setDiscount(xmlParser.getAttributeValue(null, "discount"));
            info.setInStatus(xmlParser.getAttributeValue(null, "inStatus"));
            info.setInDate(xmlParser.getAttributeValue(null, "inDate"));
            info.setEndDate(xmlParser.getAttributeValue(null, "endDate"));
        }
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    }
}
