package com.widget.adapter.data.text.base;

import android.content.Context;

/**
 * Base of adapters that show items as text: formatItem gives the text of the part offset..length
 * of an item.
 */
public abstract class BaseTextAdapter
{
    protected final Context context;

    public BaseTextAdapter(Context context)
    {
        this.context = context;
    }

    protected abstract String formatItem(Object item, int offset, int length);
}
