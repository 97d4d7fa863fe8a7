/*
 * Holds a list row's root view for subclasses to find their widgets in.
 */
package com.adapter;

import android.view.View;

public abstract class ItemHolder {
    View itemView;

    public ItemHolder(View view){itemView = view;}

    public View getRootView() {
        return itemView;
    }
}
