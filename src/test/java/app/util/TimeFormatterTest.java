/*
 * Formats timestamps set a known interval before now with TimeFormatter.formatTimeAgo. Recent
 * times come out as relative text; a 3-day-old or unparsable time comes out as a date in the
 * output pattern.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TimeFormatterTest
{
    static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * The current time minus millis, formatted with PATTERN.
     */
    String before(long millis)
    {
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void recentTimesAreRelativeAndOldOnesFormatted()
    {
        // 2 h 1 min reads as "2小时前", so the minute is dropped. The extra minute keeps the case
        // clear of the 2-hour boundary while the test runs.
        assertEquals("2小时前", TimeFormatter.formatTimeAgo(before(2 * 3600_000L + 60_000L), PATTERN, "yyyy/MM/dd"));
        // 5 min 10 s reads as "5分钟前".
        assertEquals("5分钟前", TimeFormatter.formatTimeAgo(before(5 * 60_000L + 10_000L), PATTERN, "yyyy/MM/dd"));
        String old = before(3 * 24 * 3600_000L);
        // 3 days back gives the absolute date: the first 10 characters of the input with '-'
        // turned into '/'.
        assertEquals(old.substring(0, 10).replace('-', '/'), TimeFormatter.formatTimeAgo(old, PATTERN, "yyyy/MM/dd"));
    }

    @Test
    public void unparsableTimeGivesToday()
    {
        // Unparsable input gives today's date in the output pattern.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date()),
                TimeFormatter.formatTimeAgo("not a date", PATTERN, "yyyy/MM/dd"));
    }
}
