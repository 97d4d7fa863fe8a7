/*
 * Lists Goods rows for bulk selection, each showing an image, title, category and promotion text,
 * plus a checkbox driven by the goods' sort order. The adapter never changes that order itself. A
 * tap on a row reports the wanted new value through OnCheckChangeListener. bindHolder sets the
 * checkbox only from the sort order, so the box changes once the data is updated and the row is
 * bound again.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.Goods;
import com.jlt.common.R;
import com.utils.RoundedCornersTransform;

import java.util.List;

public class BulkManageAdapter extends BaseListAdapter {

    @Override
    public void bindViewHolder(ItemHolder holder, int position) {
        bindHolder((BulkManageHolder) holder, position);
    }

    public BulkManageAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public BulkManageHolder createViewHolder(View v) {
        return new BulkManageHolder(v);
    }

    class BulkManageHolder extends ItemHolder {

        ImageView imageView;//商品图片
        CheckBox checkBox;//商品选择
        TextView nameView;//商品名称
        TextView shopView;//店铺名称
        TextView descView;//商品简介
        LinearLayout layout;//布局

        public BulkManageHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.imageView1);
            checkBox = (CheckBox) v.findViewById(R.id.checkBox);
            nameView = (TextView) v.findViewById(R.id.good_name_tv);
            shopView = (TextView) v.findViewById(R.id.shop_name_tv);
            descView = (TextView) v.findViewById(R.id.des_tv);
            layout = (LinearLayout) v.findViewById(R.id.layout);
        }
    }

    @Override
    public View createItemView(int type) {
        return inflater.inflate(R.layout.bulk_manage_item, null);
    }

    public void bindHolder(BulkManageHolder holder, final int position) {
        final Goods goods = (Goods) getItem(position);
        // getDescription() supplies the image address for this row.
        com.bumptech.glide.Glide.with(context).load(goods.getDescription()).placeholder(R.drawable.net)
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
                .into(holder.imageView);
        // The title, category and promotion getters fill the name, shop and description views.
        holder.nameView.setText(goods.getTitle());
        holder.shopView.setText(goods.getCategory());
        holder.descView.setText(goods.getPromotion());
        // Sort order 1 checks the box and 0 clears it; any other value leaves the checkbox
        // unchanged.
        if (goods.getSortOrder() == 1) {//checkbox是否选中
            holder.checkBox.setChecked(true);
        } else if (goods.getSortOrder() == 0) {
            holder.checkBox.setChecked(false);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The reported value is the opposite of the current order: 0 gives 1, and any
                // non-zero value gives 0. For example, a row with sort order 1 reports
                // onCheckChange(position, 0).
                int order = 0;
                if (goods.getSortOrder() == 0) {
                    order = 1;
                }
                // When no listener is set, the tap does nothing.
                if (listener != null) {
                    listener.onCheckChange(position, order);
                }
            }
        });
    }

    private OnCheckChangeListener listener;

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckChangeListener {
        void onCheckChange(int position, int check);
    }

}
