package com.ui.activity.order;

/**
 * The first page of the finished-orders tabs (OrderPagerAdapter, orderType 3): orders of every
 * status, which OrderListRequest asks for with status 0.
 */
public class OrderAllFragment extends OrderListFragment
{
    @Override
    int getOrderStatus()
    {
        return 0;
    }
}
