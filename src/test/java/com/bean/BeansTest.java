package com.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screens hand Goods to each other in Intents; Robolectric passes the Intent on without parcelling
 * it, so only this test sees a Goods cross a Parcel as it does between screens on a device.
 */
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
        block.setType(2);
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
        assertEquals(2, read.getItems().get(0).getType());
        assertEquals("http://img/2.jpg", read.getItems().get(0).getName());
    }
}
