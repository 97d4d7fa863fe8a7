/*
 * Searches the shop's customers using the same paged ShopCustomerListRequest flow as the customer
 * list. Nothing loads until the keyboard's search action stores the typed text as the Session
 * keyword and starts a first-page refresh. Pull-refresh and load-more then reuse that keyword.
 * onResponse and onError branch on isFirstPage to replace or append rows, and tapping a row opens
 * it in IBrower.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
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
 * 客户管理  搜索
 */
public class CustomerManageSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, RefreshListView.OnRefreshListener {

    /**
     * Carries the keyword and paging state; the keyword stays in effect across refresh and
     * load-more until the next search replaces it.
     */
    Session pageParams = new Session();
    EditText searchEdit;
    PullListView listView;
    private List<CityBean> customers = new ArrayList<>();
    private CustomerAdapter adapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Sets the theme and content view directly rather than calling super.initView; the theme
        // is applied before setContentView so the layout inflates with it.
        setTheme(R.style.SearchTheme);
        setContentView(R.layout.activity_customer_manage_search);

        searchEdit = (EditText) findViewById(R.id.editText1);
        searchEdit.setOnEditorActionListener(this);
        findViewById(R.id.textView).setOnClickListener(this);
        listView = (PullListView) findViewById(R.id.listView);
        adapter = new CustomerAdapter(this, customers);
        listView.setAdapter(adapter);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setIListViewListener(this);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onRefresh() {
        // Rewinding to the first page makes onResponse clear the rows from the previous keyword
        // instead of appending to them.
        pageParams.resetPage();
        listView.setPullLoadEnable(false);
        sendRequest(new ShopCustomerListRequest(pageParams), null, -1);
    }

    @Override
    public void onLoadMore() {
        // The next page starts one past the held results, e.g. "31" after 30 results.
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
            // Load-more stays enabled only while the results held are fewer than the total
            // reported for this keyword.
            listView.setPullLoadEnable(customers.size() >= customerRequest.getSum() ? false : true);

        }
    }

    @Override
    public void onError(BaseRequest request, Throwable error) {
        super.onError(request, error);
        // A failed first search page ends the refresh with the error; a failed later page only
        // resets the footer.
        if (pageParams.isFirstPage())
            listView.finishRefresh(false, error);
        else
            listView.resetFooter();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped and the rest read customers at position-1.
        if (position != 0) {
            startActivity(new Intent(this, IBrower.class)
                    .putExtra(IBrower.class.getSimpleName(), 28)
                    .putExtra("id", customers.get(position-1).getId()));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView:
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            // The keyword is read from the box at search time, so an empty box sends an empty
            // keyword.
            pageParams.setKeyword(searchEdit.getText().toString());
            onRefresh();
        }
        // Returns true for every action id, so this listener consumes all editor actions, not only
        // search.
        return true;
    }
}
