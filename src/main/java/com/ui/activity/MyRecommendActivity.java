/*
 * initView builds two fragments and their tab titles in parallel lists and hands both to
 * FragmentTabAdapter on the ViewPager. It then links the TabLayout to the pager, so the tabs take
 * their labels from the titles list.
 */
package com.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.adapter.FragmentTabAdapter;
import com.jlt.common.R;
import com.ui.activity.associate.RecommendListFragment;
import com.ui.activity.associate.RecommendShareFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Inviting other merchants: a tab with the invitation tip and the share button, and a tab with the
 * web list of the merchants this shop has recommended.
 */
public class MyRecommendActivity extends BaseActivity {

    @Override
    public int getTitleRes() {
        return R.string.my_recommend;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_recommend;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        // Fragments and titles are matched by index. Adding a tab means adding to both lists at
        // the same position, or labels shift onto the wrong page.
        List<Fragment> fragments = new ArrayList<Fragment>();
        List<String> titles = new ArrayList<String>();
        fragments.add(new RecommendShareFragment());
        titles.add(getString(R.string.recommend_share));
        fragments.add(new RecommendListFragment());
        titles.add(getString(R.string.recommend_list));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
