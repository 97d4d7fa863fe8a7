/*
 * Loads the spec groups from yh_goods_gg into a list of GgItem objects, each holding GgChildItem
 * children. A gg1 start tag makes a new current group, each gg2 adds a child to it, and the gg1
 * end tag appends the group to items. For both types, the id attribute goes into the name field
 * and the name attribute into the text field.
 */
package com.shop.request;

import com.bean.GgChildItem;
import com.bean.GgItem;
import com.solmerex.AppConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GoodsSpecRequest extends BaseRequest {
    @Override
    protected String getPath() {
        return "yh_goods_gg" + super.getPath();
    }
    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
    }

    GgItem currentItem;
    ArrayList<GgItem> items = new ArrayList<GgItem>();

    @Override
    public void onStartTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getName().equals("gg1")) {
            currentItem = new GgItem();
            currentItem.setName(parser.getAttributeValue(null, "id"));
            currentItem.setText(parser.getAttributeValue(null, "name"));
        }
        if (parser.getName().equals("gg2")) {
            GgChildItem ggChildItem = new GgChildItem();
            ggChildItem.setName(parser.getAttributeValue(null, "id"));
            ggChildItem.setText(parser.getAttributeValue(null, "name"));
            // Children attach to the most recent gg1; a gg2 before any gg1 finds currentItem null.
            currentItem.getChildren().add(ggChildItem);
        }
    }

    @Override
    public void onEndTag(XmlPullParser parser) {
        super.onEndTag(parser);
        if (parser.getName().equals("gg1")) {
            items.add(currentItem);
        }

    }

    /**
     * Returns the field itself, filled in document order.
     */
    public ArrayList<GgItem> getItems() {
        return items;
    }
}
