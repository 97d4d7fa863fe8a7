package com.view.tab;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling strip of page tabs; tab i is the i-th view of its row.
 */
public class AdvancedPagerSlidingTabStrip extends HorizontalScrollView
{
    private final LinearLayout tabsContainer;

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The tab view at position, or null when there is none. */
    public View getTab(int position)
    {
        return tabsContainer.getChildAt(position);
    }

    /**
     * Implemented by a pager adapter that supplies its own tab views, icons and icon bounds
     * (null for the default).
     */
    public interface TabViewProvider
    {
        <T> T getTabView(int position);

        <T> T getTabIcon(int position);

        Rect getTabBounds(int position);
    }
}
