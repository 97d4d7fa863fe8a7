/*
 * Makes the tabs of a support TabLayout equal in width, with fixed side margins, by reading its
 * private mTabStrip field through reflection. The margins are given in dp and converted with the
 * system display metrics. Every tab view in the strip gets zero padding, width 0 with weight 1,
 * full height and those margins.
 */
package com.utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {
    /**
     * 用来计算Tab间间距
     * @param tabs 需要计算的TabLayout
     * @param leftMargin Tab左侧间距，单位dp
     * @param rightMargin Tab右侧间距，单位dp
     */
    public static void setTabMargins(TabLayout tabs, int leftMargin, int rightMargin) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField only searches the runtime class itself, so this lookup needs tabs
            // to be exactly the class that declares mTabStrip, not a subclass.
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        LinearLayout layout = null;
        try {
            layout = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // 8 dp at a system density of 3.0 becomes 24 px; the cast drops any fraction.
        leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftMargin, Resources.getSystem().getDisplayMetrics());
        rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMargin, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < layout.getChildCount(); i++) {
            View tabView = layout.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 shares the strip's width evenly among all tabs after their
            // margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = leftMargin;
            params.rightMargin = rightMargin;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }
}
