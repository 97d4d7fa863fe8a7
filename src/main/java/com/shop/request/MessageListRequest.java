/*
 * Fetches one page of messages filtered by the session type, which is sent as status, and collects
 * them into msgList. A msg start tag creates currentMsg from its orderId and date, title and
 * content tags set its text, and the msg end tag appends it. The root tag's sum attribute is kept
 * for getSum.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.OptionBean;
import com.bean.Session;
import net.api.ApiCodes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class MessageListRequest extends BaseRequest {

    Session query;
    int sum;

    List<OptionBean> msgList = new ArrayList<>();

    public MessageListRequest(Session query) {
        this.query = query;
    }

    /**
     * Null until the first msg tag, so a title or content tag before it throws
     * NullPointerException.
     */
    OptionBean currentMsg;

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "status", String.valueOf(query.getType()));
        serializer.attribute(null, "start_id", query.getStartId());
        serializer.attribute(null, "sum", String.valueOf(query.getPageSize()));

    }

    @Override
    protected String getPath() {
        return "sj_msg_list" + super.getPath();
    }

    @Override
    public void onStartTag(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        super.onStartTag(parser);
        // The name is read once and tested in an else-if chain, so each tag matches at most one
        // branch.
        String n = parser.getName();
        if (n.equals(ApiCodes.ROOT_TAG)) {
            // A root tag without a numeric sum throws NumberFormatException.
            sum = Integer.parseInt(parser.getAttributeValue(null, "sum"));
        } else if (n.equals("msg")) {
            currentMsg = new OptionBean();
            currentMsg.setValue(parser.getAttributeValue(null, "orderId"));
            currentMsg.setLabel(parser.getAttributeValue(null, "date"));
        } else if (n.equals("title")) {
            currentMsg.setTitle(parser.nextText().trim());
        } else if (n.equals("content")) {
            currentMsg.setContent(parser.nextText().trim());
        }

    }

    @Override
    public void onEndTag(XmlPullParser parser) {
        super.onEndTag(parser);
        if (parser.getName().equals("msg")) {
            msgList.add(currentMsg);
        }
    }

    public int getSum() {
        return sum;
    }

    public List<OptionBean> getMsgList() {
        return msgList;
    }
}
