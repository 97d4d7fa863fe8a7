/*
 * Lists the orders of one status page by page and acts on them through dialogs. pageRequest
 * carries the page position and the status for each OrderListRequest. onResponse tells the replies
 * apart by request type: it appends pages to orderList and opens the next dialog when a lookup
 * answers. The detail dialog is rebuilt from each OrderInfoRequest reply, while the ship, price
 * and address dialogs share editDialog and stay open until their request succeeds. A price or
 * address change reloads the details; shipping or cancelling asks the host, which must be an
 * OrderActivity, to reload every page.
 */
package com.ui.activity.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.base.BaseFragment;
import app.util.CommonUtils;
import app.util.DialogHelper;

import com.adapter.OrderAdapter;
import com.bean.Order;
import com.bean.Post;
import com.bean.Pricing;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.CityListRequest;
import com.shop.request.ExpressListRequest;
import com.shop.request.OrderCancelRequest;
import com.shop.request.OrderChangeAddressRequest;
import com.shop.request.OrderChangePriceRequest;
import com.shop.request.OrderInfoRequest;
import com.shop.request.OrderListRequest;
import com.shop.request.OrderShipRequest;
import com.utils.AddressPicker;

import java.util.ArrayList;
import java.util.List;

import net.http.request.BaseRequest;
import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

/**
 * The orders of one status (argument "status": 1 to ship, 2 to pay, 3 to receive, 4 completed,
 * 5 closed), a page at a time. Tapping an order loads its details into a dialog, from which the
 * merchant ships it with a courier and tracking number, changes its price or delivery address, or
 * cancels it; each reply is shown as a toast (failures with the server's message).
 */
public class OrderListFragment extends BaseFragment implements RefreshListView.OnRefreshListener,
        AdapterView.OnItemClickListener, AddressPicker.OnAddressSelectedListener
{
    PullListView listView;
    OrderAdapter orderAdapter;
    /**
     * The same list object is handed to the adapter; a first page clears it, and later pages
     * append to it.
     */
    List<Order> orderList = new ArrayList<Order>();
    /**
     * Holds the paging position and the status; refreshData and loadMoreData both set the status
     * before every request.
     */
    Session pageRequest = new Session();
    /** The order shown in the detail dialog, as the last OrderInfoRequest returned it. */
    Order order;
    /**
     * editDialog holds whichever of the ship, price or address dialogs was opened last; it stays
     * null until one is opened.
     */
    AlertDialog detailDialog, editDialog;
    /**
     * Couriers for the ship dialog; empty until ExpressListRequest answers, then kept for later
     * orders.
     */
    List<Post> posts = new ArrayList<Post>();
    /** The delivery address being edited; the region ids change only when a region is picked. */
    Pricing address;
    /**
     * The region text of the open address dialog; onAddressSelected writes the picked region into
     * it.
     */
    TextView regionView;

    /**
     * The status goes into the arguments, which the platform keeps when it recreates the fragment.
     */
    public static OrderListFragment newInstance(int orderStatus)
    {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The status this page lists, as OrderListRequest sends it.
     */
    int getOrderStatus()
    {
        // OrderAllFragment overrides this to return 0 without reading the arguments.
        return getArguments().getInt("status");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.order_list_fragment, container, false);
        listView = (PullListView) contentView.findViewById(R.id.listView);
        // The adapter gets this page's status, which OrderAllFragment reports as 0.
        orderAdapter = new OrderAdapter(getActivity(), orderList, getOrderStatus());
        listView.setAdapter(orderAdapter);
        listView.setPullRefreshEnable(true);
        listView.setIListViewListener(this);
        listView.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        listView.setState(PullListView.STATE_LOADING, null);
    }

    @Override
    public void refreshData()
    {
        // resetPage makes isFirstPage true, which onResponse and onError use to treat the reply as
        // a refresh.
        pageRequest.resetPage();
        // Load-more stays off until the first page answers.
        listView.setPullLoadEnable(false);
        pageRequest.setStatus(String.valueOf(getOrderStatus()));
        sendRequest(new OrderListRequest(pageRequest), null, -1);
    }

    /**
     * Asks for the page after the loaded orders: with 20 orders shown, the start id is "21". The
     * status is set again because refreshData and this method share the same Session.
     */
    @Override
    public void loadMoreData()
    {
        // The start index is 1-based.
        pageRequest.setStartId(String.valueOf(orderList.size() + 1));
        pageRequest.setStatus(String.valueOf(getOrderStatus()));
        sendRequest(new OrderListRequest(pageRequest), null, -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The list's pull header takes the first position and has no order.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Order)
        {
            // The tapped row only supplies the order to look up; the dialog shows the order from
            // the reply.
            sendRequest(new OrderInfoRequest((Order) item), null, 0);
        }
    }

    @Override
    public void onResponse(BaseRequest request)
    {
        super.onResponse(request);
        if (request instanceof OrderListRequest)
        {
            OrderListRequest result = (OrderListRequest) request;
            // A first page replaces the list and a later one is appended: 20 loaded plus a reply
            // of 20 gives 40.
            if (pageRequest.isFirstPage())
            {
                orderList.clear();
            }
            orderList.addAll(result.getOrders());
            if (pageRequest.isFirstPage())
            {
                listView.finishRefresh(true, null);
            }
            else
            {
                listView.resetFooter();
            }
            orderAdapter.setItems(orderList);
            // Load-more stays on while fewer orders are shown than the server's total: with a sum
            // of 45, 40 shown keeps it on and 45 turns it off.
            listView.setPullLoadEnable(orderList.size() < result.getSum());
        }
        if (request instanceof OrderInfoRequest)
        {
            order = ((OrderInfoRequest) request).getOrder();
            showDetail();
        }
        if (request instanceof ExpressListRequest)
        {
            posts = ((ExpressListRequest) request).getPosts();
            showShipDialog();
        }
        if (request instanceof CityListRequest)
        {
            // The city list has now answered, so the picker is opened with the same arguments
            // showRegionPicker uses.
            AddressPicker.getInstance().showPicker(getActivity(), this, "dq_v", new String[]{});
        }
        if (request instanceof OrderChangePriceRequest || request instanceof OrderChangeAddressRequest)
        {
            showToast(request instanceof OrderChangePriceRequest ? R.string.change_price_success : R.string.change_address_success);
            // The edit dialog closes only here, on success; a failed request leaves it open with
            // the entry.
            editDialog.dismiss();
            // The details are loaded again to show the new price or address.
            sendRequest(new OrderInfoRequest(order), null, 0);
        }
        if (request instanceof OrderShipRequest || request instanceof OrderCancelRequest)
        {
            showToast(request instanceof OrderShipRequest ? R.string.ship_success : R.string.cancel_order_success);
            // Cancelling is reached from the detail dialog without any edit dialog, so editDialog
            // can still be null.
            if (editDialog != null)
            {
                editDialog.dismiss();
            }
            // Both dialogs close because the order no longer belongs to this page's status.
            detailDialog.dismiss();
            // The order moved to another status: every page and the counts change.
            ((OrderActivity) getActivity()).refreshOrders();
        }
    }

    @Override
    public void onError(BaseRequest request, Throwable error)
    {
        super.onError(request, error);
        // Only list requests need handling here: the pull refresh is finished with the error on
        // the first page and the footer is reset on later ones, while orderList stays as it was.
        if (request instanceof OrderListRequest)
        {
            if (pageRequest.isFirstPage())
            {
                listView.finishRefresh(false, error);
            }
            else
            {
                listView.resetFooter();
            }
        }
    }

    /**
     * Shows the loaded order; each action is offered only in the statuses that allow it: ship
     * when paid, price and cancel while unpaid, the address until shipped.
     */
    void showDetail()
    {
        // Called again after a price or address change, so the earlier dialog is closed before the
        // new one opens.
        if (detailDialog != null)
        {
            detailDialog.dismiss();
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order_detail, null);
        // The status code indexes R.array.orders for its label and picks the buttons below.
        int status = order.getStatusCode();
        ((TextView) view.findViewById(R.id.textView1)).setText(Html.fromHtml(getString(R.string.order_code, order.getPayTime())));
        ((TextView) view.findViewById(R.id.textView2)).setText(getString(R.string.order_status, getResources().getStringArray(R.array.orders)[status]));
        ((TextView) view.findViewById(R.id.textView3)).setText(getString(R.string.order_date, CommonUtils.formatDate(order.getReceiveTime(), "yyyyMMddHHmmss", "yyyy-MM-dd")));
        ((TextView) view.findViewById(R.id.textView4)).setText(getString(R.string.order_price, order.getRemark()));
        ((TextView) view.findViewById(R.id.textView5)).setText(getString(R.string.order_receiver, order.getPayType().getConsignee(), order.getPayType().getPhone()));
        ((TextView) view.findViewById(R.id.textView6)).setText(getString(R.string.order_address, order.getPayType().getAddressDetail()));
        View shipButton = view.findViewById(R.id.button1);
        View priceButton = view.findViewById(R.id.button2);
        View addressButton = view.findViewById(R.id.button3);
        View cancelButton = view.findViewById(R.id.button4);
        // For example, status 2 shows price, address and cancel, status 1 shows ship and address,
        // and 3, 4 or 5 show none.
        shipButton.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        priceButton.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        addressButton.setVisibility(status == 1 || status == 2 ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        shipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The courier list is loaded once.
                if (posts.isEmpty())
                {
                    // Its reply stores the couriers and opens the ship dialog from onResponse.
                    sendRequest(new ExpressListRequest(), null, 0);
                }
                else
                {
                    showShipDialog();
                }
            }
        });
        priceButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPriceDialog();
            }
        });
        addressButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAddressDialog();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancelling asks for confirmation first; only onConfirm sends the request, and
                // onCancel does nothing.
                DialogHelper.getInstance().showDialog(getString(R.string.tishi), getString(R.string.CONFIRM_CANCEL_ORDER), getActivity(), new DialogHelper.ConfirmCallback()
                {
                    @Override
                    public void onConfirm()
                    {
                        sendRequest(new OrderCancelRequest(order.getOrderNo()), null, 0);
                    }

                    @Override
                    public void onCancel()
                    {

                    }
                }, true);
            }
        });
        // The close button has no listener, so it just dismisses the dialog.
        detailDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.order_detail).setView(view)
                .setNegativeButton(R.string.order_close, null).show();
    }

    /**
     * Shows view in a dialog whose OK button runs onConfirm and leaves the dialog open, so a
     * refused entry can be corrected; the dialog closes when the request succeeds.
     */
    void showEditDialog(int titleRes, View view, final View.OnClickListener onConfirm)
    {
        editDialog = new AlertDialog.Builder(getActivity()).setTitle(titleRes).setView(view)
                .setPositiveButton(R.string.dialog_ok, null).setNegativeButton(R.string.dialog_cancel, null).show();
        // The listener is set after show() because AlertDialog creates its buttons only then;
        // setting it replaces the handler that would close the dialog on OK.
        editDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(onConfirm);
    }

    void showShipDialog()
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order_ship, null);
        final Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        final EditText codeEdit = (EditText) view.findViewById(R.id.editText);
        // The spinner names are built in the order of posts, so a selected position indexes posts
        // directly.
        List<String> names = new ArrayList<String>();
        for (Post post : posts)
        {
            names.add(post.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        showEditDialog(R.string.order_ship, view, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String code = codeEdit.getText().toString().trim();
                // A tracking number is required; after the toast, the dialog stays open for it.
                if (TextUtils.isEmpty(code))
                {
                    showToast(R.string.NEED_POST_CODE, false);
                    return;
                }
                // The chosen courier's id and the number are written into the loaded order, which
                // OrderShipRequest sends.
                order.getPost().setId(posts.get(spinner.getSelectedItemPosition()).getId());
                order.getPost().setCode(code);
                sendRequest(new OrderShipRequest(order), null, 0);
            }
        });
    }

    void showPriceDialog()
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order_price, null);
        final EditText priceEdit = (EditText) view.findViewById(R.id.editText);
        // The box starts with the order's remark, the value the detail dialog shows as its price.
        priceEdit.setText(order.getRemark());
        showEditDialog(R.string.order_change_price, view, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the order number and the new price are sent; on success, onResponse reloads
                // the details.
                sendRequest(new OrderChangePriceRequest(order.getOrderNo(), priceEdit.getText().toString().trim()), null, 0);
            }
        });
    }

    void showAddressDialog()
    {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_order_address, null);
        final EditText receiverEdit = (EditText) view.findViewById(R.id.editText1);
        final EditText telEdit = (EditText) view.findViewById(R.id.editText2);
        final EditText detailEdit = (EditText) view.findViewById(R.id.editText3);
        // Kept in a field so that onAddressSelected, called by the picker, can show the region in
        // this dialog.
        regionView = (TextView) view.findViewById(R.id.textView1);
        receiverEdit.setText(order.getPayType().getConsignee());
        telEdit.setText(order.getPayType().getPhone());
        detailEdit.setText(order.getPayType().getAddressDetail());
        // The order's region ids stay unless another region is picked.
        address = new Pricing();
        address.setProvinceId(order.getPayType().getProvince());
        address.setCityId(order.getPayType().getCity());
        address.setCountyId(order.getPayType().getDistrict());
        regionView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showRegionPicker();
            }
        });
        showEditDialog(R.string.order_change_address, view, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The receiver, phone and detail are read when OK is pressed, so edits made after
                // picking a region are included.
                address.setReceiver(receiverEdit.getText().toString().trim());
                address.setTel(telEdit.getText().toString().trim());
                address.setAddress(detailEdit.getText().toString().trim());
                sendRequest(new OrderChangeAddressRequest(order.getOrderNo(), address), null, 0);
            }
        });
    }

    /**
     * The region wheels come from the cached city list; without a cache the list is loaded first.
     */
    void showRegionPicker()
    {
        if (!AddressPicker.getInstance().showPicker(getActivity(), this, "dq_v", new String[]{}))
        {
            // Its reply opens the picker from onResponse.
            sendRequest(new CityListRequest(), null, 0);
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String district, String provinceId, String cityId, String districtId)
    {
        // The three names are joined with single spaces, so names p, c and d show as "p c d".
        regionView.setText(province + " " + city + " " + district);
        // The picked ids replace the order's region ids in address, which the next OK sends.
        address.setProvinceId(provinceId);
        address.setCityId(cityId);
        address.setCountyId(districtId);
    }
}
