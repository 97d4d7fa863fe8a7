// Stands in for mcxtzhang's SuspensionIndexBar (com.mcxtzhang.indexlib), which no registry serves:
// the RecyclerView decoration that puts a header with the index tag over the first item of each
// tag group (top items get none).
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.mcxtzhang.indexlib.entity.IndexEntity;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration
{
    private List<? extends IndexEntity> datas;
    private final int titleHeight;
    private final int paddingLeft;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SuspensionDecoration(Context context, List<? extends IndexEntity> datas)
    {
        this.datas = datas;
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        paddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmDatas(List<? extends IndexEntity> datas)
    {
        this.datas = datas;
        return this;
    }

    /** Whether the item at this position starts a tag group and so gets a header. */
    private boolean hasHeader(int position)
    {
        if (datas == null || position < 0 || position >= datas.size() || datas.get(position).isTop())
        {
            return false;
        }
        return position == 0
                || !datas.get(position).getIndexTag().equals(datas.get(position - 1).getIndexTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (hasHeader(params.getViewLayoutPosition()))
        {
            outRect.set(0, titleHeight, 0, 0);
        }
        else
        {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * Headers in this stub are drawn only above their own rows and scroll away with them, unlike
     * the library's decoration, which also overrides onDrawOver to keep the current group's header
     * pinned at the top.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (!hasHeader(position))
            {
                continue;
            }
            int bottom = child.getTop() - params.topMargin;
            int top = bottom - titleHeight;
            paint.setColor(0xFFDFDFDF);
            c.drawRect(left, top, right, bottom, paint);
            paint.setColor(0xFF999999);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            c.drawText(datas.get(position).getIndexTag(), left + paddingLeft,
                    top + (titleHeight - metrics.bottom - metrics.top) / 2, paint);
        }
    }
}
