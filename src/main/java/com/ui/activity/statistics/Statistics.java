/*
 * Shows a shop's promotion statistics. initView puts the current user's logo and shop name in the
 * header, sends a PromotionInfoRequest and fills every stat view at once from the stats field.
 * When the request answers, onResponse swaps in the server's GoodsStats and redraws through
 * updateViews. A failed request instead shows a dialog whose confirm closes the screen. Click
 * opens the goods, friend-goods or browser screen that matches the tapped view's id.
 */
package com.ui.activity.statistics;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bean.GoodsStats;
import com.jlt.common.R;
import com.shop.request.PromotionInfoRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.FriendGoodsActivity;
import com.ui.activity.IBrower;
import com.ui.activity.union.GoodsManageActivity;
import com.utils.CircleTransform;
import com.utils.html.SpanTagHandler;

import app.util.DialogHelper;

import net.http.request.BaseRequest;

import org.cj.exception.ResponseException;

public class Statistics extends BaseActivity{

	
	/**
	 * Starts as a fresh GoodsStats so updateViews can run before any response arrives; onResponse
	 * replaces the whole object and never edits it in place.
	 */
	GoodsStats stats=new GoodsStats();
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_statistics;
	}

	@Override
	public int getTitleRes() {
		return R.string.statistics;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		initToolbar(R.drawable.back, -1);
		// getCurrentUser can throw ResponseException. If it does, the logo and shop name are left
		// as the layout set them, but the request below is still sent.
		try {
			Glide.with(this).load(getCurrentUser().getLogo()).placeholder(R.drawable.touxiangh)
							.transform(new CircleTransform(this))
							.into((ImageView)findViewById(R.id.imageView));
			((TextView)findViewById(R.id.textView1_1)).setText(getCurrentUser().getShopName());
		} catch (ResponseException e) {
			e.printStackTrace();
		}
		// The result comes back later through onResponse, which calls updateViews again with the
		// server's stats.
		sendRequest(new PromotionInfoRequest(), null, 0);
		// Fills the views right away from the initial stats, so they hold a fresh GoodsStats's
		// values while the request is pending.
		updateViews();
	}

	/**
	 * Routes a tap by view id, and ids with no case do nothing. If getCurrentUser throws
	 * ResponseException, the exception is printed and no screen is opened.
	 */
	public void Click(View v){
		try {
			switch (v.getId()) {
			case R.id.textView5_2:
				startActivity(new Intent(this,FriendGoodsActivity.class));
				break;
			case R.id.textView1_2:
			case R.id.textView5_1:
				startActivity(new Intent(this,GoodsManageActivity.class));
				break;
			// All eleven ids in this group open the same IBrower page, selected by the extra 23
			// and keyed by the current user's id.
			case R.id.textView6_1:
			case R.id.textView6_2:
			case R.id.tv_by_sc:
			case R.id.tv_by_ll:
			case R.id.textView6_3:
			case R.id.textView6_4:
			case R.id.tv_jr_sc:
			case R.id.tv_jr_ll:
			case R.id.textView2_2:
			case R.id.textView2_1:
			case R.id.textView2_3:{
				startActivity(new Intent(this,IBrower.class)
				.putExtra(IBrower.class.getSimpleName(), 23)
				.putExtra("id", getCurrentUser().getId()));
			}break;			
			// button1 and button2 both pass 5 to IBrower; button3 passes 6.
			case R.id.button1:
				startActivity(new Intent(this,IBrower.class).putExtra(IBrower.class.getSimpleName(), 5));
				break;
				
			case R.id.button2:
				startActivity(new Intent(this,IBrower.class).putExtra(IBrower.class.getSimpleName(), 5));
				break;
			case R.id.button3:
				startActivity(new Intent(this,IBrower.class).putExtra(IBrower.class.getSimpleName(), 6));
				break;
				
			default:
				break;
			}
		} catch (ResponseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(BaseRequest request) {
		super.onResponse(request);
		// Only the promotion request's response replaces the stats; every other response gets just
		// the base handling above.
		if(request instanceof PromotionInfoRequest){
			stats=((PromotionInfoRequest) request).getStats();
			updateViews();
		}
	}
	
	@Override
	public void onError(BaseRequest request, Throwable e) {
		// A failed stats request shows a dialog. Confirm finishes the activity and cancel leaves
		// it open; errors from any other request go to the base class.
		if(request instanceof PromotionInfoRequest){
			DialogHelper.getInstance().showDialog(getString(R.string.tishi), getString(R.string.retry_later), this, new DialogHelper.ConfirmCallback() {
				
				@Override
				public void onConfirm() {
					finish();
				}
				
				@Override
				public void onCancel() {
				}
			}, false);
		}else
			super.onError(request, e);
	}
	
	/**
	 * Formats each stat getter into a string resource, parses it with Html.fromHtml and puts it in
	 * its text view. textView1_2 and textView1_3 get plain text, textView2_1 to textView2_3 use a
	 * SpanTagHandler built with 1.0f, and the rest use 1.5f with Color.RED. Views are looked up by
	 * id on every call.
	 */
	void updateViews(){
		((TextView)findViewById(R.id.textView1_2)).setText(getString(R.string.goods_sum_1_s, stats.getLikes()));
		((TextView)findViewById(R.id.textView1_3)).setText("收藏 "+stats.getViews());
		((TextView)findViewById(R.id.textView2_1)).setText(Html.fromHtml(getString(R.string._1_s_f, getString(R.string.total_order),stats.getTitle()), null, new SpanTagHandler(1.0f)));
		((TextView)findViewById(R.id.textView2_2)).setText(Html.fromHtml(getString(R.string._1_s_f, getString(R.string.total_xs),stats.getComments()), null, new SpanTagHandler(1.0f)));
		((TextView)findViewById(R.id.textView2_3)).setText(Html.fromHtml(getString(R.string._1_s_f, getString(R.string.total_sr),stats.getShares()), null, new SpanTagHandler(1.0f)));
		((TextView)findViewById(R.id.textView5_1)).setText(Html.fromHtml(getString(R.string._1_f, getString(R.string.goods_zs),stats.getLikes()), null, new SpanTagHandler(1.5f,Color.RED)));
		((TextView)findViewById(R.id.textView5_2)).setText(Html.fromHtml(getString(R.string._1_f, getString(R.string.goods_ys),stats.getId()), null, new SpanTagHandler(1.5f,Color.RED)));
		((TextView)findViewById(R.id.tv_jr_sc)).setText(Html.fromHtml(getString(R.string._1_f, getString(R.string.v_jrsc),stats.getUrl()), null, new SpanTagHandler(1.5f,Color.RED)));
		((TextView)findViewById(R.id.tv_jr_ll)).setText(Html.fromHtml(getString(R.string._1_f, getString(R.string.v_jrll),stats.getTag()), null, new SpanTagHandler(1.5f,Color.RED)));
		((TextView)findViewById(R.id.textView6_1)).setText(Html.fromHtml(getString(R.string._1_f, getString(R.string.v_zrsc),stats.getRefunds()), null, new SpanTagHandler(1.5f,Color.RED)));
		((TextView)findViewById(R.id.textView6_2)).setText(Html.fromHtml(getString(R.string._1_f, getString(R.string.v_zrll),stats.getReturns()), null, new SpanTagHandler(1.5f,Color.RED)));
		((TextView)findViewById(R.id.textView6_3)).setText(Html.fromHtml(getString(R.string._1_f, getString(R.string.v_zsc),stats.getShares()), null, new SpanTagHandler(1.5f,Color.RED)));
		((TextView)findViewById(R.id.textView6_4)).setText(Html.fromHtml(getString(R.string._1_f, getString(R.string.v_zll),stats.getComments()), null, new SpanTagHandler(1.5f,Color.RED)));
		((TextView)findViewById(R.id.tv_by_sc)).setText(Html.fromHtml(getString(R.string._1_f, getString(R.string.v_bysc),stats.getAuthor()), null, new SpanTagHandler(1.5f,Color.RED)));
		((TextView)findViewById(R.id.tv_by_ll)).setText(Html.fromHtml(getString(R.string._1_f, getString(R.string.v_byll),stats.getCategory()), null, new SpanTagHandler(1.5f,Color.RED)));
	}
}
