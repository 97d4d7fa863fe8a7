/*
 * Reads the device clock in its default time zone, with a new formatter on each call.
 */
package com.utils.timeselector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils
{
    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate()
    {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
