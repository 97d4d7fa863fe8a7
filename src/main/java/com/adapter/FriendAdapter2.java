/*
 * Shows a list of CityBean entries as friend-request rows in a RecyclerView. onCreateViewHolder
 * hands off to createHolder, which inflates one row layout into a FriendHolder. onBindViewHolder
 * hands off to bindHolder, which fills in the name, description, a rounded avatar and the controls
 * for the row's status. Tapping accept reports to the listener given to setActionListener, and
 * tapping an added row opens FriendDetailActivity with the entry's id. The list is held by
 * reference and can be swapped with setFriends, which only replaces it, so the caller decides when
 * to refresh.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.CityBean;
import com.jlt.common.R;
import com.ui.activity.FriendDetailActivity;
import com.utils.RoundedCornersTransform;

import java.util.List;

public class FriendAdapter2 extends RecyclerView.Adapter {
    protected LayoutInflater inflater;
    /**
     * Read by position in bindHolder. It may be null, in which case getItemCount reports zero
     * rows.
     */
    protected List<CityBean> friends;
    protected Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders for this adapter and
        // always returns a FriendHolder.
        bindHolder((FriendHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    public FriendAdapter2(Context context, List<CityBean> persons) {
        this.context = context;
        this.friends = persons;
        // Built once from the given context and reused for every row inflation.
        inflater = LayoutInflater.from(context);
    }


    public List<CityBean> getFriends() {
        return friends;
    }

    public FriendAdapter2 setFriends(List<CityBean> friends) {
        this.friends = friends;
        // Returning this lets a caller chain a refresh call right after the swap.
        return this;
    }


    public FriendHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attach set to false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        return new FriendHolder(inflater.inflate(R.layout.new_friend_item, parent, false));

    }


    public void bindHolder(FriendHolder holder, final int position) {
        final CityBean person = friends.get(position);
        holder.nameView.setText(person.getName());
        holder.descView.setText(person.getDesc());
        // Avatar corners are rounded with radius 5, and the net drawable shows until the image
        // arrives. On a reused row, the new Glide request into the same ImageView replaces the old
        // one.
        com.bumptech.glide.Glide.with(context).load(person.getAvatarUrl())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new RoundedCornersTransform(context, 5)})
                .placeholder(R.drawable.net).into(holder.avatarView);
        // "1" shows accept, "2" an added label with a tap to details, "3" an expired label. Any
        // other value changes nothing on a reused row, and a null status throws on equals. Only an
        // added row opens details; the others clear a tap left by an added row before reuse.
        String status = person.getStatus();
        if (status.equals("1")) {
            holder.contentView.setOnClickListener(null);
            holder.statusView.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after binding still receives
                    // taps, and with none set the tap does nothing. The action code is "2", sent
                    // with the entry id and the position captured at bind time.
                    if (actionListener != null)
                        actionListener.onFriendAction("2", person.getId(), position);
                }
            });

        } else if (status.equals("2")) {
            holder.statusView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the button's space in the row, so added and expired rows keep the
            // same layout as accept rows.
            holder.acceptButton.setVisibility(View.INVISIBLE);
            holder.statusView.setText("已添加");
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the entry id under the key "id".
                    context.startActivity(new Intent(context, FriendDetailActivity.class).putExtra("id", person.getId()));
                }
            });
        } else if (status.equals("3")) {
            holder.contentView.setOnClickListener(null);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.INVISIBLE);
            holder.statusView.setText("已过期");
        }
    }


    @Override
    public int getItemCount() {
        return friends != null ? friends.size() : 0;
    }


    /**
     * Looks up each row view once, when the row is created, so binding needs no findViewById
     * calls.
     */
    public static class FriendHolder extends RecyclerView.ViewHolder {
        TextView nameView, descView, statusView;
        Button acceptButton;
        ImageView avatarView;
        View contentView;
        LinearLayout contentLayout;

        public FriendHolder(View view) {
            super(view);

            contentLayout = (LinearLayout) view.findViewById(R.id.layout1);
            // The content layout is forced visible on every newly created row.
            contentLayout.setVisibility(View.VISIBLE);
            nameView = (TextView) view.findViewById(R.id.name_tv);
            descView = (TextView) view.findViewById(R.id.des_tv);
            statusView = (TextView) view.findViewById(R.id.status_tv);
            acceptButton = (Button) view.findViewById(R.id.accept_bt);
            avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
            contentView = view.findViewById(R.id.content);

        }
    }

    /**
     * Null until setActionListener is called, and the accept tap checks for that.
     */
    OnFriendAddListener actionListener;


    /**
     * Callback for row actions, carrying an action code, the entry id and the row position.
     */
    public static interface OnFriendAddListener {
        public void onFriendAction(String action, String friendId, int position);
    }

    public void setActionListener(OnFriendAddListener actionListener) {
        this.actionListener = actionListener;
    }
}
