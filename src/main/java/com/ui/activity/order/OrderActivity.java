package com.ui.activity.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.adapter.OrderPagerAdapter;
import com.jlt.common.R;
import com.shop.request.OrderSumRequest;
import com.ui.activity.BaseActivity;
import com.view.tab.AdvancedPagerSlidingTabStrip;

import net.http.request.BaseRequest;

/**
 * The order tabs. Extra "type" is OrderPagerAdapter's orderType: 1 (the default) for the orders
 * to ship, to pay and to receive, whose tabs show their counts; 3 for all, completed and closed
 * orders.
 */
public class OrderActivity extends BaseActivity
{
    AdvancedPagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    OrderPagerAdapter pagerAdapter;
    int orderType;

    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        orderType = getIntent().getIntExtra("type", 1);
        tabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabStrip);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), this, orderType);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        loadCounts();
    }

    /**
     * Only the tabs of orderType 1 carry counts.
     */
    void loadCounts()
    {
        if (orderType == 1)
        {
            sendRequest(new OrderSumRequest(), null, -1);
        }
    }

    /**
     * After an order changed status: the counts and every page are loaded again.
     */
    public void refreshOrders()
    {
        loadCounts();
        for (Fragment fragment : getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof OrderListFragment)
            {
                ((OrderListFragment) fragment).refreshData();
            }
        }
    }

    @Override
    public void onResponse(BaseRequest request)
    {
        super.onResponse(request);
        if (request instanceof OrderSumRequest)
        {
            OrderSumRequest sum = (OrderSumRequest) request;
            pagerAdapter.updateTabTitles(sum.getPendingPayment(), sum.getPendingShipment(), sum.getPendingReceipt(), tabStrip);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_order;
    }

    @Override
    public int getTitleRes()
    {
        return R.string.order_manage;
    }
}
