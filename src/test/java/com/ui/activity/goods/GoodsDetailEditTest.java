/*
 * Both tests add one goods item, fetch its full record with GoodsInfoRequest and open
 * GoodsDetailEdit with it as the Goods extra. addTextBlock taps a button, chooses button1_1 in the
 * dialog that opens, and types into the contentLayout child at a given index. save clicks menu
 * item 0, waits for the screen to finish and reads the goods back. The assertions compare the
 * saved items with the on-screen block order after blanks, insertions, moves and a cancelled
 * photo.
 */
package com.ui.activity.goods;

import static com.ui.activity.goods.GoodsTestSupport.addGoods;
import static com.ui.activity.goods.GoodsTestSupport.await;
import static com.ui.activity.goods.GoodsTestSupport.picture;
import static com.ui.activity.goods.GoodsTestSupport.send;
import static com.ui.activity.goods.GoodsTestSupport.start;
import static com.ui.activity.goods.GoodsTestSupport.startServerAndSignIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.bean.Goods;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.GoodsInfoRequest;
import com.shop.request.GoodsListRequest2;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The text blocks of a goods item's description are saved to the server in their screen order,
 * blank ones left out, moved ones where they were moved; a cancelled photo adds no image.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailEditTest
{
    @Test
    public void savesTheTextBlocksInScreenOrderLeavingOutBlankOnes() throws Exception
    {
        startServerAndSignIn("13800000022");
        addGoods("Red shirt", "59", "服装", "男装");
        Session query = new Session();
        query.setType(1);
        Goods listed = ((GoodsListRequest2) send(new GoodsListRequest2(query))).getGoodsList().get(0);
        // The editor is given the full record, not the list entry, so it starts from the goods'
        // saved description items.
        Goods full = ((GoodsInfoRequest) send(new GoodsInfoRequest(listed))).getGoods();

        final GoodsDetailEdit edit = start(GoodsDetailEdit.class, new Intent().putExtra(Goods.class.getName(), full));
        // a block left blank, one added at the end, and one inserted after the blank one
        addTextBlock(edit, edit.findViewById(R.id.button1), 0, "");
        // Blocks now sit at index 0 (blank) and index 1 (Slim fit).
        addTextBlock(edit, edit.findViewById(R.id.button2), 1, "Slim fit");
        // Pure cotton takes index 1 and pushes Slim fit to index 2.
        addTextBlock(edit, edit.contentLayout.getChildAt(0).findViewById(org.cj.R.id.textView1), 1, "Pure cotton");
        Goods saved = save(edit, listed);
        // Three blocks exist, but the blank one is dropped, leaving Pure cotton then Slim fit in
        // screen order.
        assertEquals(2, saved.getItems().size());
        assertEquals("Pure cotton", saved.getItems().get(0).getName());
        assertEquals("Slim fit", saved.getItems().get(1).getName());
    }

    @Test
    public void savesMovedBlocksInTheirNewOrderAndUploadsNothingForACancelledPhoto() throws Exception
    {
        startServerAndSignIn("13800000025");
        addGoods("Red shirt", "59", "服装", "男装");
        Session query = new Session();
        query.setType(1);
        Goods listed = ((GoodsListRequest2) send(new GoodsListRequest2(query))).getGoodsList().get(0);
        Goods full = ((GoodsInfoRequest) send(new GoodsInfoRequest(listed))).getGoods();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        final GoodsDetailEdit edit = start(GoodsDetailEdit.class, new Intent().putExtra(Goods.class.getName(), full));
        // the camera is opened and cancelled, then a picture comes from the album
        edit.findViewById(R.id.button1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1_3).performClick();
        // Handing back RESULT_CANCELED with null data must add no block; the final item count of 4
        // confirms that only the album picture was added.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        edit.findViewById(R.id.button1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1_2).performClick();
        // The album reply carries a file Uri to the 40x30 PNG that picture() writes.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture())));
        // The picture is handled asynchronously, so the block count is polled before any text
        // block is added after it.
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return edit.contentLayout.getChildCount() > 0;
            }
        });
        // 1 2 3 below it; 3 moved up twice (3 1 2), then 2, which it passed, moved up (3 2 1)
        addTextBlock(edit, edit.findViewById(R.id.button2), 1, "1");
        addTextBlock(edit, edit.findViewById(R.id.button2), 2, "2");
        addTextBlock(edit, edit.findViewById(R.id.button2), 3, "3");
        edit.contentLayout.getChildAt(3).findViewById(R.id.move_up).performClick();
        edit.contentLayout.getChildAt(3).findViewById(R.id.move_up).performClick();
        edit.contentLayout.getChildAt(2).findViewById(R.id.move_up).performClick();
        Goods saved = save(edit, listed);
        // Four items are expected: the picture first, which must have type 2, then the three text
        // blocks.
        assertEquals(4, saved.getItems().size());
        assertEquals(2, saved.getItems().get(0).getType());
        assertEquals("3", saved.getItems().get(1).getName());
        assertEquals("2", saved.getItems().get(2).getName());
        assertEquals("1", saved.getItems().get(3).getName());
    }

    /** Saves from the menu, waits for the screen to close and reads the goods back. */
    static Goods save(final GoodsDetailEdit edit, Goods listed) throws Exception
    {
        // Menu item 0 triggers the save. Once the screen is finishing, the goods are read back
        // from the server rather than taken from the Goods that was passed in.
        shadowOf(edit).clickMenuItem(0);
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return edit.isFinishing();
            }
        });
        // Reads the goods back by the listed entry, the same way the tests fetched the full record
        // before editing.
        return ((GoodsInfoRequest) send(new GoodsInfoRequest(listed))).getGoods();
    }

    /**
     * The index must be the one where the tapped view's new block lands; getChildAt returns null
     * for an index out of range, so a miscounted index fails with a NullPointerException.
     */
    static void addTextBlock(GoodsDetailEdit edit, View tapped, int at, String text)
    {
        tapped.performClick();
        // Only the latest dialog is read, so each call must first open a fresh one with its tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1_1).performClick();
        ((EditText) edit.contentLayout.getChildAt(at).findViewById(R.id.editText1)).setText(text);
    }
}
