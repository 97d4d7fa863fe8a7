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

    /**
     * One tab per page of the pager's adapter, showing the page title in a TextView with id
     * R.id.id_tab_txt; tapping a tab shows its page.
     */
    public void setViewPager(final android.support.v4.view.ViewPager pager)
    {
        tabsContainer.removeAllViews();
        android.support.v4.view.PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
        {
            final int position = i;
            android.widget.TextView tab = new android.widget.TextView(getContext());
            tab.setId(com.jlt.common.R.id.id_tab_txt);
            tab.setGravity(android.view.Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        setFillViewport(true);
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
