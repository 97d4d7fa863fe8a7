/*
 * Makes a child's request to stop interception also change how touch events are dispatched:
 * requestDisallowInterceptTouchEvent records the flag, and dispatchTouchEvent reads it on every
 * event to pick between the two dispatch paths.
 */
package org.cj.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * PtrFrameLayout 子类：子 View 请求禁止拦截触摸事件时，跳过下拉刷新的触摸处理
 */
public class IPtrFrameLayout extends PtrFrameLayout {
    /**
     * Holds the last value passed to requestDisallowInterceptTouchEvent and stays set until a
     * later call clears it.
     */
    private  boolean disallowIntercept = false;

    public IPtrFrameLayout(Context context) {
        super(context);
    }

    public IPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag is recorded before the request is forwarded, so the next dispatchTouchEvent
        // already sees it. The superclass call keeps the normal handling of the request.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // While the flag is set, every event goes to dispatchTouchEventSupper(e) instead of the superclass dispatch.
        return disallowIntercept ? dispatchTouchEventSupper(e) : super.dispatchTouchEvent(e);
    }
}
