// Stands in for com.hyphenate.easeui.ui.EaseConversationListFragment of the EaseUI kit (Hyphenate,
// here in the app's modified form, which adds deleteAllConversation), built in code (no layout
// resources): the logged-in account's conversations, newest first, each row showing the other
// side's name (the last message's EaseConstant.OTHER attribute, else the account), the last message
// and the unread count (hidden at 0). A tapped row goes to the item click listener.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationListFragment extends Fragment
{
    public interface EaseConversationListItemClickListener
    {
        void onListItemClicked(EMConversation conversation);
    }

    private final List<EMConversation> conversations = new ArrayList<>();
    private BaseAdapter adapter;
    private EaseConversationListItemClickListener listItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final Context context = inflater.getContext();
        adapter = new BaseAdapter()
        {
            @Override
            public int getCount()
            {
                return conversations.size();
            }

            @Override
            public Object getItem(int position)
            {
                return conversations.get(position);
            }

            @Override
            public long getItemId(int position)
            {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // A row in this stub holds only the name, the last message text and the unread
                // count, while the EaseUI row also shows an avatar and the time of the last
                // message.
                EMConversation conversation = conversations.get(position);
                EMMessage last = conversation.getLastMessage();
                TextView name = new TextView(context);
                name.setText(last.getStringAttribute(EaseConstant.OTHER, conversation.conversationId()));
                TextView message = new TextView(context);
                message.setText(last.getBody().getMessage());
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.addView(name);
                texts.addView(message);
                TextView unread = new TextView(context);
                int count = conversation.getUnreadMsgCount();
                unread.setText(String.valueOf(count));
                unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                LinearLayout row = new LinearLayout(context);
                row.setPadding(24, 12, 24, 12);
                row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(unread);
                return row;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (listItemClickListener != null)
                {
                    listItemClickListener.onListItemClicked(conversations.get(position));
                }
            }
        });
        return list;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refresh();
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listener)
    {
        listItemClickListener = listener;
    }

    /** Reloads the logged-in account's conversations; shown once the view exists. */
    public void refresh()
    {
        conversations.clear();
        // This stub lists every conversation the chat manager holds, including one with no
        // messages, which EaseUI's conversation list leaves out.
        conversations.addAll(EMClient.getInstance().chatManager().getAllConversations().values());
        Collections.sort(conversations, new Comparator<EMConversation>()
        {
            @Override
            public int compare(EMConversation a, EMConversation b)
            {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public void deleteAllConversation()
    {
        for (String id : EMClient.getInstance().chatManager().getAllConversations().keySet())
        {
            EMClient.getInstance().chatManager().deleteConversation(id, true);
        }
        refresh();
    }
}
