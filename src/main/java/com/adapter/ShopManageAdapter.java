/*
 * Binds CategoryInfo rows into shop_manage_item_layout, with the buttons decided by the adapter's
 * mode and by the staff record given to the constructor. newHolder builds a ShopHolder for each
 * row view, and bindShop fills it from getItem(position). It resets both buttons to visible before
 * the staff check and the mode switch hide or relabel them. Taps reach the ShopActionListener as a
 * string code with the CategoryInfo and the position, so setActionListener must be called before
 * any tap.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.CategoryInfo;
import com.bean.OrderDetail;
import com.jlt.common.R;
import com.utils.RoundedCornersTransform;

import java.util.List;

public class ShopManageAdapter extends BaseListAdapter {

	ShopActionListener actionListener;
	/**
	 * Set only in the constructor, so every row of one adapter takes the same branch; values other
	 * than 1 and 2 leave the buttons' text and listeners untouched.
	 */
	int mode;
	app.base.BaseFragment callback;

	@Override
	public void bindViewHolder(ItemHolder holder, int position) {
		bindShop((ShopHolder) holder, position);
	}

	@Override
	public ItemHolder createViewHolder(View v) {
		return newHolder(v);
	}

	public ShopManageAdapter(Context context, List<CategoryInfo> items, int mode,
			app.base.BaseFragment callback, OrderDetail staff) {
		super(context, items);
		this.staff = staff;
		this.mode = mode;
		this.callback = callback;
	}
	
	/**
	 * Must be non-null with a non-null user and type, because bindShop reads getPower() and
	 * getUser().type on every bind.
	 */
	private OrderDetail staff;

	public ShopHolder newHolder(View view) {
		return new ShopHolder(view);
	}

	@Override
	public View createItemView(int viewType) {
		return inflater.inflate(R.layout.shop_manage_item_layout, null);
	}

	class ShopHolder extends ItemHolder {

		ImageView image;
		TextView title, subtitle, info, status;
		Button primaryButton, secondaryButton;

		public ShopHolder(View convertView) {
			super(convertView);
			title = (TextView) convertView.findViewById(org.cj.R.id.textView1);
			subtitle = (TextView) convertView.findViewById(R.id.textView2);
			info = (TextView) convertView.findViewById(R.id.textView3);
			status = (TextView) convertView.findViewById(R.id.tv_status);
			primaryButton = (Button) convertView.findViewById(R.id.button1);
			secondaryButton = (Button) convertView.findViewById(R.id.button2);
			image = (ImageView) convertView.findViewById(R.id.imageView);
		}

		public View getView() {
			return itemView;
		}
	}

	public void bindShop(final ShopHolder holder, final int position) {
		final CategoryInfo shop = (CategoryInfo) getItem(position);
		
		// Both buttons start visible on each bind, so the mode switch below alone decides which of
		// them is hidden.
		holder.primaryButton.setVisibility(View.VISIBLE);
		holder.secondaryButton.setVisibility(View.VISIBLE);
		// Power 2 or role type "2" hides the control area; the divider is hidden here but
		// never made visible again in the other branch.
		if(staff.getPower()==2||staff.getUser().type.equals("2")){
			holder.itemView.findViewById(R.id.view_control).setVisibility(View.GONE);
			holder.itemView.findViewById(org.cj.R.id.line).setVisibility(View.GONE);
		}else{
			holder.itemView.findViewById(R.id.view_control).setVisibility(View.VISIBLE);
		}
			
		// Statuses other than 1, 2 or 3 leave the previous row's status text in a recycled view.
		switch (shop.getStatus()) {
		case 1:
			holder.status.setText("未开通");
			break;
		case 2:
			holder.status.setText("已开通");
			break;
		case 3:
			holder.status.setText("体验中");
			break;
		default:
			break;
		}
		switch (mode) {
		// Mode 1 keeps only the secondary button, labelled 注销, which sends action "1".
		case 1:
			holder.primaryButton.setVisibility(View.GONE);
			holder.secondaryButton.setText("注销");
			holder.secondaryButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					actionListener.onShopAction("1", shop, position);

				}
			});
			break;
		// Mode 2 also hides the primary button; the secondary button, labelled 还原, sends action
		// "2".
		case 2:
			holder.primaryButton.setVisibility(View.GONE);
			holder.secondaryButton.setText("还原");
			holder.primaryButton.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					actionListener.onShopAction("3", shop, position);

				}
			});
			holder.secondaryButton.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					actionListener.onShopAction("2", shop, position);
				}
			});

			break;

		default:
			break;
		}
		// The subtitle joins the principal name and phone with four spaces, and a null part shows
		// as "null" through string concatenation.
		holder.title.setText(shop.getDate());
		holder.subtitle.setText(shop.getPrincipalName()+"    "+shop.getPrincipalPhone());
		holder.info.setText(shop.getName());
		// The icon loads from getIconUrl(), with touxiangh2 shown until it arrives and no size
		// override.
		com.bumptech.glide.Glide.with(context)
				.load(shop.getIconUrl())
				.placeholder(R.drawable.touxiangh2)
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).into(holder.image);
	}

	public void setActionListener(ShopActionListener listener) {
		this.actionListener = listener;
	}

	public interface ShopActionListener {
		void onShopAction(String action, CategoryInfo shop, int pos);
	}
}
