/*
 * Shows a RecyclerView list of CityBean rows for adding friends, each with a name, a description
 * and an avatar loaded by Glide. onCreateViewHolder inflates add_friend_item into an
 * AddFriendHolder, and onBindViewHolder hands each row to bindHolder. bindHolder uses the bean's
 * status to choose between an already-friend label and an add button. Taps on the add button go
 * out through OnAddClickListener, so setOnAddClickListener must be called before any status "1"
 * row is tapped.
 */
package com.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.CityBean;
import com.jlt.common.R;
import com.utils.RoundedCornersTransform;

import java.util.List;

public class AddFriendAdapter extends RecyclerView.Adapter {

	protected Context context;

	protected LayoutInflater inflater;

	/**
	 * Read by position in bindHolder; a null list makes getItemCount report zero rows.
	 */
	protected List<CityBean> items;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((AddFriendHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}

	public AddFriendAdapter(Context context, List<CityBean> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public List<CityBean> getItems() {
		return items;
	}

	/**
	 * Only swaps the reference and returns this for chaining, so the RecyclerView shows the new
	 * list once the caller sends it a notify call.
	 */
	public AddFriendAdapter setItems(List<CityBean> items) {
		this.items = items;
		return this;
	}

	public AddFriendHolder createHolder(ViewGroup parent, int viewType) {
		// Passing parent with attachToRoot false gives the row its layout params from the
		// RecyclerView without adding it, which RecyclerView does itself.
		return new AddFriendHolder(inflater.inflate(R.layout.add_friend_item,
				parent, false));
	}

	public void bindHolder(final AddFriendHolder holder, final int position) {
		final CityBean city = (CityBean) items.get(position);
		holder.nameView.setText(city.getName());
		holder.descView.setText(city.getDesc());
		com.bumptech.glide.Glide.with(context)
				.load(city.getAvatarUrl())
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
				.placeholder(R.drawable.net).into(holder.avatarView);
    // Status "2" shows the friend label and hides the add button. getStatus() must not return
    // null, because equals is called on it.
    if (city.getStatus().equals("2")) {
      holder.friendView.setVisibility(View.VISIBLE);
      holder.addButton.setVisibility(View.GONE);
    } else if (city.getStatus().equals("1")) {
      holder.friendView.setVisibility(View.GONE);
      holder.addButton.setVisibility(View.VISIBLE);
      // The listener is set on each status "1" bind, so it captures this bind's bean and position.
      holder.addButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Sends type "1" with the bean's id; listener is used without a null check.
          AddFriendAdapter.this.listener.onAdd("1", city.getId(), position);
        }
      });
    }
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	OnAddClickListener listener;

	public void setOnAddClickListener(OnAddClickListener listener) {
		this.listener = listener;
	}

	public interface OnAddClickListener {
		void onAdd(String type, String wxid, int position);
	}

	public static class AddFriendHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		TextView descView;
		TextView friendView;
		ImageView avatarView;
		ImageButton addButton;
		View contentView;
    LinearLayout layout;

		public AddFriendHolder(View v) {
			super(v);
			// layout1 is made visible once, when the holder is built, and not again on each bind.
			layout = (LinearLayout)v.findViewById(R.id.layout1);
      layout.setVisibility(View.VISIBLE);
      nameView = ((TextView) v.findViewById(R.id.name_tv));
      descView = ((TextView) v.findViewById(R.id.des_tv));
      friendView = ((TextView) v.findViewById(R.id.is_friend_tv));
      addButton = ((ImageButton) v.findViewById(R.id.add_bt));
      avatarView = ((ImageView) v.findViewById(R.id.ivAvatar));
      contentView = v.findViewById(R.id.content);
		}
	}

}
