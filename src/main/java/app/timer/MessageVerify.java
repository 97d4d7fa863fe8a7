/*
 * Shared timeout watcher built on CountdownTimer. init creates a countdown of the timeout with
 * one-second ticks, start reruns it, and the inner CountdownHandler forwards ticks and expiry to
 * the Handler that is set. Ticks arrive as what STATE_VERIFYING with the milliseconds left as a
 * String in obj; expiry arrives as what STATE_EXPIRED. start, setHandler and stop need init first,
 * and after release, init must run again.
 */
package app.timer;

import android.os.Handler;

/**
 * 下发消息后监听周期内的应答数据<br/>
 * 需要长时间监听，注意使用完成后<strong>一定要调用{@link #release()}</strong>释放资源
 */
public class MessageVerify {
    public static final int STATE_EXPIRED = 2;
    public static final int STATE_VERIFYING = 1;
    public static final int STATE_NONE = 0;
    static MessageVerify instance;
    CountdownHandler countdown;
    long timeoutSeconds;
    int state;
    Handler handler;
    String tag;

    public static MessageVerify getInstance() {
        if (instance == null) {
            instance = new MessageVerify();
        }
        return instance;
    }

    /**
     * 超时未触发应答
     * @param timeoutSeconds  超时时间（秒），传入负值采用默认值{@code 60}
     */
    public void init(long timeoutSeconds) {
        // Zero or negative falls back to 60, so init(0) and init(-5) both give a 60000 ms
        // countdown, while init(30) gives 30000 ms.
        this.timeoutSeconds = timeoutSeconds > 0 ? timeoutSeconds : 60;
        countdown = new CountdownHandler(this.timeoutSeconds * 1000, 1000);
    }

    /**
     * 超时未触发应答
     * @param handler  回调处理句柄<br/>
     *                 Handler.what  1：倒计时 <br/>
     *                               2：超时  <br/>
     * @param timeoutSeconds  超时时间（秒），传入负值采用默认值{@code 60}
     */
    @Deprecated
    public void init(Handler handler, long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds > 0 ? timeoutSeconds : 60;
        this.handler = handler;
        countdown = new CountdownHandler(this.timeoutSeconds * 1000, 1000);
        countdown.setHandler(handler);
    }

    /**
     * 开始计时
     */
    public void start() {
        if (countdown == null) {
            throw new NullPointerException("MessageVerify should init first");
        }
        // The end time is reset, then start clears any pending tick and counts from the full
        // timeout.
        countdown.restart();
        countdown.start();
    }

    /**
     * 设置回调时不自动触发新的计时任务
     */
    public void setHandler(Handler handler) {
        if (countdown == null) {
            throw new NullPointerException("MessageVerify should init first");
        }
        this.handler = handler;
        countdown.setHandler(handler);
    }

    /**
     * 停止计时
     */
    public void stop() {
        // The target is cleared and pending ticks removed, but the countdown is kept, so start can
        // run it again.
        countdown.setHandler(null);
        countdown.cancel();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (countdown != null) {
            countdown.cancel();
        }
        countdown = null;
    }

    public class CountdownHandler extends CountdownTimer {
        public CountdownHandler(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        Handler targetHandler;

        public void setHandler(Handler handler) {
            this.targetHandler = handler;
        }

        @Override
        public void onFinish() {

            if (targetHandler != null) {
                targetHandler.sendEmptyMessage(STATE_EXPIRED);
            }
            // Marks the countdown done; start sets it back to false.
            finished = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (targetHandler != null) {
                targetHandler.sendMessage(targetHandler.obtainMessage(STATE_VERIFYING, String.valueOf(millisUntilFinished)));
            }
        }
    }
}
