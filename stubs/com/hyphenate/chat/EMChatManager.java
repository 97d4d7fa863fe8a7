// Stands in for com.hyphenate.chat.EMChatManager of the Hyphenate chat SDK (3.x), with no server:
// every account that logs in within this process shares one in-memory store. A message sent by A
// to B goes into A's conversation with B (read) and, as B's unread copy, into B's conversation with
// A. One account is logged in at a time, so B's message listeners (EaseUI's notifier among them)
// get it at B's next login, as the SDK hands over messages received while offline. Conversation
// listeners are told of every change to the logged-in account's conversations. Listeners run on
// the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager
{
    /** account -> (other account -> conversation), for every account. */
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** account -> messages received while it was not logged in, handed over at its next login. */
    private static final Map<String, List<EMMessage>> offlineMessages = new HashMap<>();

    private final List<EMConversationListener> conversationListeners = new ArrayList<>();
    private final List<EMMessageListener> messageListeners = new ArrayList<>();

    EMChatManager()
    {
    }

    public void addConversationListener(EMConversationListener listener)
    {
        if (!conversationListeners.contains(listener))
        {
            conversationListeners.add(listener);
        }
    }

    public void removeConversationListener(EMConversationListener listener)
    {
        conversationListeners.remove(listener);
    }

    public void addMessageListener(EMMessageListener listener)
    {
        if (!messageListeners.contains(listener))
        {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener)
    {
        messageListeners.remove(listener);
    }

    /** Sends a message of the logged-in account; one made while nobody is logged in is dropped. */
    public void sendMessage(EMMessage message)
    {
        String from = message.getFrom();
        if (from == null || !from.equals(EMClient.getInstance().getCurrentUser()))
        {
            return;
        }
        conversation(from, message.getTo()).addMessage(message);
        EMMessage received = message.received();
        conversation(message.getTo(), from).addMessage(received);
        offline(message.getTo()).add(received);
        notifyConversationUpdate();
    }

    /** The logged-in account's conversations, keyed by the other account. */
    public Map<String, EMConversation> getAllConversations()
    {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null || !conversations.containsKey(user))
        {
            return new LinkedHashMap<>();
        }
        return new LinkedHashMap<>(conversations.get(user));
    }

    /** The logged-in account's conversation with id, or null when there is none. */
    public EMConversation getConversation(String id)
    {
        return getAllConversations().get(id);
    }

    public boolean deleteConversation(String id, boolean deleteMessages)
    {
        Map<String, EMConversation> own = conversations.get(EMClient.getInstance().getCurrentUser());
        if (own == null || own.remove(id) == null)
        {
            return false;
        }
        notifyConversationUpdate();
        return true;
    }

    /** Hands the account that just logged in the messages it received while logged out. */
    void onLogin(String user)
    {
        List<EMMessage> messages = offlineMessages.remove(user);
        if (messages != null && !messages.isEmpty())
        {
            deliver(messages);
        }
        notifyConversationUpdate();
    }

    private void deliver(List<EMMessage> messages)
    {
        for (EMMessageListener listener : new ArrayList<>(messageListeners))
        {
            listener.onMessageReceived(messages);
        }
    }

    private void notifyConversationUpdate()
    {
        for (EMConversationListener listener : new ArrayList<>(conversationListeners))
        {
            listener.onCoversationUpdate();
        }
    }

    private static EMConversation conversation(String owner, String other)
    {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null)
        {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        EMConversation conversation = own.get(other);
        if (conversation == null)
        {
            conversation = new EMConversation(other);
            own.put(other, conversation);
        }
        return conversation;
    }

    private static List<EMMessage> offline(String user)
    {
        List<EMMessage> messages = offlineMessages.get(user);
        if (messages == null)
        {
            messages = new ArrayList<>();
            offlineMessages.put(user, messages);
        }
        return messages;
    }
}
