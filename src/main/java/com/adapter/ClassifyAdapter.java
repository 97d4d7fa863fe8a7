/*
 * Shows Order2 categories as checkbox rows. The row at selectedPosition is painted pink and the
 * others white, and each checkbox follows the item's own selected flag. selectedPosition is stored
 * here and changes only through setSelectedPosition.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bean.Order2;
import com.jlt.common.R;

import java.util.List;

public class ClassifyAdapter extends BaseListAdapter {

    /**
     * Starts at 0, so the first row is highlighted until another index is set.
     */
    int selectedPosition;

    @Override
    public void bindViewHolder(ItemHolder holder, int position) {
        bindHolder((ClassifyHolder) holder, position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyChanged();
    }

    public ClassifyAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public ClassifyHolder createViewHolder(View v) {
        return new ClassifyHolder(v);
    }

    class ClassifyHolder extends ItemHolder {
        LinearLayout layout;
        CheckBox checkBox;

        public ClassifyHolder(View v) {
            super(v);
            layout = (LinearLayout) v.findViewById(R.id.layout_1);
            // The checkbox id comes from the org.cj R class, not from this module's R.
            checkBox = (CheckBox) v.findViewById(org.cj.R.id.checkbox);
        }
    }

    @Override
    public View createItemView(int type) {
        return inflater.inflate(R.layout.item_classfy, null);
    }

    public void bindHolder(ClassifyHolder holder, int position) {
        Order2 item = (Order2) getItem(position);
        // Both branches set a colour, so a reused row never keeps the highlight from its previous
        // position.
        if (position == selectedPosition) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.pink));
        } else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        if (item.isSelected()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.checkBox.setText(item.getName());
    }
}
