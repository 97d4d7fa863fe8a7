/*
 * Registers the cid given at construction, sent with the session attributes under the
 * sj_mobile_reg prefix. It writes a request body only and parses no response fields of its own.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlSerializer;

public class MobileRegRequest extends BaseRequest {
    String cid = "";

    public MobileRegRequest(String cid) {
        this.cid = cid;
    }

    @Override
    protected String getPath() {
        return "sj_mobile_reg" + super.getPath();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "cid", cid);
    }


}
