/*
 * Asks yh_sp_goods_sort to move the goods with from_id to position to_index, sending both
 * alongside sid and c_s. onResult casts the data to XmlPullParser and delegates to the base
 * parseResponse, so nothing extra is read from the reply. The getters expose the move values the
 * request was built with.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class GoodsSortRequest extends BaseRequest {
    @Override
    public void onResult(Object data) throws Exception {
        parseResponse((XmlPullParser) data);
    }

    private String fromId;
    private int toIndex;

    public GoodsSortRequest(String fromId, int toIndex) {
        this.fromId = fromId;
        this.toIndex = toIndex;
    }

    public String getFromId() {
        return fromId;
    }

    public int getToIndex() {
        return toIndex;
    }

    @Override
    protected String getPath() {
        return "yh_sp_goods_sort" + super.getPath();
    }

    @Override
    public void parseResponse(XmlPullParser xmlParser) throws Exception {
        super.parseResponse(xmlParser);
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "from_id", fromId);
        // to_index is sent as its decimal string, so 3 becomes "3".
        serializer.attribute(null, "to_index", String.valueOf(toIndex));
    }
}
