/*
 * Signs in, opens the brand picker, waits for its list to fill, taps the second row and checks the
 * result. The picker must finish with RESULT_OK and return that row's BrandItem under the "data"
 * extra.
 */
package com.ui.activity;

import static com.ui.activity.goods.GoodsTestSupport.await;
import static com.ui.activity.goods.GoodsTestSupport.start;
import static com.ui.activity.goods.GoodsTestSupport.startServerAndSignIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.bean.BrandItem;
import com.jlt.common.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The brand picker lists the shop's brands and returns the tapped one.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectBrandActivityTest
{
    @Test
    public void returnsTheTappedBrand() throws Exception
    {
        // The picker loads its brands over the network, so the server and a signed-in account must
        // exist before the screen starts.
        startServerAndSignIn("13800000033");
        final SelectBrandActivity select = start(SelectBrandActivity.class, new Intent());
        final ListView list = (ListView) select.findViewById(R.id.listView);
        // The list fills asynchronously. Waiting for more than one row ensures position 1 exists
        // before it is clicked.
        await(new Callable<Boolean>() {

            @Override
            public Boolean call()
            {
                return list.getAdapter().getCount() > 1;
            }
        });
        // performItemClick takes the row view, its position and its id. Position 1 is the second
        // brand, not the first.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        BrandItem brand = (BrandItem) shadowOf(select).getResultIntent().getSerializableExtra("data");
        assertEquals("小米", brand.getBrandName());
    }
}
