/*
 * Routes an incoming chat broadcast by login state: logged-in users get the conversation list, and
 * others get the launcher. Both starts need FLAG_ACTIVITY_NEW_TASK because a receiver's context is
 * not an activity.
 */
package com.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import app.util.CommonUtils;

import com.hyphenate.chat.EMMessage;
import com.ui.activity.Launcher;
import com.ui.activity.chat.ConversationList;

public class IMReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CommonUtils.isLogin(context)) {
            context.startActivity(new Intent(context, ConversationList.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            // The EMMessage parcelable is forwarded under its own class-name key so the launcher
            // can read it back, and the cast selects the Parcelable putExtra overload.
            context.startActivity(new Intent(context, Launcher.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EMMessage.class.getName(),
                    (Parcelable) intent.getParcelableExtra(EMMessage.class.getName())));
        }
    }
}
