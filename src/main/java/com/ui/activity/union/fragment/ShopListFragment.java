/*
 * Shows one tab of shops in a pull-to-refresh list, chosen by the "index" argument, which becomes
 * the Session type of every list request. Actions from the adapter are confirmed in a dialog and
 * sent as ShopOperateRequest. The reply shows a toast chosen by pendingAction, asks the host
 * ShopManagerActivity to refresh a tab and its cancel list, and reloads this list. refreshData
 * resets the shared Session to the first page, and loadMoreData moves its start id past the shops
 * already loaded.
 */
package com.ui.activity.union.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.MyApplication;

import com.adapter.ShopManageAdapter;
import com.bean.CategoryInfo;
import com.bean.OrderDetail;
import com.bean.Session;
import com.shop.request.ShopListRequest;
import com.shop.request.ShopOperateRequest;
import com.jlt.common.R;
import com.ui.activity.union.ShopManagerActivity;

import app.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import net.http.request.BaseRequest;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;
import app.base.BaseFragment;

public class ShopListFragment extends BaseFragment implements RefreshListView.OnRefreshListener{
	PullListView listView;
	OrderDetail shopInfo;
	ShopManageAdapter shopAdapter;
	List<CategoryInfo> shopList=new ArrayList<CategoryInfo>();
	Session pageRequest=new Session();
	CategoryInfo selectedShop;
	int listType;
	private String pendingAction="";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView=inflater.inflate(R.layout.myorder_fragment,container,false);
		// shopInfo is read once here and handed to the adapter, and is not reloaded when the list
		// refreshes.
		shopInfo=(OrderDetail)MyApplication.getInstance().load(OrderDetail.class.getName());
		listType=getArguments().getInt("index");
		listView=(PullListView)contentView.findViewById(R.id.listView);
		shopAdapter=new ShopManageAdapter(getActivity(),shopList,listType,this,shopInfo);
		shopAdapter.setActionListener(new ShopManageAdapter.ShopActionListener() {
				@Override
				public void onShopAction(String op, final CategoryInfo shop, int index) {
					// The op is kept in pendingAction so onResponse can pick the toast and the
					// tab to refresh. A second action started before the reply arrives overwrites
					// it.
					pendingAction=op;
					selectedShop=shop;
					DialogHelper.getInstance().showDialog(getString(R.string.tishi),getString(R.string.CONFIRM_ZX_SHOP),getActivity(),new DialogHelper.ConfirmCallback(){

						@Override
						public void onConfirm() {
							// The op is read from pendingAction when the user confirms, while the
							// shop id comes from the shop captured when the dialog opened.
							sendRequest(new ShopOperateRequest(shop.getId(),pendingAction),null,0);
						}

						@Override
						public void onCancel() {

						}
					},true);

				}
			});
		listView.setAdapter(shopAdapter);
		listView.setPullRefreshEnable(true);
		listView.setIListViewListener(this);
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		listView.setState(1,null);
	}

	@Override
	public void refreshData() {
		pageRequest.resetPage();
		// Load-more stays off until the first page answers. onResponse turns it on again.
		listView.setPullLoadEnable(false);
		// The type is set before each request, since refreshData and loadMoreData build their
		// requests from the same Session.
		pageRequest.setType(listType);
		sendRequest(new ShopListRequest(pageRequest),null,-1);
	}

	@Override
	public void onResponse(BaseRequest response) {
		super.onResponse(response);
		if(response instanceof ShopListRequest){
			ShopListRequest result=(ShopListRequest) response;
			if(pageRequest.isFirstPage()) shopList.clear();
			shopList.addAll(result.getShops());
			if(pageRequest.isFirstPage()){
				listView.finishRefresh(true,null);
			}else{
				listView.resetFooter();
			}
			shopAdapter.setItems(shopList);
			// Load-more stays on only after a full page: with a page size of 10, a reply of 10
			// shops enables it and a reply of 7 disables it.
			listView.setPullLoadEnable(result.getShops().size()==pageRequest.getPageSize());
		}
		if(response instanceof ShopOperateRequest){
			// Op "1" refreshes tab 2 and op "2" refreshes tab 1. Op "3" only gets its toast, and
			// any other op gets no toast, though every op still reaches the reload below.
			if(pendingAction.equals("1")){
				showToast(R.string.zx_success);
				((ShopManagerActivity)getActivity()).refreshTab(2);
			}else if(pendingAction.equals("2")){
				showToast(R.string.hy_success);
				((ShopManagerActivity)getActivity()).refreshTab(1);
			}else if(pendingAction.equals("3")){
				showToast(R.string.sc_success);
			}
			refreshData();
			((ShopManagerActivity)getActivity()).loadCancelList();
		}
	}

	@Override
	public void loadMoreData() {
		// With 30 shops loaded, the next page starts at "31".
		pageRequest.setStartId(String.valueOf(shopList.size()+1));
		pageRequest.setType(listType);
		sendRequest(new ShopListRequest(pageRequest),null,-1);
	}

	@Override
	public void onError(BaseRequest response, Throwable error) {
		super.onError(response, error);
		if(response instanceof ShopListRequest){
			if(pageRequest.isFirstPage()) {
				listView.finishRefresh(false,error);
			}else {
				// A failed load-more keeps the shops already loaded and only resets the footer.
				listView.resetFooter();
			}
		}
	}
}
