package com.ui.activity.associate.fragment;

/**
 * The "upload" tab of FriendGoodsActivity and FriendGoodsSearchActivity: the goods on sale of one
 * friend (argument "id"; "0" for all friends), filtered by class and keyword.
 */
public class UploadFragment extends FriendSellingFragment {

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
