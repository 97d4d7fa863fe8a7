package com.ui.activity.dynamic;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import com.adapter.MaterialAdapter;
import com.bean.SelectionBean;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.DynamicListRequest;
import com.shop.request.DynamicOperateRequest;
import com.ui.activity.BaseActivity;

import net.http.request.BaseRequest;

import java.util.ArrayList;

import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

/**
 * The merchants' dynamics: text with pictures or a video and its read count, newest first, paged.
 * The menu opens PostActivity; a row's delete removes one's own dynamic (type 1).
 */
public class PersonalDynamicActivity extends BaseActivity implements RefreshListView.OnRefreshListener {

    private PullListView listView;
    private MaterialAdapter adapter;
    private ArrayList<SelectionBean> dynamics = new ArrayList<SelectionBean>();
    private Session query = new Session();

    @Override
    public int getTitleRes() {
        return R.string.personal_dynamic;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_dynamic;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        listView = (PullListView) findViewById(R.id.listView);
        listView.setIListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        adapter = new MaterialAdapter(this, dynamics, true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        listView.setState(PullListView.STATE_LOADING, "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 0, 1, R.string.post_dynamic).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, PostActivity.class));
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks first, then deletes the dynamic on the server; the row goes when the server agrees.
     */
    public void deleteMaterial(final SelectionBean selection) {
        new AlertDialog.Builder(this).setMessage(R.string.delete_dynamic_confirm).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRequest(new DynamicOperateRequest(1, selection), null, 0);
                    }
                }).create().show();
    }

    @Override
    public void onRefresh() {
        query.resetPage();
        sendRequest(new DynamicListRequest(query), null, 0);
    }

    @Override
    public void onLoadMore() {
        query.setStartId(String.valueOf(dynamics.size() + 1));
        sendRequest(new DynamicListRequest(query), null, 0);
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof DynamicListRequest) {
            DynamicListRequest response = (DynamicListRequest) request;
            if (query.isFirstPage()) {
                dynamics.clear();
            }
            dynamics.addAll(response.getDynamicList());
            if (query.isFirstPage()) {
                listView.finishLoad(true, dynamics.size() >= response.getSum(), -1, null);
            } else {
                listView.setLoadResult(dynamics.size() >= response.getSum(), false);
            }
            adapter.setItems(dynamics);
        } else if (request instanceof DynamicOperateRequest) {
            dynamics.remove(((DynamicOperateRequest) request).getDynamic());
            adapter.setItems(dynamics);
            showToast(R.string.delete_success);
        }
    }

    @Override
    public void onError(BaseRequest request, Throwable t) {
        super.onError(request, t);
        if (request instanceof DynamicListRequest) {
            if (query.isFirstPage()) listView.finishLoad(false, false, -1, t);
            else listView.setLoadResult(false, true);
        }
    }
}
