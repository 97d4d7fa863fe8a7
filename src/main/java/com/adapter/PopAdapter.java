/*
 * Lists Order2.OrderItem names in a popup, with the text at selectedPosition coloured red_bar and
 * the rest black_light. text is kept for callers through getText and setText, and bindHolder does
 * not read it.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bean.Order2;
import com.jlt.common.R;

import java.util.List;

public class PopAdapter extends BaseListAdapter {

    String text = "";
    /**
     * Defaults to 0, so the first item is highlighted before any selection is set.
     */
    int selectedPosition;

    @Override
    public void bindViewHolder(ItemHolder holder, int position) {
        bindHolder((PopHolder) holder, position);
    }

    public PopAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public PopHolder createViewHolder(View v) {
        return new PopHolder(v);
    }

    class PopHolder extends ItemHolder {
        TextView textView;

        public PopHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(org.cj.R.id.textView1);
        }
    }

    @Override
    public View createItemView(int type) {
        return inflater.inflate(R.layout.item_pop, null);
    }

    public String getText() {

        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void bindHolder(PopHolder holder, final int position) {
        Order2.OrderItem item = (Order2.OrderItem) getItem(position);
        holder.textView.setText(item.getName());
        // Both branches set a colour, so a reused row never keeps the previous highlight.
        if (position == selectedPosition) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.red_bar));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.black_light));
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The field is assigned before notifyChanged(), so rows bound afterwards compare against
        // the new index.
        notifyChanged();
    }
}
