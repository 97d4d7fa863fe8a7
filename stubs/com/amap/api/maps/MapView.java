// Stands in for AMap's map SDK (com.amap.api.maps), which no registry serves. The real MapView
// renders map tiles natively; this is a plain view (a FrameLayout, so it can hold a marker's info
// window) that draws no map. A tap is passed to its AMap as a map click.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MapView extends FrameLayout
{
    private final AMap map = new AMap(this);
    private final int touchSlop;
    private float downX, downY;

    public MapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AMap getMap()
    {
        return map;
    }

    public void onCreate(Bundle savedInstanceState)
    {
        map.onCreated();
    }

    /** The real view resumes and pauses its rendering; there is none here. */
    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public void onDestroy()
    {
        map.onDestroyed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop)
                {
                    map.onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }
}
