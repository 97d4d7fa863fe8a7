/*
 * Binds Order rows into worker_manage_item_layout, with the buttons chosen by the adapter's mode
 * and hidden when the staff record's user type is "2". newHolder builds a WorkerHolder for each
 * row view. bindOrder resets both buttons to visible, applies the staff check and the mode switch,
 * then sets the text and image from the Order. Taps reach the WorkerActionListener as a string
 * code with the Order and the position, so setActionListener must be called before any tap.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.Order;
import com.bean.OrderDetail;
import com.jlt.common.R;
import com.utils.RoundedCornersTransform;

import java.util.List;

public class WorkerManageAdapter extends BaseListAdapter {

	WorkerActionListener actionListener;
	/**
	 * Fixed by the constructor, so all rows take one branch; modes other than 1 and 2 leave button
	 * text and listeners as the layout or an earlier bind left them.
	 */
	int mode;
	app.base.BaseFragment callback;

	@Override
	public void bindViewHolder(ItemHolder holder, int position) {
		// The cast holds because createViewHolder only returns WorkerHolder instances.
		bindOrder((WorkerHolder) holder, position);
	}

	@Override
	public ItemHolder createViewHolder(View v) {
		return newHolder(v);
	}

	public WorkerManageAdapter(Context context, List<Order> items, int mode,
			app.base.BaseFragment callback, OrderDetail staff) {
		super(context, items);
		this.staff = staff;
		this.mode = mode;
		this.callback = callback;
	}

	/**
	 * Read on every bind through getUser().type, so it, its user and that type must all be
	 * non-null.
	 */
	private OrderDetail staff;

	public WorkerHolder newHolder(View view) {
		return new WorkerHolder(view);
	}

	@Override
	public View createItemView(int viewType) {
		return inflater.inflate(R.layout.worker_manage_item_layout, null);
	}

	class WorkerHolder extends ItemHolder {

		ImageView image;
		TextView label1, label2, label3, label4, label5, title, subtitle,
				detail, extra;
		RelativeLayout container;
		Button leftButton, rightButton;

		public WorkerHolder(View convertView) {
			super(convertView);
			title = (TextView) convertView.findViewById(org.cj.R.id.textView1);
			subtitle = (TextView) convertView.findViewById(R.id.textView2);
			detail = (TextView) convertView.findViewById(R.id.textView3);
			extra = (TextView) convertView.findViewById(R.id.textView2_1);
			leftButton = (Button) convertView.findViewById(R.id.button1);
			rightButton = (Button) convertView.findViewById(R.id.button2);
			image = (ImageView) convertView.findViewById(R.id.imageView);
		}

		public View getView() {
			return itemView;
		}
	}

	public void bindOrder(WorkerHolder holder, final int position) {

		final Order order = (Order) getItem(position);
		// Both buttons start visible on each bind; mode 1 then hides the left one, while mode 2
		// keeps both.
		holder.leftButton.setVisibility(View.VISIBLE);
		holder.rightButton.setVisibility(View.VISIBLE);
		// A staff user (type "2") gets no controls or divider; the divider is never restored, so
		// recycled rows may lack it.
		if (staff.getUser().type.equals("2")) {
			holder.itemView.findViewById(R.id.view_control).setVisibility(
					View.GONE);
			holder.itemView.findViewById(org.cj.R.id.line).setVisibility(
					View.GONE);
		} else {
			holder.itemView.findViewById(R.id.view_control).setVisibility(
					View.VISIBLE);
		}
		switch (mode) {
		case 1:
			// Mode 1: the right button, labelled 删除, sends action "1", and the left button is
			// hidden.
			holder.rightButton.setText("删除");
			
			holder.leftButton.setVisibility(View.GONE);
			holder.leftButton.setText(R.string.change_staff_name);
			
			holder.leftButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					actionListener.onOrderAction("5", order, position);

				}
			});
			holder.rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					actionListener.onOrderAction("1", order, position);

				}
			});
			break;
		case 2:
			// Mode 2 shows both buttons: the left one, labelled 审核通过, sends "3" and the right one,
			// labelled 审核不通过, sends "4".
			holder.leftButton.setText("审核通过");
			holder.rightButton.setText("审核不通过");
			holder.leftButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					actionListener.onOrderAction("3", order, position);

				}
			});
			holder.rightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					actionListener.onOrderAction("4", order, position);

				}
			});
			break;

		default:
			break;
		}
		// The subtitle joins the phone and the address detail with four spaces, and a null part
		// appears as "null". The detail view gets the consignee but is hidden on every bind.
		holder.title.setText(order.getReceiveTime());
		holder.subtitle.setText(order.getPhone() + "    "
				+ order.getAddressDetail());
		holder.detail.setText(order.getConsignee());
		holder.detail.setVisibility(View.GONE);
		// The image loads from getCity() with the touxiangh2 placeholder and the rounded-corner
		// transform, with no size override.
		com.bumptech.glide.Glide.with(context).load(order.getCity()).placeholder(R.drawable.touxiangh2)
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)}).into(holder.image);

	}

	public void setActionListener(WorkerActionListener listener) {
		this.actionListener = listener;
	}

	public interface WorkerActionListener {
		void onOrderAction(String action, Order order, int pos);
	}
}
