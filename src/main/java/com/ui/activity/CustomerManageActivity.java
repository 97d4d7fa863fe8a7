/*
 * Shows the shop's customers in a pull-to-refresh list that loads them page by page through
 * ShopCustomerListRequest. The shared Session holds the paging state. onRefresh rewinds it to the
 * first page, and onLoadMore moves its start id past the rows already held. onResponse and onError
 * check isFirstPage to decide whether to replace or append rows and which list indicator to
 * finish. Tapping a row opens it in IBrower, and tapping the search bar opens
 * CustomerManageSearchActivity.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.adapter.CustomerAdapter;
import com.bean.CityBean;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.ShopCustomerListRequest;

import java.util.ArrayList;
import java.util.List;

import net.http.request.BaseRequest;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

/**
 * 客户管理
 */
public class CustomerManageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener {

    /**
     * Paging parameters passed into every ShopCustomerListRequest; onRefresh and onLoadMore change
     * them in place.
     */
    Session pageParams = new Session();
    PullListView listView;
    private TextView searchHintView;
    /**
     * Backing rows shared with the adapter; between refreshes they only grow, as load-more
     * appends.
     */
    private List<CityBean> customers = new ArrayList<>();
    private CustomerAdapter adapter;

    @Override
    public int getTitleRes() {
        return R.string.customer_manage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_manage;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);

        findViewById(R.id.layout_search).setOnClickListener(this);
        searchHintView = (TextView) findViewById(R.id.tv_title);
        searchHintView.setText("请输入名称或手机号搜索");
        listView = (PullListView) findViewById(R.id.listView);
        adapter = new CustomerAdapter(this, customers);
        listView.setAdapter(adapter);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setIListViewListener(this);
        listView.setOnItemClickListener(this);

        listView.setState(1, null);

    }

    @Override
    public void onRefresh() {
        // The first page is restored before sending, so onResponse clears the old rows instead of
        // appending to them.
        pageParams.resetPage();
        // Load-more is switched off until the refresh answers; onResponse then decides again
        // whether more rows remain.
        listView.setPullLoadEnable(false);
        sendRequest(new ShopCustomerListRequest(pageParams), null, -1);
    }

    @Override
    public void onLoadMore() {
        // The start id is one past the rows held: with 20 customers loaded, the next request asks
        // from "21".
        pageParams.setStartId(String.valueOf(customers.size() + 1));
        sendRequest(new ShopCustomerListRequest(pageParams), null, -1);
    }

    @Override
    public void onResponse(BaseRequest r) {
        super.onResponse(r);
        if (r instanceof ShopCustomerListRequest) {
            //客户列表请求成功
            ShopCustomerListRequest customerRequest = (ShopCustomerListRequest) r;
            if (pageParams.isFirstPage()) {
                customers.clear();
            }
            customers.addAll(customerRequest.getCustomers());
            if (pageParams.isFirstPage()) {
                listView.finishRefresh(true, null);
            } else {
                listView.resetFooter();
            }
            adapter.setItems(customers);
            // Load-more is on only while fewer rows are held than the total the server reports;
            // e.g. 40 of 55 keeps it on, and 55 of 55 turns it off.
            listView.setPullLoadEnable(customers.size() >= customerRequest.getSum() ? false : true);

        }
    }

    @Override
    public void onError(BaseRequest request, Throwable error) {
        super.onError(request, error);
        // A failed first page ends the pull-refresh with the error; a failed later page only
        // restores the footer and keeps the rows already shown.
        if (pageParams.isFirstPage())
            listView.finishRefresh(false, error);
        else
            listView.resetFooter();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and the other positions map to customers at position-1, so tapping
        // position 3 opens customers.get(2).
        if (position != 0) {
            startActivity(new Intent(this, IBrower.class)
                    .putExtra(IBrower.class.getSimpleName(), 28)
                    .putExtra("id", customers.get(position-1).getId()));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:
                startActivity(new Intent(this, CustomerManageSearchActivity.class));
                break;
            default:
                break;
        }
    }
}
