// Stands in for cn.jpush.android.api.JPushInterface of the JPush client (cn.jiguang.sdk:jpush),
// which no registry serves here. It talks to no push server: it keeps its state (registration id,
// stopped flag) in the app's preferences and speaks to the app's receiver with the real client's
// broadcasts (action cn.jpush.android.intent.*, category and package = the app's package, extras
// cn.jpush.android.*). init registers: it makes the install's registration id once and broadcasts
// REGISTRATION with REGISTRATION_ID. While push is stopped nothing is broadcast.
//
// For tests, the pushes a JPush server would send:
//   JPushInterface.deliverMessage(context, message, extras) - a custom message: broadcasts
//       MESSAGE_RECEIVED with MESSAGE (the body, e.g. the JSON com.service.PushMessageHandler reads),
//       EXTRA (a JSON object string, or null) and MSG_ID;
//   JPushInterface.deliverNotification(context, title, alert, extras) - a notification: shows it in
//       the status bar and broadcasts NOTIFICATION_RECEIVED with NOTIFICATION_ID,
//       NOTIFICATION_CONTENT_TITLE, ALERT, EXTRA and MSG_ID; opening it (sending its content
//       intent) broadcasts NOTIFICATION_OPENED with the same extras. Returns the notification id.
// Broadcasts are asynchronous: run the main looper (Robolectric: shadowOf(getMainLooper()).idle()).
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

public class JPushInterface
{
    private static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    private static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    private static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    private static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    private static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    private static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    private static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    private static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    private static final String CHANNEL_ID = "push";
    private static final String TAG = "JPush";

    private static boolean debugMode;
    private static int lastMsgId;

    public static void setDebugMode(boolean enable)
    {
        debugMode = enable;
    }

    public static void init(Context context)
    {
        SharedPreferences preferences = preferences(context);
        if (preferences.getString(EXTRA_REGISTRATION_ID, "").isEmpty())
        {
            preferences.edit().putString(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        }
        broadcast(context, new Intent(ACTION_REGISTRATION_ID).putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(context)));
    }

    /** The install's registration id; "" until init has run. */
    public static String getRegistrationID(Context context)
    {
        return preferences(context).getString(EXTRA_REGISTRATION_ID, "");
    }

    public static void stopPush(Context context)
    {
        preferences(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context)
    {
        preferences(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context)
    {
        return preferences(context).getBoolean("stopped", false);
    }

    /** A custom message from the push server (see the top of this file). */
    public static void deliverMessage(Context context, String message, String extras)
    {
        broadcast(context, new Intent(ACTION_MESSAGE_RECEIVED)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_EXTRA, extras)
                .putExtra(EXTRA_MSG_ID, String.valueOf(++lastMsgId)));
    }

    /** A notification from the push server (see the top of this file); -1 while push is stopped. */
    public static int deliverNotification(Context context, String title, String alert, String extras)
    {
        if (isPushStopped(context))
        {
            return -1;
        }
        int notificationId = ++lastMsgId;
        Intent opened = new Intent(ACTION_NOTIFICATION_OPENED)
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId)
                .putExtra(EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(EXTRA_ALERT, alert)
                .putExtra(EXTRA_EXTRA, extras)
                .putExtra(EXTRA_MSG_ID, String.valueOf(notificationId))
                .addCategory(context.getPackageName())
                .setPackage(context.getPackageName());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }
        else
        {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(alert)
                .setTicker(alert)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, notificationId, opened,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(notificationId, builder.build());
        broadcast(context, new Intent(opened).setAction(ACTION_NOTIFICATION_RECEIVED));
        return notificationId;
    }

    private static void broadcast(Context context, Intent intent)
    {
        if (isPushStopped(context))
        {
            return;
        }
        intent.addCategory(context.getPackageName()).setPackage(context.getPackageName());
        if (debugMode)
        {
            Log.d(TAG, "broadcast " + intent.getAction() + " " + intent.getExtras());
        }
        context.sendBroadcast(intent);
    }

    private static SharedPreferences preferences(Context context)
    {
        return context.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE);
    }
}
