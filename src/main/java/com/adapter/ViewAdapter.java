/*
 * Extends ListAdapter with three row steps: build a view for a type, wrap it in a VH holder, then
 * bind a position into that holder.
 */
package com.adapter;

import android.view.View;
import android.widget.ListAdapter;

public interface ViewAdapter<VH extends ItemHolder> extends ListAdapter{

    public View createItemView(int viewType);

    public VH createViewHolder(View view);

    void bindViewHolder(VH holder, int position);
}
