/*
 * Binds Goods into union_goods_search_item rows and uses getStatus() to decide which buttons a row
 * shows and what each tap does. newHolder wraps the row view in a UnionGoodsHolder. bindUnionGoods
 * sets the text lines and the image, then sets up icons and listeners for status "1" or "0".
 * Text-button taps go to the UnionGoodsActionListener as a code, goods number and position; the
 * fourth button goes to callback.GoodsClickCallback; the third opens GoodsDetail directly.
 * setActionListener and setClickCallback must both be called before those buttons are tapped.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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

public class UnionGoodsAdapter extends BaseListAdapter {

	/**
	 * Null until setActionListener, so a tap on the first or extra button before then throws
	 * NullPointerException.
	 */
	UnionGoodsActionListener actionListener;
	callback.GoodsClickCallback clickCallback;
	com.view.BottomDialog listener;

	@Override
	public void bindViewHolder(ItemHolder holder, int position) {
		bindUnionGoods((UnionGoodsHolder) holder, position);
	}

	@Override
	public ItemHolder createViewHolder(View v) {
		return newHolder(v);
	}

	/**
	 * Takes a raw List, and bindUnionGoods casts each item to Goods, so every element must be a
	 * Goods or binding throws ClassCastException.
	 */
	public UnionGoodsAdapter(Context context, List items) {
		super(context, items);
	}

	public UnionGoodsHolder newHolder(View view) {
		return new UnionGoodsHolder(view);
	}

	@Override
	public View createItemView(int viewType) {
		return inflater.inflate(R.layout.union_goods_search_item, null);
	}

	class UnionGoodsHolder extends ItemHolder {

		ImageView image;
		TextView name;
		TextView price;
		TextView sale;
		TextView dealAmount;
		TextView storage;
		TextView addTime;
		TextView firstButton,extra;
		ImageButton secondButton, thirdButton, fourthButton;

		public UnionGoodsHolder(View convertView) {
			super(convertView);
			image = (ImageView) convertView.findViewById(R.id.imageView1);
			name = (TextView) convertView.findViewById(R.id.name_tv);
			price = (TextView) convertView.findViewById(R.id.price_tv);
			sale = (TextView) convertView.findViewById(R.id.sale_tv);
			dealAmount = (TextView) convertView
					.findViewById(R.id.dealAmount_tv);
			storage = (TextView) convertView.findViewById(R.id.storage_tv);
			addTime = (TextView) convertView.findViewById(R.id.addTime_tv);
			firstButton = (TextView) convertView.findViewById(R.id.button1);
			extra = (TextView) convertView.findViewById(R.id.button5);
			secondButton = (ImageButton) convertView.findViewById(R.id.button2);
			thirdButton = (ImageButton) convertView.findViewById(R.id.button3);
			fourthButton = (ImageButton) convertView.findViewById(R.id.button4);
		}

		public View getView() {
			return itemView;
		}
	}

	public void bindUnionGoods(final UnionGoodsHolder holder, 
			final int position) {
		final Goods goods = (Goods) getItem(position);
		holder.name.setText(goods.getTitle());
		// The price uses getFormattedString with two arguments; the other lines go through
		// Context.getString, which formats with String.format, with one argument each.
		holder.price.setText(getFormattedString(R.string.goods_price, goods.getCoverUrl(), goods.getOriginalPrice()));
		holder.sale.setText(context.getString(R.string.xl_1_s, goods.getRating()));

		holder.dealAmount.setText(context.getString(R.string.cje_1_s,goods.getTagText()));
		holder.storage.setText(context.getString(R.string.kc_1_s, goods.getCommentCount()));
		holder.addTime.setText(context.getString(R.string.tjrq_1_s,
				CommonUtils.formatDate(goods.getShipFee(), "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd")));
		final Drawable takeDownIcon = context.getResources().getDrawable(R.drawable.xiajia2);
		final Drawable editIcon = context.getResources().getDrawable(R.drawable.bianji);
		final Drawable putUpIcon = context.getResources().getDrawable(R.drawable.shangjia2);
		final Drawable deleteIcon = context.getResources().getDrawable(R.drawable.shanchu2);
		// setCompoundDrawables draws each icon within its own bounds, unlike the
		// setCompoundDrawablesWithIntrinsicBounds call in GoodsAdapter2. Without these calls the
		// icons would have empty bounds and draw nothing, and the minimum width and height give
		// them their natural size.
		takeDownIcon.setBounds(0, 0, takeDownIcon.getMinimumWidth(), takeDownIcon
				.getMinimumHeight());
		editIcon.setBounds(0, 0, editIcon.getMinimumWidth(), editIcon
				.getMinimumHeight());
		putUpIcon.setBounds(0, 0, putUpIcon.getMinimumWidth(),
				putUpIcon.getMinimumHeight());
		deleteIcon.setBounds(0, 0, deleteIcon.getMinimumWidth(),
				deleteIcon.getMinimumHeight());
		com.bumptech.glide.Glide.with(context)
				.load(goods.getDescription())
				.placeholder(R.drawable.net)
				.override(DensityUtils.dp2px(context, 100),
						DensityUtils.dp2px(context, 100))
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
				.into(holder.image);
	
		// The two shown buttons start hidden; only a max price of "1" or "0" shows them again, so a
		// recycled row never keeps the previous goods' buttons.
		holder.extra.setVisibility(View.GONE);
		holder.firstButton.setVisibility(View.GONE);
		// The check is on getStatus(). A null or empty status leaves both text buttons hidden and
		// the image buttons as they were, and so does any status other than "1" or "0".
		if (!TextUtils.isEmpty(goods.getStatus())) {
			if ("1".equals(goods.getStatus())) {
				// Status "1": the first button gets the takeDownIcon, the label 下架 and action "1";
				// extra gets the editIcon, the label 编辑 and action "0"; all three image buttons
				// are hidden.
				holder.extra.setVisibility(View.VISIBLE);
				holder.firstButton.setVisibility(View.VISIBLE);
				holder.secondButton.setVisibility(View.GONE);
				holder.thirdButton.setVisibility(View.GONE);
				holder.fourthButton.setVisibility(View.GONE);
				holder.firstButton.setCompoundDrawables(takeDownIcon, null, null,
						null);
				holder.extra.setCompoundDrawables(editIcon, null, null,
						null);
				holder.firstButton.setText("下架");
				holder.extra.setText("编辑");
			// A null recommend flag throws NullPointerException here; flags other than "0" and "1"
			// leave the second button's image unchanged.
			if (goods.getRecommendFlag().equals("0")) {
				holder.secondButton.setImageResource(R.drawable.dztj);
			} else if (goods.getRecommendFlag().equals("1")) {
				holder.secondButton.setImageResource(R.drawable.qxtj);
			}
			holder.thirdButton.setImageResource(R.drawable.yulan);
			holder.fourthButton.setImageResource(R.drawable.share);
			holder.extra.setOnClickListener(new TextView.OnClickListener() {

				@Override
				public void onClick(View v) {
					actionListener.onGoodsAction("0", goods.getGoodsNo(),
							position);

				}
			});

			holder.firstButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					actionListener.onGoodsAction("1", goods.getGoodsNo(),
							position);

				}
			});
			holder.secondButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is read again at tap time, so the code follows the Goods' flag when
					// it is clicked: "0" sends "3", "1" sends "4", and any other value sends
					// nothing.
					if (goods.getRecommendFlag().equals("0")) {
						actionListener.onGoodsAction("3", goods.getGoodsNo(),
								position);
					} else if (goods.getRecommendFlag().equals("1")) {
						actionListener.onGoodsAction("4", goods.getGoodsNo(),
								position);
					}
				}
			});
			holder.thirdButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context,
							GoodsDetail.class).putExtra(Goods.class.getName(),
							goods));
				}
			});
			holder.fourthButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the whole Goods with no position; clickCallback is null until
					// setClickCallback.
					clickCallback.onGoodsClick(goods);

				}
			});
			} else if ("0".equals(goods.getStatus())) {
				// Status "0": the first button gets the putUpIcon, the label 上架 and action "2";
				// extra gets the deleteIcon, the label 删除 and action "5"; the image buttons are
				// hidden as for status "1".
				holder.extra.setVisibility(View.VISIBLE);
				holder.firstButton.setVisibility(View.VISIBLE);
				holder.secondButton.setVisibility(View.GONE);
				holder.thirdButton.setVisibility(View.GONE);
				holder.fourthButton.setVisibility(View.GONE);
				holder.firstButton.setCompoundDrawables(putUpIcon, null, null,
						null);
				holder.extra.setCompoundDrawables(deleteIcon, null, null,
						null);
				holder.firstButton.setText("上架");
				holder.extra.setText("删除");
				holder.secondButton.setImageResource(R.drawable.shanchu);
				holder.thirdButton.setImageResource(R.drawable.yulan);
				
				holder.firstButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						actionListener.onGoodsAction("2", goods.getGoodsNo(),
								position);
						
					}
				});
				holder.extra.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						actionListener.onGoodsAction("5", goods.getGoodsNo(),
								position);
						
					}
				});
				holder.thirdButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens GoodsDetail with the Goods under the key Goods.class.getName(),
						// the same as for status "1".
						context.startActivity(new Intent(context,GoodsDetail.class).putExtra(Goods.class.getName(), goods));
						
					}
				});
			}

		}
	}

	public void setActionListener(UnionGoodsActionListener listener) {
		this.actionListener = listener;
	}

	public void setClickCallback(callback.GoodsClickCallback callback) {
		this.clickCallback = callback;
	}

	public interface UnionGoodsActionListener {
		void onGoodsAction(String action, String id, int pos);
	}

	public interface UnionGoodsClickListener {
		void onGoodsClick(Goods goods);
	}
}
