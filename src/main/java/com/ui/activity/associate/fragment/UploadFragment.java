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
