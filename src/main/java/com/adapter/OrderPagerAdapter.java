/*
 * Supplies three order-list pages and their tab titles to a ViewPager with a sliding tab strip.
 * The constructor's orderType offsets each position into an order status. Type 1 gives statuses 1
 * to 3, while type 3 turns page 0 into the all-orders page and pages 1 and 2 into statuses 4 and
 * 5. Each status owns one cached fragment field, which getItem fills lazily and restoreState
 * refills from saved state. getPageTitle reads tabTitles at the same offset, and updateTabTitles
 * rewrites the count titles and the first three tab views.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.jlt.common.R;
import com.ui.activity.order.OrderAllFragment;
import com.ui.activity.order.OrderListFragment;
import com.view.tab.AdvancedPagerSlidingTabStrip;

import java.util.Iterator;

public class OrderPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.TabViewProvider {

    OrderAllFragment allFragment;
    OrderListFragment unpaidFragment, unshippedFragment, receivingFragment;
    OrderListFragment completedFragment, closedFragment;

    /**
     * The manager is also kept for reading fragments back in restoreState.
     */
    public OrderPagerAdapter(FragmentManager fm, Context context, int orderType) {
        super(fm);
        this.context = context;
        this.fragmentManager = fm;
        this.orderType = orderType;
    }


    Context context;
    FragmentManager fragmentManager;
    int orderType;

    /**
     * Indexed by status, with index 0 for the all-orders page. Entries 1 to 3 start with a count
     * line that updateTabTitles replaces.
     */
    String[] tabTitles = new String[]{"进行中", "0\n待发货", "0\n待付款", "0\n待收货", "已完成", "已关闭"};


    public void updateTabTitles(String unpaidCount, String unshippedCount, String receivingCount, AdvancedPagerSlidingTabStrip tabStrip) {
        // Counts are written by status index: unpaid to 2, unshipped to 1 and receiving to 3.
        tabTitles[2] = unpaidCount + "\n待付款";
        tabTitles[1] = unshippedCount + "\n待发货";
        tabTitles[3] = receivingCount + "\n待收货";
        // Tabs 0 to 2 receive titles 1 to 3, which is the layout for orderType 1. Any exception
        // while reaching the tab views is caught and dropped, and the array keeps the new counts
        // for the next getPageTitle.
        try {
            ((TextView) (tabStrip.getTab(0).findViewById(R.id.id_tab_txt))).setText(tabTitles[1]);
            ((TextView) (tabStrip.getTab(1).findViewById(R.id.id_tab_txt))).setText(tabTitles[2]);
            ((TextView) (tabStrip.getTab(2).findViewById(R.id.id_tab_txt))).setText(tabTitles[3]);
        } catch (Exception e) {
        }

    }

    @Override
    public Fragment getItem(int position) {
        // orderType 1 maps positions 0, 1, 2 to statuses 1, 2, 3, and orderType 3 maps them to
        // -10, 4, 5. Without -10, orderType 3 position 0 would compute status 3 and get the
        // receiving page.
        int orderStatus = orderType == 3 && position == 0 ? -10 : orderType + position;
        switch (orderStatus) {
            case -10:
                if (allFragment == null)
                    allFragment = new OrderAllFragment();
                return allFragment;
            case 1:
                if (unshippedFragment == null)
                    unshippedFragment = OrderListFragment.newInstance(orderStatus);
                return unshippedFragment;
            case 2:
                if (unpaidFragment == null)
                    unpaidFragment = OrderListFragment.newInstance(orderStatus);
                return unpaidFragment;
            case 3:
                if (receivingFragment == null)
                    receivingFragment = OrderListFragment.newInstance(orderStatus);
                return receivingFragment;
            case 4:
                if (completedFragment == null)
                    completedFragment = OrderListFragment.newInstance(orderStatus);
                return completedFragment;
            case 5:
                if (closedFragment == null)
                    closedFragment = OrderListFragment.newInstance(orderStatus);
                return closedFragment;
        }
        // A status with no case, such as orderType 0 position 0, yields no fragment.
        return null;
    }

    @Override
    public int getCount() {
        // Always three pages, whatever the orderType.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Same mapping as getItem(int), but the all-orders page uses title index 0 instead of -10.
        int orderStatus = orderType == 3 && position == 0 ? 0 : orderType + position;
        // orderType 3 reads titles 0, 4 and 5, and orderType 1 reads 1, 2 and 3.
        return tabTitles[orderStatus];
    }


    /**
     * No custom tab views, icons or bounds are supplied; these three methods all return null to
     * the tab strip.
     */
    @Override
    public <T> T getTabView(int position) {
        return null;
    }

    @Override
    public <T> T getTabIcon(int position) {
        return null;
    }

    @Override
    public Rect getTabBounds(int position) {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // A null state skips the cache refill but still reaches super.restoreState.
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.startsWith("f")) {
                    // Keys made of f plus a number hold saved fragments, and the number is the
                    // page position.
                    int index = Integer.parseInt(key.substring(1));
                    // Restored fragments go back into the cache fields, so getItem(int) returns them
                    // instead of building second copies.
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        // same position-to-status mapping as in getItem(int)
                        index = orderType == 3 && index == 0 ? -10 : orderType + index;
                        switch (index) {
                            case -10:
                                allFragment = (OrderAllFragment) f;
                                break;
                            case 1:
                                unshippedFragment = (OrderListFragment) f;
                                break;
                            case 2:
                                unpaidFragment = (OrderListFragment) f;
                                break;
                            case 3:
                                receivingFragment = (OrderListFragment) f;
                                break;
                            case 4:
                                completedFragment = (OrderListFragment) f;
                                break;
                            case 5:
                                closedFragment = (OrderListFragment) f;
                                break;
                            default:
                                break;
                        }

                    }
                }
            }
        }
        // The base class restores its own fragment list from the same bundle after the cache
        // fields are set.
        super.restoreState(state, loader);
    }

}
