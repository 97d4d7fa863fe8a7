// Stands in for com.hyphenate.chat.EMMessage of the Hyphenate chat SDK (3.x): a text message from
// one account to another, with string attributes (EaseUI puts the two sides' names and icons in
// them) and the reader's unread flag. Parcelable, so it travels in intents (IMReceiver, the chat
// notification's launch intent).
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class EMMessage implements Parcelable
{
    private String from;
    private String to;
    private long msgTime;
    private EMTextMessageBody body;
    private boolean unread;
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage()
    {
    }

    /** A text message from the logged-in account to username. */
    public static EMMessage createTxtSendMessage(String content, String username)
    {
        EMMessage message = new EMMessage();
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        message.body = new EMTextMessageBody(content);
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    /** The receiver's copy of a sent message: same content, unread. */
    EMMessage received()
    {
        EMMessage message = new EMMessage();
        message.from = from;
        message.to = to;
        message.body = body;
        message.msgTime = msgTime;
        message.attributes.putAll(attributes);
        message.unread = true;
        return message;
    }

    public String getFrom()
    {
        return from;
    }

    public String getTo()
    {
        return to;
    }

    public long getMsgTime()
    {
        return msgTime;
    }

    public EMTextMessageBody getBody()
    {
        return body;
    }

    public boolean isUnread()
    {
        return unread;
    }

    public void setUnread(boolean unread)
    {
        this.unread = unread;
    }

    public void setAttribute(String attribute, String value)
    {
        attributes.put(attribute, value);
    }

    /** The attribute's value, or defaultValue when the message does not carry it. */
    public String getStringAttribute(String attribute, String defaultValue)
    {
        String value = attributes.get(attribute);
        return value == null ? defaultValue : value;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(msgTime);
        dest.writeString(body.getMessage());
        dest.writeInt(unread ? 1 : 0);
        dest.writeInt(attributes.size());
        for (Map.Entry<String, String> attribute : attributes.entrySet())
        {
            dest.writeString(attribute.getKey());
            dest.writeString(attribute.getValue());
        }
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>()
    {
        @Override
        public EMMessage createFromParcel(Parcel source)
        {
            EMMessage message = new EMMessage();
            message.from = source.readString();
            message.to = source.readString();
            message.msgTime = source.readLong();
            message.body = new EMTextMessageBody(source.readString());
            message.unread = source.readInt() == 1;
            for (int i = source.readInt(); i > 0; i--)
            {
                message.attributes.put(source.readString(), source.readString());
            }
            return message;
        }

        @Override
        public EMMessage[] newArray(int size)
        {
            return new EMMessage[size];
        }
    };
}
