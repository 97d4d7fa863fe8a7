/*
 * Sends one operation on one friend: the body carries sid, c_s, friend_id and op, posted to
 * "shop_friends_operat_1_0.do". The reply is parsed only by the empty base hook, so no result
 * field is kept.
 */
package com.shop.request;

import com.solmerex.AppConfig;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class FriendOperationRequest extends BaseRequest {

    private String friendId = "";
    private String operation = "";

    @Override
    public void onResult(Object o) throws Exception {
        parseResponse((XmlPullParser) o);
    }

    /**
     * Both values are fixed here for the life of the request; no setters exist.
     */
    public FriendOperationRequest(String friendId, String operation) {
        super();
        this.friendId = friendId;
        this.operation = operation;
    }

    @Override
    protected String getPath() {
        return "shop_friends_operat" + super.getPath();
    }

    @Override
    protected void writeBody(XmlSerializer xml) throws Exception {
        super.writeBody(xml);
        xml.attribute(null, "sid", AppConfig.getInstance2().getSid());

        xml.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));

        xml.attribute(null, "friend_id", friendId);
        xml.attribute(null, "op", operation);
    }

    @Override
    public void parseResponse(XmlPullParser pull) throws Exception {
        super.parseResponse(pull);
    }

}
