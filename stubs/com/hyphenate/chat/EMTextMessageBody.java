// Stands in for com.hyphenate.chat.EMTextMessageBody of the Hyphenate chat SDK (3.x): the text of a
// text message.
package com.hyphenate.chat;

public class EMTextMessageBody
{
    private final String message;

    public EMTextMessageBody(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }
}
