/*
 * On start, the query is set to type 1 and the list request is sent; its answer replaces the whole
 * list. When a row reports an action, its position is recorded and FriendOperationRequest carries
 * the friend id and the action. The answer sets that row's status to "2" and redraws only that
 * row.
 */
package com.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.adapter.FriendAdapter2;
import com.bean.CityBean;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.FriendListRequest;
import com.shop.request.FriendOperationRequest;

import net.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend requests waiting for this shop's answer (row 0 of WeChatActivity). Accepting one
 * sends op "2" and marks the row as added, after which it opens the friend's details.
 */
public class NewFriendActivity extends BaseActivity implements FriendAdapter2.OnFriendAddListener {

    private FriendAdapter2 adapter;
    private List<CityBean> friends = new ArrayList<CityBean>();
    /**
     * The query is the filter for the list request; initView sets its type before the first send.
     */
    private Session query = new Session();
    /**
     * The row whose accept is on its way, marked as added when the server agrees.
     */
    private int acceptedPosition = -1;

    @Override
    public int getTitleRes() {
        return R.string.new_friends;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_friend;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendAdapter2(this, friends);
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
        query.setType(1);
        sendRequest(new FriendListRequest(query), null, 0);
    }

    @Override
    public void onFriendAction(String action, String friendId, int position) {
        // Only the latest position is kept. If two actions are pending, the first answer to arrive
        // marks the row acted on last.
        acceptedPosition = position;
        sendRequest(new FriendOperationRequest(friendId, action), null, 0);
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof FriendListRequest) {
            // The list is cleared before refilling, so an empty answer leaves an empty list rather
            // than the old rows.
            friends.clear();
            friends.addAll(((FriendListRequest) request).getFriends());
            adapter.notifyDataSetChanged();
        } else if (request instanceof FriendOperationRequest) {
            // The position is read from the list as it stands now. notifyItemChanged rebinds just
            // that row instead of the whole list.
            friends.get(acceptedPosition).setStatus("2");
            adapter.notifyItemChanged(acceptedPosition);
            showToast(R.string.friend_accepted);
        }
    }
}
