/*
 * Searches the user's friends by keyword and lists the results in a RecyclerView. The keyboard's
 * search action stores the text in friendQuery and calls searchFriends, which resets paging and
 * sends a FriendListRequest; onResponse then swaps in the returned friends. Tapping textView
 * leaves the screen.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.adapter.FriendListAdapter;
import com.bean.Session;
import com.bean.CityBean;
import com.shop.request.FriendListRequest;
import com.jlt.common.R;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import net.http.request.BaseRequest;

public class FriendSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    EditText searchEdit;
    private FriendListAdapter friendAdapter;
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration indexHelper;
    /**
     * Parameters reused by every search: initView sets type 2 once, and each search action sets a
     * new keyword.
     */
    Session friendQuery = new Session();
    private List<CityBean> friends = new ArrayList<>();

    @Override
    public void initView(final Bundle savedInstanceState) {
        // The theme is applied before setContentView so the inflated views use it.
        setTheme(R.style.SearchTheme);
        setContentView(R.layout.activity_friend_search);
        friendQuery.setType(2);
        searchEdit = (EditText) findViewById(R.id.editText1);
        findViewById(R.id.textView).setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        // The adapter gets the same friends list that onResponse refills.
        friendAdapter = new FriendListAdapter(this, friends);
        recyclerView.setAdapter(friendAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also handed to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void searchFriends() {
        // Paging starts over so each new keyword begins at the first page.
        friendQuery.resetPage();

        sendRequest(new FriendListRequest(friendQuery), null, -1);

    }


    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof FriendListRequest) {
            // The list is cleared before refilling, so each response replaces the previous results
            // instead of adding to them.
            friends.clear();
            friends.addAll(((FriendListRequest) request).getFriends());
            friendAdapter.setFriends(friends);
            friendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(BaseRequest request, Throwable e) {
        super.onError(request, e);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();

            friendQuery.setKeyword(searchEdit.getText().toString());
            searchFriends();
        }
        // True is returned for every action, search or not, so each one counts as handled.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView:
                goBack();
                break;
        }

    }
}
