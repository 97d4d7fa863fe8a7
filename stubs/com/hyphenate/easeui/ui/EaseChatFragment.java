// Stands in for com.hyphenate.easeui.ui.EaseChatFragment of the EaseUI kit (Hyphenate), built in
// code (no layout resources): the logged-in account's messages with the account in the "userId"
// argument (the other's to the left, one's own to the right), an input box and a send button. Text
// that is blank after trimming is not sent. A sent message carries, as attributes, the arguments
// under EaseConstant.I, I_ICON, OTHER and OTHER_ICON. While the screen shows, its messages count as
// read.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends Fragment implements EMMessageListener
{
    private final List<EMMessage> messages = new ArrayList<>();
    private String toChatUsername;
    private BaseAdapter adapter;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only the user id argument is read, so every chat in this stub is one-to-one, unlike
        // EaseUI, whose fragment also reads EaseConstant.EXTRA_CHAT_TYPE for group and chat-room
        // chats.
        toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
        final Context context = inflater.getContext();
        adapter = new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return messages.size();
            }

            @Override
            public Object getItem(int position)
            {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // Each row in this stub is a plain TextView holding the text body, aligned by
                // sender, where the EaseUI row also shows the avatar, the time and the send
                // status.
                TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                EMMessage message = messages.get(position);
                text.setText(message.getBody().getMessage());
                text.setGravity(toChatUsername.equals(message.getFrom()) ? Gravity.START : Gravity.END);
                text.setPadding(24, 12, 24, 12);
                return text;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(adapter);

        input = new EditText(context);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendTextMessage(input.getText().toString());
            }
        });
        LinearLayout inputBar = new LinearLayout(context);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(send);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        refresh();
    }

    @Override
    public void onPause()
    {
        EMClient.getInstance().chatManager().removeMessageListener(this);
        super.onPause();
    }

    @Override
    public void onMessageReceived(List<EMMessage> received)
    {
        refresh();
    }

    private void sendTextMessage(String content)
    {
        if (content.trim().isEmpty())
        {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        Bundle arguments = getArguments();
        for (String key : new String[] { EaseConstant.I, EaseConstant.I_ICON, EaseConstant.OTHER, EaseConstant.OTHER_ICON })
        {
            if (key != null && arguments.get(key) != null)
            {
                message.setAttribute(key, String.valueOf(arguments.get(key)));
            }
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        input.setText("");
        refresh();
    }

    private void refresh()
    {
        messages.clear();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null)
        {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
    }
}
