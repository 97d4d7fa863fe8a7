/*
 * Requests a verification code for a phone number and type, sent with the device id instead of a
 * session id. The response's vccode attribute is kept and returned by getVcCode.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class VerifyCodeRequest extends BaseRequest {

    /**
     * Empty until parseResponse runs; it becomes null if the parser's current element lacks
     * vccode.
     */
    String vcCode = "";
    String tel;
    int type;

    @Override
    public void onResult(Object xpp) throws Exception {
        parseResponse((XmlPullParser) xpp);
    }

    public VerifyCodeRequest(String tel, int type) {
        this.tel = tel;
        this.type = type;
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "imei", AppConfig.getInstance2().getDeviceId());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "tel", tel);
        serializer.attribute(null, "type", String.valueOf(type));
    }

    @Override
    protected String getPath() {
        return "gg_user_getvc" + super.getPath();
    }

    @Override
    public void parseResponse(XmlPullParser xpp) throws Exception {
        // Reads from whatever element the parser is on and does not run the inherited
        // parseResponse.
        vcCode = xpp.getAttributeValue(null, "vccode");
    }

    public String getVcCode() {
        return vcCode;
    }
}
