/*
 * Shows a pull-to-refresh, pageable list of goods and lets the user run status operations on
 * single items. A shared Session object holds the filter (type, status, keyword, time range) and
 * the paging position. The public setters change that filter and reload from the first page. Every
 * list request's response or error is routed by whether the Session is on its first page: a first
 * page replaces the list, a later page appends to it. A successful goods operation reloads the
 * list.
 */
package com.ui.activity.associate;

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
import com.jlt.common.R;
import com.shop.request.GoodsListRequest2;
import com.shop.request.GoodsOperateRequest2;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;

import java.util.ArrayList;

import app.base.BaseFragment;
import net.http.request.BaseRequest;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

public class SoldOutGoodsFragment extends BaseFragment implements  View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {
    /**
     * Single backing list shared with the adapter. It is cleared only when a first-page response
     * arrives, so later pages accumulate in it.
     */
    ArrayList<Goods> goodsList = new ArrayList<>();
    SoldOutGoodsAdapter adapter;

    PullListView listView;

    /**
     * Read from the "INDEX" argument in onViewCreated and handed to the adapter. The fragment must
     * therefore be created with an arguments bundle that contains that key.
     */
    int index = -1;

    /**
     * One query object is reused for every list request, so filter changes made by the setters
     * persist across refreshes and load-more calls.
     */
    Session query = new Session();

    public SoldOutGoodsFragment() {
    }

    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.friend_sold_out_layout2, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        index = getArguments().getInt("INDEX");
        query.setType(2);
        query.setStatus("0");
        view.findViewById(R.id.ll_right).setOnClickListener(this);

        listView = (PullListView)view.findViewById(R.id.pull02);
        listView.setOnItemClickListener(this);
        listView.setIListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        adapter = new SoldOutGoodsAdapter(getActivity(), goodsList,index);
        listView.setAdapter(adapter);

        // The adapter reports an operation code, the goods ids and the row position. Nothing is
        // sent until the user confirms in the dialog.
        adapter.setStatusListener(new SoldOutGoodsAdapter.OnStatusChangeListener() {
            @Override
            public void onStatusChange(final String op, final String goodsIds, final int position) {
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("是否确认操作?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result comes back through onResponse, which reloads the list
                                // from the first page.
                                sendRequest(new GoodsOperateRequest2(goodsIds, op), null, 0);
                            }
                        })
                        .create().show();
            }
        });


        adapter.setActionListener(new SoldOutGoodsAdapter.OnGoodsActionListener() {
            @Override
            public void onGoodsAction(Goods goods) {
                ((BaseActivity)getActivity()).startPayment(goods);

            }
        });



    }

    /**
     * Each setter updates one filter field and then calls onRefresh, so the list restarts at the
     * first page with the new filter.
     */
    public void setGoodsStatus(String status){
        query.setStatus(status);
        onRefresh();
    }

    public void setSearchKey(String keyword){
        query.setKeyword(keyword);
        onRefresh();
    }

    public void setFilterRange(String startTime, String endTime){
        query.setStartTime(startTime);
        query.setEndTime(endTime);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.setState(PullListView.STATE_LOADING, "");
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);

        if(request instanceof GoodsListRequest2){
            GoodsListRequest2 response = (GoodsListRequest2)request;
            // Only a first-page response clears the list. Load-more responses are appended after
            // the existing items.
            if(query.isFirstPage()){
                goodsList.clear();
            }
            goodsList.addAll(response.getGoodsList());

            if(query.isFirstPage()){
                // Loading counts as complete when the accumulated count equals the server's total,
                // for example 20 items loaded out of a sum of 20.
                listView.finishLoad(true, goodsList.size() == response.getSum(), R.string.GOODS_LOADED, null);
            }
            else {
                listView.setLoadResult(goodsList.size() == response.getSum(), false);
            }

            adapter.setItems(goodsList);
        }

        // Any completed goods operation triggers a full reload, so the changed item's new state is
        // fetched from the server.
        if(request instanceof GoodsOperateRequest2){
            onRefresh();
        }
}





    @Override
    public void onError(BaseRequest request, Throwable e) {
        super.onError(request, e);

        if(request instanceof GoodsListRequest2){
            // Errors are routed like responses: a failed first page ends the refresh, while a
            // failed later page reports a failed load-more.
            if(query.isFirstPage()){
                listView.finishRefresh(false, e);
            }
            else {
                listView.setLoadResult(false, true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is skipped and later rows map to position minus one. For example, row 3 opens
        // goodsList element 2.
        if(position != 0){
            Goods item = goodsList.get(position - 1);
            Intent intent = new Intent(getActivity(), IBrower.class)
                    .putExtra(Goods.class.getName(), item)
                    .putExtra(IBrower.class.getSimpleName(), 21);
            startActivity(intent);
        }
    }

    @Override
    public void refreshData() {
        // The Session resets its paging before the request, so the response is handled on the
        // first-page path and replaces the list.
        query.resetPage();
        sendRequest(new GoodsListRequest2(query), null, -1);
    }

    @Override
    public void loadMoreData() {
        // The value sent is an item offset, not a page count: with 20 items already loaded it
        // becomes "21".
        query.setStartId(String.valueOf(goodsList.size() + 1));
        sendRequest(new GoodsListRequest2(query), null, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
