// Stands in for yydcdut's SlideAndDragListView 1.x (com.yydcdut.sdlv), which no registry serves:
// the list with row menus, clicks, long presses and drag (plain, without animations). A click
// reports onListItemClick; a long press reports onListItemLongClick and, with a drag listener
// set, starts dragging the row. Rows slide open only onto menu buttons, and this plain version
// has none (nor does the app add any), so no row slides: the slide, menu-click and delete
// listeners are kept for those events and closeSlidedItem finds nothing open.
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

public class SlideAndDragListView<T> extends DragListView<T>
{
    private List<Menu> menus;
    private OnListItemClickListener onListItemClickListener;
    private OnListItemLongClickListener onListItemLongClickListener;
    private OnSlideListener onSlideListener;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;

    public SlideAndDragListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (onListItemClickListener != null)
                {
                    onListItemClickListener.onListItemClick(view, position);
                }
            }
        });
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (onListItemLongClickListener != null)
                {
                    onListItemLongClickListener.onListItemLongClick(view, position);
                }
                if (canDrag())
                {
                    startDrag(position);
                }
                return true;
            }
        });
    }

    public void setMenu(List<Menu> menus)
    {
        this.menus = menus;
    }

    @Override
    boolean isTransparentWhileDragging(int position)
    {
        if (menus != null)
        {
            int viewType = getAdapter().getItemViewType(position);
            for (Menu menu : menus)
            {
                if (menu.menuViewType == viewType)
                {
                    return menu.wannaTransparentWhileDragging;
                }
            }
        }
        return false;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener)
    {
        onListItemClickListener = listener;
    }

    public void setOnListItemLongClickListener(OnListItemLongClickListener listener)
    {
        onListItemLongClickListener = listener;
    }

    public void setOnSlideListener(OnSlideListener listener)
    {
        onSlideListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener)
    {
        onMenuItemClickListener = listener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener)
    {
        onItemDeleteListener = listener;
    }

    public void closeSlidedItem()
    {
    }

    public interface OnListItemClickListener
    {
        void onListItemClick(View itemView, int position);
    }

    public interface OnListItemLongClickListener
    {
        void onListItemLongClick(View view, int position);
    }

    public interface OnSlideListener
    {
        void onSlideOpen(View slideView, View itemView, int position, int direction);

        void onSlideClose(View slideView, View itemView, int position, int direction);
    }

    public interface OnMenuItemClickListener
    {
        int onMenuItemClick(View view, int position, int action, int direction);
    }

    public interface OnItemDeleteListener
    {
        void onItemDelete(View slideView, int position);
    }
}
