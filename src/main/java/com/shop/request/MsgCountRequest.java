/*
 * Reads two counters from the root tag's order and msg attributes after sending only the session
 * attributes. Both are kept as strings and returned by the getters, and the setters let a caller
 * overwrite them.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import net.api.ApiCodes;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MsgCountRequest extends BaseRequest {
    /**
     * Both start as "0", so the getters return a count before any response is parsed; a root tag
     * missing either attribute replaces that value with null.
     */
    String order = "0";
    String msg = "0";

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    }

    @Override
    protected String getPath() {
        return "yh_msgcount" + super.getPath();
    }

    @Override
    public void onStartTag(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        super.onStartTag(parser);
        if (parser.getName().equals(ApiCodes.ROOT_TAG)) {
            order = parser.getAttributeValue(null, "order");
            msg = parser.getAttributeValue(null, "msg");
        }
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


}
