// Stands in for com.hyphenate.easeui.EaseUI of the EaseUI kit (Hyphenate): init makes the notifier
// and has it told of every new message the chat manager hands the logged-in account.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.model.EaseNotifier;

import java.util.List;

public class EaseUI
{
    private static final EaseUI instance = new EaseUI();

    private EaseNotifier notifier;
    private EMMessageListener messageListener;

    private EaseUI()
    {
    }

    public static EaseUI getInstance()
    {
        return instance;
    }

    /** Each call (one per application start) makes a notifier for that context; the listener is added once. */
    public boolean init(Context context, EMOptions options)
    {
        notifier = new EaseNotifier(context);
        if (messageListener == null)
        {
            messageListener = new EMMessageListener()
            {
                @Override
                public void onMessageReceived(List<EMMessage> messages)
                {
                    notifier.onNewMesg(messages);
                }
            };
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
        }
        return true;
    }

    public EaseNotifier getNotifier()
    {
        return notifier;
    }
}
