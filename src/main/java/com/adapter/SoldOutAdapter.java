/*
 * Binds Goods into item_sold_out rows, filling the name, price, sale, dealAmount, storage and
 * addTime views from format resources and loading an image. newHolder makes a SoldOutHolder for
 * each row view, and bindSoldOut fills it and attaches listeners that capture that bind's Goods.
 * Two image buttons report a string code and the goods number to the callback.GoodsActionCallback
 * given to setActionCallback, which must be set before they are tapped. The third opens
 * GoodsDetail itself.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Goods;
import com.jlt.common.R;
import com.ui.activity.goods.GoodsDetail;
import com.utils.RoundedCornersTransform;

import java.util.List;

import app.util.CommonUtils;
import com.utils.DensityUtils;

public class SoldOutAdapter extends BaseListAdapter {

	/**
	 * Is the only receiver of the first two buttons' codes and is null until setActionCallback, so
	 * an earlier tap throws NullPointerException.
	 */
	callback.GoodsActionCallback actionCallback;
	com.view.BottomDialog listener;
	@Override
	public void bindViewHolder(ItemHolder holder, int position) {
		// The cast holds because createViewHolder only returns SoldOutHolder instances.
		bindSoldOut((SoldOutHolder) holder, position);
	}

	@Override
	public ItemHolder createViewHolder(View v) {
		return newHolder(v);
	}

	public SoldOutAdapter(Context context, List<Goods> items, Integer extra) {
		super(context, items, extra);
	}

	public SoldOutHolder newHolder(View view) {
		return new SoldOutHolder(view);
	}
	

	@Override
	public View createItemView(int viewType) {
		return inflater.inflate(R.layout.item_sold_out, null);
	}

	class SoldOutHolder extends ItemHolder {

		ImageView image;
		TextView name, price, sale, dealAmount, storage, addTime;
		ImageButton firstButton,secondButton,thirdButton;

		public SoldOutHolder(View convertView) {
			super(convertView);
			image = (ImageView) convertView.findViewById(R.id.imageView1);
			name = (TextView) convertView.findViewById(R.id.name_tv);
			price = (TextView) convertView.findViewById(R.id.price_tv);
			sale = (TextView) convertView.findViewById(R.id.sale_tv);
			dealAmount = (TextView) convertView.findViewById(R.id.dealAmount_tv);
			storage = (TextView) convertView.findViewById(R.id.storage_tv);
			addTime = (TextView) convertView.findViewById(R.id.addTime_tv);
			firstButton = (ImageButton) convertView.findViewById(R.id.button1);
			secondButton = (ImageButton) convertView.findViewById(R.id.button2);
			thirdButton = (ImageButton) convertView.findViewById(R.id.button3);
		}

		public View getView() {
			return itemView;
		}
	}

	public void bindSoldOut(SoldOutHolder holder, int position) {
		final Goods goods = (Goods) getItem(position);
		holder.name.setText(goods.getTitle());
		// The price goes through getFormattedString with getCoverUrl() and getOriginalPrice().
		// Each other line uses Context.getString(id, arg), which formats with String.format, so
		// each of those resources must ask for no more than its one argument.
		holder.price.setText(getFormattedString(R.string.goods_price, goods.getCoverUrl(), goods.getOriginalPrice()));
		holder.sale.setText(context.getString(R.string.xl_1_s, goods.getRating()));
		holder.dealAmount.setText(context.getString(R.string.cje_1_s, goods.getTagText()));
		holder.storage.setText(context.getString(R.string.kc_1_s, goods.getCommentCount()));
		holder.addTime.setText(context.getString(R.string.tjrq_1_s, CommonUtils.formatDate(goods.getShipFee(),"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")));
		// Same image loading as the other goods rows: the URL from getDescription(), the net
		// placeholder, a 100 dp square override and the rounded-corner transform.
		com.bumptech.glide.Glide.with(context)
			.load(goods.getDescription())
			.placeholder(R.drawable.net)
			.override(DensityUtils.dp2px(context, 100),DensityUtils.dp2px(context, 100))
			.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
			.into(holder.image);
		// Codes "2" and "5" carry only the goods number, with no row position, unlike the
		// three-argument listeners of the other goods adapters.
		holder.firstButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			actionCallback.onGoodsAction("2",goods.getGoodsNo());
			}
		});
		holder.secondButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			actionCallback.onGoodsAction("5", goods.getGoodsNo());
			}
		});
		holder.thirdButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens GoodsDetail with the Goods under the key Goods.class.getName().
				context.startActivity(new Intent(context, GoodsDetail.class)
				.putExtra(Goods.class.getName(), goods));
			}
		});
	}

	public void setActionCallback(callback.GoodsActionCallback callback) {
		this.actionCallback = callback;
	}

	public interface SoldOutActionListener {
		void onSoldOutAction(String action, String id);
	}

}
