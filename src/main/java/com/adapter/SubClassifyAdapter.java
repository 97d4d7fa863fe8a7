package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.bean.Order2;
import com.jlt.common.R;

import java.util.List;

/**
 * Sub-category grid: each row shows whether the shop has chosen the sub-category, and a tap on it
 * asks the listener to change that.
 */
public class SubClassifyAdapter extends BaseListAdapter {

    @Override
    public void bindViewHolder(ItemHolder holder, int position) {
        bindHolder((SubClassifyHolder) holder, position);
    }

    public SubClassifyAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public SubClassifyHolder createViewHolder(View v) {
        return new SubClassifyHolder(v);
    }

    class SubClassifyHolder extends ItemHolder {
        CheckedTextView checkedView;
        LinearLayout layout;

        public SubClassifyHolder(View v) {
            super(v);
            checkedView = (CheckedTextView) v.findViewById(R.id.checkbox2);
            layout = (LinearLayout) v.findViewById(R.id.layout);
        }
    }

    @Override
    public View createItemView(int type) {
        return inflater.inflate(R.layout.item_classfy_m, null);
    }

    public void bindHolder(final SubClassifyHolder holder, final int position) {
        final Order2.OrderItem item = (Order2.OrderItem) getItem(position);
        holder.checkedView.setText(item.getName());
        // The row shows whether the shop has chosen the sub-category.
        holder.checkedView.setChecked(item.isSelected());
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubItemSelected(item.isSelected(), position, item.getId());
            }
        });
    }

    /**
     * Gets the row's current state, its position and the sub-category id.
     */
    OnSubItemSelectedListener listener;

    public void setOnSubItemSelectedListener(OnSubItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnSubItemSelectedListener {
        void onSubItemSelected(boolean check, int position, String text);
    }
}
