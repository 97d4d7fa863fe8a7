/*
 * Shows the user's friend list with an alphabetical side index bar, and reloads it from the server
 * on every resume and whenever a notification with code 3 arrives. Each FriendListRequest2
 * response is copied into friends. refreshUi then rebuilds contacts half a second later, with a
 * pinned row first, and hands that same list to the adapter, the index bar and the header
 * decoration. The toolbar item opens AddFriendActivity and the search layout opens
 * FriendSearchActivity.
 */
package com.ui.activity.union;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.notify.NotificationMessage;

import com.adapter.FriendAdapter;
import com.bean.CityBean;
import com.shop.request.FriendListRequest2;
import com.jlt.common.R;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.ui.activity.AddFriendActivity;
import com.ui.activity.BaseActivity;
import com.ui.activity.FriendSearchActivity;

import net.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class WeChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index label given to the pinned first row, so it is indexed by a search symbol rather than a
     * letter.
     */
    private static final String SEARCH_INDEX_TAG = "🔍";
    private FriendAdapter friendAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private com.mcxtzhang.indexlib.suspension.SuspensionDecoration headerDecoration;
    private TextView sideBarHint;
    private IndexBar indexBar;
    /**
     * Holds the latest server result. It is kept apart from contacts so the response can be stored
     * at once while the displayed list is rebuilt later in refreshUi.
     */
    private List<CityBean> friends = new ArrayList<CityBean>();
    /**
     * The displayed list. It is null until refreshUi first runs and is then replaced by a new list
     * on every refresh rather than changed in place.
     */
    private List<CityBean> contacts;
    private String keyword = "";

    @Override
    public int getTitleRes() {
        return R.string.frend_manage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_we_chat;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        findViewById(R.id.layout_search).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // contacts is still null at this point, so the adapter and the decoration only get real
        // rows later, through refreshUi.
        friendAdapter = new FriendAdapter(WeChatActivity.this, contacts);
        recyclerView.setAdapter(friendAdapter);
        headerDecoration = new com.mcxtzhang.indexlib.suspension.SuspensionDecoration(WeChatActivity.this, contacts);
        recyclerView.addItemDecoration(headerDecoration);
        sideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        indexBar = (IndexBar) findViewById(R.id.indexBar);
        indexBar.setmPressedShowTextView(sideBarHint).setNeedRealIndex(true)//设置提示框
                .setmLayoutManager(layoutManager);
        registerPush();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means changes made in AddFriendActivity or
        // FriendSearchActivity show up when the user returns.
        requestFriends();
    }

    @Override
    public void onChanged(NotificationMessage o) {
        if (o != null) {
            int code = o.getCode();
            switch (code) {
                // Only code 3 reloads the list; every other notification code is ignored.
                case 3:
                    requestFriends();
                    break;
                default:
                    break;
            }
        }
    }

    public void requestFriends() {
        // The result is handled in onResponse, which stores it and schedules refreshUi.
        sendRequest(new FriendListRequest2(), null, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem add = menu.add(0, 0, 1, "");
        // SHOW_AS_ACTION_IF_ROOM puts the item in the toolbar when there is space.
        add.setTitle("添加").setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked, because the add item is the only one this activity creates.
        startActivity(new Intent(this, AddFriendActivity.class));
        return super.onOptionsItemSelected(item);
    }

    @Override

    public void onResponse(BaseRequest r) {
        super.onResponse(r);
        if (r instanceof FriendListRequest2) {
            keyword = ((FriendListRequest2) r).getNewCount();
            // The keyword returned by the request is passed to the adapter as its count text.
            friendAdapter.setCountText(keyword);
            // Clearing before addAll replaces the old rows, so repeated reloads from resumes and
            // notifications never duplicate friends.
            friends.clear();
            friends.addAll(((FriendListRequest2) r).getFriends());
            refreshUi();
        }
    }

    private void refreshUi() {
        // The rebuild is posted to the decor view with a 500 ms delay, so it runs on the UI thread
        // after that pause.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                contacts = new ArrayList<>();
                // With 3 friends, contacts holds 4 entries: the pinned row at index 0, then the
                // friends in server order.
                contacts.add((CityBean) new CityBean("新的朋友").setTop(true).setBaseIndex(SEARCH_INDEX_TAG));
                contacts.addAll(friends);
                friendAdapter.setItems(contacts);
                friendAdapter.notifyDataSetChanged();
                // The index bar and the header decoration get the same list instance as the
                // adapter, so their positions line up with the rows.
                indexBar.setmSourceDatas(contacts).invalidate();
                headerDecoration.setmDatas(contacts);
            }
        }, 500);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_search:
                startActivity(new Intent(this, FriendSearchActivity.class));
                break;
        }
    }
}
