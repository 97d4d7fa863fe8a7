/*
 * Hosts four goods fragments (recommend, selling, sold out and classify) in a ViewPager whose tabs
 * come from the same adapter. setupTabs builds them in a fixed order, and both the tab listener's
 * positions and selectSellingTab depend on that order. Selecting any of the first three tabs
 * refreshes its fragment shortly after. The options menu adds a search entry, and going back also
 * clears Glide's memory cache.
 */
package com.ui.activity.union;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.adapter.FragmentTabAdapter;
import com.bumptech.glide.Glide;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.union.fragment.ClassifyFragment;
import com.ui.activity.union.fragment.RecommendFragment;
import com.ui.activity.union.fragment.SellingGoodsFragment;
import com.ui.activity.union.fragment.SoldOutFragment;

import java.util.ArrayList;
import java.util.List;

public class GoodsManageActivity extends BaseActivity{

	private ViewPager viewPager;
	private List<Fragment> fragments;
	private FragmentTabAdapter adapter;
	 List<String> titles;
	 RecommendFragment recommendFragment; 
	 SellingGoodsFragment sellingFragment;
	 SoldOutFragment soldOutFragment;
	 ClassifyFragment classifyFragment;
	 private TabLayout tabLayout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_union_goods;
	}

	@Override
	public int getTitleRes() {
		return R.string.goods_manage;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initToolbar(R.drawable.back, -1);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		setupTabs();
		// The refresh runs 100 ms after a tab is selected, posted on a Handler created here on the
		// UI thread. Position 3, the classify tab, has no branch and is never refreshed.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				final int position = tab.getPosition();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (position == 0) {
							recommendFragment.refreshData();
						} else if (position == 1) {
							sellingFragment.refreshData();
						} else if (position == 2) {
							soldOutFragment.refreshData();
						}
					}
				}, 100);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// Starts on the recommend tab, page 0.
		viewPager.setCurrentItem(0);
	}

	/**
	 * Page 1 is the selling tab, matching the order in which setupTabs adds the fragments.
	 */
	public void selectSellingTab() {
		viewPager.setCurrentItem(1);
	}
	
	/**
	 * Each fragment gets a one-based "index" argument (1 to 4), while its pager position is
	 * zero-based (0 to 3). Fragments and titles are handed to the adapter as two parallel lists,
	 * so they must be added in the same order.
	 */
	private void setupTabs() {
		titles = new ArrayList<String>();
		fragments = new ArrayList<>();
		recommendFragment = new RecommendFragment();
		// Each fragment gets its own new Bundle, so no two fragments share an argument object.
		Bundle bundle = new Bundle();
		bundle.putInt("index", 1);
		recommendFragment.setArguments(bundle);
		sellingFragment = new SellingGoodsFragment();
		bundle = new Bundle();
		bundle.putInt("index", 2);
		sellingFragment.setArguments(bundle);
		soldOutFragment = new SoldOutFragment();
		bundle = new Bundle();
		bundle.putInt("index", 3);
		soldOutFragment.setArguments(bundle);
		classifyFragment = new ClassifyFragment();
		bundle = new Bundle();
		bundle.putInt("index", 4);
		classifyFragment.setArguments(bundle);

		fragments.add(recommendFragment);
		titles.add(getString(R.string.recommend));
		
		fragments.add(sellingFragment);
		titles.add(getString(R.string.upload));

		fragments.add(soldOutFragment);
		titles.add(getString(R.string.already_download));
		
		fragments.add(classifyFragment);
		titles.add(getString(R.string.classfy_manage));

		adapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// SHOW_AS_ACTION_IF_ROOM shows the search icon in the action bar when there is room.
		menu.add(0, 0, 1, "").setIcon(R.drawable.search).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	/**
	 * Does not check the item id: any selected item starts GoodsSearchActivity, and the base class
	 * then handles the item as well.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, GoodsSearchActivity.class));
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Does not call super; goBack decides how the screen closes, then Glide.get(...).clearMemory() runs on the
	 * application context.
	 */
	@Override
	public void onBackPressed() {
		goBack();
		Glide.get(getApplicationContext()).clearMemory();
	}
	
	@Override
	protected void onActivityResult(int requestCode , int resultCode , Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
