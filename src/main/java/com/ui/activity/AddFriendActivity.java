/*
 * Searches for users by keyword and lets the user send a friend operation for a listed user. The
 * search box's IME search action copies the text into the shared friendQuery, resets its page and
 * sends a FriendListRequest. onResponse then refills the list in place and switches between the
 * list and the empty view. Each add tap from AddFriendAdapter sends a FriendOperationRequest, and
 * its response only shows a waiting toast.
 */
package com.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.AddFriendAdapter;
import com.bean.CityBean;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.FriendListRequest;
import com.shop.request.FriendOperationRequest;

import net.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private RecyclerView friendList;
    private LinearLayoutManager layoutManager;
    private AddFriendAdapter adapter;
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration indexBar;
    /**
     * Query state reused by every search; its type is set once in initView, and only the keyword
     * and page change after that.
     */
    Session friendQuery =new Session();
    EditText searchEdit;
    private LinearLayout emptyView;
    private TextView emptyMessage;
    @Override
    public int getTitleRes() {
        return R.string.add_friend;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_friend;
    }


    /**
     * Backing list handed to the adapter; onResponse clears and refills this same instance rather
     * than replacing it.
     */
    private List<CityBean> friends = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        emptyView = (LinearLayout) findViewById(R.id.view_empty);
        emptyMessage = (TextView) findViewById(R.id.textViewMessage);
        findViewById(R.id.layout_search).setOnClickListener(this);
        friendQuery.setType(3);
        searchEdit = (EditText) findViewById(R.id.editText1);
        searchEdit.setOnEditorActionListener(this);
        friendList = (RecyclerView) findViewById(R.id.rv);
        friendList.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        adapter = new AddFriendAdapter(this,friends);
        // The adapter supplies the operation string and user id, and the request is sent at once
        // with no confirmation; the result comes back through onResponse.
        adapter.setOnAddClickListener(new AddFriendAdapter.OnAddClickListener() {
            @Override
            public void onAdd(String operation,String userId,int pos) {
                FriendOperationRequest request = new FriendOperationRequest(userId,operation);
                sendRequest(request,null,0);
            }
        });
        friendList.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * Returns true for every action, so the editor consumes all IME actions, but only
     * IME_ACTION_SEARCH starts a query.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId== EditorInfo.IME_ACTION_SEARCH){
            hideKeyboard();
            friendQuery.setKeyword(searchEdit.getText().toString());
            searchFriend();
        }
        return true;
    }

    public void searchFriend() {
        // Each search resets friendQuery's page before the request is built from it, so a new
        // keyword is not sent with paging left over from an earlier search.
        friendQuery.resetPage();
        sendRequest(new FriendListRequest(friendQuery),null, -1);
    }

    @Override
    public void onResponse(BaseRequest response) {
        super.onResponse(response);
        if(response instanceof FriendListRequest){
            // An empty result hides the list and shows the empty view with a not-found message,
            // and any non-empty result shows the list. Example: zero friends returned leaves the
            // list GONE and emptyView VISIBLE.
            if((((FriendListRequest) response).getFriends()).size()>0){
                friendList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }else{
                friendList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyMessage.setText("该用户不存在");
            }
            friends.clear();
            friends.addAll(((FriendListRequest) response).getFriends());
            adapter.setItems(friends);
            adapter.notifyDataSetChanged();
        }
        if(response instanceof FriendOperationRequest){
            showToast(R.string.waiting_for_pass);
        }
    }

}
