/*
 * Turns a timestamp string, parsed with afterPattern through CommonUtils.parseDate, into a Chinese
 * label for seconds, minutes or hours ago. Once a day or more has passed it shows the date in
 * beforePattern instead.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    @SuppressLint("SimpleDateFormat")
    public static String formatTimeAgo(String after, String afterPattern, String beforePattern) {
        try {
            long current = new Date().getTime();
            Date afterDate = CommonUtils.parseDate(after, afterPattern);
            long afterMilli = afterDate.getTime();
            long diff = current - afterMilli;
            long s_diff = diff / 1000;//秒
            long m_diff = s_diff / 60;//分钟
            long h_diff = m_diff / 60;//小时
            // These are the leftovers after whole minutes and whole hours. A gap of 45 min 10 s
            // gives h_diff 0 and diffMinute 45, so the result is 45分钟前. A gap of 3 h 25 min
            // returns 3小时前, because hours are checked first.
            long diffSecond = s_diff - m_diff * 60;
            long diffMinute = m_diff - h_diff * 60;
            // A positive gap under one second gives diffSecond 0 and returns 1秒前.
            if (h_diff > 0 && h_diff < 24)
                return h_diff + "小时前";
            else if (h_diff >= 24) {
                SimpleDateFormat df = new SimpleDateFormat(beforePattern);
                return df.format(afterDate);
            } else if (diffMinute > 0)
                return diffMinute + "分钟前";
            else if (diffSecond > 0)
                return diffSecond + "秒前";
            else if (diffSecond == 0)
                return "1秒前";
        } catch (Exception e) {
            e.printStackTrace();
            SimpleDateFormat df = new SimpleDateFormat(beforePattern);
            return df.format(new Date());
        }
        // Reached for a timestamp that is ahead with a nonzero seconds part, for example 30 s in
        // the future. Like the error path, it formats the current time rather than the given one.
        SimpleDateFormat df = new SimpleDateFormat(beforePattern);
        return df.format(new Date());
    }
}
