/*
 * Lists goods in a pull-to-refresh list that pages through GoodsListRequest2, and lets the user
 * act on each item through the adapter's callbacks. refreshData and loadMoreData share one
 * Session, pageRequest. Its page state decides, in onResponse and onError, whether a reply
 * replaces goodsList or is appended to it. Any successful GoodsOperateRequest2 reloads the list
 * from the first page. The host must be a GoodsManageActivity for onViewCreated and a BaseActivity
 * for the payment click.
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

import com.adapter.GoodsAdapter2;
import com.bean.Goods;
import com.bean.OrderDetail;
import com.bean.Session;
import com.shop.request.GoodsListRequest2;
import com.shop.request.GoodsOperateRequest2;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.commodity.BulkManage;
import com.ui.activity.goods.GoodsAdd;
import com.ui.activity.union.GoodsManageActivity;

import java.util.ArrayList;

import net.http.request.BaseRequest;
import org.cj.exception.ResponseException;
import app.base.BaseFragment;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

public class SellingGoodsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,RefreshListView.OnRefreshListener {
	PullListView listView;
	GoodsAdapter2 goodsAdapter;
	ArrayList<Goods> goodsList=new ArrayList<Goods>();
	/**
	 * Overwritten in onViewCreated from the arguments, where Bundle.getInt gives 0, not -1, when
	 * that key is absent.
	 */
	int selectedPosition=-1;
	Session pageRequest=new Session();
	private OrderDetail shopInfo;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.selling_fragment_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			// An empty OrderDetail is used when the current user can't be read, so onItemClick
			// still has an object to compare ids against.
			shopInfo=((GoodsManageActivity)getActivity()).getCurrentUser();
		} catch (ResponseException e) {
			e.printStackTrace();
			shopInfo=new OrderDetail();
		}
		selectedPosition=getArguments().getInt(SellingGoodsFragment.class.getName());
		// Set only once, here. Every later request reuses this same Session, so the type carries
		// through refreshes and load-more.
		pageRequest.setType(1);
		view.findViewById(R.id.ll_left).setOnClickListener(this);
		view.findViewById(R.id.ll_right).setOnClickListener(this);
		listView=(PullListView)view.findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		listView.setIListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		goodsAdapter=new GoodsAdapter2(getActivity(),goodsList,selectedPosition);
		listView.setAdapter(goodsAdapter);
		goodsAdapter.setActionListener(new GoodsAdapter2.GoodsActionListener() {
			@Override
			public void onGoodsAction(final String op,final String goodsIds, int position) {
				// Op "3" is sent at once. Every other op waits until the user confirms in a
				// dialog.
				if(op.equals("3")){
					sendRequest(new GoodsOperateRequest2(goodsIds,op),null,0);
				}else {
					new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("是否确认操作?").setNegativeButton("取消",null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sendRequest(new GoodsOperateRequest2(goodsIds,op),null,0);
						}
					}).create().show();
				}
			}
		});
		goodsAdapter.setClickListener(new GoodsAdapter2.GoodsClickListener() {
			@Override
			public void onGoodsClick(Goods goods) {
				((BaseActivity)getActivity()).startPayment(goods);
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions run one ahead of goodsList indices, so position 1 maps to
		// goodsList.get(0). Editing opens only for goods whose getGoodsNo2 equals the shop's id.
		if(goodsList.get(position-1).getGoodsNo2().equals(shopInfo.getId())){
			startActivity(new Intent(getActivity(), GoodsAdd.class).putExtra(Goods.class.getName(),goodsList.get(position-1)));
		}else {
			showToast(R.string.can_not_edit);

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		listView.setState(1,"");
	}

	@Override
	public void refreshData() {
		pageRequest.resetPage();
		sendRequest(new GoodsListRequest2(pageRequest),null,-1);
	}

	@Override
	public void loadMoreData() {
		// Paging is by item count: with 20 goods loaded, the next request starts at "21".
		pageRequest.setStartId(String.valueOf(goodsList.size()+1));
		sendRequest(new GoodsListRequest2(pageRequest),null,-1);
	}

	@Override
	public void onResponse(BaseRequest response) {
		super.onResponse(response);
		if(response instanceof GoodsListRequest2){
			GoodsListRequest2 result=(GoodsListRequest2)response;
			// A first-page reply replaces the list, while later pages are appended to it.
			if(pageRequest.isFirstPage()) goodsList.clear();
			goodsList.addAll(result.getGoodsList());
			if(pageRequest.isFirstPage()) {
				// The end is reached when the loaded count equals the server's sum, e.g. a sum of
				// 45 after pages of 20, 20 and 5.
				listView.finishLoad(true,goodsList.size()==result.getSum(), R.string.GOODS_LOADED, null);
			}else {
				listView.setLoadResult(goodsList.size()==result.getSum(),false);
			}

			goodsAdapter.setItems(goodsList);
		}
		if(response instanceof GoodsOperateRequest2){
				// Any operation reply, whatever the op, reloads from the first page so the list
				// shows the server's new state.
				refreshData();
		}
	}

	@Override
	public void onError(BaseRequest response, Throwable error) {
		super.onError(response, error);
		if(response instanceof GoodsListRequest2){
			// This uses the same first-page split as onResponse: a failed refresh ends the pull
			// with the error, and a failed load-more reports through setLoadResult instead.
			if(pageRequest.isFirstPage()) {
				listView.finishRefresh(false,error);
			}else {
				listView.setLoadResult(false,true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_right:
				startActivity(new Intent(getActivity(), BulkManage.class).putExtra("fragmentType","1"));
				break;
			case R.id.ll_left:
				startActivity(new Intent(getActivity(), GoodsAdd.class));
				break;
		}
	}
}
