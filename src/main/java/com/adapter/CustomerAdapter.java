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

/**
 * Customer list showing each customer's name, phone, browse count, visited goods and total points.
 */
public class CustomerAdapter extends BaseListAdapter {

	@Override
	public void bindHolder(ItemHolder holder, int position) {
		bindHolder((CustomerHolder) holder, position);
	}

	public CustomerAdapter(Context context, List items) {
		super(context, items);
	}

	@Override
	public CustomerHolder createHolder(View convertView) {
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
	public View inflateItemView(int type) {
		return inflater.inflate(R.layout.customer_manage_item, null);
	}

	public void bindHolder(final CustomerHolder holder, final int position) {
		final CityBean item = (CityBean) getItem(position);
		// When the phone is null or empty, a "not bound" label is shown in its place. Two tabs
		// separate the name from that label.
		if (!TextUtils.isEmpty(item.getPhone())) {
      holder.nameView.setText(item.getName() + "\t\t" + item.getPhone());
    } else {
      holder.nameView.setText(item.getName() + "\t\t未绑定手机号");
    }
			// These counts are concatenated as given, so a null value shows as "null".
			holder.browseView.setText("浏览次数：" + item.getBrowseCount());
			holder.goodsView.setText("访问商品：" + item.getVisitedGoods());
			holder.totalPointsView.setText("总赠送积分：" + item.getTotalPoints());
			com.b.a.l.c(context)
					.a(item.getAvatarUrl())
					.a(new com.b.a.d.d.a.e_2[]{new RoundedCornersTransform(context, 5)})
					.d(R.drawable.net)
					.a(holder.avatarView);
	}

}
