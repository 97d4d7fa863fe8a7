/*
 * Shows a paged, pull-to-refresh list of sold-out goods from a Session of type 2, with the friend
 * id kept at "0" until setFriendId changes it. refreshData resets paging and loadMoreData starts
 * after the loaded count. Each GoodsListRequest2 response replaces or extends the shared goods
 * list, and the list is complete when the count reaches the server's sum. Every status change from
 * the adapter needs confirmation before GoodsOperateRequest2 is sent, and success reloads from the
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

import com.adapter.SoldOutGoodsAdapter;
import com.bean.Goods;
import com.bean.Session;
import com.shop.request.GoodsListRequest2;
import com.shop.request.GoodsOperateRequest2;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.ui.activity.commodity.BulkManage;

import java.util.ArrayList;

import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;
import net.http.request.BaseRequest;
import app.base.BaseFragment;

public class FriendSoldOutFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {
    PullListView pullListView;
    SoldOutGoodsAdapter goodsAdapter;
    /**
     * Shared with the adapter and refilled by onResponse; click positions index into it.
     */
    ArrayList<Goods> goods = new ArrayList<Goods>();
    int index = -1;
    /**
     * Type, friend id and paging for every list request come from here.
     */
    Session session = new Session();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.friend_sold_out_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter index is read under the key "INDEX"; arguments must be set before the view
        // is created.
        index = getArguments().getInt("INDEX");
        // Type 2, while the selling lists use type 1 for their requests.
        session.setType(2);
        // The friend id stays "0" until setFriendId changes it. No "id" argument is read.
        session.setFriendId("0");
        view.findViewById(R.id.ll_right).setOnClickListener(this);
        pullListView = (PullListView) view.findViewById(R.id.pull02);
        pullListView.setOnItemClickListener(this);
        pullListView.setIListViewListener(this);
        pullListView.setPullLoadEnable(true);
        pullListView.setPullRefreshEnable(true);
        // The adapter holds the same goods list that responses fill.
        goodsAdapter = new SoldOutGoodsAdapter(getActivity(), goods,index);
        pullListView.setAdapter(goodsAdapter);
        // Every op goes through the confirmation dialog; there is no direct-open branch here.
        goodsAdapter.setStatusListener(new SoldOutGoodsAdapter.OnStatusChangeListener() {
            @Override
            public void onStatusChange(final String op, final String goodsIds, int position) {
                (new AlertDialog.Builder(getActivity())).setTitle("提示").setMessage("是否确认操作?").setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendRequest(new GoodsOperateRequest2(goodsIds, op), null, 0);
                            }
                        }).create().show();
            }
        });

        // The host must be a BaseActivity, because the item is passed to its startPayment.
        goodsAdapter.setActionListener(new SoldOutGoodsAdapter.OnGoodsActionListener() {
            @Override
            public void onGoodsAction(Goods item) {
                ((BaseActivity) getActivity()).startPayment(item);
            }
        });
    }

    public void setFriendId(String value) {
        session.setFriendId(value);
        // The reload resets paging, so goods listed under the previous friend id are cleared when
        // the first page arrives.
        refreshData();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume puts the list into its loading state.
        pullListView.setState(PullListView.STATE_LOADING, "");
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof GoodsListRequest2) {
            GoodsListRequest2 response = (GoodsListRequest2) request;
            // The first-page check is made when the response arrives and follows whichever request
            // last changed the session.
            if (session.isFirstPage()) goods.clear();
            goods.addAll(response.getGoodsList());
            if (session.isFirstPage()) {
                // Example: sum 12 with 12 loaded marks the list complete; with 10 loaded, more
                // pages can be pulled.
                pullListView.finishLoad(true, goods.size() == response.getSum(), R.string.GOODS_LOADED, null);
            } else {
                pullListView.setLoadResult(goods.size() == response.getSum(), false);
            }
            goodsAdapter.setItems(goods);
        }
        if (request instanceof GoodsOperateRequest2) {
            // A successful operation reloads the list from its first page.
            refreshData();
        }
    }

    @Override
    public void onError(BaseRequest request, Throwable error) {
        super.onError(request, error);
        if (request instanceof GoodsListRequest2) {
            // A failure on the first page ends the refresh with the error; a later page only
            // reports the load as failed.
            if (session.isFirstPage()) pullListView.finishRefresh(false, error);
            else pullListView.setLoadResult(false, true);
        }
    }

    /**
     * Example: position 2 opens goods.get(1), because the header sits at position 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position != 0)
            startActivity(new Intent(getActivity(), IBrower.class).putExtra(Goods.class.getName(), goods.get(position - 1)).putExtra(IBrower.class.getSimpleName(), 21));
    }

    @Override
    public void refreshData() {
        // Resetting before sending makes the response replace the goods instead of appending.
        session.resetPage();
        sendRequest(new GoodsListRequest2(session), null, -1);
    }

    @Override
    public void loadMoreData() {
        // With 30 goods shown, the next request starts at "31".
        session.setStartId(String.valueOf(goods.size() + 1));
        sendRequest(new GoodsListRequest2(session), null, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_right:
                // Opens bulk management with fragmentType "2" and friend_id "0".
                startActivity(new Intent(getActivity(), BulkManage.class).putExtra("fragmentType","2").putExtra("friend_id","0"));

                break;
        }
    }
}
