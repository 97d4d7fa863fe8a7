/*
 * Shows one product on three swipeable tabs: an info fragment, a web content page and a web
 * evaluation page. The product passed in the starting intent is sent in a GoodsInfoRequest. Only
 * after that request succeeds is the server copy stored, the pager and its fragments built and the
 * info fragment bound, so the web fragments read the refreshed product through getGoods. A failed
 * load shows a dialog whose confirm closes the screen. Three radio buttons and the pager keep each
 * other in step: checking a button moves the pager, and swiping checks the matching button.
 */
package com.ui.activity.goods;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.adapter.TabPagerAdapter;
import com.bean.Goods;
import com.shop.request.GoodsInfoRequest;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;

import net.http.request.BaseRequest;

import app.util.DialogHelper;

import java.util.ArrayList;

/**
 * 商品详情页面
 * 
 */
public class GoodsDetail extends BaseActivity implements View.OnClickListener {

	ViewPager viewPager;
	RadioGroup radioGroup;
	RadioButton radioButton0;
	RadioButton radioButton1;
	GoodsInfoFragment infoFragment;
	GoodsContentFragment contentFragment;
	GoodsEvaluateFragment evaluateFragment;

	TabPagerAdapter pagerAdapter;
	private RadioButton radioButton2;
	ArrayList<Fragment> fragments = new ArrayList<>();
	/**
	 * Replaced first by the intent extra in init, then by the server copy on each successful info
	 * request; the web fragments read it through getGoods when they build their URLs.
	 */
	public Goods goods = new Goods();
	/**
	 * Picks the tab checked first in bindTabListeners: 2 opens the content tab and any other value
	 * the info tab. It is also handed to the content fragment, which sends it as its op parameter.
	 */
	int goodsType = 1;

	@Override
	public void initView(Bundle bundle) {
		setTheme(R.style.SearchTheme);
		setContentView(R.layout.home_gooddetail);
		goods = getIntent().getParcelableExtra(Goods.class.getName());
		// Views are looked up before the request is sent, so the pager already exists when
		// onResponse calls setupFragments.
		findViews();
		loadGoods();
	}

	public static Handler handler = new Handler();

	public void loadGoods() {
		sendRequest(new GoodsInfoRequest(goods), null, 0);
	}

	@Override
	public void onResponse(BaseRequest request) {
		super.onResponse(request);
		if (request instanceof GoodsInfoRequest) {
			// Each success replaces the product, but setupFragments builds the tabs only the first
			// time; the info fragment is rebound every time.
			goods = ((GoodsInfoRequest) request).getGoods();
			setupFragments();
			infoFragment.bindGoods(goods);
		}
	}

	@Override
	public void onError(BaseRequest request, Throwable error) {
		if (request instanceof GoodsInfoRequest) {
			// The cancel callback does nothing, so only confirming closes the screen; failures of
			// other requests fall to the base handling.
			DialogHelper.getInstance().showDialog(getString(R.string.tishi),getString(R.string.LOAD_GOOD_FAILED),this,new DialogHelper.ConfirmCallback() {
				@Override
				public void onConfirm() {
					finish();
				}

				@Override
				public void onCancel() {

				}
			},false);
		} else {
			super.onError(request, error);
		}
	}

	public Goods getGoods() {
		return goods;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case org.cj.R.id.left:
			finish();
			break;
		default:
			break;
		}
	}

	public void selectThirdTab() {
		// Checking the button fires its listener, which moves the pager to page 2. Before
		// bindTabListeners has run, only the check state changes.
		radioButton2.setChecked(true);

	}

	void setupFragments() {
		// An empty list marks the first call, so repeated successes neither build a second adapter
		// nor attach the listeners twice.
		if (fragments.size() == 0) {
			infoFragment = new GoodsInfoFragment();
			contentFragment = new GoodsContentFragment(goodsType);
			evaluateFragment = new GoodsEvaluateFragment();
			fragments.add(infoFragment);
			fragments.add(contentFragment);
			fragments.add(evaluateFragment);
			pagerAdapter = new TabPagerAdapter(fragments, getSupportFragmentManager());
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(new GoodsDetailPageListener());
			bindTabListeners();
		}
	}

	public void bindTabListeners() {
		// getDimension gives pixels and setTextSize(float) takes sp, so each size is divided by
		// scaledDensity; for example 48px at a scaledDensity of 3 becomes 16sp. The checked tab
		// gets tv_4 and the other two get tv_3.
		final float density = getResources().getDisplayMetrics().scaledDensity;
		radioButton0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a check acts: the other two buttons are cleared, which fires their
				// listeners with false, and those listeners then do nothing.
				if (isChecked) {
					radioButton1.setChecked(false);
					radioButton2.setChecked(false);
					radioButton0.setTextSize(getResources().getDimension(
							R.dimen.tv_4)
							/ density);
					radioButton1.setTextSize(getResources().getDimension(
							R.dimen.tv_3)
							/ density);
					radioButton2.setTextSize(getResources().getDimension(
							R.dimen.tv_3)
							/ density);
					viewPager.setCurrentItem(0);
				}
			}
		});
		radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radioButton0.setChecked(false);
					radioButton2.setChecked(false);
					radioButton0.setTextSize(getResources().getDimension(
							R.dimen.tv_3)
							/ density);
					radioButton1.setTextSize(getResources().getDimension(
							R.dimen.tv_4)
							/ density);
					radioButton2.setTextSize(getResources().getDimension(
							R.dimen.tv_3)
							/ density);
					viewPager.setCurrentItem(1);
				}
			}
		});
		radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					radioButton0.setChecked(false);
					radioButton1.setChecked(false);
					radioButton0.setTextSize(getResources().getDimension(
							R.dimen.tv_3)
							/ density);
					radioButton1.setTextSize(getResources().getDimension(
							R.dimen.tv_3)
							/ density);
					radioButton2.setTextSize(getResources().getDimension(
							R.dimen.tv_4)
							/ density);
					viewPager.setCurrentItem(2);
				}
			}
		});
		// This first check runs the matching listener above, which also moves the pager to that
		// page.
		if (goodsType == 2) {
			radioButton1.setChecked(true);
		} else
			radioButton0.setChecked(true);
	}

	public void findViews() {
		viewPager = (ViewPager) findViewById(R.id.vp_FindFragment_pager);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radioButton0 = (RadioButton) findViewById(R.id.radio0);
		radioButton1 = (RadioButton) findViewById(R.id.radio1);
		radioButton2 = (RadioButton) findViewById(R.id.radio2);
		// The back control ends the activity through onClick.
		findViewById(org.cj.R.id.left).setOnClickListener(this);
	}

	public class GoodsDetailPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// A swipe checks the matching button, whose listener then calls setCurrentItem on the
			// page already shown. When the button is already checked, setChecked does not fire the
			// listener, so a tap followed by the page callback does not loop.
			switch (position) {
			case 0:
				radioButton0.setChecked(true);
				break;

			case 1:
				radioButton1.setChecked(true);
				break;
			case 2:
				radioButton2.setChecked(true);
				break;

			}

		}

	}
}
