package com.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class BeansTest
{
    @Test
    public void goodsCrossesAnIntentAsParcelable()
    {
        Goods goods = new Goods();
        goods.setTitle("Apple");
        goods.getDetailInfo().setName("Brand");
        goods.getImageUrls().add("http://img/1.jpg");
        GoodsItem block = new GoodsItem();
        block.setQuantity(2);
        block.setName("http://img/2.jpg");
        goods.getItems().add(block);

        Intent sent = new Intent().putExtra(Goods.class.getName(), goods);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(Goods.class.getClassLoader());
        Goods read = received.getParcelableExtra(Goods.class.getName());

        assertNotSame(goods, read);
        assertEquals("Apple", read.getTitle());
        assertEquals("Brand", read.getDetailInfo().getName());
        assertEquals("http://img/1.jpg", read.getImageUrls().get(0));
        assertEquals(2, read.getItems().get(0).getQuantity());
        assertEquals("http://img/2.jpg", read.getItems().get(0).getName());
    }

    @Test
    public void goodsJoinsTheTextsOfItsSpecValues()
    {
        GgItem color = new GgItem();
        GgChildItem red = new GgChildItem();
        red.setText("red");
        GgChildItem blue = new GgChildItem();
        blue.setText("blue");
        color.getChildren().add(red);
        color.getChildren().add(blue);
        List<GgItem> specs = new ArrayList<GgItem>();
        specs.add(color);
        Goods goods = new Goods();
        assertEquals("", goods.joinChildTexts());
        goods.setSpecs(specs);
        assertEquals("red blue", goods.joinChildTexts());
    }

    @Test
    public void idsSetWithValueAreReadAsIdAndBack()
    {
        Category city = new City();
        city.setValue("0571");
        assertEquals("0571", city.getId());
        Tip district = new Tip();
        district.setId("330106");
        assertEquals("330106", district.getValue());
        Tip same = new Tip();
        same.setValue("330106");
        assertEquals(district, same);
    }

    @Test
    public void orderDetailCopyIsDeep()
    {
        OrderDetail shop = new OrderDetail();
        shop.getConfig().setPrincipalName("Li");
        shop.getUser().name = "Wang";
        OrderDetail copy = shop.copy();
        copy.getConfig().setPrincipalName("Zhao");
        copy.getUser().name = "Sun";
        assertEquals("Li", shop.getConfig().getPrincipalName());
        assertEquals("Wang", shop.getUser().name);
        assertEquals("Zhao", copy.getConfig().getPrincipalName());
    }

    @Test
    public void sessionGoesBackToTheFirstPage()
    {
        Session session = new Session();
        assertTrue(session.isFirstPage());
        session.setStartId("21");
        assertFalse(session.isFirstPage());
        session.resetPage();
        assertTrue(session.isFirstPage());
        assertEquals("1", session.getStartId());
    }

    @Test
    public void cityBeanIndexTagIsTheSetIndexElseTheFirstLetter()
    {
        CityBean pinned = new CityBean("新的朋友").setTop(true).setBaseIndex("↑");
        assertTrue(pinned.isTop());
        assertEquals("↑", pinned.getIndexTag());
        assertEquals("A", new CityBean("alice").getIndexTag());
        assertEquals("#", new CityBean("9").getIndexTag());
    }

    @Test
    public void tagsAndGroupsShowTheirNames()
    {
        Tag tag = new Tag();
        tag.setName("Shoes");
        Group group = new Group();
        group.setName("Clothing");
        assertEquals("Shoes", tag.toString());
        assertEquals("Clothing", group.toString());
    }
}
