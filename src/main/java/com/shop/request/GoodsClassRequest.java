/*
 * Fetches the goods category list for one shop from yh_goods_cls, sending sid, c_s and shop_id in
 * the request body. During parsing, each class1 element opens a new Order2 and a fresh sub-list
 * seeded with an all entry. Each following class2 adds an OrderItem to that sub-list. The class1
 * end tag attaches the sub-list and appends the category to categories.
 */
package com.shop.request;

import com.bean.Order2;
import com.solmerex.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class GoodsClassRequest extends BaseRequest {
    /**
     * The constructor always replaces the empty default with its argument.
     */
    private String shopId = "";

    public GoodsClassRequest(String shopId){this.shopId = shopId;}
    List<Order2>  categories = new ArrayList<>();
    public List<Order2> getCategories() {
        return categories;
    }

    Order2  category;
    List<Order2.OrderItem> subCategories;
    @Override
    protected String getPath() {
        return "yh_goods_cls"+super.getPath();
    }

    @Override
    protected void writeBody(XmlSerializer serializer) throws Exception {
        super.writeBody(serializer);
        serializer.attribute(null, "sid", AppConfig.getInstance2().getSid());
        serializer.attribute(null, "c_s", String.valueOf(AppConfig.getInstance2().getMinSdk()));
        serializer.attribute(null, "shop_id", shopId);
    }

    @Override
    public void onStartTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        super.onStartTag(parser);
        if(parser.getName().equals("class1")){
            category =new Order2();
            subCategories=new ArrayList<>();
            category.setId(parser.getAttributeValue(null,"id"));
            category.setName(parser.getAttributeValue(null,"name"));
            category.setSelectFlag(parser.getAttributeValue(null,"is_select"));
            // Any is_select value other than "0" counts as selected, so "1" and "2" both select. A
            // missing attribute gives null from getAttributeValue, and equals then throws
            // NullPointerException.
            category.setSelected(!parser.getAttributeValue(null,"is_select").equals("0") ? true:false);
            // Every category starts with a selected "all" entry
            Order2.OrderItem orderItem=new Order2.OrderItem();
            orderItem.setId("");
            orderItem.setName("全部");
            orderItem.setSelectFlag("1");
            orderItem.setSelected(true);
            subCategories.add(orderItem);
        }else if(parser.getName().equals("class2")){
            Order2.OrderItem orderItem=new Order2.OrderItem();
            orderItem.setId(parser.getAttributeValue(null,"id"));
            orderItem.setName(parser.getAttributeValue(null,"name"));
            orderItem.setSelectFlag(parser.getAttributeValue(null,"is_select"));
            orderItem.setSelected(!parser.getAttributeValue(null, "is_select").equals("0") ? true : false);
            subCategories.add(orderItem);
        }

    }

    @Override
    public void onEndTag(XmlPullParser parser) {
        super.onEndTag(parser);
        if(parser.getName().equals("class1")){
            // This is the same list the class2 items were added to, since a new list is made only
            // at the next class1 start.
            category.setItems(subCategories);
            categories.add(category);
        }
    }
}
