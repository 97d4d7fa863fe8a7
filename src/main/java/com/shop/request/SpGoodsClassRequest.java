/*
 * Loads the class list from yh_sp_goods_cls, sending sid and c_s. Each class element becomes an
 * Item with an id, a name and a selection state. Items are appended in document order to
 * spClasses, which getClasses returns directly.
 */
package com.shop.request;

import com.bean.Item;
import com.solmerex.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SpGoodsClassRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "yh_sp_goods_cls" + super.getPath();
    }
    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    }
    List<Item> spClasses = new ArrayList<>();
    @Override
    public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        super.onStartTag(parser);
        if (parser.getName().equals("class")) {
            Item sp = new Item();
            sp.setId(parser.getAttributeValue(null, "id"));
            sp.setName(parser.getAttributeValue(null, "name"));
            // Any is_select other than "0" counts as selected, and a missing attribute makes
            // equals throw NullPointerException. The raw flag is also kept as given.
            sp.setSelected(!parser.getAttributeValue(null, "is_select").equals("0") ? true : false);
            sp.setSelectFlag(parser.getAttributeValue(null, "is_select"));
            spClasses.add(sp);
        }
    }
    public List<Item> getClasses() {
        return spClasses;
    }
}
