package com.ui.activity.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView whose measured size comes from setVideoSize rather than from the video itself.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
    }

    int measuredWidth;
    int measuredHeight;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A size from setVideoSize is the measured size; with none set, an EXACTLY or AT_MOST
        // spec gives the spec size.
        int width = measuredWidth > 0 ? measuredWidth : getDefaultSize(measuredWidth,widthMeasureSpec);
        int height = measuredHeight > 0 ? measuredHeight : getDefaultSize(measuredHeight,heightMeasureSpec);

        setMeasuredDimension(width,height);
    }

    public void setVideoSize(int width,int height){
        measuredWidth  = width;
        measuredHeight = height;
    }
}
