/*
 * Displays a product's details: a swipeable pager of square image pages with a current/total
 * indicator, a set of labelled text fields and a tag cloud. onViewCreated finds the views, sizes
 * the image area to the screen width and attaches a pager adapter that reads the shared imageUrls
 * list. bindGoods uses those views, so it must run after onViewCreated; it refills that list from
 * a Goods and fills the fields. The page listener keeps the indicator in step, and taps on the
 * comment area ask the hosting GoodsDetail activity to switch to its third tab.
 */
package com.ui.activity.goods;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmerex.AppConfig;
import com.bean.Goods;
import com.jlt.common.R;
import com.utils.html.SpanTagHandler;
import com.view.HackyViewPager;
import com.view.TagCloudView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 *
 */
public class GoodsInfoFragment extends Fragment implements
        View.OnClickListener {
    Goods goods = new Goods();

    TagCloudView tagCloudView;

    HackyViewPager pager;

    TextView indicatorText;

    TextView indicatorSumText;

    List<String> tags;

    LinearLayout indicatorLayout;

    ImageView imageView;

    TextView goodsNameText, startPriceText, extraTextI,
            soldText, stockText, minOrderText, shippingFeeText, brandText, unitText,
            sellingPointText, extraTextQ, chosenNumText, extraTextS, extraTextT,
            extraTextU;

    private TextView vipTextView, vipPriceTextView;

    FrameLayout imageLayout;

    /**
     * Shared with the pager adapter and passed to each image page as its gallery list; bindGoods
     * clears and refills it in place rather than replacing it.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();

    GoodsImagePagerAdapter pagerAdapter;

    RelativeLayout deliverTimeLayout;

    LinearLayout limitLayout;

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return mInflater.inflate(R.layout.fragment_goodsdetail_good,
                container, false);
    }

    /**
     * Builds one GoodsImageFragment per URL; being state-based, it keeps only the saved state of
     * pages that leave the screen instead of the fragments themselves.
     */
    private class GoodsImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> imageUrls;

        public GoodsImagePagerAdapter(FragmentManager fm, ArrayList<String> urls) {
            super(fm);
            this.imageUrls = urls;
        }

        public void updateUrls(ArrayList<String> urls) {
            this.imageUrls = urls;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages instead of throwing.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own URL from this adapter's list but the outer fragment's list
            // for zooming; bindGoods passes that same list object to both, so the two match.
            return GoodsImageFragment.newInstance(imageUrls.get(position),
                    GoodsInfoFragment.this.imageUrls, position);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (HackyViewPager) view.findViewById(R.id.pager);
        indicatorText = (TextView) view.findViewById(R.id.indicator);
        indicatorSumText = (TextView) view.findViewById(R.id.indicator_sum);
        tagCloudView= (TagCloudView) view.findViewById(R.id.tag_cloud_view_6);
        pagerAdapter = new GoodsImagePagerAdapter(getChildFragmentManager(),
                imageUrls);
        pager.setAdapter(pagerAdapter);
        indicatorLayout = (LinearLayout) view
                .findViewById(R.id.indicator_layout);
        imageView = (ImageView) view.findViewById(R.id.imageView1);
        imageLayout = (FrameLayout) view.findViewById(R.id.img_layout);
        goodsNameText = (TextView) view.findViewById(org.cj.R.id.textView1);
        startPriceText = (TextView) view.findViewById(R.id.textView2);
        extraTextI = (TextView) view.findViewById(R.id.textView3);
        soldText = (TextView) view.findViewById(R.id.textView4);
        stockText = (TextView) view.findViewById(R.id.textView5);
        minOrderText = (TextView) view.findViewById(R.id.textView4_0);
        shippingFeeText = (TextView) view.findViewById(R.id.textView3_0);
        brandText = (TextView) view.findViewById(R.id.textView6_0);
        vipTextView = (TextView) view.findViewById(R.id.vip_tv);
        vipPriceTextView = (TextView) view.findViewById(R.id.vip_price_tv);
        unitText = (TextView) view.findViewById(R.id.textView6);
        sellingPointText = (TextView) view.findViewById(R.id.textView7);
        extraTextQ = (TextView) view.findViewById(R.id.textView8);
        chosenNumText = (TextView) view.findViewById(R.id.textView9);

        extraTextS = (TextView) view.findViewById(R.id.textView10);
        extraTextT = (TextView) view.findViewById(R.id.textView11);
        extraTextU = (TextView) view.findViewById(R.id.textView12);
        limitLayout = (LinearLayout) view.findViewById(R.id.limit_layout);
        deliverTimeLayout = (RelativeLayout) view
                .findViewById(R.id.deliver_time_layout);
        // The image frame is made a square whose side is the screen width, matching the sizing the
        // image pages apply to themselves.
        ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
        params.width = AppConfig.getInstance2().getScreenWidth();
        params.height = AppConfig.getInstance2().getScreenWidth();
        imageLayout.setLayoutParams(params);
        tagCloudView.setTags(tags);
        goods.setTags(tags);
        pagerAdapter.updateUrls(imageUrls);
        // The indicator starts at 1 of the current list size, which is 0 until bindGoods fills the
        // list, giving "1" and "/0".
        indicatorText.setText("1");
        indicatorSumText.setText("/" + imageUrls.size());
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Pages are counted from 1 in the indicator, so selecting position 2 shows "3".
                indicatorText.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        view.findViewById(R.id.layout_2).setOnClickListener(this);
        view.findViewById(R.id.comment_layout).setOnClickListener(this);
    }

    public void bindGoods(Goods goods) {
        this.goods = goods;
        imageUrls.clear();
        // When the product has no image URLs, its description string is added as the single page
        // source.
        imageUrls.addAll(goods.getImageUrls());
        if (imageUrls.size() == 0) {
            imageUrls.add(goods.getDescription());
        }
        // A new adapter is set because FragmentStatePagerAdapter does not override
        // getItemPosition, so notifyDataSetChanged alone would keep pages already built for the
        // earlier list.
        pagerAdapter = new GoodsImagePagerAdapter(getChildFragmentManager(), imageUrls);
        pager.setAdapter(pagerAdapter);
        pagerAdapter.updateUrls(imageUrls);
        pager.setVisibility(imageUrls.size() == 0 ? View.GONE : View.VISIBLE);
        indicatorSumText.setText("/" + imageUrls.size());
        indicatorLayout.setVisibility(imageUrls.size() == 0 ? View.GONE
                : View.VISIBLE);
        imageView.setVisibility(View.GONE);
        goodsNameText.setText(goods.getTitle());
        startPriceText.setText(goods.getCoverUrl());
        // The plain price gets a strike-through only when it is non-empty; setFlags replaces all
        // of the paint's flags, so anti-aliasing is set again alongside it.
        if (!TextUtils.isEmpty(goods.getPrice())) {
            vipTextView.setText("￥" + goods.getPrice());
            vipTextView.getPaint().setFlags(
                    (Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG));
        }

        vipPriceTextView.setText("￥" + goods.getOriginalPrice());
        minOrderText.setText("起订：" + goods.getLabelText());
        soldText.setText("已售：" + goods.getRating());
        stockText.setText("库存：" + goods.getCommentCount());
        unitText.setText("单位：" + goods.getBadge());

        // The brand line is shown only for a non-empty name; otherwise its visibility stays as the
        // layout declared it.
        if (!TextUtils.isEmpty(goods.getDetailInfo().getName())) {
            brandText.setVisibility(View.VISIBLE);
            brandText.setText("品牌：" + goods.getDetailInfo().getName());
        }
        // Shipping fee text is built from an HTML format string with a fixed "0.00" and then
        // hidden right away.
        shippingFeeText.setText(Html.fromHtml(
                getString(R.string.good_kdf, "0.00"), null,
                new SpanTagHandler()));
        shippingFeeText.setVisibility(View.GONE);
        sellingPointText.setText(goods.getPromotion());
        limitLayout.setVisibility(View.GONE);
        // The chosen-quantity line joins the product's child texts with a default count of " 1"
        // and adds the unit badge.
        chosenNumText.setText(getString(R.string.choose_num_135,goods.joinChildTexts() + " 1",goods.getBadge()));
        tagCloudView.setTags(goods.getTags());
        // The tag cloud is hidden when the product has no tags; getTags must not return null here.
        tagCloudView.setVisibility(goods.getTags().size()==0?View.GONE:View.VISIBLE);
    }

    /**
     * Rewrites the chosen-quantity line with only the number as its format argument.
     */
    public void setChosenNum(int num) {
        chosenNumText.setText(getString(R.string.choose_num_135,String.valueOf(num)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_layout:
                ((GoodsDetail) getActivity()).selectThirdTab();
                break;

            default:
                break;
        }
    }
}
