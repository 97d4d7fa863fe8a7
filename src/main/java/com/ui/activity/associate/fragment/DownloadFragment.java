package com.ui.activity.associate.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The "already_download" tab of FriendGoodsActivity and FriendGoodsSearchActivity: the goods taken
 * off shelf of one friend (argument "id"; "0" for all friends), filtered by class and keyword.
 */
public class DownloadFragment extends FriendSoldOutFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        session.setFriendId(getArguments().getString("id"));
    }

    /**
     * Reloads the first page with the current filters.
     */
    public void refresh() {
        refreshData();
    }

    public void filterByFriend(String friendId) {
        setFriendId(friendId);
    }

    /**
     * Filters by the class-1 and class-2 ids.
     */
    public void filterByClass(String class1Id, String class2Id) {
        session.setClass1Id(class1Id);
        session.setClass2Id(class2Id);
        refreshData();
    }

    public void search(String keyword) {
        session.setKeyword(keyword);
        refreshData();
    }
}
