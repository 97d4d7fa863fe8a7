/*
 * Shows a paged, pull-to-refresh list of goods requested with type 2 and lets the user act on each
 * item. The refresh and load-more callbacks send GoodsListRequest2 with the shared pageParams.
 * onResponse merges each result into goodsList, which the adapter displays. Item actions reported
 * by the adapter send GoodsOperateRequest2, and the response to that triggers a full refresh. The
 * fragment expects an "INDEX" argument and a GoodsManageActivity host.
 */
package com.ui.activity.union.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.base.BaseFragment;

import com.adapter.SoldOutItemAdapter;
import com.bean.Goods;
import com.bean.Session;
import com.shop.request.GoodsListRequest2;
import com.shop.request.GoodsOperateRequest2;
import com.jlt.common.R;
import com.ui.activity.commodity.BulkManage;
import com.ui.activity.goods.GoodsAdd;
import com.ui.activity.union.GoodsManageActivity;

import java.util.ArrayList;

import net.http.request.BaseRequest;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

/**
 * 已下架
 */
public class SoldOutFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,RefreshListView.OnRefreshListener{

	/**
	 * Lists the goods of type 2; clicking the left entry adds a goods item and a result returned
	 * from that screen switches the host activity to its selling tab.
	 */
	PullListView      listView;
	SoldOutItemAdapter adapter;
	ArrayList<Goods> goodsList = new ArrayList<Goods>();
	/**
	 * Read from the "INDEX" argument in onViewCreated and passed to the adapter; it is -1 only
	 * until then.
	 */
	int index = -1;
	/**
	 * Paging state shared by refreshData, loadMoreData and the response handlers; its first-page
	 * flag decides whether a result replaces goodsList or extends it.
	 */
	Session pageParams = new Session();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.union_fragment_sold_out, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		index = getArguments().getInt("INDEX");
		pageParams.setType(2);
		view.findViewById(R.id.ll_left).setOnClickListener(this);
		view.findViewById(R.id.ll_right).setOnClickListener(this);

		listView = (PullListView) view.findViewById(R.id.pull02);
		listView.setOnItemClickListener(this);
		listView.setIListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		adapter = new SoldOutItemAdapter(getActivity(),goodsList,index);
		listView.setAdapter(adapter);
		adapter.setActionListener(new SoldOutItemAdapter.SoldOutItemActionListener() {
			@Override
			public void onSoldOutAction(final String op, final String goodsIds, final int position) {
				// Operation "2" is sent at once; every other op goes through a confirm dialog
				// first, and cancelling that dialog sends nothing.
				if (op.equals("2"))
					sendRequest(new GoodsOperateRequest2(goodsIds,op),null,0);
				else{
					new  AlertDialog.Builder(getActivity())
							.setTitle("提示")
							.setMessage("是否确认操作?")
							.setNegativeButton("取消", null)
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendRequest(new GoodsOperateRequest2(goodsIds,op),null,0);
								}
							}).create().show();
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		listView.setState(1,"");
	}

	@Override
	public void onResponse(BaseRequest request) {
		super.onResponse(request);
		if (request instanceof GoodsListRequest2) {
			GoodsListRequest2 goodsListRequest = (GoodsListRequest2)request;
			// A first-page response replaces the list; a later page is appended to what is already
			// loaded.
			if (pageParams.isFirstPage())
				goodsList.clear();
			goodsList.addAll(goodsListRequest.getGoodsList());
			// The second argument is true once the held count equals the reported sum, e.g. 40
			// held of a sum of 40.
			if (pageParams.isFirstPage())
				listView.finishLoad(true,goodsList.size() == goodsListRequest.getSum(),R.string.GOODS_LOADED,null);
			else
				listView.setLoadResult(goodsList.size() == goodsListRequest.getSum(),false);

			adapter.setItems(goodsList);
		}

		if (request instanceof GoodsOperateRequest2){
			// Reloads from the first page so the list reflects the operation just performed.
			onRefresh();
		}
	}

	@Override
	public void onError(BaseRequest request, Throwable error) {
		super.onError(request, error);
		if (request instanceof GoodsListRequest2){
			// A failed first page ends the refresh with the error; a failed later page only
			// reports the load-more failure.
			if (pageParams.isFirstPage())
				listView.finishRefresh(false,error);
			else
				listView.setLoadResult(false,true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of goodsList, so position 1 opens goodsList.get(0) in the
		// editor.
		startActivity(new Intent(getActivity(), GoodsAdd.class).putExtra(Goods.class.getName(),goodsList.get(position - 1)));
	}

	@Override
	public void refreshData() {
		pageParams.resetPage();
		sendRequest(new GoodsListRequest2(pageParams),null,-1);
	}

	@Override
	public void loadMoreData() {
		// The next page starts after the items already held: with 20 loaded, startId is "21".
		pageParams.setStartId(String.valueOf(goodsList.size() + 1));
		sendRequest(new GoodsListRequest2(pageParams),null,-1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_right:
				startActivity(new Intent(getActivity(), BulkManage.class).putExtra("fragmentType","2"));
				break;
			case R.id.ll_left:
				startActivityForResult(new Intent(getActivity(), GoodsAdd.class), 100);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data from the add screen switches the host to its selling tab;
		// the cast requires the host to be GoodsManageActivity.
		if (requestCode == 100 && data != null)
			((GoodsManageActivity)getActivity()).selectSellingTab();
	}
}
