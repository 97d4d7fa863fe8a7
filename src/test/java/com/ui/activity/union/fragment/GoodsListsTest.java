/*
 * Follows goods across the tabs of GoodsManageActivity. Two goods are added, the pager moves to
 * page 1 (on sale), and the test waits for SellingGoodsFragment to show both, with the goods added
 * last first. Taking that first row off shelf with button4 and confirm() must drop it from the
 * on-sale list. Page 2's SoldOutFragment must then list it. The fragment helper finds a tab's
 * fragment by type in the activity's fragment manager, and the other tests in this package share
 * it.
 */
package com.ui.activity.union.fragment;

import static com.ui.activity.goods.GoodsTestSupport.addGoods;
import static com.ui.activity.goods.GoodsTestSupport.await;
import static com.ui.activity.goods.GoodsTestSupport.confirm;
import static com.ui.activity.goods.GoodsTestSupport.row;
import static com.ui.activity.goods.GoodsTestSupport.start;
import static com.ui.activity.goods.GoodsTestSupport.startServerAndSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jlt.common.R;
import com.ui.activity.union.GoodsManageActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Goods added with a picture and a category show in the on-sale tab; one taken off
 * shelf leaves it and shows in the off-shelf tab.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsListsTest
{
    @Test
    public void addedGoodsAreOnSaleAndTakenOffShelfGoodsMoveToTheOffShelfTab() throws Exception
    {
        startServerAndSignIn("13800000011");
        addGoods("Red shirt", "59", "服装", "男装");
        addGoods("Green tea", "12", "食品", "饮料");

        GoodsManageActivity manage = start(GoodsManageActivity.class, new Intent());
        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(1);
        final SellingGoodsFragment onSale = fragment(manage, SellingGoodsFragment.class);
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return onSale.goodsList.size() == 2;
            }
        });
        // The goods added last (tea) sits at index 0 and the one added first at index 1.
        assertEquals("Green tea", onSale.goodsList.get(0).getTitle());
        assertEquals("Red shirt", onSale.goodsList.get(1).getTitle());
        // The shirt's description must not be empty after it was added through addGoods.
        assertFalse(onSale.goodsList.get(1).getDescription().isEmpty());

        // take the tea off shelf (op "1", confirmed)
        row(onSale.goodsAdapter, 0, null).findViewById(R.id.button4).performClick();
        confirm();
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                // After the confirmed off-shelf action only the shirt stays on sale.
                return onSale.goodsList.size() == 1;
            }
        });
        // The shirt moves up to index 0 once the tea has left the list.
        assertEquals("Red shirt", onSale.goodsList.get(0).getTitle());

        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(2);
        final SoldOutFragment offShelf = fragment(manage, SoldOutFragment.class);
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return offShelf.goodsList.size() == 1;
            }
        });
        // The tea taken off shelf is the only goods in the off-shelf tab.
        assertEquals("Green tea", offShelf.goodsList.get(0).getTitle());
    }

    /**
     * Scans the fragments held by the activity's support fragment manager and returns the first
     * one of the given type, cast to it; if none matches, it fails the test with an AssertionError
     * naming the type, e.g. "SoldOutFragment not shown".
     */
    static <T extends Fragment> T fragment(GoodsManageActivity manage, Class<T> type)
    {
        for (Fragment f : manage.getSupportFragmentManager().getFragments())
        {
            if (type.isInstance(f))
            {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
