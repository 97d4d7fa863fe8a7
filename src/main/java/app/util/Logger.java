package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App log: log and error go to logcat; writeLog appends to a file under the log directory when
 * writing is enabled (CrashHandler enables it for crash reports).
 */
public class Logger
{
    private static final String TAG = "app";
    private static final Logger instance = new Logger();
    private static String logDir;
    private static String deviceId;

    private boolean enabled;

    public static Logger getInstance()
    {
        return instance;
    }

    /**
     * dir is the app's base path; deviceId (the push id) marks each written entry.
     */
    public static void init(String dir, String pushId)
    {
        logDir = dir + "log" + File.separator;
        deviceId = pushId;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void log(Object message)
    {
        Log.d(TAG, toText(message));
    }

    public void error(Object message)
    {
        Log.e(TAG, toText(message));
    }

    public void writeLog(String text)
    {
        if (!enabled || logDir == null)
            return;
        Date now = new Date();
        File file = new File(logDir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        file.getParentFile().mkdirs();
        FileWriter writer = null;
        try
        {
            writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now) + " [" + deviceId + "]\n" + text + "\n");
        }
        catch (IOException e)
        {
            Log.e(TAG, "write log failed", e);
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    private static String toText(Object message)
    {
        return message instanceof Throwable ? Log.getStackTraceString((Throwable) message) : String.valueOf(message);
    }
}
