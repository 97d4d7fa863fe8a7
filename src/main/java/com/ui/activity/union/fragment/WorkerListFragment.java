/*
 * Shows a pull-to-refresh staff list of the type given by the "index" argument and handles the
 * per-row actions the adapter reports. The action code is kept in actionType and the row in
 * selectedOrder, so the later response handler knows which message to show. Code "1" is sent after
 * a confirm dialog, "2" after a permission is picked, "3" at once, "4" with a typed reason, and
 * "5" renames. Each staff operation's response reloads the list through onRefresh, while a rename
 * response patches the matching row in place. Permission options are fetched once with
 * StaffPowerRequest and cached in pickerOptions.
 */
package com.ui.activity.union.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.MyApplication;
import app.base.BaseFragment;
import app.util.DialogHelper;

import com.adapter.WorkerManageAdapter;
import com.bean.BrandItem;
import com.bean.Order;
import com.bean.OrderDetail;
import com.bean.Session;
import com.shop.request.StaffListRequest;
import com.shop.request.StaffOperateRequest;
import com.shop.request.StaffPowerRequest;
import com.shop.request.StaffRenameRequest;
import com.jlt.common.R;

import java.util.ArrayList;
import java.util.List;

import net.http.request.BaseRequest;
import ui.Widget.AlertDialogBuilder;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;
import ui.Widget.picker.WheelPicker;

/**
 * 员工管理
 */
public class WorkerListFragment extends BaseFragment implements RefreshListView.OnRefreshListener {
	PullListView       listView;
	WorkerManageAdapter adapter;
	List<Order> orderList = new ArrayList<Order>();
	Session pageParams = new Session();
	/**
	 * Loaded from the application store by its class name and handed to the adapter; it is not
	 * otherwise read here.
	 */
	OrderDetail userInfo;
	int listType;
	WheelPicker picker;
	/**
	 * Code of the last row action, read later by the picker callback and by onResponse to choose
	 * the request and the toast. A new action overwrites what an earlier pending one will see.
	 */
	private String           actionType     ="";
	/**
	 * Permission choices, filled once from StaffPowerRequest and reused by later pickers; empty
	 * means they have not been fetched yet.
	 */
	ArrayList<BrandItem> pickerOptions = new ArrayList<BrandItem>();
	Order selectedOrder;
	/**
	 * Holds the most recent reject dialog so onResponse can close it after a successful "4"
	 * request.
	 */
	AlertDialog rejectDialog;
	private EditText rejectInput;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view=inflater.inflate(R.layout.myorder_fragment, container,false);
		userInfo = (OrderDetail) MyApplication.getInstance().load(OrderDetail.class.getName());
		listType = getArguments().getInt("index");
		listView = (PullListView) view.findViewById(R.id.listView);
		picker    = new WheelPicker<>(getActivity());
		adapter = new WorkerManageAdapter(getActivity(), orderList,listType, this,userInfo);
		adapter.setActionListener(new WorkerManageAdapter.WorkerActionListener() {
			@Override
			public void onOrderAction(String action, Order order, int position) {
				actionType = action;
				selectedOrder = order;
				if (actionType.equals("1")) {
					DialogHelper.getInstance().showDialog(
							getString(R.string.tishi),
							getString(R.string.CONFIRM_DEL_WORKER),
							getActivity(),
							new DialogHelper.ConfirmCallback() {
								@Override
								public void onConfirm() {
									sendRequest(new StaffOperateRequest("1", selectedOrder.getOrderNo(), "", ""), null, 0);
								}

								@Override
								public void onCancel() {

								}
							},true);
					return;
				}

				if (actionType.equals("2")) {
					showPicker();
					return;
				}

				if (actionType.equals("3")) {
					// Approval is sent without a picker, with "0" as the third parameter.
					sendRequest(new StaffOperateRequest("3", selectedOrder.getOrderNo(), "0", ""), null, 0);
					return;
				}
				if (actionType.equals("4")){
					showRejectDialog(selectedOrder,position);
					return;
				}

				if (actionType.equals("5")){
					// The input is pre-filled with the row's phone value, and the cursor is placed
					// after its last character.
					final EditText input = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.view_input,null);
					input.setText(selectedOrder.getPhone());
					input.setSelection(selectedOrder.getPhone().length());
					final AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
					builder.setTitle(R.string.change_staff_name);
					// Back and outside touches cannot cancel this dialog; only the buttons close
					// it, and an empty name keeps it open with a toast.
					builder.setView(input).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton(R.string.dialog_ok, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String name = input.getText().toString();
							if (TextUtils.isEmpty(name))
								showToast(R.string.NEED_STAFF_NAME);
							else {
								sendRequest(new StaffRenameRequest(selectedOrder,name),null,0);
								builder.dismiss();
							}
						}
					}).setNegativeButton(R.string.dialog_cancel, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							builder.dismiss();
						}
					});
					builder.show();
				}
			}
		});
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setIListViewListener(this);
		return view;
	}

	private void showRejectDialog(final Order order,int position){
		rejectDialog = new  AlertDialog.Builder(getActivity()).create();
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.my_dialog_layout, null);
		((TextView)dialogView.findViewById(R.id.title)).setText("审核驳回");
		rejectInput = (EditText) dialogView.findViewById(R.id.editText);
		rejectInput.setHint("请输入驳回原因");
		dialogView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rejectDialog.dismiss();
			}
		});

		dialogView.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty reason keeps the dialog open with a toast. After a send, the dialog
				// stays up until the response for action "4" dismisses it.
				if (TextUtils.isEmpty(rejectInput.getText().toString()))
					showToast(R.string.input_reject_reason);
				else
					sendRequest(new StaffOperateRequest("4",order.getOrderNo(),"",rejectInput.getText().toString()),null,0);
			}
		});

		rejectDialog.setView(dialogView);
		rejectDialog.setCancelable(true);

		rejectDialog.show();
	}

	private void showPicker(){
		// With no options cached yet, the options are fetched first; the StaffPowerRequest
		// response calls back into this method to show the picker.
		if (pickerOptions.size() == 0)
			sendRequest(new StaffPowerRequest(),null,0);
		else {
			picker.setItems(pickerOptions);
			picker.setCyclic(false);
			picker.setCancelable(true);
			picker.setOnOptionSelectedListener(new WheelPicker.OnOptionSelectedListener() {
				@Override
				public void onOptionSelected(int option1, int option2, int option3) {
					if (actionType.equals("2")) {
						// option1 indexes pickerOptions, and the chosen item's value is sent as
						// the third parameter.
						sendRequest(new StaffOperateRequest("2", selectedOrder.getOrderNo(), pickerOptions.get(option1).getValue(), ""), null, 0);
					}

					if (actionType.equals("3")) {
						sendRequest(new StaffOperateRequest("3", selectedOrder.getOrderNo(), pickerOptions.get(option1).getValue(), ""), null, 0);
					}
				}
			});
			picker.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		listView.setState(1,null);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void refreshData() {
		pageParams.resetPage();
		// Load-more stays off until the response decides from the total whether more pages exist.
		listView.setPullLoadEnable(false);
		pageParams.setType(listType);
		sendRequest(new StaffListRequest(pageParams), null, -1);
	}

	@Override
	public void onResponse(BaseRequest request) {
		super.onResponse(request);
		if (request instanceof StaffListRequest) {
			StaffListRequest staffListRequest = (StaffListRequest)request;

			if (pageParams.isFirstPage())
				orderList.clear();

			orderList.addAll(staffListRequest.getStaffList());

			if (pageParams.isFirstPage())
				listView.finishRefresh(true,null);
			else
				listView.resetFooter();

			adapter.setItems(orderList);
			// More pages exist while the list holds fewer rows than the sum; e.g. 20 of 35 keeps
			// load-more on.
			listView.setPullLoadEnable(orderList.size() < staffListRequest.getSum());
		}

		if (request instanceof StaffOperateRequest) {
			if (actionType.equals("1"))
				showToast(R.string.unbind_success);
			else if (actionType.equals("2"))
				showToast(R.string.authority_modified_success);

			else if (actionType.equals("3")){
				showToast(R.string.SH_PASSED);
			}
			else if (actionType.equals("4")){
				showToast(R.string.SH_REJECT);
				rejectDialog.dismiss();
			}
			onRefresh();
		}

		if (request instanceof StaffPowerRequest) {
			pickerOptions.addAll(((StaffPowerRequest) request).getPowers());
			// When the server returns no options, the method stops here, because calling
			// showPicker with an empty list would only send another request.
			if (pickerOptions.size() == 0){
				showToast(R.string.empty_now,false);
				return;
			}
			showPicker();
		}

		if (request instanceof StaffRenameRequest){
			Order order = ((StaffRenameRequest) request).getUpdatedOrder();
			// The row is found with indexOf, so matching depends on Order.equals. If no row
			// matches, the list is left as is, but the success toast still shows.
			int index = orderList.indexOf(order);
			if (index != -1) {
				orderList.set(index,order);
				adapter.setItems(orderList);
			}
			showToast(R.string.CHANGE_SUCCESS);
		}
	}

	@Override
	public void loadMoreData() {
		// Continues after the rows already held, e.g. startId "21" after 20 rows; the type is set
		// on each request, as refreshData also does.
		pageParams.setStartId(String.valueOf(orderList.size() + 1));
		pageParams.setType(listType);
		sendRequest(new StaffListRequest(pageParams), null, -1);
	}

	@Override
	public void onError(BaseRequest request, Throwable error) {
		super.onError(request, error);
		if (request instanceof StaffListRequest){
			// A failed first page ends the refresh with the error; a failed later page only resets
			// the footer.
			if (pageParams.isFirstPage())
				listView.finishRefresh(false,error);
			else
				listView.resetFooter();
		}
	}
}
