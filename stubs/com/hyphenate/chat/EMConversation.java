// Stands in for com.hyphenate.chat.EMConversation of the Hyphenate chat SDK (3.x): one account's
// single chat with another account (conversationId), its messages in order and their unread count.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation
{
    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId)
    {
        this.conversationId = conversationId;
    }

    void addMessage(EMMessage message)
    {
        messages.add(message);
    }

    /** The other account's name. */
    public String conversationId()
    {
        return conversationId;
    }

    public List<EMMessage> getAllMessages()
    {
        return new ArrayList<>(messages);
    }

    /** The newest message either way, or null when there is none. */
    public EMMessage getLastMessage()
    {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The newest message the other account sent, or null while it has sent none. */
    public EMMessage getLatestMessageFromOthers()
    {
        for (int i = messages.size() - 1; i >= 0; i--)
        {
            if (conversationId.equals(messages.get(i).getFrom()))
            {
                return messages.get(i);
            }
        }
        return null;
    }

    public int getUnreadMsgCount()
    {
        int count = 0;
        for (EMMessage message : messages)
        {
            if (message.isUnread())
            {
                count++;
            }
        }
        return count;
    }

    public void markAllMessagesAsRead()
    {
        for (EMMessage message : messages)
        {
            message.setUnread(false);
        }
    }
}
