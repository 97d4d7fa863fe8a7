/*
 * Shows a paged, pull-to-refresh list of goods for sale filtered by a friend id, using a Session
 * of type 1 as the query. refreshData resets the session to its first page, and loadMoreData sets
 * the start id from how many goods are loaded. Both send GoodsListRequest2. On response, a first
 * page clears the shared goods list before appending, and the list is told it is complete when the
 * loaded count equals the server's sum. Adapter callbacks open the edit screen for op "0", and for
 * any other op they confirm and send GoodsOperateRequest2; a successful operation reloads from the
 * first page.
 */
package com.ui.activity.associate.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.adapter.SellingGoodsAdapter;
import com.bean.Goods;
import com.bean.Session;
import com.shop.request.GoodsListRequest2;
import com.shop.request.GoodsOperateRequest2;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.ui.activity.commodity.BulkManage;
import com.ui.activity.union.UnionAddGoods;
import com.ui.activity.union.fragment.SellingGoodsFragment;

import java.util.ArrayList;

import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;
import net.http.request.BaseRequest;
import app.base.BaseFragment;

public class FriendSellingFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {
    PullListView pullListView;
    SellingGoodsAdapter goodsAdapter;
    /**
     * The same list object is handed to the adapter and refilled in onResponse; click positions
     * index into it.
     */
    ArrayList<Goods> goods = new ArrayList<Goods>();
    int index = -1;
    /**
     * Holds type, friend id and paging; every GoodsListRequest2 is built from it.
     */
    Session session = new Session();
    //存放好友id
    String friendId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.friend_selling_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be set before the view is created, or this line throws.
        index = getArguments().getInt(SellingGoodsFragment.class.getName());
        friendId = getArguments().getString("id");
        session.setType(1);
        // The "id" argument overwrites "0" on the next line; if "id" is missing, getString gives
        // null, not "0".
        session.setFriendId("0");
        session.setFriendId(friendId);
        view.findViewById(R.id.ll_right).setOnClickListener(this);
        pullListView = (PullListView) view.findViewById(R.id.listView);
        pullListView.setOnItemClickListener(this);
        pullListView.setIListViewListener(this);
        pullListView.setPullLoadEnable(true);
        pullListView.setPullRefreshEnable(true);
        // The adapter shares the goods list, so setItems after each load shows the same data.
        goodsAdapter = new SellingGoodsAdapter(getActivity(), goods, index);
        pullListView.setAdapter(goodsAdapter);
        goodsAdapter.setStatusListener(new SellingGoodsAdapter.OnStatusChangeListener() {
            @Override
            public void onStatusChange(final String op, final String goodsIds, int position) {

                // Op "0" opens UnionAddGoods with the goods at the given position; every other op
                // asks for confirmation first.
                if (op.equals("0")) {
                    startActivity(new Intent(getActivity(), UnionAddGoods.class).putExtra(Goods.class.getName(), goods.get(position)));
                } else {
                    (new AlertDialog.Builder(getActivity())).setTitle("提示").setMessage("是否确认操作?").setNegativeButton("取消", null)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When this succeeds, onResponse calls refreshData, so the
                                    // list reloads from its first page.
                                    sendRequest(new GoodsOperateRequest2(goodsIds, op), null, 0);
                                }
                            }).create().show();
                }
            }
        });

        // The host activity must be a BaseActivity, because the tapped item is passed to its
        // startPayment.
        goodsAdapter.setActionListener(new SellingGoodsAdapter.OnGoodsActionListener() {
            @Override
            public void onGoodsAction(Goods item) {
                ((BaseActivity) getActivity()).startPayment(item);
            }
        });
    }

    /**
     * Replaces the friend id filter and reloads from the first page.
     */
    public void setFriendId(String value) {
        session.setFriendId(value);
        // The first-page response clears the goods list, so pages loaded under the old friend id
        // are dropped.
        refreshData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0) {
            // Example: position 1 is the first row below the header, so goods.get(0) is opened; 21
            // is passed under IBrower's simple name.
            startActivity(new Intent(getActivity(), IBrower.class).putExtra(Goods.class.getName(), goods.get(position - 1)).putExtra(IBrower.class.getSimpleName(), 21));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume puts the list back into its loading state, including when returning from
        // the edit or bulk screens.
        pullListView.setState(PullListView.STATE_LOADING, "");
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof GoodsListRequest2) {
            GoodsListRequest2 response = (GoodsListRequest2) request;
            // isFirstPage is read when the response arrives, so it reflects whichever of
            // refreshData or loadMoreData last changed the session.
            if (session.isFirstPage()) goods.clear();
            goods.addAll(response.getGoodsList());
            if (session.isFirstPage()) {
                // Example: sum 25 with 10 goods after the first page gives 10 != 25, so more can
                // load; at 25 the list is marked complete.
                pullListView.finishLoad(true, goods.size() == response.getSum(), R.string.GOODS_LOADED, null);
            } else {
                pullListView.setLoadResult(goods.size() == response.getSum(), false);
            }
            goodsAdapter.setItems(goods);
        }
        if (request instanceof GoodsOperateRequest2) {
            // Any successful operation reloads the whole list from the first page.
            refreshData();
        }
    }

    @Override
    public void onError(BaseRequest request, Throwable error) {
        super.onError(request, error);
        if (request instanceof GoodsListRequest2) {
            // A first-page failure ends the refresh with the error, and a later-page failure is
            // reported to the list as a load failure.
            if (session.isFirstPage()) pullListView.finishRefresh(false, error);
            else pullListView.setLoadResult(false, true);
        }
    }

    @Override
    public void refreshData() {
        // Resetting before the request makes the response take the first-page path and clear old
        // goods.
        session.resetPage();
        sendRequest(new GoodsListRequest2(session), null, -1);
    }

    @Override
    public void loadMoreData() {
        // The start id is one past the count already loaded; with 20 goods shown it is "21".
        session.setStartId(String.valueOf(goods.size() + 1));
        sendRequest(new GoodsListRequest2(session), null, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_right:
                // Opens bulk management with fragmentType "1" and friend_id "0", whatever friend
                // id the session holds.
                startActivity(new Intent(getActivity(), BulkManage.class).putExtra("fragmentType","1").putExtra("friend_id","0"));
                break;
        }
    }
}
