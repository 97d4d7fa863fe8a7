/*
 * Adds one goods item, opens GoodsDetail with its list entry as the Goods extra and waits until
 * the info fragment shows the item's name. It then checks the price and checks that tapping
 * comment_layout moves the pager to page 2.
 */
package com.ui.activity.goods;

import static com.ui.activity.goods.GoodsTestSupport.addGoods;
import static com.ui.activity.goods.GoodsTestSupport.await;
import static com.ui.activity.goods.GoodsTestSupport.send;
import static com.ui.activity.goods.GoodsTestSupport.start;
import static com.ui.activity.goods.GoodsTestSupport.startServerAndSignIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.bean.Goods;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.GoodsListRequest2;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The goods view shows the item loaded from the server, and the comments row opens the
 * reviews tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest
{
    @Test
    public void showsTheGoodsAndOpensTheReviews() throws Exception
    {
        startServerAndSignIn("13800000034");
        addGoods("Red shirt", "59", "服装", "男装");
        Session query = new Session();
        query.setType(1);
        Goods listed = ((GoodsListRequest2) send(new GoodsListRequest2(query))).getGoodsList().get(0);

        final GoodsDetail detail = start(GoodsDetail.class, new Intent().putExtra(Goods.class.getName(), listed));
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                // infoFragment and its name view may not exist while the detail loads, so both are
                // null-checked before the text is compared; otherwise the poll would throw.
                return detail.infoFragment != null && detail.infoFragment.goodsNameText != null
                        && detail.infoFragment.goodsNameText.getText().toString().equals("Red shirt");
            }
        });
        // The price entered in addGoods must come back unchanged as "59".
        assertEquals("59", detail.infoFragment.startPriceText.getText().toString());
        detail.infoFragment.getView().findViewById(R.id.comment_layout).performClick();
        // Index 2 of the pager is the page that the comments row is expected to open.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.vp_FindFragment_pager)).getCurrentItem());
    }
}
