package com.ui.activity.goods;

import static com.ui.activity.goods.GoodsTestSupport.pick;
import static com.ui.activity.goods.GoodsTestSupport.start;
import static com.ui.activity.goods.GoodsTestSupport.startServerAndSignIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jlt.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The class picker (BusinessClass) and the spec picker (BrandList) go from a group
 * to one of its items and hand it back to the goods editor.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest
{
    @Test
    public void classAndSpecArePickedInTwoSteps() throws Exception
    {
        startServerAndSignIn("13800000023");
        GoodsAdd add = start(GoodsAdd.class, new Intent());
        pick(add, add.findViewById(R.id.class_tv), "数码", "手机");
        pick(add, add.findViewById(R.id.spec_tv), "颜色", "红色");
        assertEquals("301", add.goods.getPriceInfo().getId());
        assertEquals("11", add.goods.getSpecId());
        assertEquals("红色", add.goods.getDeliveryNo());
    }
}
