// Stands in for com.hyphenate.easeui.model.EaseNotifier of the EaseUI kit (Hyphenate): new chat
// messages raise one status-bar notification (id 0525, as EaseUI's), worded by the app's
// EaseNotificationInfoProvider: ticker getDisplayedText, text getLatestText (senders and messages
// since the last reset), title getTitle (the app label when null), icon getSmallIcon (the app icon
// when 0); tapping it starts getLaunchIntent. reset() clears the count and the notification.
package com.hyphenate.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EaseNotifier
{
    public interface EaseNotificationInfoProvider
    {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }

    private static final int NOTIFY_ID = 0525;
    private static final String CHANNEL_ID = "chat";

    private final Context appContext;
    private final NotificationManager notificationManager;
    private final Set<String> fromUsers = new HashSet<>();
    private int notificationNum;
    private EaseNotificationInfoProvider provider;

    public EaseNotifier(Context context)
    {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider)
    {
        this.provider = provider;
    }

    public void reset()
    {
        notificationNum = 0;
        fromUsers.clear();
        notificationManager.cancel(NOTIFY_ID);
    }

    /** Notifies the newest of messages; nothing is shown before the app sets its provider. */
    public void onNewMesg(List<EMMessage> messages)
    {
        if (provider == null || messages.isEmpty())
        {
            return;
        }
        for (EMMessage message : messages)
        {
            notificationNum++;
            fromUsers.add(message.getFrom());
        }
        EMMessage message = messages.get(messages.size() - 1);
        String title = provider.getTitle(message);
        if (title == null)
        {
            title = appContext.getPackageManager().getApplicationLabel(appContext.getApplicationInfo()).toString();
        }
        int icon = provider.getSmallIcon(message);
        if (icon == 0)
        {
            icon = appContext.getApplicationInfo().icon != 0 ? appContext.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, provider.getLaunchIntent(message),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, CHANNEL_ID);
        }
        else
        {
            builder = new Notification.Builder(appContext);
        }
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setTicker(provider.getDisplayedText(message))
                .setContentText(provider.getLatestText(message, fromUsers.size(), notificationNum))
                .setContentIntent(contentIntent)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }
}
