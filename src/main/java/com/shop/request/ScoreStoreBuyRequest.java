/*
 * Buys jfCount under a pay type and reads back the total price, buy id, preId and a message from
 * the resp tag. onResult casts its argument to XmlPullParser and runs parseResponse, which acts
 * only when the parser is on a resp tag.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class ScoreStoreBuyRequest extends BaseRequest {

    /**
     * payType and buyId start empty, while totalPrice, preId and message stay null until a resp
     * tag has been parsed.
     */
    String payType = "";
    String jfCount = "";
    String totalPrice;
    String buyId = "";
    String preId;
    String message;

    @Override
    public void onResult(Object xpp) throws Exception {
        parseResponse((XmlPullParser) xpp);
    }

    public ScoreStoreBuyRequest(String payType, String jfCount) {
        this.payType = payType;
        this.jfCount = jfCount;
    }

    @Override
    protected String getPath() {
        return "yh_user_buyjf_pudian" + super.getPath();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "pay_type", payType);
        serializer.attribute(null, "jfcount", jfCount);
    }

    @Override
    public void parseResponse(XmlPullParser xpp) throws Exception {
        super.parseResponse(xpp);
        if (xpp.getName().equals("resp")) {
            totalPrice = xpp.getAttributeValue(null, "totalprice");
            buyId = xpp.getAttributeValue(null, "buy_id");
            preId = xpp.getAttributeValue(null, "preId");
            // The attributes are read first because nextText moves the parser to the end tag,
            // after which they can no longer be read; the text is trimmed.
            message = xpp.nextText().trim();
        }
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getBuyId() {
        return buyId;
    }

    public String getPreId() {
        return preId;
    }

    public String getMessage() {
        return message;
    }
}
