/*
 * First presses save on an empty GoodsAdd with only a price filled in, expecting the
 * input_goods_name toast and the screen to stay open. It then adds a goods item and reads it back
 * from the type 1 list. It opens GoodsAdd with that item as the Goods extra, waits for the fields
 * to fill, renames it and saves. The GoodsInfoRequest reply must show the new title and still the
 * single image that addGoods attached.
 */
package com.ui.activity.goods;

import static com.ui.activity.goods.GoodsTestSupport.addGoods;
import static com.ui.activity.goods.GoodsTestSupport.await;
import static com.ui.activity.goods.GoodsTestSupport.send;
import static com.ui.activity.goods.GoodsTestSupport.start;
import static com.ui.activity.goods.GoodsTestSupport.startServerAndSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.bean.Goods;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.GoodsInfoRequest;
import com.shop.request.GoodsListRequest2;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * GoodsAdd: a goods item without a name is refused with the app's message; an existing
 * one opens filled in, and a change is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsAddTest
{
    @Test
    public void refusesEmptyNameAndSavesAnEdit() throws Exception
    {
        startServerAndSignIn("13800000021");
        GoodsAdd empty = start(GoodsAdd.class, new Intent());
        ((TextView) empty.findViewById(R.id.start_price_et)).setText("10");
        // Only the price is set, so the missing name is the check that must refuse this save.
        empty.findViewById(R.id.save_bt).performClick();
        assertEquals(empty.getString(R.string.input_goods_name), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        addGoods("Red shirt", "59", "服装", "男装");
        Session query = new Session();
        query.setType(1);
        Goods listed = ((GoodsListRequest2) send(new GoodsListRequest2(query))).getGoodsList().get(0);

        final GoodsAdd edit = start(GoodsAdd.class, new Intent().putExtra(Goods.class.getName(), listed));
        final TextView name = (TextView) edit.findViewById(R.id.name_et);
        // The editor fills its fields after start, so the name is polled rather than read at once.
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return name.getText().toString().equals("Red shirt");
            }
        });
        // The class field must show the second-level class chosen in addGoods.
        assertEquals("男装", ((TextView) edit.findViewById(R.id.class_tv)).getText().toString());
        name.setText("Blue shirt");
        edit.findViewById(R.id.save_bt).performClick();
        // isFinishing is taken as the sign that the save has gone through before the goods are
        // read back.
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return edit.isFinishing();
            }
        });
        Goods saved = ((GoodsInfoRequest) send(new GoodsInfoRequest(listed))).getGoods();
        assertEquals("Blue shirt", saved.getTitle());
        // The edit must keep the one picture that addGoods attached.
        assertEquals(1, saved.getImageUrls().size());
    }
}
