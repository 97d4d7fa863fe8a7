/*
 * Base for list adapters that recycle row views through a holder kept in each row's tag. getView
 * asks the subclass for a new row view and holder only when no recycled view is passed in, then
 * always calls bindViewHolder to fill the row for that position. The item list and the data-set
 * observers live here; setItems swaps the list and notifies the observers so attached lists
 * redraw. Small helpers fetch resources and return a fallback when context is null.
 */
package com.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<E, T, VH extends ItemHolder> implements ViewAdapter<VH> {
    /**
     * The constructors overwrite this with the caller's list, held by reference. Edits the caller
     * makes show on the next getCount, but observers hear of them only through notifyChanged.
     */
    protected List<E> items = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;
    private final DataSetObservable observers = new DataSetObservable();
    /**
     * Optional value given at construction; the two-argument constructor leaves it null.
     */
    public T extra;

    public BaseListAdapter(Context context, List<E> items, T extra) {
        this.context = context;
        this.items = items;
        this.extra = extra;
        inflater = LayoutInflater.from(context);
    }

    public BaseListAdapter(Context context, List<E> items) {
        this(context, items, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        // A recycled convertView must come from this adapter, since its tag is cast back to the
        // holder set here; with one view type, any row can be reused for any position.
        if (convertView == null) {
            convertView = createItemView(position);
            itemHolder = createViewHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike, so bindViewHolder must set every view in the row,
        // not only those that differ.
        bindViewHolder((VH) itemHolder, position);
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, which matches hasStableIds returning false.
        return 0;
    }

    public void setItems(List<E> items) {
        this.items = items;
        notifyChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.unregisterObserver(observer);
    }

    public void notifyChanged() {
        observers.notifyChanged();
    }

    public void notifyInvalidated() {
        observers.notifyInvalidated();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    public View getRowView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * These helpers return "", null or -1 instead of throwing when there is no context.
     */
    String getString(int id) {
        return context == null ? "" : context.getString(id);
    }

    String getFormattedString(int id, Object... args) {
        return context == null ? "" : context.getString(id, args);
    }

    String[] getStringArray(int id) {
        return context == null ? null : context.getResources().getStringArray(id);
    }

    int getColor(int id) {
        return context == null ? -1 : context.getResources().getColor(id);
    }
}
