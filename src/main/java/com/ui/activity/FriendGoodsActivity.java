/*
 * Shows a friend's goods in two tabs, an upload fragment and a download fragment, filtered by a
 * friend id that the user can change from a dropdown. The starting id comes from a ProfileBean in
 * the intent, or is "0" when none is passed, the same id the dropdown uses for its all-friends
 * entry. The friend list is fetched with FriendListRequest on the first tap of the selector, and
 * later taps reuse the cached list. Picking an entry pushes the new id into both fragments, and
 * switching tabs asks the newly selected fragment to refresh.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.FragmentTabAdapter;
import com.bean.CityBean;
import com.bean.ProfileBean;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.FriendListRequest;
import com.ui.activity.associate.fragment.DownloadFragment;
import com.ui.activity.associate.fragment.UploadFragment;

import java.util.ArrayList;
import java.util.List;

import net.http.request.BaseRequest;

/**
 * 好友商品
 */
public class FriendGoodsActivity extends BaseActivity implements View.OnClickListener {

    UploadFragment uploadFragment;
    DownloadFragment downloadFragment;
    /**
     * Friend passed in the intent; stays null when the screen is opened without one.
     */
    ProfileBean friend;
    List<String> tabTitles;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentTabAdapter pagerAdapter;
    private TabLayout tabLayout;
    private TextView selectTextView;
    private ListView dropdownList;
    private PopupWindow popupWindow;

    /**
     * Query for FriendListRequest, fixed in initView to type 2 and an empty keyword.
     */
    Session pageParams = new Session();
    /**
     * Cached dropdown entries; they stay empty until the first FriendListRequest answers, so the
     * selector fetches the list only once.
     */
    List<CityBean> friends = new ArrayList<>();
    private ArrayList<String> dropdownNames = new ArrayList<>();
    private RelativeLayout selectLayout;

    /**
     * Friend id given to both fragments; "0" matches the all-friends entry.
     */
    String selectedId = "";
    String selectedName = "";

    @Override
    public int getTitleRes() {
        return R.string.friend_goods;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_goods;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);

        selectLayout = (RelativeLayout) findViewById(R.id.select_rl);
        selectTextView = (TextView) findViewById(R.id.select_tv);
        selectTextView.setOnClickListener(this);

        // With a friend in the intent, the selector shows its subtitle and its value becomes the
        // id; otherwise the id is "0" and the label keeps whatever the layout set.
        if (getIntent().hasExtra(ProfileBean.class.getName())) {
            friend = (ProfileBean) getIntent().getSerializableExtra(ProfileBean.class.getName());
            selectedId = friend.getValue();
            selectedName = friend.getSubtitle();
            selectTextView.setText(selectedName);
        } else {
            selectedId = "0";
            selectedName = "";
        }

        pageParams.setType(2);
        pageParams.setKeyword("");

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // setupTabs reads selectedId, so it must run after the id is chosen above.
        setupTabs();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                if (index == 0) {
                    // Refreshes the fragment of the tab just selected; reselecting the current tab
                    // does nothing.
                    uploadFragment.refresh();
                } else if (index == 1) {
                    downloadFragment.refresh();
                }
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
     * 设置分页数据
     */
    private void setupTabs() {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        uploadFragment = new UploadFragment();
        Bundle uploadArgs = new Bundle();
        // Both fragments get the same friend id but a different "index": 2 for upload and 3 for
        // download.
        uploadArgs.putInt("index", 2);
        uploadArgs.putString("id", selectedId);
        uploadFragment.setArguments(uploadArgs);

        downloadFragment = new DownloadFragment();
        Bundle downloadArgs = new Bundle();
        downloadArgs.putInt("index", 3);
        downloadArgs.putString("id", selectedId);
        downloadFragment.setArguments(downloadArgs);

        fragments.add(uploadFragment);
        tabTitles.add(getString(R.string.upload));

        fragments.add(downloadFragment);
        tabTitles.add(getString(R.string.already_download));

        // Fragments and titles are added in the same order, so each title sits at its fragment's
        // index; setupWithViewPager then builds the tabs from the pager.
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single search icon, shown in the toolbar when there is room.
        menu.add(0, 0, 1, "").setIcon(R.drawable.search).setVisible(true).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Does not check the item id, so any options item that reaches here opens the search
        // screen.
        startActivity(new Intent(FriendGoodsActivity.this, FriendGoodsSearchActivity.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(BaseRequest r) {
        super.onResponse(r);
        if (r instanceof FriendListRequest) {
            // Rebuilds the cache from scratch with a "全部" entry of id "0" first, so position 0 of
            // the dropdown always selects id "0".
            friends.clear();
            CityBean allEntry = new CityBean();
            allEntry.setId("0");
            allEntry.setName("全部");
            friends.add(allEntry);
            friends.addAll(((FriendListRequest) r).getFriends());
            if (friends.size() > 0) {
                showFriendDropdown(friends);
            } else {
                showToast("暂无好友!");
            }
        }
    }

    /**
     * 弹出好友选择列表
     */
    private void showFriendDropdown(final List<CityBean> friendList) {
        // A new ListView and adapter are built on each call from the names in friendList, keeping
        // dropdownNames index-aligned with friendList.
        dropdownList = new ListView(this);
        dropdownList.setBackgroundResource(R.drawable.listview_background);
        dropdownNames.clear();
        for (int j = 0; j < friendList.size(); j++) {
            dropdownNames.add(friendList.get(j).getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.listview_item_layout, R.id.text_view, dropdownNames);
        dropdownList.setAdapter(arrayAdapter);
        // A popup still on screen is dismissed first, so only one is shown at a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(this);

        // Width follows the selector row and height is a third of the display, e.g. 640 px on a
        // 1920 px tall screen.
        popupWindow.setWidth(selectLayout.getWidth());
        popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 3);

        popupWindow.setContentView(dropdownList);
        // 所有的控件里面，就你可以点了，如果点击的不是popupWindow就取消了
        popupWindow.setOutsideTouchable(true);

        // Drops the popup 20 px below the selector row.
        popupWindow.showAsDropDown(selectLayout, 0, 20);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On any dismissal the arrow icon returns to sj, undoing the sj2 set when the
                // selector was tapped.
                selectTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj), null);
            }
        });
        dropdownList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes friendList directly because the dropdown has no header row.
                selectedId = friendList.get(position).getId();
                selectedName = friendList.get(position).getName();

                selectTextView.setText(selectedName);
                // Only the fragments' friend id is updated here; whether they reload depends on
                // setFriendId.
                if (uploadFragment != null)
                    uploadFragment.setFriendId(selectedId);
                if (downloadFragment != null)
                    downloadFragment.setFriendId(selectedId);

                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_tv:
                // Switches the arrow to sj2 while the dropdown is open; the popup's dismiss
                // listener switches it back.
                selectTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj2), null);
                if (friends.size() > 0) {
                    showFriendDropdown(friends);
                } else {
                    // With no cached list, the list is fetched here and onResponse opens the
                    // dropdown once it arrives.
                    sendRequest(new FriendListRequest(pageParams), null, -1);
                }
                break;
            default:
                break;
        }
    }
}
