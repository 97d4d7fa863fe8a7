/*
 * Shows Order items as rows with a code line, shop name, date, status text and a goods photo.
 * bindOrder fills every view from the order at the position each time a row is shown or recycled.
 * The first two lines use string resources formatted with a value and rendered as HTML.
 */
package com.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Order;
import com.jlt.common.R;
import com.utils.RoundedCornersTransform;
import app.util.CommonUtils;

import java.util.List;

public class OrderAdapter extends BaseListAdapter<Order, Integer, OrderAdapter.OrderViewHolder> {
    View itemView;

    public OrderViewHolder newHolder(View view) {
        return new OrderViewHolder(view);
    }

    @Override
    public View createItemView(int position) {
        return inflater.inflate(R.layout.item_order, null);
    }

    @Override
    public OrderViewHolder createViewHolder(View itemView) {
        return newHolder(itemView);
    }

    @Override
    public void bindViewHolder(OrderViewHolder holder, int position) {
        bindOrder(holder, position);
    }

    public void bindOrder(OrderViewHolder holder, int position) {
        Order order = (Order) getItem(position);
        // getFormattedString inserts getPayTime() into the resource, and Html.fromHtml renders any
        // markup that resource holds.
        holder.orderCodeView.setText(Html.fromHtml(getFormattedString(R.string.order_code, order.getPayTime())));
        // getPayType() must not be null here, because its shop name is read directly.
        holder.shopNameView.setText(Html.fromHtml(getFormattedString(R.string.order_sh,order.getPayType().getShopName())));
        // Reformats from yyyyMMddHHmmss to yyyy-MM-dd, so a 14-digit timestamp shows only its
        // year, month and day.
        holder.timeView.setText(CommonUtils.formatDate(order.getReceiveTime(), "yyyyMMddHHmmss", "yyyy-MM-dd"));
        // getStatusCode() indexes the orders array, so it must be between 0 and the array length
        // minus one; code 2 shows the third entry.
        holder.statusView.setText(context.getResources().getStringArray(R.array.orders) [order.getStatusCode()]);
        com.bumptech.glide.Glide.with(context)
                .load(order.getGoods().getDescription())
                .placeholder(R.drawable.net)
                .transform(new RoundedCornersTransform(context, 5))
                .into(holder.photoView);
    }

    public OrderAdapter(Context context, List<Order> items, Integer extra) {

        super(context, items, extra);
    }

    public View getItemView() {
        return itemView;
    }

    class OrderViewHolder extends ItemHolder {
        TextView orderCodeView;
        TextView shopNameView;
        TextView timeView;
        TextView statusView;
        ImageView photoView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // This id comes from org.cj.R, not from this module's R.
            orderCodeView = (TextView) itemView.findViewById(org.cj.R.id.textView1);
            shopNameView = (TextView) itemView.findViewById(R.id.textView2);
            timeView = (TextView) itemView.findViewById(R.id.textView3);
            statusView = (TextView) itemView.findViewById(R.id.textView4);
            photoView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
