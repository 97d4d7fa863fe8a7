/*
 * A BaseTextAdapter whose items are TextResolver instances. formatItem casts each item and asks it
 * for the text at the given offset and length.
 */
package com.utils.resolver;

import android.content.Context;

import com.widget.adapter.data.text.base.BaseTextAdapter;

public class TextResolverAdapter extends BaseTextAdapter {

    public TextResolverAdapter(Context context) {
        super(context);
    }

    protected String resolveTyped(TextResolver resolver, int offset, int length) {
        return resolver.resolve(offset, length);
    }

    @Override
    protected String formatItem(Object item, int offset, int length) {
        return resolveTyped((TextResolver) item, offset, length);
    }
}
