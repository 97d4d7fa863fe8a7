/*
 * Keeps two pieces of state: currentItem, the index shown in the middle, and scrollOffset, the
 * pixel shift of a drag still in progress. setAdapter and setCurrentItem keep currentItem within
 * range, wrapping only when cyclic. Changes of item go to the registered listeners. onMeasure
 * sizes the wheel from the adapter's longest text and textSize. onDraw paints the rows around
 * currentItem, shifted by scrollOffset. onTouchEvent adds each drag to scrollOffset and turns
 * every full step into a setCurrentItem call. Nothing is drawn and touches are ignored until an
 * adapter with items is set.
 */
package com.utils.timeselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the items of a WheelAdapter with the current one in the middle.
 * Dragging moves the current item one step each time half an item height has been passed.
 */
public class WheelView extends View
{
    /**
     * The measured height is five rows. onDraw still paints three rows on each side of the middle,
     * so the rows sliding in during a drag are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;

    /** Text size in pixels; callers may set it before the wheel is laid out. */
    public int textSize;

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * When set, indexes past either end wrap around in setCurrentItem, onDraw and dragging,
     * instead of stopping there.
     */
    private boolean cyclic;
    private String label;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * In pixels. The drag loops keep it within about half an item height, and it goes back to 0 on
     * every item change and on release.
     */
    private float scrollOffset;
    private float lastY;

    public WheelView(Context context)
    {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The default is 16 sp, turned into pixels with scaledDensity so it follows the user's
        // font scale.
        textSize = (int) (16 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public WheelAdapter getAdapter()
    {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter)
    {
        this.adapter = adapter;
        // A shorter list keeps the current item in range (e.g. day 31 becomes the last day).
        if (adapter != null && currentItem >= adapter.getItemsCount())
        {
            currentItem = Math.max(0, adapter.getItemsCount() - 1);
        }
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem()
    {
        return currentItem;
    }

    public void setCurrentItem(int index)
    {
        if (adapter == null || adapter.getItemsCount() == 0)
        {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count)
        {
            if (!cyclic)
            {
                return;
            }
            // Adding count before the second modulo handles Java's negative remainders. With 12
            // items, -1 becomes 11 and 12 becomes 0.
            index = ((index % count) + count) % count;
        }
        // Setting the same index again notifies no one. Listeners are called over a copy of the
        // list, so one may add or remove listeners inside onChanged.
        if (index != currentItem)
        {
            int old = currentItem;
            currentItem = index;
            scrollOffset = 0;
            for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners))
            {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic)
    {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label)
    {
        this.label = label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener)
    {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener)
    {
        changingListeners.remove(listener);
    }

    private int getItemHeight()
    {
        // With 48 px text, each row is 96 px and the measured wheel is 480 px tall.
        return textSize * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int maxLength = adapter != null ? adapter.getMaximumLength() : 0;
        // The width is counted in characters of textSize: the longest item, plus the label and one
        // gap, plus two for margins. A longest item of 4 with a one-character label gives 8 ×
        // textSize.
        int wantedWidth = (maxLength + (label != null ? label.length() + 1 : 0) + 2) * textSize;
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (adapter == null || adapter.getItemsCount() == 0)
        {
            return;
        }
        int count = adapter.getItemsCount();
        int itemHeight = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSize);
        paint.setColor(Color.LTGRAY);
        // These two lines frame the middle row, where the current item sits.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++)
        {
            int index = currentItem + i;
            if (index < 0 || index >= count)
            {
                if (!cyclic)
                {
                    continue;
                }
                index = ((index % count) + count) % count;
            }
            String text = adapter.getItem(index);
            if (text == null)
            {
                continue;
            }
            // Subtracting half of ascent plus descent (ascent is negative) centres each text on
            // its row rather than on its baseline.
            float y = centerY + i * itemHeight + scrollOffset - (paint.ascent() + paint.descent()) / 2;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(text, centerX, y, paint);
        }
        if (label != null)
        {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.LEFT);
            // The label goes just right of the current item's text, with a quarter-textSize gap.
            // The alignment is set back to CENTER afterwards because the item loop relies on it.
            float textWidth = paint.measureText(adapter.getItem(currentItem) != null ? adapter.getItem(currentItem) : "");
            canvas.drawText(label, centerX + textWidth / 2 + textSize / 4f, centerY - (paint.ascent() + paint.descent()) / 2, paint);
            paint.setTextAlign(Paint.Align.CENTER);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (adapter == null || adapter.getItemsCount() == 0)
        {
            return false;
        }
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null)
                {
                    // This stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                int itemHeight = getItemHeight();
                // Dragging down brings the earlier items to the middle, dragging up the later ones.
                while (scrollOffset > itemHeight / 2f)
                {
                    // At a fixed end the extra drag is dropped, so the wheel cannot be pulled past
                    // its first item.
                    if (!cyclic && currentItem == 0)
                    {
                        scrollOffset = 0;
                        break;
                    }
                    scrollOffset -= itemHeight;
                    // setCurrentItem resets scrollOffset, so the remainder is saved and put back
                    // to keep the drag smooth. With 96 px rows, an offset of 60 becomes -36 and
                    // the item moves back by one.
                    float kept = scrollOffset;
                    setCurrentItem(currentItem - 1);
                    scrollOffset = kept;
                }
                while (scrollOffset < -itemHeight / 2f)
                {
                    if (!cyclic && currentItem == adapter.getItemsCount() - 1)
                    {
                        scrollOffset = 0;
                        break;
                    }
                    scrollOffset += itemHeight;
                    float kept = scrollOffset;
                    setCurrentItem(currentItem + 1);
                    scrollOffset = kept;
                }
                invalidate();
                return true;
            // Besides release, cancel and every other action also end the drag here.
            default:
                // On release the wheel settles on the item in the middle.
                scrollOffset = 0;
                invalidate();
                return true;
        }
    }
}
