package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bean.OrderDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.MyApplication;

public class CommonUtils
{
    public static Date parseDate(String value, String pattern) throws ParseException
    {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
    }

    /**
     * value read with fromPattern and written with toPattern; value itself when it does not
     * fit fromPattern.
     */
    public static String formatDate(String value, String fromPattern, String toPattern)
    {
        try
        {
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(parseDate(value, fromPattern));
        }
        catch (Exception e)
        {
            return value;
        }
    }

    /**
     * Whether one of this app's processes is in the foreground.
     */
    public static boolean isAppForeground(Context context)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo process : processes)
        {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(context.getPackageName()))
                return true;
        }
        return false;
    }

    /**
     * Logged in as BaseActivity.getCurrentUser decides it for the cached OrderDetail: one with a
     * user id and a password.
     */
    public static boolean isLogin(Context context)
    {
        Object user = MyApplication.getInstance().getValue(OrderDetail.class.getName());
        return user instanceof OrderDetail && !TextUtils.isEmpty(((OrderDetail) user).getId())
                && !TextUtils.isEmpty(((OrderDetail) user).getPassword());
    }

    /**
     * Whether the account to log in with ("ACCOUNT": phone and encoded password) is stored.
     */
    public static boolean isAuthorized(Context context)
    {
        try
        {
            return PrefsManager.getInstance().getValue("ACCOUNT", null) != null;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Screens of size class large or xlarge count as tablets.
     */
    public static boolean isTablet(Context context)
    {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
