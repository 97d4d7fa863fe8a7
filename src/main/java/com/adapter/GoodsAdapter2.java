/*
 * Shows a list of Goods as rows of selling_item_layout and turns button taps into callbacks. The
 * base adapter's hooks create the row view, wrap it in a GoodsHolder through newHolder, and
 * bindGoods fills that holder from getItem(position). Each bind sets the texts and image, then
 * attaches fresh click listeners that capture that bind's Goods and position. Taps leave through
 * two listeners that must be set with setActionListener and setClickListener before any row is
 * tapped, while the second button opens IBrower directly.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Goods;
import com.jlt.common.R;
import com.ixdavik.PageTypes;
import com.ui.activity.IBrower;
import com.utils.RoundedCornersTransform;

import java.util.List;

import com.utils.DensityUtils;

public class GoodsAdapter2 extends BaseListAdapter {

	/**
	 * Receives a string action code, the goods number and the row position; it is null until
	 * setActionListener, so a tap on the first or fourth button before then throws
	 * NullPointerException.
	 */
	GoodsActionListener actionListener;
	GoodsClickListener clickListener;

	@Override
	public void bindViewHolder(ItemHolder holder, int position) {
		// The cast holds because createViewHolder only ever returns a GoodsHolder; any other
		// ItemHolder subtype would throw ClassCastException here.
		bindGoods((GoodsHolder) holder, position);
	}

	@Override
	public ItemHolder createViewHolder(View v) {
		return newHolder(v);
	}

	public GoodsAdapter2(Context context, List<Goods> items, Integer extra) {
		super(context, items, extra);
	}

	public GoodsHolder newHolder(View view) {
		return new GoodsHolder(view);
	}

	@Override
	public View createItemView(int viewType) {
		// The null parent means no parent's layout parameters are applied to the inflated root.
		return inflater.inflate(R.layout.selling_item_layout, null);
	}

	/**
	 * Looks up every child view once, so each later bind only sets values and listeners.
	 */
	class GoodsHolder extends ItemHolder {

		ImageView image;
		TextView name, shopName, desc;
		TextView firstButton;
		TextView secondButton;
		TextView thirdButton;
		TextView fourthButton;

		public GoodsHolder(View convertView) {
			super(convertView);
			image = (ImageView) convertView.findViewById(R.id.imageView1);
			name = (TextView) convertView.findViewById(R.id.name_tv);
			shopName = (TextView) convertView.findViewById(R.id.shop_name_tv);
			desc = (TextView) convertView.findViewById(R.id.des_tv);
			firstButton = (TextView) convertView.findViewById(R.id.button1);
			secondButton = (TextView) convertView.findViewById(R.id.button2);
			thirdButton = (TextView) convertView.findViewById(R.id.button3);
			fourthButton = (TextView) convertView.findViewById(R.id.button4);
		}

		public View getView() {
			return itemView;
		}
	}

	public void bindGoods(final GoodsHolder holder, final int position) {
		final Goods goods = (Goods) getItem(position);
		holder.name.setText(goods.getTitle());
		holder.shopName.setText(goods.getCategory());
		holder.desc.setText(goods.getPromotion());
		// The image URL comes from getDescription(); Glide shows the net placeholder until it
		// loads and decodes it to DensityUtils.dp2px(context, 100) pixels in both dimensions
		// before the rounded-corner transform.
		com.bumptech.glide.Glide.with(context)
				.load(goods.getDescription())
				.placeholder(R.drawable.net)
				.override(DensityUtils.dp2px(context, 100),
						DensityUtils.dp2px(context, 100))
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
				.into(holder.image);
		// Only flags "0" and "1" change the first button: "0" gets the sytj icon and sends action
		// "3", "1" gets the qxtj icon and sends "4". Any other flag keeps the icon, text and
		// listener the view already had, and a null flag throws NullPointerException.
		if (goods.getRecommendFlag().equals("0")) {
			holder.firstButton.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(R.drawable.sytj), null,
					null, null);
			holder.firstButton.setText("首页推荐");
			holder.firstButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					actionListener.onGoodsAction("3", goods.getGoodsNo(),
							position);

				}
			});
		} else if (goods.getRecommendFlag().equals("1")) {
			holder.firstButton.setCompoundDrawablesWithIntrinsicBounds(
					context.getResources().getDrawable(R.drawable.qxtj), null,
					null, null);
			holder.firstButton.setText("取消推荐");
			holder.firstButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					actionListener.onGoodsAction("4", goods.getGoodsNo(),
							position);

				}
			});
		}
		// Opens IBrower with the Goods under the key Goods.class.getName() and
		// PageTypes.TYPE_GOODS under the key IBrower.class.getSimpleName().
		holder.secondButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, IBrower.class)
						.putExtra(Goods.class.getName(), goods).putExtra(
								IBrower.class.getSimpleName(),
								PageTypes.TYPE_GOODS));

			}
		});

		// Hands over the whole Goods with no position; clickListener is null until
		// setClickListener is called.
		holder.thirdButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.onGoodsClick(goods);

			}
		});
		// Sends action "1" whatever the recommend flag is.
		holder.fourthButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionListener.onGoodsAction("1", goods.getGoodsNo(), position);

			}
		});

	}

	public void setActionListener(GoodsActionListener listener) {
		this.actionListener = listener;
	}

	public void setClickListener(GoodsClickListener listener) {
		this.clickListener = listener;
	}

	public interface GoodsActionListener {
		void onGoodsAction(String action, String id, int pos);

	}

	public interface GoodsClickListener {
		void onGoodsClick(Goods goods);

	}
}
