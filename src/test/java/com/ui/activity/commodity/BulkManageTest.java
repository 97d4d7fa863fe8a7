/*
 * Adds three goods for a newly signed-in merchant, opens BulkManage with fragmentType "1", checks
 * two rows and presses off_bt. The list must then hold only the unchecked item, and a type 2
 * GoodsListRequest2 must report a sum of 2.
 */
package com.ui.activity.commodity;

import static com.ui.activity.goods.GoodsTestSupport.addGoods;
import static com.ui.activity.goods.GoodsTestSupport.await;
import static com.ui.activity.goods.GoodsTestSupport.row;
import static com.ui.activity.goods.GoodsTestSupport.send;
import static com.ui.activity.goods.GoodsTestSupport.start;
import static com.ui.activity.goods.GoodsTestSupport.startServerAndSignIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.GoodsListRequest2;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Goods checked in the on-sale bulk list are all taken off shelf at once.
 */
@RunWith(RobolectricTestRunner.class)
public class BulkManageTest
{
    @Test
    public void takesTheCheckedGoodsOffShelf() throws Exception
    {
        // Starts the server and registers and signs in this number; the addGoods calls below need
        // that session.
        startServerAndSignIn("13800000024");
        addGoods("Red shirt", "59", "服装", "男装");
        addGoods("Green tea", "12", "食品", "饮料");
        addGoods("Phone", "999", "数码", "手机");

        final BulkManage bulk = start(BulkManage.class, new Intent().putExtra("fragmentType", "1"));
        // The list loads asynchronously, so goodsList is polled until all three goods have arrived
        // before any row is built.
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return bulk.goodsList.size() == 3;
            }
        });
        // Rows come from the adapter's own getView, so clicking their layout runs the screen's
        // bindings; rows 0 and 2 are checked, and the assertion below expects row 1 to be Green
        // tea.
        row(bulk.adapter, 0, null).findViewById(R.id.layout).performClick();
        row(bulk.adapter, 2, null).findViewById(R.id.layout).performClick();
        bulk.findViewById(R.id.off_bt).performClick();
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return bulk.goodsList.size() == 1;
            }
        });
        assertEquals("Green tea", bulk.goodsList.get(0).getTitle());
        Session offShelf = new Session();
        offShelf.setType(2);
        // The two goods taken off must now be counted by the type 2 list on the server.
        assertEquals(2, ((GoodsListRequest2) send(new GoodsListRequest2(offShelf))).getSum());
    }
}
