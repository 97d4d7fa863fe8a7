/*
 * Runs the quick goods form end to end. UnionAddGoods gets name, price and unit typed in, and a
 * picture path is set and handed back through onActivityResult. The test then waits for logoUrl to
 * be filled before clicking confirm, and waits for the form to finish. Next,
 * UnionGoodSearchActivity is searched by keyword and the single hit is checked for title and unit.
 * Finally the form is reopened with that goods as an extra, and the name field must show its
 * title.
 */
package com.ui.activity.union;

import static com.ui.activity.goods.GoodsTestSupport.await;
import static com.ui.activity.goods.GoodsTestSupport.picture;
import static com.ui.activity.goods.GoodsTestSupport.start;
import static com.ui.activity.goods.GoodsTestSupport.startServerAndSignIn;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jlt.common.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Goods added with the quick form (name, price, unit, picture) are found by the quick
 * keyword search.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionQuickGoodsTest
{
    @Test
    public void quickAddedGoodsAreFoundByKeyword() throws Exception
    {
        startServerAndSignIn("13800000031");
        final UnionAddGoods add = start(UnionAddGoods.class, new Intent());
        ((EditText) add.findViewById(R.id.editText1)).setText("Rice cooker");
        ((EditText) add.findViewById(R.id.editText2)).setText("199");
        ((EditText) add.findViewById(R.id.editText3)).setText("piece");
        // the cropped picture comes back as request 1
        add.photoPath = picture().getPath();
        // Request code 1 with RESULT_OK is the result the form handles for a cropped picture; the
        // data intent is null since photoPath already holds the file.
        add.onActivityResult(1, Activity.RESULT_OK, null);
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                // The picture is handled asynchronously; a non-empty logoUrl shows it is done, and
                // only then is confirm clicked.
                return !TextUtils.isEmpty(add.logoUrl);
            }
        });
        add.findViewById(R.id.confirm_bt).performClick();
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                // isFinishing turning true shows the save went through and the form closed itself.
                return add.isFinishing();
            }
        });

        final UnionGoodSearchActivity search = start(UnionGoodSearchActivity.class, new Intent());
        EditText keyword = (EditText) search.findViewById(R.id.editText1);
        keyword.setText("cooker");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return search.goods.size() == 1;
            }
        });
        assertEquals("Rice cooker", search.goods.get(0).getTitle());
        // The unit typed into editText3 comes back as the goods' badge.
        assertEquals("piece", search.goods.get(0).getBadge());
        // editing the found item shows its name
        UnionAddGoods edit = start(UnionAddGoods.class, new Intent().putExtra(com.bean.Goods.class.getName(), search.goods.get(0)));
        assertEquals("Rice cooker", ((EditText) edit.findViewById(R.id.editText1)).getText().toString());
    }
}
