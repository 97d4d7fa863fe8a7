/*
 * Hosts two ShopListFragment tabs, built with index arguments 1 and 2, in a ViewPager that opens
 * at the intent's "index" extra. setupTabs builds both fragments and sends ShopListSumRequest,
 * whose response writes a count into the second tab's title. A push with code 1 reloads that count
 * and refreshes the second fragment, switching to its page when the first page is showing.
 */
package com.ui.activity.union;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.adapter.FragmentTabAdapter;
import com.jlt.common.R;
import com.shop.request.ShopListSumRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.union.fragment.ShopListFragment;

import app.notify.NotificationMessage;

import net.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class ShopManagerActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager ;
    private List<Fragment> fragments;
    private FragmentTabAdapter pagerAdapter;
    /**
     * Page to show first, taken from the "index" extra; 0 selects the first tab. Pages count from
     * 0, while the fragment arguments are 1 and 2.
     */
    int initialIndex;
    ShopListFragment inUseFragment,cancelledFragment;
    List<String> tabTitles;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back,-1);
        // Removes the toolbar's elevation on API 21 and later, where these calls exist.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setElevation(0.f);
            toolbar.setTranslationZ(0.f);
        }
        tabLayout= (TabLayout) findViewById(R.id.tabLayout);
        viewPager= (ViewPager) findViewById(R.id.ContractQuery_vp);
        initialIndex=getIntent().getIntExtra("index",0);
        // The adapter has to be set before setCurrentItem can select initialIndex.
        setupTabs();
        registerPush();
        viewPager.setCurrentItem(initialIndex);
    }
    /**
     * Fetches the count shown in the second tab title; it runs at setup and on each code 1 push.
     */
    public void loadCancelList(){
        sendRequest(new ShopListSumRequest(),null,-1);
    }
    @Override
    public void onChanged(NotificationMessage value) {
        if(value!=null)switch (value.getCode()){
            case 1:
                loadCancelList();
                int currentIndex=viewPager.getCurrentItem();
                // On the first page, the pager moves to the second page before refreshing that
                // fragment.
                if(currentIndex==0){
                    if(cancelledFragment!=null){
                        viewPager.setCurrentItem(1);
                        cancelledFragment.refreshData();
                    }
                }else if(currentIndex==1){
                    cancelledFragment.refreshData();
                }
        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if(request instanceof ShopListSumRequest){
            String newCount=((ShopListSumRequest) request).getNewCount();
            // getTabAt(1) is the second tab; for example, a count of "3" gives 注销列表(3).
            tabLayout.getTabAt(1).setText("注销列表("+newCount+")");
        }
    }
    private void setupTabs() {
        tabTitles=new ArrayList<>();
        fragments = new ArrayList<>();
        inUseFragment=new ShopListFragment();
        Bundle bundle=new Bundle();bundle.putInt("index",1);
        inUseFragment.setArguments(bundle);
        cancelledFragment=new ShopListFragment();
        Bundle bundle2=new Bundle();bundle2.putInt("index",2);
        cancelledFragment.setArguments(bundle2);
        fragments.add(inUseFragment);tabTitles.add("在用列表");
        fragments.add(cancelledFragment);tabTitles.add( "注销列表");
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments,tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        loadCancelList();
    }

    /**
     * Uses the fragment argument numbering, 1 for the first fragment and 2 for the second, not
     * pager page indexes. Any other value does nothing.
     */
    public void refreshTab(int index){
        if(index==1){
            if(inUseFragment!=null)inUseFragment.refreshData();
        }else if(index==2){
            if(cancelledFragment!=null)cancelledFragment.refreshData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop_manager;
    }

    @Override
    public int getTitleRes() {
        return R.string.shop_manager;
    }
}
