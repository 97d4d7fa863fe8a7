/*
 * Tests recommended goods and the ranking screen GoodsRankActivity. The first test recommends both
 * on-sale goods with button1 and checks the recommended tab lists them. It then opens the ranking
 * screen from that tab's ll_right and moves rows with button4 (down) and button2 (to top),
 * checking the order a type-3 GoodsListRequest2 returns from the server. It ends by feeding raw
 * touches through touch() to the PullToRefreshLayout and reading its hint texts with hint(). The
 * second test opens the ranking screen with nothing recommended and recommends both goods directly
 * on the server with op "3". It then pulls to refresh and clicks move-down twice in quick
 * succession, checking the stored order.
 */
package com.ui.activity.union.fragment;

import static com.ui.activity.goods.GoodsTestSupport.addGoods;
import static com.ui.activity.goods.GoodsTestSupport.await;
import static com.ui.activity.goods.GoodsTestSupport.row;
import static com.ui.activity.goods.GoodsTestSupport.send;
import static com.ui.activity.goods.GoodsTestSupport.start;
import static com.ui.activity.goods.GoodsTestSupport.startServerAndSignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bean.Goods;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.GoodsListRequest2;
import com.shop.request.GoodsOperateRequest2;
import com.ui.activity.GoodsRankActivity;
import com.ui.activity.union.GoodsManageActivity;

import java.util.concurrent.Callable;

import org.cj.layout.PullToRefreshLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Goods recommended from the on-sale tab show in the recommended tab, and the ranking
 * screen's row buttons re-order them on the server; its list pulls to refresh and to load more.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendRankTest
{
    @Test
    public void recommendedGoodsAreListedAndReordered() throws Exception
    {
        startServerAndSignIn("13800000012");
        addGoods("Red shirt", "59", "服装", "男装");
        addGoods("Green tea", "12", "食品", "饮料");
        GoodsManageActivity manage = start(GoodsManageActivity.class, new Intent());
        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Page 1 of the pager is the on-sale tab; page 0, used below, is the recommended tab.
        final SellingGoodsFragment onSale = GoodsListsTest.fragment(manage, SellingGoodsFragment.class);
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return onSale.goodsList.size() == 2;
            }
        });
        // recommend the shirt, then the tea (op "3" goes out at once)
        row(onSale.goodsAdapter, 1, null).findViewById(R.id.button1).performClick();
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                // Index 1 is the shirt, added first, so it is recommended before the tea; a flag
                // of "1" marks a recommended goods.
                return "1".equals(onSale.goodsList.get(1).getRecommendFlag());
            }
        });
        row(onSale.goodsAdapter, 0, null).findViewById(R.id.button1).performClick();
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return "1".equals(onSale.goodsList.get(0).getRecommendFlag());
            }
        });

        ((ViewPager) manage.findViewById(R.id.viewPager)).setCurrentItem(0);
        final RecommendFragment recommended = GoodsListsTest.fragment(manage, RecommendFragment.class);
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return recommended.goodsList.size() == 2;
            }
        });
        // The shirt, recommended first, heads the recommended list.
        assertEquals("Red shirt", recommended.goodsList.get(0).getTitle());

        // ranking: move the first row down
        recommended.getView().findViewById(R.id.ll_right).performClick();
        // The click starts the ranking screen for a result on the activity; the shadow hands back
        // that intent, which is then started by hand so the screen runs with the same extras.
        Intent rankIntent = shadowOf(manage).getNextStartedActivityForResult().intent;
        final GoodsRankActivity rank = start(GoodsRankActivity.class, rankIntent);
        final ListView list = (ListView) rank.findViewById(R.id.lv_edit);
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return list.getAdapter().getCount() == 2;
            }
        });
        // Passing the ListView as parent builds the row as the list would; button4 moves row 0
        // down one place, and the rank_success toast follows the server's answer.
        row(list.getAdapter(), 0, list).findViewById(R.id.button4).performClick();
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return rank.getString(R.string.rank_success).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Type 3 asks the server for the recommended goods in their ranked order, so after the
        // move the tea comes first.
        Session query = new Session();
        query.setType(3);
        GoodsListRequest2 order = (GoodsListRequest2) send(new GoodsListRequest2(query));
        assertEquals("Green tea", order.getGoodsList().get(0).getTitle());
        assertEquals("Red shirt", order.getGoodsList().get(1).getTitle());

        // the second row's to-top button moves it back to the top
        row(list.getAdapter(), 1, list).findViewById(R.id.button2).performClick();
        await(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception
            {
                // The to-top result is polled from the server's stored order itself, since the
                // latest toast text would already read rank_success from the earlier move.
                return "Red shirt".equals(((GoodsListRequest2) send(new GoodsListRequest2(query))).getGoodsList().get(0).getTitle());
            }
        });

        // a short pull down, or up at the list's end, shows the pull hints; a slow pull up still
        // moves the footer
        PullToRefreshLayout ptr = (PullToRefreshLayout) rank.findViewById(R.id.ptr);
        // A touch down at y 100 followed by moves to 130 and 140 pulls 40 pixels down from the
        // top, which must show the header's normal hint.
        touch(ptr, MotionEvent.ACTION_DOWN, 100, 130, 140);
        assertEquals(rank.getString(R.string.listview_header_hint_normal), hint(ptr, org.cj.R.id.xlistview_header_hint_textview));
        touch(ptr, MotionEvent.ACTION_UP, 140);
        // Selecting row 1 and idling the main looper puts the list at its end, so the next pull up
        // acts on the footer.
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Down at y 300 followed by moves to 270 and 268 pulls up 32 pixels, which must show the
        // footer's normal hint.
        touch(ptr, MotionEvent.ACTION_DOWN, 300, 270, 268);
        assertEquals(rank.getString(R.string.listview_footer_hint_normal), hint(ptr, org.cj.R.id.xlistview_footer_hint_textview));
        // The first child's top margin is read before five slow two-pixel moves from 266 to 258;
        // these must still lower it, so the content keeps moving up.
        int margin = ((ViewGroup.MarginLayoutParams) ptr.getChildAt(0).getLayoutParams()).topMargin;
        touch(ptr, MotionEvent.ACTION_MOVE, 266, 264, 262, 260, 258);
        assertTrue(((ViewGroup.MarginLayoutParams) ptr.getChildAt(0).getLayoutParams()).topMargin < margin);
    }

    /** Sends a touch with the action at the first y, then moves through the other ys. */
    static void touch(View view, int action, int... ys)
    {
        for (int i = 0; i < ys.length; i++)
        {
            // Each event has down time and event time 0, x 10 and meta state 0; only the first
            // uses the given action and the rest are ACTION_MOVE, so touch(v, ACTION_UP, 140)
            // sends a single ACTION_UP at y 140.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? action : MotionEvent.ACTION_MOVE, 10, ys[i], 0));
        }
    }

    static String hint(View layout, int id)
    {
        // Reads the text of the TextView with that id under the layout; the ids passed in come
        // from the pull layout library's R.
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    @Test
    public void rankingShowsGoodsRecommendedAfterAnEmptyLoadAndKeepsQuickMovesInStep() throws Exception
    {
        startServerAndSignIn("13800000015");
        addGoods("Red shirt", "59", "服装", "男装");
        addGoods("Green tea", "12", "食品", "饮料");
        final GoodsRankActivity rank = start(GoodsRankActivity.class, new Intent());
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                // With nothing recommended yet, the empty view shows once the first load has
                // finished.
                return rank.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE;
            }
        });
        // both recommended elsewhere, then the screen is pulled to refresh
        Session onSale = new Session();
        // Type 1 lists the on-sale goods; each is recommended on the server with op "3" while the
        // screen still shows the empty view, so only the refresh below can bring them in.
        onSale.setType(1);
        for (Goods goods : ((GoodsListRequest2) send(new GoodsListRequest2(onSale))).getGoodsList())
        {
            send(new GoodsOperateRequest2(goods.getGoodsNo(), "3"));
        }
        ((PullToRefreshLayout) rank.findViewById(R.id.ptr)).startHeaderRefresh();
        final ListView list = (ListView) rank.findViewById(R.id.lv_edit);
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, rank.findViewById(R.id.view_empty).getVisibility());

        // the first row moved down, and moved down again before the first move's answer
        final String first = ((Goods) list.getAdapter().getItem(0)).getTitle();
        // Toasts are counted rather than read, so the wait ends once both moves have answered,
        // whatever text each shows.
        final int toasts = ShadowToast.shownToastCount();
        row(list.getAdapter(), 0, list).findViewById(R.id.button4).performClick();
        // The second click comes before the first move's answer. With two goods, the test expects
        // the list to change at once, so this click moves the other goods down and the server ends
        // with the original first goods on top.
        row(list.getAdapter(), 0, list).findViewById(R.id.button4).performClick();
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return ShadowToast.shownToastCount() == toasts + 2;
            }
        });
        Session query = new Session();
        query.setType(3);
        assertEquals(first, ((GoodsListRequest2) send(new GoodsListRequest2(query))).getGoodsList().get(0).getTitle());
    }
}
