// Stands in for com.hyphenate.chat.EMClient of the Hyphenate chat SDK (3.x), with no server: one
// account is logged in at a time; an account's password is the one it first logged in with in this
// process. Login hands the account the messages sent to it meanwhile (see EMChatManager). Callbacks
// run on the calling thread before the method returns.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMClient
{
    /** The SDK's EMError codes for a bad user name and a wrong password. */
    private static final int INVALID_USER_NAME = 101;
    private static final int USER_AUTHENTICATION_FAILED = 202;

    private static final EMClient instance = new EMClient();

    private final Map<String, String> passwords = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    private EMClient()
    {
    }

    public static EMClient getInstance()
    {
        return instance;
    }

    public void login(String username, String password, EMCallBack callback)
    {
        if (TextUtils.isEmpty(username))
        {
            callback.onError(INVALID_USER_NAME, "invalid user name");
            return;
        }
        String known = passwords.get(username);
        if (TextUtils.isEmpty(password) || (known != null && !known.equals(password)))
        {
            callback.onError(USER_AUTHENTICATION_FAILED, "invalid password");
            return;
        }
        passwords.put(username, password);
        currentUser = username;
        callback.onSuccess();
        chatManager.onLogin(username);
    }

    public void logout(boolean unbindToken, EMCallBack callback)
    {
        currentUser = null;
        callback.onSuccess();
    }

    /** The logged-in account, or null. */
    public String getCurrentUser()
    {
        return currentUser;
    }

    public EMChatManager chatManager()
    {
        return chatManager;
    }
}
