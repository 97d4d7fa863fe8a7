/*
 * setTags makes one framed TextView per tag. onMeasure and onLayout then walk the children with
 * the same row-breaking rule. Each tag is placed after the previous one with spacing between them,
 * and a tag that would pass the content width starts a new row. Each row is as tall as its tallest
 * tag, and rows are spacing apart. The two walks must stay identical, or measured and laid-out
 * rows differ.
 */
package com.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows tags as small framed labels, left to right, wrapping to a new row when a row is full.
 */
public class TagCloudView extends ViewGroup
{
    /**
     * 6 dp in pixels, used both between tags in a row and between rows.
     */
    private final int spacing;

    public TagCloudView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    /** Replaces the shown tags; null shows none. */
    public void setTags(List<String> tags)
    {
        removeAllViews();
        if (tags == null)
        {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (String tag : tags)
        {
            TextView label = new TextView(getContext());
            label.setText(tag);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            label.setTextColor(Color.DKGRAY);
            label.setPadding((int) (8 * density), (int) (3 * density), (int) (8 * density), (int) (3 * density));
            GradientDrawable frame = new GradientDrawable();
            frame.setCornerRadius(4 * density);
            // The stroke is at least one pixel, so at density 0.75 the frame is still drawn.
            frame.setStroke((int) Math.max(1, density), Color.LTGRAY);
            label.setBackgroundDrawable(frame);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // An unspecified width is treated as unlimited, so every tag then stays on a single row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // The x > 0 check lets a tag wider than the row sit alone on its row instead of
            // leaving an empty one. With width 300, tags 120 wide and spacing 12, the first two
            // fit (x becomes 264) and the third starts row two.
            if (x > 0 && x + w > contentWidth)
            {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += w + spacing;
            // Subtracting spacing leaves out the gap after a row's last tag.
            usedWidth = Math.max(usedWidth, x - spacing);
            rowHeight = Math.max(rowHeight, h);
        }
        int width = getPaddingLeft() + getPaddingRight() + usedWidth;
        int height = getPaddingTop() + getPaddingBottom() + y + rowHeight;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The width here comes from the final bounds given to the view, not from the measure spec.
        int contentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > contentWidth)
            {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
