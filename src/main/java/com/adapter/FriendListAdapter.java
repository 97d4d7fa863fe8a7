/*
 * Shows a list of CityBean entries as friend_item rows in a RecyclerView: the name, the
 * description and a rounded avatar loaded by Glide. Tapping a row starts FriendDetailActivity with
 * the entry's id as the "id" extra. onCreateViewHolder and onBindViewHolder only hand off to the
 * public inflateViewHolder and bindFriendView, and the fields are protected, so a subclass can
 * replace either step.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bean.CityBean;
import com.jlt.common.R;
import com.ui.activity.FriendDetailActivity;
import com.utils.RoundedCornersTransform;

import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.FriendViewHolder> {

    protected LayoutInflater inflater;

    protected List<CityBean> friends;

    protected Context context;


    public FriendListAdapter(Context context,List<CityBean> friends){
        this.context = context;
        this.friends = friends;
        inflater = LayoutInflater.from(context);
    }

    public List<CityBean> getFriends() {
        return friends;
    }

    /**
     * Only swaps the list reference and returns this so calls can be chained. The RecyclerView
     * shows the new list only after the caller notifies the adapter.
     */
    public FriendListAdapter setFriends(List<CityBean> friends) {
        this.friends = friends;
        return this;
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup,i);
    }

    public FriendViewHolder inflateViewHolder(ViewGroup viewGroup, int i){
        // Passing the parent with attachToRoot false applies the parent's layout params to the row
        // but leaves attaching the view to the RecyclerView.
        return new FriendViewHolder(inflater.inflate(R.layout.friend_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(FriendViewHolder friendViewHolder, int i) {
         bindFriendView(friendViewHolder, i);
    }

    public void bindFriendView(FriendViewHolder friendViewHolder, int i){
        // friend is final so the click listener below can capture it. The listener is set again on
        // every bind, so a recycled row opens the friend now shown and not the one it held before.
        final CityBean friend = friends.get(i);
        friendViewHolder.nameView.setText(friend.getName());
        friendViewHolder.desView.setText(friend.getDesc());
        com.bumptech.glide.Glide.with(context).load(friend.getAvatarUrl()).transform(new RoundedCornersTransform(context, 5)).placeholder(R.drawable.net).into(friendViewHolder.avatarView);

        friendViewHolder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, FriendDetailActivity.class).putExtra("id", friend.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can exist before setFriends is called.
        return friends != null ? friends.size() : 0;
    }

    public static class FriendViewHolder extends RecyclerView.ViewHolder{

        TextView nameView;
        TextView desView;
        ImageView avatarView;
        View contentView;

        LinearLayout layout;

        public FriendViewHolder(View view){
            super(view);
            // layout1 is made visible once, when each holder is created, whatever the layout file
            // sets.
            layout = (LinearLayout)view.findViewById(R.id.layout1);
            layout.setVisibility(View.VISIBLE);
            nameView = (TextView)view.findViewById(R.id.name_tv);
            desView = (TextView)view.findViewById(R.id.des_tv);
            avatarView = (ImageView)view.findViewById(R.id.ivAvatar);
            contentView = view.findViewById(R.id.content);
        }
    }
}
