// Stands in for mcxtzhang's SuspensionIndexBar (com.mcxtzhang.indexlib), which no registry serves:
// the side bar of index letters. setmSourceDatas sorts the data by index tag (top items first,
// "#" last, otherwise in order) and, with setNeedRealIndex(true), shows only the tags the data has
// (else A-Z and #). Touching a letter shows it in the pressed TextView and scrolls the
// LinearLayoutManager to the first item with that tag.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.entity.IndexEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexBar extends View
{
    private static final List<String> ALL_INDEX = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");

    private List<String> indexDatas = ALL_INDEX;
    private List<? extends IndexEntity> sourceDatas;
    private boolean needRealIndex;
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndexBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The text colour and size are fixed in this stub, whereas the library's IndexBar reads
        // its text size and pressed background from the layout attributes, which this constructor
        // receives but never reads.
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public IndexBar setmPressedShowTextView(TextView pressedShowTextView)
    {
        this.pressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex)
    {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager)
    {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends IndexEntity> sourceDatas)
    {
        this.sourceDatas = sourceDatas;
        Collections.sort(sourceDatas, new Comparator<IndexEntity>()
        {
            @Override
            public int compare(IndexEntity l, IndexEntity r)
            {
                return rank(l) - rank(r);
            }
        });
        if (needRealIndex)
        {
            List<String> tags = new ArrayList<String>();
            for (IndexEntity entity : sourceDatas)
            {
                if (!tags.contains(entity.getIndexTag()))
                {
                    tags.add(entity.getIndexTag());
                }
            }
            indexDatas = tags;
        }
        return this;
    }

    /** Top items first, then A-Z, then everything else ("#"). */
    private static int rank(IndexEntity entity)
    {
        if (entity.isTop())
        {
            return -1;
        }
        int letter = ALL_INDEX.indexOf(entity.getIndexTag());
        return letter < 0 ? ALL_INDEX.size() : letter;
    }

    private float gapHeight()
    {
        return indexDatas.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom())
                / indexDatas.size();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        float gap = gapHeight();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineOffset = (gap - metrics.bottom - metrics.top) / 2;
        for (int i = 0; i < indexDatas.size(); i++)
        {
            canvas.drawText(indexDatas.get(i), getWidth() / 2f,
                    getPaddingTop() + gap * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float gap = gapHeight();
                if (gap > 0)
                {
                    int index = (int) ((event.getY() - getPaddingTop()) / gap);
                    index = Math.max(0, Math.min(indexDatas.size() - 1, index));
                    onIndexPressed(indexDatas.get(index));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedShowTextView != null)
                {
                    pressedShowTextView.setVisibility(View.GONE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onIndexPressed(String tag)
    {
        if (pressedShowTextView != null)
        {
            pressedShowTextView.setVisibility(View.VISIBLE);
            pressedShowTextView.setText(tag);
        }
        if (layoutManager != null && sourceDatas != null)
        {
            for (int i = 0; i < sourceDatas.size(); i++)
            {
                if (tag.equals(sourceDatas.get(i).getIndexTag()))
                {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }
}
