/*
 * Drives the goods search screen under Robolectric against the test server. Each test signs in,
 * adds goods through the shared support helpers, starts GoodsSearchActivity and polls its
 * goodsList with await until the expected result shows. One test types a keyword and fires the
 * search action. The other refreshes, then flips the single row's shelf status with button2 and
 * then button4, each click followed by confirm(). awaitStatus is the shared poll for a one-row
 * list in a given status.
 */
package com.ui.activity.union;

import static com.ui.activity.goods.GoodsTestSupport.addGoods;
import static com.ui.activity.goods.GoodsTestSupport.await;
import static com.ui.activity.goods.GoodsTestSupport.confirm;
import static com.ui.activity.goods.GoodsTestSupport.row;
import static com.ui.activity.goods.GoodsTestSupport.start;
import static com.ui.activity.goods.GoodsTestSupport.startServerAndSignIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jlt.common.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A keyword search lists only the goods whose names hold the keyword; its rows take goods off
 * shelf and put them back.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsSearchTest
{
    @Test
    public void keywordSearchFindsTheMatchingGoods() throws Exception
    {
        startServerAndSignIn("13800000013");
        addGoods("Red shirt", "59", "服装", "男装");
        addGoods("Green tea", "12", "食品", "饮料");

        final GoodsSearchActivity search = start(GoodsSearchActivity.class, new Intent());
        EditText keyword = (EditText) search.findViewById(R.id.editText1);
        keyword.setText("tea");
        // Fires the keyboard's search action on the field to run the query for "tea".
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                // The search answers asynchronously, so the size is polled; of the two goods
                // added, only "Green tea" holds "tea".
                return search.goodsList.size() == 1;
            }
        });
        assertEquals("Green tea", search.goodsList.get(0).getTitle());
    }

    @Test
    public void offShelfRowPutsTheGoodsBackOnShelf() throws Exception
    {
        startServerAndSignIn("13800000014");
        addGoods("Green tea", "12", "食品", "饮料");

        final GoodsSearchActivity search = start(GoodsSearchActivity.class, new Intent());
        search.onRefresh();
        // A freshly added goods reports status "1" once the explicit onRefresh above has loaded
        // the list.
        awaitStatus(search, "1");
        // row builds the adapter's view for position 0 with no parent; its button2 takes the goods
        // off shelf, which then reads as status "0".
        row(search.goodsAdapter, 0, null).findViewById(R.id.button2).performClick();
        confirm();
        awaitStatus(search, "0");
        row(search.goodsAdapter, 0, null).findViewById(R.id.button4).performClick();
        confirm();
        awaitStatus(search, "1");
    }

    /**
     * Polls until the list holds exactly one goods whose status equals the given string; calling
     * equals on the argument keeps a null status from throwing.
     */
    static void awaitStatus(final GoodsSearchActivity search, final String status) throws Exception
    {
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return search.goodsList.size() == 1 && status.equals(search.goodsList.get(0).getStatus());
            }
        });
    }
}
