// Stands in for yydcdut's SlideAndDragListView 1.x (com.yydcdut.sdlv), which no registry serves:
// the ListView whose rows can be dragged to a new place (plain, without animations). A drag
// starts with startDrag (the long press of SlideAndDragListView); as the finger crosses rows the
// dragged item moves in the data list given with the listener and the adapter is refreshed;
// lifting the finger drops it.
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class DragListView<T> extends ListView
{
    private OnDragListener onDragListener;
    private List<T> dataList;
    private ListAdapter rawAdapter;
    private boolean dragging;
    private int currentPosition;

    public DragListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        rawAdapter = adapter;
        super.setAdapter(adapter);
    }

    public void setOnDragListener(OnDragListener onDragListener, List<T> dataList)
    {
        this.onDragListener = onDragListener;
        this.dataList = dataList;
    }

    boolean canDrag()
    {
        return onDragListener != null && dataList != null;
    }

    /** Whether the dragged row is hidden while it moves. */
    boolean isTransparentWhileDragging(int position)
    {
        return false;
    }

    void startDrag(int position)
    {
        dragging = true;
        currentPosition = position;
        showDraggedRow();
        onDragListener.onDragViewStart(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (!dragging)
        {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) event.getX(), (int) event.getY());
                if (position != INVALID_POSITION && position != currentPosition && position < dataList.size())
                {
                    dataList.add(position, dataList.remove(currentPosition));
                    currentPosition = position;
                    if (rawAdapter instanceof BaseAdapter)
                    {
                        ((BaseAdapter) rawAdapter).notifyDataSetChanged();
                    }
                }
                onDragListener.onDragViewMoving(currentPosition);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                showDraggedRow();
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                onDragListener.onDragViewDown(currentPosition);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void layoutChildren()
    {
        super.layoutChildren();
        showDraggedRow();
    }

    /** Hides the row being dragged (if its menu wants that) and shows all the others. */
    private void showDraggedRow()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            boolean hidden = dragging && getFirstVisiblePosition() + i == currentPosition
                    && isTransparentWhileDragging(currentPosition);
            getChildAt(i).setAlpha(hidden ? 0f : 1f);
        }
    }

    public interface OnDragListener
    {
        void onDragViewStart(int position);

        void onDragViewMoving(int position);

        void onDragViewDown(int position);
    }
}
