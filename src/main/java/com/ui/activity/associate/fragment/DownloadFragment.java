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

    public void setFriendId(String friendId) {
        setKeyword(friendId);
    }

    public void filterByFriend(String friendId) {
        setKeyword(friendId);
    }

    /**
     * sortType is the class-1 id, orderType the class-2 id.
     */
    public void filterByClass(String sortType, String orderType) {
        session.setClass1Id(sortType);
        session.setClass2Id(orderType);
        refreshData();
    }

    public void search(String keyword) {
        session.setKeyword(keyword);
        refreshData();
    }
}
