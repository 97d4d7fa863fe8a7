/*
 * Checks that choosing a category in the GoodsManageActivity categories tab (pager page 3) is
 * stored on the server. The test waits for ClassifyFragment to load its rows and clicks the first
 * row's layout view. It then waits for that row to read as selected and asks the server afresh
 * with GoodsCategoryRequest. Both the first level-2 item and its parent category must come back
 * selected.
 */
package com.ui.activity.union.fragment;

import static com.ui.activity.goods.GoodsTestSupport.await;
import static com.ui.activity.goods.GoodsTestSupport.row;
import static com.ui.activity.goods.GoodsTestSupport.send;
import static com.ui.activity.goods.GoodsTestSupport.start;
import static com.ui.activity.goods.GoodsTestSupport.startServerAndSignIn;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.jlt.common.R;
import com.shop.request.GoodsCategoryRequest;
import com.ui.activity.union.GoodsManageActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tapping a level-2 category in the categories tab chooses it for the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest
{
    @Test
    public void tappedSubcategoryIsChosen() throws Exception
    {
        startServerAndSignIn("13800000032");
        GoodsManageActivity manage = start(GoodsManageActivity.class, new Intent());
        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(3);
        final ClassifyFragment classify = GoodsListsTest.fragment(manage, ClassifyFragment.class);
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return classify.goods.size() > 0;
            }
        });
        // Builds row 0 without a parent and clicks its R.id.layout view, which chooses the
        // category.
        row(classify.goodsAdapter, 0, null).findViewById(R.id.layout).performClick();
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return classify.goods.get(0).isSelected();
            }
        });
        // A fresh request to the server, rather than the fragment's own list, shows the choice was
        // stored.
        GoodsCategoryRequest categories = (GoodsCategoryRequest) send(new GoodsCategoryRequest(""));
        assertTrue(categories.getCategories().get(0).getItems().get(0).isSelected());
        // Choosing a subcategory also marks its parent category as selected.
        assertTrue(categories.getCategories().get(0).isSelected());
    }
}
