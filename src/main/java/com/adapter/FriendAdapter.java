/*
 * Shows the friend list in a RecyclerView. Position 0 is a fixed new-friends entry and every other
 * position is a friend from the CityBean list. bindHolder branches on position: row 0 gets a
 * built-in icon and an unread badge from countText, and other rows get the friend's avatar plus
 * preview and share buttons. Row 0 still reads items.get(0) for its name and description, so the
 * list's first element feeds that entry.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.CityBean;
import com.jlt.common.R;
import com.ui.activity.FriendDetailActivity;
import com.ui.activity.IBrower;
import com.ui.activity.NewFriendActivity;
import com.utils.RoundedCornersTransform;
import com.utils.ShareUtils;

import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter {

  /**
   * countText is read only in bindHolder, so new text shows when row 0 is next bound.
   */
  public void setCountText(String countText) {
    this.countText = countText;
  }

  private String countText = "";

  protected Context context;

  protected LayoutInflater inflater;

  protected List<CityBean> items;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((FriendHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public FriendAdapter(Context context, List<CityBean> items) {
    this.context = context;
    this.items = items;
    inflater = LayoutInflater.from(context);
  }

  public List<CityBean> getItems() {
    return items;
  }

  public FriendAdapter setItems(List<CityBean> items) {
    this.items = items;
    return this;
  }

  public FriendHolder createHolder(ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView adds the row view itself.
    return new FriendHolder(inflater.inflate(R.layout.friend_item, parent,
        false));
  }

  @SuppressWarnings("deprecation")
  public void bindHolder(final FriendHolder holder, final int position) {
    final CityBean city = (CityBean) items.get(position);
    holder.nameView.setText(city.getName());
    holder.descView.setText(city.getDesc());
    // The listener captures this bind's position and bean and chooses the target screen by
    // position.
    holder.contentView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        if (position == 0) {
          context.startActivity(new Intent(context, NewFriendActivity.class));
        } else {
          // The "id" extra carries the friend's id to the detail screen.
          context.startActivity(new Intent(context, FriendDetailActivity.class)
              .putExtra("id", city.getId()));
        }

      }
    });

    if (position == 0) {// 新的朋友
      com.bumptech.glide.Glide.with(context)
          .load(Integer.valueOf(R.drawable.xdpy))
          .placeholder(R.drawable.xdpy)
          .into(holder.avatarView);
      // Row 0 hides the text layout and shows actionLayout, and the other branch reverses both, so
      // a reused view is reset either way.
      holder.layout.setVisibility(View.GONE);
      holder.actionLayout.setVisibility(View.VISIBLE);
      // Empty text or "0" hides the badge; any other text, for example "3", is shown as it is.
      if (!TextUtils.isEmpty(countText)) {
        if (!countText.equals("0")) {
          holder.numView.setVisibility(View.VISIBLE);
          holder.numView.setText(countText);
        } else {
          holder.numView.setVisibility(View.GONE);
        }
      } else {
        holder.numView.setVisibility(View.GONE);
      }
    } else {
      // error() and placeholder() both use the net drawable, one for a failed load and one while
      // loading.
      com.bumptech.glide.Glide.with(context)
          .load(city.getAvatarUrl())
          .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
          .error(R.drawable.net)
          .placeholder(R.drawable.net)
          .into(holder.avatarView);
      holder.layout.setVisibility(View.VISIBLE);
      holder.actionLayout.setVisibility(View.GONE);
      // ll_btn, ibt_preview and ibt_share are looked up on each bind instead of being held in
      // FriendHolder.
      holder.itemView.findViewById(R.id.ll_btn).setVisibility(View.VISIBLE);
      holder.itemView.findViewById(R.id.ibt_preview).setOnClickListener(
          new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
              // Opens IBrower with its simple class name as the extra key and 19 as the value,
              // plus the friend's id.
              context.startActivity(new Intent(context, IBrower.class).putExtra(
                  IBrower.class.getSimpleName(), 19).putExtra("id", city.getId()));
            }
          });
      holder.itemView.findViewById(R.id.ibt_share).setOnClickListener(
          new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
              // Casts context to Activity, so sharing needs the adapter to be built with an
              // Activity context.
              ShareUtils.shareShop((Activity) context, city);
            }
          });
    }

  }

  @Override
  public int getItemCount() {
    // A null list gives zero rows, and then not even row 0 is shown.
    return items != null ? items.size() : 0;
  }

  public static class FriendHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    TextView descView;
    TextView numView;
    ImageView avatarView;
    RelativeLayout actionLayout;
    LinearLayout layout;
    View contentView;

    public FriendHolder(View v) {
      super(v);
      layout = (LinearLayout) v.findViewById(R.id.layout1);
      nameView = ((TextView) v.findViewById(R.id.name_tv));
      descView = ((TextView) v.findViewById(R.id.des_tv));
      numView = ((TextView) v.findViewById(R.id.num_tv));
      actionLayout = (RelativeLayout) v.findViewById(R.id.layout2);
      avatarView = ((ImageView) v.findViewById(R.id.ivAvatar));
      contentView = v.findViewById(R.id.content);
    }
  }

}
