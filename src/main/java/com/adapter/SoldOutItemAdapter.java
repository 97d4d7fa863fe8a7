/*
 * Binds Goods into sold_out_item_layout rows that show the title, category and promotion text with
 * an image, and turns two text buttons into SoldOutItemActionListener calls. newHolder wraps each
 * row view in a SoldOutItemHolder, and bindSoldOutItem fills it from getItem(position). Its
 * listeners capture the Goods and position of that bind, so setActionListener must be called
 * before any tap.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Goods;
import com.jlt.common.R;
import com.utils.RoundedCornersTransform;

import java.util.List;

import com.utils.DensityUtils;

public class SoldOutItemAdapter extends BaseListAdapter {

	/**
	 * Null until setActionListener; a tap on either button before then throws
	 * NullPointerException.
	 */
	SoldOutItemActionListener actionListener;

	SoldOutItemClickListener clickListener;

	@Override
	public void bindViewHolder(ItemHolder holder, int position) {
		// The cast holds because createViewHolder only returns SoldOutItemHolder instances.
		bindSoldOutItem((SoldOutItemHolder) holder, position);
	}

	@Override
	public ItemHolder createViewHolder(View v) {
		return newHolder(v);
	}

	public SoldOutItemAdapter(Context context, List<Goods> items, Integer extra) {
		super(context, items, extra);
	}

	public SoldOutItemHolder newHolder(View view) {
		return new SoldOutItemHolder(view);
	}

	@Override
	public View createItemView(int viewType) {
		return inflater.inflate(R.layout.sold_out_item_layout, null);
	}

	class SoldOutItemHolder extends ItemHolder {

		ImageView image;
		TextView name, shopName, desc;
		TextView firstButton,secondButton;

		public SoldOutItemHolder(View convertView) {
			super(convertView);
			image = (ImageView)convertView.findViewById(R.id.imageView1);
			name = (TextView)convertView.findViewById(R.id.name_tv);
			shopName = (TextView)convertView.findViewById(R.id.shop_name_tv);
			desc = (TextView)convertView.findViewById(R.id.des_tv);
			firstButton = (TextView)convertView.findViewById(R.id.button1);
			secondButton = (TextView)convertView.findViewById(R.id.button2);
		}

		public View getView() {
			return itemView;
		}
	}

	public void bindSoldOutItem(final SoldOutItemHolder holder,final int position) {
		final Goods goods = (Goods) getItem(position);
		holder.name.setText(goods.getTitle());
		holder.shopName.setText(goods.getCategory());
		holder.desc.setText(goods.getPromotion());
		// The image comes from getDescription(), decoded at 100 dp square with the net placeholder
		// and the rounded-corner transform.
		com.bumptech.glide.Glide.with(context)
				.load(goods.getDescription())
				.placeholder(R.drawable.net)
				.override(DensityUtils.dp2px(context, 100),
						DensityUtils.dp2px(context, 100))
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
				.into(holder.image);
		// The first button sends "2" and the second "5". Each sends the goods number and the
		// position captured at this bind, and the next bind of the view replaces both listeners.
		holder.firstButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionListener.onSoldOutAction("2",goods.getGoodsNo(),position);

			}
		});
		holder.secondButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionListener.onSoldOutAction("5",goods.getGoodsNo(),position);

			}
		});
	}

	public void setActionListener(SoldOutItemActionListener listener) {
		this.actionListener = listener;
	}

	public void setClickListener(SoldOutItemClickListener listener) {
		this.clickListener = listener;
	}

	public interface SoldOutItemActionListener {
		void onSoldOutAction(String action, String id, int pos);

	}

	public interface SoldOutItemClickListener {
		void onSoldOutClick(Goods goods);

	}
}
