/*
 * Checks CountdownTimer's tick and finish callbacks on Robolectric's paused main looper, which
 * runs posted work only when idled, optionally after moving its clock forward. Each test builds a
 * timer with a 1000 ms interval that logs the millis left on each tick and counts finishes.
 */
package app.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountdownTimerTest
{
    final List<Long> ticks = new ArrayList<>();
    int finishes;

    CountdownTimer timer(long millis)
    {
        return new CountdownTimer(millis, 1000)
        {
            @Override
            public void onTick(long left)
            {
                ticks.add(left);
            }

            @Override
            public void onFinish()
            {
                finishes++;
            }
        };
    }

    @Test
    public void ticksEachIntervalThenFinishes()
    {
        timer(3000).start();
        // start posts its first tick instead of ticking inline, so one idle is needed. That tick
        // reports the full 3000.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ticks.size());
        assertEquals(3000L, (long) ticks.get(0));
        // Moving 3 s forward adds two more ticks and the single finish.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(3, ticks.size());
        assertEquals(1, finishes);
    }

    @Test
    public void cancelStopsTicks()
    {
        CountdownTimer timer = timer(3000).start();
        ShadowLooper.idleMainLooper();
        // Cancelled after the first tick; 5 s of clock then produce no tick and no finish.
        timer.cancel();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, ticks.size());
        assertEquals(0, finishes);
    }

    @Test
    public void startingAgainWhileRunningKeepsOneChainOfTicks()
    {
        CountdownTimer timer = timer(3000).start();
        ShadowLooper.idleMainLooper();
        // Restarting mid-run starts a new chain: its three ticks plus the first one make 4, with
        // one finish. Two live chains would give more ticks and a second finish.
        timer.start();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(4, ticks.size());
        assertEquals(1, finishes);
    }

    @Test
    public void zeroDurationFinishesAtOnce()
    {
        // A zero duration finishes inside start, with no idling and no tick.
        timer(0).start();
        assertEquals(1, finishes);
        assertTrue(ticks.isEmpty());
    }
}
