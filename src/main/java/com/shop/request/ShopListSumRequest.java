/*
 * Asks yh_shop_getlistsum for a count of new entries, sending sid and c_s. It stores the new_count
 * attribute of a resp element as a string. onResult passes the parser to parseResponse, which runs
 * the base handling first and then checks only the current element.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class ShopListSumRequest extends BaseRequest {
    @Override
    public void onResult(Object data) throws Exception {
        parseResponse((XmlPullParser)data);
    }

    /**
     * Stays empty unless a resp element is parsed; a resp without new_count sets it to null.
     */
    private String newCount = "";

    public String getNewCount() {
        return newCount;
    }

    @Override
    protected String getPath() {
        return "yh_shop_getlistsum"+super.getPath();
    }

    @Override
    public void parseResponse(XmlPullParser xmlParser) throws Exception {
        super.parseResponse(xmlParser);
        if (xmlParser.getName().equals("resp")) {
            newCount = xmlParser.getAttributeValue(null, "new_count");
        }
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    }
}
