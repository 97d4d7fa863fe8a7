/*
 * Lists Order2 names in a second popup column. The row at selectedPosition gets a plain white
 * background and every other row gets the list_item_bg_1 drawable. The index starts at 0 and
 * changes through setSelectedPosition, which then calls notifyChanged().
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.Order2;
import com.jlt.common.R;

import java.util.List;

public class PopSecondAdapter extends BaseListAdapter {

    int selectedPosition;

    @Override
    public void bindViewHolder(ItemHolder holder, int position) {
        bindHolder((PopSecondHolder) holder, position);
    }

    public PopSecondAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public PopSecondHolder createViewHolder(View v) {
        return new PopSecondHolder(v);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Assigned first, so bindHolder compares rows against the new index once notifyChanged()
        // runs.
        this.selectedPosition = selectedPosition;
        notifyChanged();
    }


    class PopSecondHolder extends ItemHolder {
        TextView textView;
        LinearLayout layout;

        public PopSecondHolder(View v) {
            super(v);
            layout = (LinearLayout) v.findViewById(R.id.layout_1);
            textView = (TextView) v.findViewById(org.cj.R.id.textView1);
        }
    }

    @Override
    public View createItemView(int type) {
        return inflater.inflate(R.layout.item_pop1, null);
    }

    public void bindHolder(PopSecondHolder holder, final int position) {
        Order2 item = (Order2) getItem(position);
        holder.textView.setText(item.getName());
        // Each branch replaces the background, so a reused row never keeps an earlier white one.
        // setBackgroundDrawable is the older name of setBackground, deprecated since API 16.
        if (position == selectedPosition) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_item_bg_1));
        }
    }
}
