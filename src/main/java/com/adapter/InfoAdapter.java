/*
 * Lists OptionBean entries as rows of three texts from the item_info layout: label, title and
 * content. createItemView, createViewHolder and bindViewHolder hand off to the inflate call,
 * InfoHolder and bindHolder. Every item must be an OptionBean, because bindHolder casts each one.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bean.OptionBean;
import com.jlt.common.R;

import java.util.List;

public class InfoAdapter extends BaseListAdapter {
    @Override
    public void bindViewHolder(ItemHolder holder, int position) {
        bindHolder((InfoHolder) holder, position);
    }

    @Override
    public ItemHolder createViewHolder(View view) {
        return createHolder(view);
    }

    public InfoAdapter(Context context, List items) {
        super(context, items);
    }


    public InfoHolder createHolder(View view) {
        return new InfoHolder(view);
    }

    @Override
    public View createItemView(int viewType) {
        return inflater.inflate(R.layout.item_info, null);
    }


    public void bindHolder(InfoHolder holder, int position) {
        final OptionBean optionBean = (OptionBean) getItem(position);
        // The label goes into the third view, the title into the first and the content into the
        // second.
        holder.thirdView.setText(optionBean.getLabel());
        holder.firstView.setText(optionBean.getTitle());
        holder.secondView.setText(optionBean.getContent());
    }

    public class InfoHolder extends ItemHolder {
        TextView firstView, secondView, thirdView;

        public InfoHolder(View view) {
            super(view);
            // The first text view's id comes from the org.cj resource class, and the other two
            // come from the app's own.
            firstView = (TextView) view.findViewById(org.cj.R.id.textView1);
            secondView = (TextView) view.findViewById(R.id.textView2);
            thirdView = (TextView) view.findViewById(R.id.textView3);

        }
    }
}
