/*
 * Feeds hand-written reply XML through Android's pull parser into a request's onStartTag hook,
 * then checks the getters the screens read. Each test runs the event loop itself and calls
 * onStartTag on every START_TAG until END_DOCUMENT. It then asserts that attributes, element text
 * and repeated elements each reach the right field of the shop or goods object.
 */
package com.shop.request;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import com.bean.Goods;
import com.bean.OrderDetail;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

/**
 * A parsed reply reaches the screens' getters under the names the screens read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParsedReplyTest
{
    /**
     * A StringReader is enough for Android's Xml pull parser, and the single-quoted attributes in
     * the tests are ordinary XML.
     */
    static XmlPullParser parser(String xml) throws Exception
    {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parser;
    }

    @Test
    public void loginReplyFillsTheShopTheScreensRead() throws Exception
    {
        LoginRequest request = new LoginRequest("13800138000", "secret");
        // There are two img elements. The first is expected as the shop logo and the one after
        // user as the user's avatar, so the request has to tell them apart by the order they
        // arrive in.
        XmlPullParser parser = parser("<resp sid='s1'><shop user_id='7' name='Fruit Shop' tel='13900139000'"
                + " kefu='Amy' kefu_tel='400100' fzr='Li' fzr_tel='13700137000' status='1'/>"
                + "<sign>Fresh</sign><img>http://img/logo.png</img><img1>http://img/id1.png</img1>"
                + "<addr latitude='30.5' longitude='120.1'>West Lake Road 1</addr>"
                + "<css province='Zhejiang' city='Hangzhou' county='Xihu'/>"
                + "<user id='9' name='Wang' tel='1' type='2'/><img>http://img/user.png</img></resp>");
        // Only START_TAG events reach the request, so the element text checked below can only come
        // from what onStartTag reads from the parser at that point.
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next())
            if (e == XmlPullParser.START_TAG)
                request.onStartTag(parser);
        OrderDetail shop = request.getShopInfo();

        assertEquals("7", shop.getId());
        assertEquals("Fruit Shop", shop.getShopName());
        assertEquals("13900139000", shop.getPhone());
        assertEquals("Fresh", shop.getSignature());
        assertEquals("http://img/logo.png", shop.getLogo());
        assertEquals("Amy", shop.getContactName());
        assertEquals("400100", shop.getContactPhone());
        // The principal name and phone and the first ID image go on the nested config object, not
        // on the shop itself.
        assertEquals("Li", shop.getConfig().getPrincipalName());
        assertEquals("13700137000", shop.getConfig().getPrincipalPhone());
        assertEquals("http://img/id1.png", shop.getConfig().getIdFrontUrl());
        // The latitude attribute is a string turned into a double; a delta of 0 requires exactly
        // 30.5.
        assertEquals(30.5, shop.getLocation().getLatitude(), 0);
        assertEquals("West Lake Road 1", shop.getLocation().getAddress());
        assertEquals("Xihu", shop.getRegion().getDistrict());
        assertEquals("http://img/user.png", shop.getUser().avatar);
        assertEquals("2", shop.getUser().type);
    }

    @Test
    public void goodsReplyKeepsNameAndSpecIdApart() throws Exception
    {
        GoodsInfoRequest request = new GoodsInfoRequest(new Goods());
        // good, brand and gg each carry an id, and good and brand each carry a name. The asserts
        // need the title from good's name, the spec id from gg's id and the brand name on the
        // detail info, so none of these may overwrite another.
        XmlPullParser parser = parser("<resp><good id='g1' name='Apple'/><brand id='b1' name='Red Star'/>"
                + "<x_img>http://img/a.png</x_img><gg id='gg7' value='Big'/></resp>");
        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next())
            if (e == XmlPullParser.START_TAG)
                request.onStartTag(parser);
        Goods goods = request.getGoods();

        assertEquals("Apple", goods.getTitle());
        assertEquals("gg7", goods.getSpecId());
        assertEquals("Red Star", goods.getDetailInfo().getName());
        assertEquals("http://img/a.png", goods.getImageUrls().get(0));
    }
}
