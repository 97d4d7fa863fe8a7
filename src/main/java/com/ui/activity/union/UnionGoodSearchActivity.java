/*
 * Shows a searchable goods list with pull-to-refresh. The typed keyword is stored in the shared
 * goodsQuery session, and both onRefresh and onLoadMore send a GoodsListRequest2 built from that
 * session. onResponse then replaces or appends the goods list, which the adapter and the row
 * callbacks share by position. A row action either opens UnionAddGoods for that row's goods or,
 * after a confirm dialog, sends GoodsOperateRequest2, whose success reloads from the first page.
 */
package com.ui.activity.union;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import net.http.request.BaseRequest;

import callback.GoodsClickCallback;
import com.adapter.UnionGoodsAdapter;
import com.bean.Goods;
import com.bean.Session;
import com.shop.request.GoodsListRequest2;
import com.shop.request.GoodsOperateRequest2;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.umeng.socialize.UMShareAPI;
import com.utils.ShareUtils;

import java.util.ArrayList;

import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

public class UnionGoodSearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, RefreshListView.OnRefreshListener {
    PullListView listView;
    UnionGoodsAdapter adapter;
    /**
     * Backing list handed to the adapter; row positions from adapter callbacks index into it, so
     * it must stay in step with what the adapter shows.
     */
    ArrayList<Goods> goods = new ArrayList<>();
    Session goodsQuery = new Session();
    EditText searchEdit;
    /**
     * Skips the reload on the first onResume after creation, so nothing is fetched until a search
     * is submitted; each later resume, such as returning from UnionAddGoods, reloads page one.
     */
    boolean firstLoad = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTheme(R.style.SearchTheme);
        setContentView(R.layout.activity_union_good_search);
        listView = (PullListView) findViewById(R.id.listView);
        searchEdit = (EditText) findViewById(R.id.editText1);
        findViewById(R.id.textView).setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        listView.setIListViewListener(this);
        listView.setPullRefreshEnable(true);
        adapter = new UnionGoodsAdapter(this,goods);
        listView.setAdapter(adapter);
        adapter.setActionListener(new UnionGoodsAdapter.UnionGoodsActionListener() {
            @Override
            public void onGoodsAction(final String op, final String goodsIds, int position) {
                // Op "0" opens the goods at that row for editing; every other op code is sent to
                // the server as it is, after the user confirms.
                if(op.equals("0")){
                    startActivity(new Intent(UnionGoodSearchActivity.this,UnionAddGoods.class).putExtra(Goods.class.getName(),goods.get(position)));
                }else{
                    AlertDialog.Builder ab = new AlertDialog.Builder(UnionGoodSearchActivity.this).setTitle(R.string.tishi).setMessage("是否确认操作?");
                    ab.setNegativeButton(R.string.cancel, null);
                    ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendRequest(new GoodsOperateRequest2(goodsIds,op), null,0);
                        }
                    });
                    ab.create().show();
                }
            }
        });
        adapter.setClickCallback(new GoodsClickCallback() {
            @Override
            public void onGoodsClick(Goods g) {
                ShareUtils.shareGoods(UnionGoodSearchActivity.this,g);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(firstLoad) {
            firstLoad = false;
        }else{
            onRefresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so that shares started by ShareUtils.shareGoods can
        // complete and report back.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRefresh() {
        // Paging restarts from the first page, and load-more stays off until the first page's
        // reply shows whether more remain.
        goodsQuery.resetPage();
        listView.setPullLoadEnable(false);
        sendRequest(new GoodsListRequest2(goodsQuery), null, -1);

    }

    @Override
    public void onLoadMore() {
        // The start id is one past the number already held; for example, 20 loaded goods give
        // start id "21".
        goodsQuery.setStartId(String.valueOf(goods.size() + 1));
        sendRequest(new GoodsListRequest2(goodsQuery), null,-1);
    }

    @Override
    public void onResponse(BaseRequest action) {
        super.onResponse(action);
        if (action instanceof GoodsListRequest2) {
            GoodsListRequest2 request = (GoodsListRequest2) action;
            // A first-page reply replaces the list; a later page is appended, and an empty later
            // page only shows a toast.
            if (goodsQuery.isFirstPage()) {
                goods.clear();
            } else {
                if (request.getGoodsList().size() == 0) {
                    showToast(R.string.no_more_goods);
                }
            }
            goods.addAll(request.getGoodsList());
            // Everything is loaded once the held count equals the server's sum; for example, sum
            // 45 with 45 held turns load-more off.
            if (goodsQuery.isFirstPage())
                listView.finishLoad(true, goods.size() == request.getSum(),
                        R.string.GOODS_LOADED, null);
            else
                listView.setLoadResult(goods.size() == request.getSum(), false);
            adapter.setItems(goods);
        }
        if(action instanceof GoodsOperateRequest2){
            // Reloads page one so the list shows the result of the operation.
            onRefresh();
        }
    }

    @Override
    public void onError(BaseRequest action, Throwable e) {
        super.onError(action, e);
        if (action instanceof GoodsListRequest2) {
            // A failed first page ends the refresh with the error; a failed later page ends
            // load-more as failed and keeps the rows already shown.
            if (goodsQuery.isFirstPage()) {
                listView.finishRefresh(false, e);
            } else {
                listView.setLoadResult(false, true);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            // The keyword is stored in the session before onRefresh, so the refresh request and
            // every later load-more page use it.
            goodsQuery.setKeyword(searchEdit.getText().toString());
            onRefresh();
        }
        // Returns true for every editor action, so actions other than search are also reported as
        // handled.
        return true;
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

}
