/*
 * Fills a ListView-style list with Goods rows, each showing a title, category, promotion text and
 * a rounded 100dp image. getView inflates a row only when no recycled view is passed in and stores
 * a GoodsViewHolder on it as the tag. On every call it rebinds the holder's views for the
 * requested position. The listener setters only store their callbacks.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.DensityUtils;
import com.bean.Goods;
import com.jlt.common.R;
import com.utils.RoundedCornersTransform;
import com.view.BottomDialog;

import java.util.List;

public class GoodsAdapter4 extends BaseAdapter {
	private Context context;
	private List<Goods> goods;

	public GoodsAdapter4(Context context, List<Goods> goods) {
		this.context = context;
		this.goods = goods;

	}

	@Override
	public int getCount() {

		// Expects a non-null list, since the count is read from it directly.
		return goods.size();
	}

	@Override
	public Object getItem(int arg0) {
		return goods.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row's position doubles as its id, so ids follow positions rather than items when the
		// list changes.
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		GoodsViewHolder holder = null;
		// A null view means there is no recycled row. One is inflated, its views are looked up
		// once, and the holder is kept in the tag for later reuse.
		if (view == null) {
			holder = new GoodsViewHolder();
			// With a null root, the row's top-level layout_ attributes from the XML are not
			// applied.
			view = LayoutInflater.from(context).inflate(R.layout.union_item_goods, null);

			holder.opLayout = (LinearLayout) view.findViewById(R.id.op_layout);

			// The operation bar is hidden once, at creation, and binding never shows it again.
			holder.opLayout.setVisibility(View.GONE);
			holder.icon = (ImageView) view.findViewById(R.id.imageView1);
			holder.nameView = (TextView) view.findViewById(R.id.name_tv);
			holder.shopNameView = (TextView) view.findViewById(R.id.shop_name_tv);
			holder.descView = (TextView) view.findViewById(R.id.des_tv);
			holder.firstButton = (TextView) view.findViewById(R.id.button1);
			holder.secondButton = (TextView) view.findViewById(R.id.button2);
			holder.thirdButton = (TextView) view.findViewById(R.id.button3);
			view.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, so no lookups are repeated.
			holder = (GoodsViewHolder) view.getTag();
		}

		final Goods good = (Goods) getItem(position);
		holder.nameView.setText(good.getTitle());
		holder.shopNameView.setText(good.getCategory());
		holder.descView.setText(good.getPromotion());
		// The image URL comes from the goods description field. It is requested at 100dp by 100dp
		// and given radius-5 corners, with the net drawable as placeholder.
		com.bumptech.glide.Glide.with(context).load(good.getDescription()).placeholder(R.drawable.net)
				.override(DensityUtils.dp2px(context,100),DensityUtils.dp2px(context,100))
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).into(holder.icon);

		return view;
	}


	public static interface OnActionListener {
		public void onAction(String action, String des, int position);
	}

	/**
	 * Only stores the callback.
	 */
	public void setActionListener(OnActionListener actionListener) {
		this.actionListener = actionListener;
	}

	class GoodsViewHolder {
		TextView nameView, shopNameView, descView;
		TextView firstButton, secondButton, thirdButton;
		ImageView icon;
		LinearLayout opLayout;
	}

	OnActionListener actionListener;
	OnGoodsClickListener goodsClickListener;

	public void setGoodsClickListener(OnGoodsClickListener goodsClickListener) {
		this.goodsClickListener = goodsClickListener;
	}

	public static interface OnGoodsClickListener {
		public void onGoodsClick(Goods goods);
	}

	BottomDialog mHeaderView;

	class GoodsItemHolder extends ItemHolder {
		public GoodsItemHolder(View view) {
			super(view);
		}

		/**
		 * Exposes the holder's itemView as the row's root.
		 */
		public View getRootView() {
			return itemView;
		}
	}
}
