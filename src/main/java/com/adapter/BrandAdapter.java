/*
 * Binds BrandItem objects to brand_item_layout rows that show only the brand name, using the hooks
 * that BaseListAdapter declares.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bean.BrandItem;
import com.jlt.common.R;

import java.util.List;

public class BrandAdapter extends BaseListAdapter {

    @Override
    public void bindViewHolder(ItemHolder holder, int position) {
        bindHolder((BrandHolder) holder, position);
    }

    public BrandAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public BrandHolder createViewHolder(View v) {
        return new BrandHolder(v);
    }

    public class BrandHolder extends ItemHolder {

        TextView nameView;

        public BrandHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(R.id.name_tv);
        }
    }

    @Override
    public View createItemView(int type) {
        // With a null root, the attributes on the layout's root that depend on a parent are not
        // applied at inflation.
        return inflater.inflate(R.layout.brand_item_layout, null);
    }

    public void bindHolder(BrandHolder holder, int position) {
        // Each item must be a BrandItem, or the cast throws ClassCastException.
        BrandItem item = (BrandItem) getItem(position);
        holder.nameView.setText(item.getBrandName());
    }
}
