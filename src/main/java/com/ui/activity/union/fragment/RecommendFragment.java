/*
 * Paged, pull-to-refresh list of goods of type 3, with actions on each row. pageParams holds the
 * paging state: refreshData resets it and loadMoreData sets the start just past the items already
 * loaded. onResponse checks isRefresh to decide whether to replace or append rows and whether to
 * end a refresh or a load-more. A row action either opens UnionAddGoods for op "0" or, after a
 * confirm dialog, sends GoodsOperateRequest2, and a successful operation triggers a full refresh.
 */
package com.ui.activity.union.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.base.BaseFragment;

import com.adapter.GoodsAdapter;
import com.bean.Goods;
import com.bean.Session;
import com.shop.request.GoodsListRequest2;
import com.shop.request.GoodsOperateRequest2;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.GoodsRankActivity;
import com.ui.activity.commodity.BulkManage;
import com.ui.activity.goods.GoodsAdd;
import com.ui.activity.union.UnionAddGoods;

import net.http.request.BaseRequest;

import java.util.ArrayList;

import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

public class RecommendFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        RefreshListView.OnRefreshListener {
    PullListView listView;
    GoodsAdapter goodsAdapter;
    ArrayList<Goods> goodsList = new ArrayList<>();
    /**
     * Read from the arguments under SellingGoodsFragment's class name, so the arguments must be
     * set before the view is created. The value is passed on to GoodsAdapter.
     */
    int goodsType = -1;
    /**
     * Shared paging state, reused by every GoodsListRequest2.
     */
    Session pageParams = new Session();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.recommend_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        goodsType = getArguments().getInt(SellingGoodsFragment.class.getName());
        pageParams.setType(3);
        view.findViewById(R.id.ll_left).setOnClickListener(this);
        view.findViewById(R.id.ll_right).setOnClickListener(this);
        listView = (PullListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setIListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        goodsAdapter = new GoodsAdapter(getActivity(), goodsList, goodsType);
        listView.setAdapter(goodsAdapter);
        goodsAdapter.setCartListener(new GoodsAdapter.OnCartListener() {
            @Override
            public void onCart(final String op, final String goodsIds, final int clickedPosition) {
                // Op "0" opens UnionAddGoods with the clicked goods. Any other op is sent to the
                // server unchanged once the user confirms.
                if (op.equals("0")) {
                    startActivity(new Intent(getActivity(), UnionAddGoods.class)
                            .putExtra(Goods.class.getName(), goodsList.get(clickedPosition)));
                } else {
                    new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否确认操作?")
                            .setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendRequest(new GoodsOperateRequest2(goodsIds, op), null, 0);
                        }
                    }).create().show();
                }
            }
        });
        goodsAdapter.setCollectListener(new GoodsAdapter.OnCollectListener() {
            @Override
            public void onCollect(Goods goods) {
                ((BaseActivity) getActivity()).startPayment(goods);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of goodsList indices, so position 1 opens goodsList index
        // 0.
        startActivity(new Intent(getActivity(), GoodsAdd.class).putExtra(Goods.class.getName(), goodsList.get(position - 1)));
    }

    @Override
    public void onResume() {
        super.onResume();
        listView.setState(1, "");
    }

    @Override
    public void refreshData() {
        pageParams.resetPage();
        sendRequest(new GoodsListRequest2(pageParams), null, -1);
    }

    @Override
    public void loadMoreData() {
        // With 20 goods loaded the start becomes "21", so the next page begins right after them.
        pageParams.setStartId(String.valueOf(goodsList.size() + 1));
        sendRequest(new GoodsListRequest2(pageParams), null, -1);
    }

    @Override
    public void onResponse(BaseRequest r) {
        super.onResponse(r);
        if (r instanceof GoodsListRequest2) {
            GoodsListRequest2 goodsListRequest2 = (GoodsListRequest2) r;
            // A refresh replaces the list, while a load-more appends to it.
            if (pageParams.isFirstPage()) {
                goodsList.clear();
            }
            goodsList.addAll(goodsListRequest2.getGoodsList());
            if (pageParams.isFirstPage()) {
                // The end is reached when the loaded count equals the server's sum: 20 of 20 gives
                // true, while 20 of 45 gives false.
                listView.finishLoad(true, goodsList.size() == goodsListRequest2.getSum(),
                        R.string.GOODS_LOADED, null);
            } else {
                listView.setLoadResult(goodsList.size() == goodsListRequest2.getSum(), false);
            }
            goodsAdapter.setItems(goodsList);
        }
        if (r instanceof GoodsOperateRequest2) {
            // After an operation succeeds, the list is reloaded from the first page.
            onRefresh();
        }
    }

    @Override
    public void onError(BaseRequest r, Throwable e) {
        super.onError(r, e);
        if (r instanceof GoodsListRequest2) {
            // Errors are reported to whichever action was running: a refresh or a load-more.
            if (pageParams.isFirstPage()) {
                listView.finishRefresh(false, e);
            } else {
                listView.setLoadResult(false, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_right:
                startActivityForResult(new Intent(getActivity(), GoodsRankActivity.class), 0);
                break;
            case R.id.ll_left:
                // fragmentType is passed as the string "3", matching the type 3 set on pageParams.
                startActivity(new Intent(getActivity(), BulkManage.class).putExtra("fragmentType", 3 + ""));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads when the started activity finishes without setting RESULT_OK.
        if (resultCode == Activity.RESULT_CANCELED) {
            onRefresh();
        }
    }
}
