/*
 * Lists customers as CityBean rows. Each row shows the name with the phone, the browse count, the
 * visited goods and the total gifted points, plus an avatar loaded by Glide. The inflater and
 * getItem come from the base class; this class inflates customer_manage_item and fills the holder.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.CityBean;
import com.jlt.common.R;
import com.utils.RoundedCornersTransform;

import java.util.List;

public class CustomerAdapter extends BaseListAdapter {

	@Override
	public void bindViewHolder(ItemHolder holder, int position) {
		bindHolder((CustomerHolder) holder, position);
	}

	public CustomerAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public CustomerHolder createViewHolder(View convertView) {
		return new CustomerHolder(convertView);
	}

	class CustomerHolder extends ItemHolder {
		TextView nameView;
		TextView totalPointsView;//总赠送积分(累积赠送积分）
		TextView browseView;//浏览次数
		TextView goodsView;//访问商品
		ImageView avatarView;

		public CustomerHolder(View convertView) {
			super(convertView);
      nameView = ((TextView) convertView.findViewById(R.id.name_tv));
      totalPointsView = ((TextView) convertView.findViewById(R.id.tv_zs));
      browseView = ((TextView) convertView.findViewById(R.id.tv_ll));
      goodsView = ((TextView) convertView.findViewById(R.id.tv_fw));
			avatarView = (ImageView)convertView.findViewById(R.id.ivAvatar);
		}
	}

	@Override
	public View createItemView(int type) {
		return inflater.inflate(R.layout.customer_manage_item, null);
	}

	public void bindHolder(final CustomerHolder holder, final int position) {
		final CityBean item = (CityBean) getItem(position);
		// TextUtils.isEmpty treats both null and "" as no phone, so such a customer gets a
		// phone-not-bound label after the name; two tabs separate the two parts.
		if (!TextUtils.isEmpty(item.getPhone())) {
      holder.nameView.setText(item.getName() + "\t\t" + item.getPhone());
    } else {
      holder.nameView.setText(item.getName() + "\t\t未绑定手机号");
    }
			// Each counter gets a fixed label and is set on every bind, so all three views are
			// overwritten each time.
			holder.browseView.setText("浏览次数：" + item.getBrowseCount());
			holder.goodsView.setText("访问商品：" + item.getVisitedGoods());
			holder.totalPointsView.setText("总赠送积分：" + item.getTotalPoints());
			// The avatar goes through RoundedCornersTransform(context, 5), and the net drawable
			// shows while it loads.
			com.bumptech.glide.Glide.with(context)
					.load(item.getAvatarUrl())
					.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
					.placeholder(R.drawable.net)
					.into(holder.avatarView);
	}

}
