/*
 * Abstract countdown driven by a Handler on the Looper of the thread that builds it, where every
 * callback runs. start sets an end time on the elapsed-realtime clock and posts a tick. Each
 * handled tick either calls onTick and reposts, waits out the last partial interval, or calls
 * onFinish once the end time has passed.
 */
package app.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class CountdownTimer {

    private static final int MSG_TICK = 1;

    private final long countDownInterval;
    private long millisInFuture;
    private long finishTime;

    /**
     * 是否停止
     */
    boolean finished = true;

    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public final void cancel() {
        handler.removeMessages(MSG_TICK);
    }

    public final void restart() {
        // Moves only the end time and posts nothing, so by itself it starts no countdown.
        finishTime = SystemClock.elapsedRealtime() + millisInFuture;
    }

    public final synchronized CountdownTimer start() {
        // A zero or negative duration finishes at once without any tick.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            finished = false;
            finishTime = SystemClock.elapsedRealtime() + millisInFuture;
            // A countdown still running is replaced, so only one chain of ticks runs.
            handler.removeMessages(MSG_TICK);
            handler.sendMessage(handler.obtainMessage(MSG_TICK));
        }
        return this;
    }


    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                final long millisLeft = finishTime - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                } else if (millisLeft < countDownInterval) {
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    // Subtracts the time onTick took. With a 1000 ms interval and a 1200 ms
                    // onTick, delay is -200, then 800 after the loop, keeping ticks on the
                    // interval grid.
                    long delay = countDownInterval + lastTickStart - SystemClock.elapsedRealtime();
                    while (delay < 0) delay += countDownInterval;
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), delay);
                }
            }
            return false;
        }
    });
}
