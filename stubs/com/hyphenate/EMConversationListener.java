// Stands in for com.hyphenate.EMConversationListener of the Hyphenate chat SDK (3.x): told by the
// chat manager whenever the logged-in account's conversations change (a message sent or received,
// messages handed over at login, a conversation deleted). The misspelt name is the SDK's own.
package com.hyphenate;

public interface EMConversationListener
{
    void onCoversationUpdate();
}
