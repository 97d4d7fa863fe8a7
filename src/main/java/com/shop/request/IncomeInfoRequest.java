/*
 * Asks for income figures using only the session attributes and fills the single PriceBean info
 * from the attributes of the resp tag. getInfo returns that same bean, which keeps its defaults
 * until a resp tag has been parsed.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.PriceBean;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class IncomeInfoRequest extends BaseRequest {

    /**
     * Created once per request; a second resp tag would overwrite its fields rather than add a new
     * bean.
     */
    PriceBean info = new PriceBean();

    @Override
    protected String getPath() {
        return "yh_sr_info" + super.getPath();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    }

    @Override
    public void onStartTag(XmlPullParser parser) throws XmlPullParserException,
            IOException {
        if (parser.getName().equals("resp")) {
            // The attribute names map onto PriceBean setters of other names; the pairing
            // here is the only link between them.
            info.setWithdrawable(parser.getAttributeValue(null, "ktx"));
            info.setWithdrawn(parser.getAttributeValue(null, "ytx"));
            info.setPending(parser.getAttributeValue(null, "jyz"));
            info.setTotal(parser.getAttributeValue(null, "total_sr"));
            // Any missing attribute sets the matching field to null.
            info.setNote(parser.getAttributeValue(null, "jssj"));

        }
    }

    public PriceBean getInfo() {
        return info;
    }
}
