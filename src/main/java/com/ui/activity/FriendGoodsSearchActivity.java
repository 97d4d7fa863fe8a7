/*
 * Lets the user narrow two goods lists, shown as an upload tab and a downloaded tab, by friend, by
 * a two-level goods class and by a search keyword. Every filter change goes to both tab fragments
 * at once, so the two lists stay in step whichever tab is visible. Friend and class data are
 * loaded on demand: the first tap on a selector sends a request, onResponse caches the result and
 * opens the matching popup, and later taps reuse the cache. The chosen class is kept in
 * filterParams, which showTypePopup reads back to highlight the group and child rows when it opens
 * again.
 */
package com.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.PopAdapter;
import com.adapter.PopSecondAdapter;
import com.adapter.FragmentTabAdapter;
import com.bean.Order2;
import com.bean.Session;
import com.bean.CityBean;
import com.bean.ProfileBean;
import com.bean.QueryBean;
import com.solmerex.AppConfig;
import com.jlt.common.R;
import com.shop.request.FriendListRequest;
import com.shop.request.GoodsClassRequest;
import com.ui.activity.associate.fragment.DownloadFragment;
import com.ui.activity.associate.fragment.UploadFragment;
import com.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import net.http.request.BaseRequest;

public class FriendGoodsSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    LinearLayout contentLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentTabAdapter pagerAdapter;
    private TabLayout tabLayout;
    private TextView selectView;
    private ListView popupListView;
    private PopupWindow popupWindow;

    private RelativeLayout selectLayout;
    EditText goodsSearchEdit;

    private TextView classifySearchText;
    /**
     * Index of the group row last tapped in the class popup. It starts at 0, matching the first
     * group whose children showTypePopup loads by default, and the child click handler looks up
     * children under this group.
     */
    int selectedGroup;
    int selectedChild;
    PopSecondAdapter groupAdapter;
    PopAdapter childAdapter;

    View popupView ;
    View anchorView;
    ListView childListView;
    /**
     * Query sent with every FriendListRequest from this screen; initView sets its type to 2 and
     * its keyword to empty, and nothing here changes them later.
     */
    Session friendQuery = new Session();
    /**
     * Rows of the friend popup, filled by onResponse with a leading entry of id "0" followed by
     * the server's friends; while it is non-empty, tapping the selector reopens the popup without
     * a new request.
     */
    List<CityBean> friends = new ArrayList<>();
    private ArrayList<String> popupItems = new ArrayList<>();
    /**
     * Given to both fragments as their "id" argument when they are created, and replaced on each
     * friend pick; the initial "0" is the same id as the popup's leading entry.
     */
    String selectedFriendId = "0";
    String selectedFriendName = "";
    private PopupWindow typePopupWindow = null;
    TranslateAnimation slideAnimation;
    ListView groupListView;
    /**
     * Goods class tree from GoodsClassRequest: each Order2 is a group and its getItems() are the
     * children. It stays empty until a response arrives, and an empty list makes the class button
     * send the request.
     */
    List<Order2> groups = new ArrayList<>();
    String selectedGroupCode = "";
    String selectedChildCode = "";
    /**
     * Keeps the class choice between popup openings: sortType holds the group id (also copied into
     * shopId) and orderType the child id.
     */
    QueryBean filterParams = new QueryBean();
    List<String> titles ;
    int pageIndex;
    ProfileBean filterBean;

    UploadFragment uploadFragment;
    DownloadFragment downloadFragment;

    @Override
    public int getTitleRes() {
        return R.string.friend_goods_search;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_goods_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        contentLayout = (LinearLayout) findViewById(R.id.layout);
        selectLayout = (RelativeLayout) findViewById(R.id.select_rl);
        selectView = (TextView) findViewById(R.id.select_tv);
        selectView.setOnClickListener(this);
        goodsSearchEdit = (EditText) findViewById(R.id.editText1);
        goodsSearchEdit.setOnEditorActionListener(this);
        classifySearchText = (TextView) findViewById(R.id.classfy_search_tv);
        classifySearchText.setOnClickListener(this);
        int[] location = new int[2];
        int fromX = DensityUtils.dp2px(this, 500);
        contentLayout.getLocationOnScreen(location);
        slideAnimation = new TranslateAnimation(fromX, location[1], 0, 0);
        slideAnimation.setDuration(500);
        friendQuery.setType(2);
        friendQuery.setKeyword("");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        initViewPager();
        // Switching tabs refreshes the fragment coming into view. Position 0 is uploadFragment and
        // 1 is downloadFragment because initViewPager adds them in that order.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int i = tab.getPosition();
                if (i == 0)
                    uploadFragment.refresh();
                else if (i == 1)
                    downloadFragment.refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    /**
     * Creates both fragments with their arguments and attaches them to the pager. Each gets an
     * "index" (2 for upload, 3 for downloaded) and the current selectedFriendId, which is still
     * "0" when initView calls this.
     */
    private void initViewPager() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        uploadFragment = new UploadFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("index", 2);
        arguments.putString("id", selectedFriendId);
        uploadFragment.setArguments(arguments);
        downloadFragment = new DownloadFragment();
        // A fresh Bundle is needed here; reusing the first one would give the upload fragment
        // index 3 as well, since both fragments would share one object.
        arguments = new Bundle();
        arguments.putInt("index", 3);
        arguments.putString("id", selectedFriendId);
        downloadFragment.setArguments(arguments);
        fragments.add(uploadFragment);
        titles.add(getString(R.string.upload));
        fragments.add(downloadFragment);
        titles.add(getString(R.string.already_download));
        // Fragments and titles are added in pairs, so position n of each list belongs to the same
        // tab.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are built from the adapter already set on viewPager, so the adapter must be in
        // place first.
        tabLayout.setupWithViewPager(viewPager);
    }


    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof FriendListRequest) {
            friends.clear();
            // The leading entry has id "0", the same id selectedFriendId starts with, so picking
            // it gives the fragments back their starting friend value.
            CityBean friend = new CityBean();
            friend.setId("0");
            friend.setName("全部");
            friends.add(friend);
            friends.addAll(((FriendListRequest) request).getFriends());
            if(friends.size()>0)
            showFriendPopup(friends);
            else {
                showToast("暂无好友!");
            }
        }
        else if (request instanceof GoodsClassRequest) {
            // The cache is replaced as a whole; if the server sends no classes, showTypePopup
            // returns without showing and the next tap requests them again.
            groups = ((GoodsClassRequest) request).getCategories();
            showTypePopup();
        }
    }


    /**
     * Builds a new list each time. Item positions map one-to-one onto friendList, so a click
     * index selects the friend directly.
     */
    private void showFriendPopup(final List<CityBean> friendList) {
        popupListView = new ListView(this);
        popupListView.setBackgroundResource(R.drawable.listview_background);
        popupItems.clear();
        for (int i = 0; i < friendList.size(); i++)
            popupItems.add(friendList.get(i).getName());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.listview_item_layout, R.id.text_view, popupItems);
        popupListView.setAdapter(adapter);
        // A popup still on screen is dismissed before the field is replaced, so only one friend
        // popup shows at a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(selectLayout.getWidth());
        // Width follows the selector row and height is a third of the display; a 1920-pixel-tall
        // display gives a 640-pixel popup.
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 3);
        popupWindow.setContentView(popupListView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(selectLayout, 0, 20);
        // Restores the sj arrow that onClick swaps to sj2 when opening, however the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                selectView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj), null);
            }
        });
        // A pick stores the friend's id and name, shows the name on the selector and passes the id
        // to both fragments before closing the popup.
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                selectedFriendId = friendList.get(position).getId();
                selectedFriendName = friendList.get(position).getName();
                selectView.setText(selectedFriendName);
                if (uploadFragment != null)
                    uploadFragment.filterByFriend(selectedFriendId);
                if (downloadFragment != null)
                    downloadFragment.filterByFriend(selectedFriendId);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each selector opens its popup straight from the cache when data is loaded; otherwise it
        // sends the request, and onResponse opens the popup when the data arrives.
        switch (v.getId()) {
            case R.id.select_tv:
                selectView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj2), null);
                if(friends.size()>0)
                    showFriendPopup(friends);
                else {
                    sendRequest(new FriendListRequest(friendQuery), null, -1);
                }

                break;
            case R.id.classfy_search_tv:
                if (groups.size() > 0)
                    showTypePopup();
                else {
                    sendRequest(new GoodsClassRequest(""), null, -1);
                }
                break;
        }
    }

    /**
     * Shows the full-screen class popup with a group list and a child list, highlighting the saved
     * choice from filterParams. The window and its two ListViews are built once and reused; the
     * adapters are rebuilt on every call so they reflect the current groups.
     */
    public void showTypePopup() {
        if (groups.isEmpty()) {
            return;
        }
        groupAdapter = new PopSecondAdapter(this, groups);
        // By default the child list shows the first group's items; the loop below switches it to
        // the saved group when one matches.
        childAdapter = new PopAdapter(this, groups.get(0).getItems());
        // The layout is inflated and the window built only on the first call; popupView,
        // groupListView and childListView are assigned only here, and later calls reuse them.
        if (typePopupWindow == null) {
            popupView = getLayoutInflater().inflate(R.layout.popupwindow_course, null);
            initTypePopuWindow(popupView);
            groupListView = (ListView) popupView.findViewById(R.id.listView1);
            childListView = (ListView) popupView.findViewById(R.id.listView2);
        }
        groupListView.setAdapter(groupAdapter);
        childListView.setAdapter(childAdapter);
        // Matches each group id against the saved sortType and, inside a match, each child id
        // against the saved orderType. For example, with sortType "12" and orderType "5", the
        // group with id "12" is highlighted, its items fill the child list, and its child with id
        // "5" is highlighted.
        for (int i = 0; i < groups.size(); i++) {
            Order2 bean = groups.get(i);
            if (bean.getId().equals(filterParams.getSortType())) {
                groupAdapter.setSelectedPosition(i);
                childAdapter.setItems(groups.get(i).getItems());
                for (int i2 = 0; i2 < bean.getItems().size(); i2++) {
                    if (bean.getItems().get(i2).getId().equals(filterParams.getOrderType()))
                        childAdapter.setSelectedPosition(i2);
                }
            }

        }

        // Tapping layout_1 closes the popup without touching the filter.
        popupView.findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typePopupWindow.dismiss();
            }
        });

        if (groups.size() != 0)
            typePopupWindow.showAtLocation(contentLayout, Gravity.FILL, 0, 0);

        // A group tap highlights the group, loads its children and records its id in filterParams,
        // but it neither closes the popup nor filters the fragments; only a child pick does that.
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                groupAdapter.setSelectedPosition(position);
                // Moving to another group clears selectedChildCode; tapping the same group again
                // keeps it.
                if (selectedGroup != position) {
                    selectedChildCode = "";
                }
                selectedGroup = position;
                selectedGroupCode = groups.get(position).getId();
                childAdapter.setItems(groups.get(position).getItems());
                filterParams.setShopId(groups.get(position).getId());
                filterParams.setSortType(groups.get(position).getId());
            }
        });
        // A child pick completes the choice. The child is read under selectedGroup, the popup
        // closes, filterParams gets the group and child ids, and both fragments are filtered by
        // them.
        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                selectedChildCode = groups.get(selectedGroup).getItems().get(position).getId();
                selectedChild = position;
                childAdapter.setSelectedPosition(position);
                childAdapter.setText(selectedChildCode);
                typePopupWindow.dismiss();
                filterParams.setShopId(groups.get(selectedGroup).getId());
                filterParams.setSortType(groups.get(selectedGroup).getId());
                filterParams.setOrderType(groups.get(selectedGroup).getItems().get(position).getId());
                if (uploadFragment != null)
                    uploadFragment.filterByClass(filterParams.getSortType(), filterParams.getOrderType());
                if (downloadFragment != null)
                    downloadFragment.filterByClass(filterParams.getSortType(), filterParams.getOrderType());

            }
        });
        typePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Builds the class popup at the full screen size that AppConfig reports, with the RightFade
     * animation and the popup_main_background colour behind it, and shows it filling
     * contentLayout.
     */
    public void initTypePopuWindow(View popupView) {
        typePopupWindow = new PopupWindow(this);
        typePopupWindow.setWidth(AppConfig.getInstance2().getScreenWidth());
        typePopupWindow.setHeight(AppConfig.getInstance2().getScreenHeight());
        typePopupWindow.setContentView(popupView);
        typePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));
        typePopupWindow.setAnimationStyle(R.style.RightFade);
        typePopupWindow.showAtLocation(contentLayout, Gravity.FILL, 0, 0);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action runs a search, and the same text goes to both
        // fragments. Returning true for every action marks each one as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            if (uploadFragment != null)
                uploadFragment.search(goodsSearchEdit.getText().toString());
            if (downloadFragment != null)
                downloadFragment.search(goodsSearchEdit.getText().toString());
        }
        return true;
    }

}
