/*
 * Fetches one page of dynamics: writeBody sends the session's keyword, page size and start id, and
 * the response is parsed tag by tag. A dynamic start tag creates a fresh SelectionBean in
 * currentDynamic, the content and img tags that follow fill that bean, and the dynamic end tag
 * appends it to dynamicList, so those tags only make sense nested inside a dynamic. The resp tag's
 * sum attribute is kept for getSum.
 */
package com.shop.request;

import com.solmerex.AppConfig;
import com.bean.MediaBean;
import com.bean.SelectionBean;
import com.bean.Session;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DynamicListRequest extends BaseRequest {

    private Session query;
    private int sum;

    /**
     * Grows across the whole response and nothing in this class clears it, so one instance
     * collects one response.
     */
    private ArrayList<SelectionBean> dynamicList = new ArrayList<SelectionBean>();

    public DynamicListRequest(Session query) {
        this.query = query;
    }

    @Override
    protected String getPath() {
        return "yh_user_dynamic" + super.getPath();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "search_key", query.getKeyword());
        serializer.attribute(null, "sum", String.valueOf(query.getPageSize()));
        serializer.attribute(null, "start_id", query.getStartId());
    }

    /**
     * Holds the bean under construction between a dynamic start tag and its end tag. It is null
     * until the first dynamic tag, so a content or img tag before that throws
     * NullPointerException.
     */
    private SelectionBean currentDynamic;

    @Override
    public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        super.onStartTag(parser);

        if (parser.getName().equals("resp")) {
            // parseInt throws NumberFormatException when sum is missing or not a number.
            sum = Integer.parseInt(parser.getAttributeValue(null, "sum"));
        }
        if (parser.getName().equals("dynamic")) {
            currentDynamic = new SelectionBean();
            currentDynamic.setValue(parser.getAttributeValue(null, "id"));
            currentDynamic.setOrder(parser.getAttributeValue(null, "time"));
            currentDynamic.setName(parser.getAttributeValue(null, "user_name"));
            currentDynamic.setKeyword(parser.getAttributeValue(null, "yd_count"));
            currentDynamic.setAvatarUrl(parser.getAttributeValue(null, "user_icon"));
        }

        if (parser.getName().equals("content")) {
            // nextText returns the element's text and leaves the parser on its end tag.
            currentDynamic.setContent(parser.nextText().trim());
        }

        if (parser.getName().equals("img")) {
            MediaBean media = new MediaBean();
            media.setType(Integer.parseInt(parser.getAttributeValue(null, "type")));
            media.setImg(parser.getAttributeValue(null, "img"));
            media.setVideo(parser.getAttributeValue(null, "video"));
            currentDynamic.getMedia().add(media);
        }
    }

    public int getSum() {
        return sum;
    }


    @Override
    public void onEndTag(XmlPullParser parser) {
        super.onEndTag(parser);
        if (parser.getName().equals("dynamic")) {
            dynamicList.add(currentDynamic);
        }
    }

    public ArrayList<SelectionBean> getDynamicList() {
        return dynamicList;
    }
}
