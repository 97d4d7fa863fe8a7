// Stands in for com.hyphenate.EMMessageListener of the Hyphenate chat SDK (3.x), reduced to the one
// callback the stand-ins use: new messages for the logged-in account (EaseUI's notifier and the
// open chat screen listen).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener
{
    void onMessageReceived(List<EMMessage> messages);
}
