/*
 * Draws a horizontal green bar along the view's bottom edge that shrinks from both ends toward the
 * middle. startProgress runs a background thread that advances progress one pixel per step and
 * requests redraws through postInvalidate. stopProgress clears the playing flag, which the loop
 * checks before each step.
 */
package com.ui.activity.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 *
 *进度条
 */
public class VideoProgressView extends View {
    /**
     * Pixels trimmed from each end of the bar; 0 draws the full width.
     */
    private int progress=0;
    private int measuredWidth,measuredHeight;
    private Paint paint;
    private boolean playing;
    private Handler handler;

    public VideoProgressView(Context context) {
        this(context, null);
    }

    public VideoProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        handler = new Handler(Looper.getMainLooper());
    }

    private Paint getDefaultPaint(){
        if (paint == null){
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.GREEN);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The stroke is centred on the bottom edge, so only its upper half, measuredHeight
            // thick, lies inside the view. Its width is fixed when the paint is first created, on
            // the first draw.
            paint.setStrokeWidth(measuredHeight * 2);
        }
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = measureWidth(widthMeasureSpec);
        measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth,measuredHeight);
    }

    private int measureWidth(int widthMeasureSpec){
        int result;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);

        if (mode == MeasureSpec.EXACTLY){
            result = size;
        }
        else if (mode == MeasureSpec.AT_MOST){
            // The width defaults to 200 pixels, capped by an AT_MOST limit; the height likewise
            // defaults to 50.
            result = Math.min(200,size);
        }
        else
            result = 200;
        return result;
    }

    private int measureHeight(int heightMeasureSpec){
        int result;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        if (mode == MeasureSpec.EXACTLY){
            result = size;
        }
        else {
            result = 50;

            if (mode == MeasureSpec.AT_MOST)
                result = Math.min(size,50);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line runs from progress to measuredWidth - progress at y = measuredHeight; with
        // width 400 and progress 150, it spans 150 to 250.
        canvas.drawLine(progress,measuredHeight,measuredWidth - progress,measuredHeight,getDefaultPaint());
    }

    public void startProgress(final int duration){
        playing = true;
        setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Half the width in steps, because each step trims one pixel from each end.
                // Example: width 400 and duration 10 give 200 steps of 50 ms each. A width under 2
                // (before layout) makes step 0: nothing is drawn and the loop does not run.
                int step = measuredWidth / 2;
                int time = (duration * 1000) / Math.max(step, 1);

                for (int i=0;i<step;i++){
                    // The loop ends early once stopProgress clears playing, or on its last step,
                    // so progress stops at step - 2 at most.
                    if (i == step - 1 || !playing){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        break;
                    }

                    progress = i;
                    postInvalidate();
                    // Sleeping on this worker thread paces the steps without blocking the UI
                    // thread.
                    SystemClock.sleep(time);
                }
            }
        }).start();
    }

    public void stopProgress(){
        playing = false;
    }

    public void resetProgress(){
        // Restores the full-width bar and redraws it.
        progress = 0;
        postInvalidate();
    }
}
