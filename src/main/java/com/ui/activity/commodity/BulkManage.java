/*
 * initView reads the list type, makes only the matching action buttons visible and wires the list.
 * Pull-to-refresh and load-more both send GoodsListRequest2 with the shared pageParams. A goods'
 * checked state lives in its sortOrder field (1 checked, 0 not), and the select-all box and the
 * adapter's check callback keep the two in step. An action joins the checked goods' numbers with
 * commas into one request. Moving goods to a class first gets a Tag back from BusinessClass. Every
 * successful action reloads from the first page.
 */
package com.ui.activity.commodity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.adapter.BulkManageAdapter;
import com.bean.Goods;
import com.bean.Session;
import com.bean.Tag;
import com.jlt.common.R;
import com.shop.request.GoodsCategoryRequest2;
import com.shop.request.GoodsListRequest2;
import com.shop.request.GoodsOperateRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.goods.BusinessClass;

import net.http.request.BaseRequest;

import java.util.ArrayList;

import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

/**
 * Selects several goods of one list ("fragmentType" "1" on sale, "2" off shelf, "3" recommended;
 * "friend_id" when the list is a friend's) and applies one action to all of them: the operations
 * of GoodsOperateRequest that fit the list, or moving them to a goods class.
 */
public class BulkManage extends BaseActivity implements View.OnClickListener, RefreshListView.OnRefreshListener {
    /**
     * Request code that links the BusinessClass result to onActivityResult.
     */
    static final int REQUEST_CLASS = 101;
    PullListView listView;
    BulkManageAdapter adapter;
    ArrayList<Goods> goodsList = new ArrayList<>();
    /**
     * Holds the list type, the optional friend id and the paging start. onRefresh and onLoadMore
     * share it.
     */
    Session pageParams = new Session();
    CheckBox allBox;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bulk_manage;
    }

    @Override
    public int getTitleRes() {
        return R.string.bulk_manage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        String type = getIntent().getStringExtra("fragmentType");
        // "fragmentType" must be present and numeric. Otherwise parseInt throws before any view is
        // set up.
        pageParams.setType(Integer.parseInt(type));
        if (getIntent().hasExtra("friend_id")) {
            pageParams.setFriendId(getIntent().getStringExtra("friend_id"));
        }
        // Each list offers the actions that fit it.
        int[] buttons = type.equals("1") ? new int[]{R.id.off_bt, R.id.recommend_bt, R.id.class_bt}
                : type.equals("2") ? new int[]{R.id.on_bt, R.id.delete_bt, R.id.class_bt}
                : new int[]{R.id.unrecommend_bt};
        // Only the listed buttons are made visible and given this listener. Any type other than
        // "1" or "2", such as "3", gets just the unrecommend button.
        for (int id : buttons) {
            View button = findViewById(id);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
        }
        allBox = (CheckBox) findViewById(R.id.all_cb);
        allBox.setOnClickListener(this);
        listView = (PullListView) findViewById(R.id.listView);
        listView.setIListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        adapter = new BulkManageAdapter(this, goodsList);
        listView.setAdapter(adapter);
        adapter.setOnCheckChangeListener(new BulkManageAdapter.OnCheckChangeListener() {
            @Override
            public void onCheckChange(int position, int check) {
                // The check flag is stored on the goods itself, so it survives adapter rebinds. It
                // is lost when a reload replaces the list.
                goodsList.get(position).setSortOrder(check);
                adapter.notifyChanged();
                // Summing works as a count because each flag is 0 or 1. Flags 1,1,0 sum to 2, not
                // 3, so the box clears. An empty list gives 0 == 0 and checks the box.
                int checked = 0;
                for (Goods goods : goodsList) {
                    checked += goods.getSortOrder();
                }
                allBox.setChecked(checked == goodsList.size());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        listView.setState(PullListView.STATE_LOADING, "");
    }

    @Override
    public void onRefresh() {
        // With the page reset, the response clears the list instead of appending to it.
        pageParams.resetPage();
        sendRequest(new GoodsListRequest2(pageParams), null, -1);
    }

    @Override
    public void onLoadMore() {
        // The start id is the 1-based position of the next goods: with 20 loaded, the next page
        // starts at "21".
        pageParams.setStartId(String.valueOf(goodsList.size() + 1));
        sendRequest(new GoodsListRequest2(pageParams), null, -1);
    }

    /**
     * The numbers of the checked goods, joined by commas; "" when none is checked.
     */
    String selectedIds() {
        StringBuilder ids = new StringBuilder();
        for (Goods goods : goodsList) {
            if (goods.getSortOrder() == 1) {
                // The comma goes only before the second and later numbers; checked goods 12 and 7
                // give "12,7".
                ids.append(ids.length() > 0 ? "," : "").append(goods.getGoodsNo());
            }
        }
        return ids.toString();
    }

    @Override
    public void onClick(View v) {
        // By the time onClick runs the box has already toggled, so its new state is copied to
        // every goods. The return skips the empty-selection check below.
        if (v.getId() == R.id.all_cb) {
            for (Goods goods : goodsList) {
                goods.setSortOrder(allBox.isChecked() ? 1 : 0);
            }
            adapter.notifyChanged();
            return;
        }
        // The ids are computed once, before the switch, and captured as final. The delete dialog
        // therefore sends the selection as it was when the button was pressed.
        final String ids = selectedIds();
        if (TextUtils.isEmpty(ids)) {
            showToast(R.string.select_goods_first, false);
            return;
        }
        // Operation codes by button: off 1, on 2, recommend 3, unrecommend 4, delete 5 (delete
        // only after confirmation).
        switch (v.getId()) {
            case R.id.off_bt:
                sendRequest(new GoodsOperateRequest(ids, "1"), null, 0);
                break;
            case R.id.on_bt:
                sendRequest(new GoodsOperateRequest(ids, "2"), null, 0);
                break;
            case R.id.recommend_bt:
                sendRequest(new GoodsOperateRequest(ids, "3"), null, 0);
                break;
            case R.id.unrecommend_bt:
                sendRequest(new GoodsOperateRequest(ids, "4"), null, 0);
                break;
            case R.id.delete_bt:
                new AlertDialog.Builder(this).setMessage(R.string.confirm_delete_goods)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendRequest(new GoodsOperateRequest(ids, "5"), null, 0);
                            }
                        }).create().show();
                break;
            case R.id.class_bt:
                // The ids are not kept here. onActivityResult reads the checked goods again when
                // the class comes back.
                startActivityForResult(new Intent(this, BusinessClass.class), REQUEST_CLASS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the result is OK and data is present. The "data" extra is cast to Tag,
        // and its id is the target class.
        if (requestCode == REQUEST_CLASS && resultCode == RESULT_OK && data != null) {
            sendRequest(new GoodsCategoryRequest2(selectedIds(), ((Tag) data.getSerializableExtra("data")).getId()), null, 0);
        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof GoodsListRequest2) {
            GoodsListRequest2 result = (GoodsListRequest2) request;
            // isFirstPage decides both whether the list is cleared and which list call ends the
            // load.
            if (pageParams.isFirstPage()) {
                goodsList.clear();
            }
            goodsList.addAll(result.getGoodsList());
            if (pageParams.isFirstPage()) {
                // Loading is complete when the loaded count equals getSum. With a sum of 25, 20
                // loaded leaves more to load, and 25 loaded ends it.
                listView.finishLoad(true, goodsList.size() == result.getSum(), R.string.GOODS_LOADED, null);
            } else {
                listView.setLoadResult(goodsList.size() == result.getSum(), false);
            }
            // The select-all box is cleared whenever a page arrives, since the list has changed.
            allBox.setChecked(false);
            adapter.setItems(goodsList);
        }
        if (request instanceof GoodsOperateRequest || request instanceof GoodsCategoryRequest2) {
            showToast(R.string.operate_success);
            // onRefresh resets to the first page, so the changed goods show their new state and
            // all checks are dropped.
            onRefresh();
        }
    }

    @Override
    public void onError(BaseRequest request, Throwable e) {
        super.onError(request, e);
        if (request instanceof GoodsListRequest2) {
            // The page in progress decides whether the refresh is ended with the error or the
            // load-more is marked as failed.
            if (pageParams.isFirstPage()) {
                listView.finishRefresh(false, e);
            } else {
                listView.setLoadResult(false, true);
            }
        }
    }
}
