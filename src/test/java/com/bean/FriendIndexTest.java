package com.bean;

import static org.junit.Assert.assertEquals;

import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The friend list's index: Chinese shop names go under the first letter of their pinyin
 * (PinyinHelper through pinyin4j), and the index bar sorts the rows by it, as WeChatActivity does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FriendIndexTest
{
    @Test
    public void chineseNamesAreIndexedAndSortedByPinyin()
    {
        List<CityBean> rows = new ArrayList<CityBean>(Arrays.asList(new CityBean("张记鲜花"), new CityBean("百货店"),
                new CityBean("Apple Shop"), new CityBean("7号铺")));
        rows.add(0, new CityBean("新的朋友").setTop(true).setBaseIndex("🔍"));
        new IndexBar(RuntimeEnvironment.getApplication(), null).setNeedRealIndex(true).setmSourceDatas(rows);
        assertEquals("🔍 A B Z #", tags(rows));
        assertEquals("百货店", rows.get(2).getName());
    }

    static String tags(List<CityBean> rows)
    {
        StringBuilder sb = new StringBuilder();
        String last = null;
        for (CityBean row : rows)
        {
            if (!row.getIndexTag().equals(last))
            {
                sb.append(sb.length() == 0 ? "" : " ").append(last = row.getIndexTag());
            }
        }
        return sb.toString();
    }
}
