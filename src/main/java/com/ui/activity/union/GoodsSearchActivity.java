/*
 * Searches and filters a shop's goods in a pull-to-refresh list backed by paged server requests.
 * Keyword search and the two-level category popup both write into the shared query object
 * goodsQuery and then call onRefresh, which resets paging. onResponse then either replaces the
 * list when the first page comes back or appends to it for later pages. Categories are fetched
 * only when first needed, and their response opens the popup. Item operations from the adapter are
 * confirmed, sent to the server, and followed by a full reload.
 */
package com.ui.activity.union;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adapter.GoodCommentAdapter;
import com.adapter.PopAdapter;
import com.adapter.PopSecondAdapter;
import com.solmerex.AppConfig;
import com.bean.Goods;
import com.bean.Order2;
import com.bean.QueryBean;
import com.bean.Session;
import com.jlt.common.R;
import com.shop.request.GoodsClassRequest;
import com.shop.request.GoodsListRequest2;
import com.shop.request.GoodsOperateRequest2;
import com.ui.activity.BaseActivity;
import com.ui.activity.goods.GoodsAdd;
import com.utils.DensityUtils;

import net.http.request.BaseRequest;

import org.cj.exception.ResponseException;

import java.util.ArrayList;
import java.util.List;

import v.Widget.listview.PullListView;
import v.Widget.listview.RefreshListView;

public class GoodsSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, RefreshListView.OnRefreshListener {
    EditText searchEdit;

    PullListView goodsListView;
    /**
     * Shared with goodsAdapter as its backing list; onResponse clears and refills it, and its size
     * also sets the start id for the next load-more.
     */
    ArrayList<Goods> goodsList = new ArrayList();
    int selectedGoodsIndex = -1;
    GoodCommentAdapter goodsAdapter;
    /**
     * Query state sent with every list request: keyword, the two class ids and paging. It persists
     * across refreshes, so a keyword and a category filter apply together.
     */
    Session goodsQuery = new Session();
    private TextView subTypeText;
    private TextView typeText;
    private PopupWindow typePopup = null;
    private String shopId;
    TranslateAnimation popupAnimation;
    View popupView;
    ListView typeListView;
    ListView subTypeListView;
    PopSecondAdapter typeAdapter;
    PopAdapter subTypeAdapter;
    /**
     * Starts at 0, which matches the first category's items that showTypePopup puts in the sub
     * list by default.
     */
    int selectedTypeIndex;
    int selectedSubTypeIndex;
    List<Order2> typeItems = new ArrayList();
    String selectedTypeId = "";
    String selectedSubTypeId = "";
    /**
     * Remembers the chosen category id (sort type) and sub-item id (order type) so showTypePopup
     * can highlight them again when the popup reopens.
     */
    QueryBean goodsFilter = new QueryBean();

    LinearLayout filterLayout;

    @Override
    public void initView(Bundle savedInstanceState)
    {
        setTheme(R.style.SearchTheme);
        setContentView(R.layout.activity_goods_search);
        // If the current user can't be read, shopId stays null and category requests are sent with
        // that value.
        try
        {
            shopId = getCurrentUser().getId();
        }
        catch (ResponseException e)
        {
            e.printStackTrace();
        }
        searchEdit = ((EditText) findViewById(R.id.editText1));
        findViewById(R.id.textView).setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.addTextChangedListener(this);

        findViewById(R.id.layout_1).setOnClickListener(this);
        findViewById(R.id.layout_2).setOnClickListener(this);
        typeText = (TextView) findViewById(org.cj.R.id.textView1);
        subTypeText = (TextView) findViewById(R.id.textView2);

        filterLayout = (LinearLayout) findViewById(R.id.layout);
        int[] location = new int[2];
        // The popup content slides down over 500 ms, from 375 dp above its place to the filter
        // bar's vertical screen position as read at this point.
        int customViewHeight = DensityUtils.dp2px(this, 375);
        filterLayout.getLocationOnScreen(location);
        popupAnimation = new TranslateAnimation(0, 0, -customViewHeight, location[1]);
        popupAnimation.setDuration(500);

        goodsListView = ((PullListView) findViewById(R.id.listView));
        goodsListView.setOnItemClickListener(this);
        goodsListView.setIListViewListener(this);
        goodsListView.setPullLoadEnable(true);
        goodsListView.setPullRefreshEnable(true);

        goodsAdapter = new GoodCommentAdapter(this, goodsList, selectedGoodsIndex);
        goodsListView.setAdapter(goodsAdapter);

        goodsAdapter.setOperateListener(new GoodCommentAdapter.OnCommentOperateListener()
        {
            public void onOperate(final String op, final String goodsIds, final int position)
            {
                // Op "0" opens the edit screen with no confirmation; any other op is sent to the
                // server only after the user confirms, and onResponse then reloads the list.
                if (op.equals("0"))
                {
                    // The edit screen gets the goods item at the adapter's position directly, with
                    // no shift.
                    startActivity(new Intent(GoodsSearchActivity.this, UnionAddGoods.class).putExtra(Goods.class.getName(), goodsList.get(position)));
                }
                else
                {
                    new AlertDialog.Builder(GoodsSearchActivity.this).setTitle("提示").setMessage("是否确认操作?").setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            sendRequest(new GoodsOperateRequest2(goodsIds, op), null, 0);
                        }

                    }).create().show();
                }
            }
        });
        goodsAdapter.setShareListener(new GoodCommentAdapter.OnShareListener()
        {

            public void onShare(Goods goods)
            {
                startPayment(goods);

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.textView:
                goBack();
                break;
            case R.id.layout_1:
                // Switches the label's arrow icon; the popup's dismiss listener sets it back. With
                // no categories cached, the request goes out and its response opens the popup.
                typeText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj2), null);
                if (typeItems.size() > 0)
                    showTypePopup();
                else
                    sendRequest(new GoodsClassRequest(shopId), null, -1);
                break;
            case R.id.layout_2:
                subTypeText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj2), null);
                if (typeItems.size() > 0)
                    showTypePopup();
                else
                    sendRequest(new GoodsClassRequest(shopId), null, -1);
                break;
        }
    }

    public void showTypePopup()
    {
        // Nothing is shown while no categories are loaded.
        if (typeItems.isEmpty())
            return;
        // Both adapters are rebuilt on each call so a new category list shows up, and the sub list
        // starts with the first category's items.
        typeAdapter = new PopSecondAdapter(this, typeItems);
        subTypeAdapter = new PopAdapter(this, typeItems.get(0).getItems());

        // The popup window and its two lists are created once and reused on later calls.
        if (typePopup == null)
        {
            popupView = getLayoutInflater().inflate(R.layout.popupwindow_course, null);
            initTypePopuWindow(popupView);
            typeListView = ((ListView) popupView.findViewById(R.id.listView1));
            subTypeListView = ((ListView) popupView.findViewById(R.id.listView2));
        }
        typeListView.setAdapter(typeAdapter);
        subTypeListView.setAdapter(subTypeAdapter);
        // restore the selection that matches the current filter
        for (int i = 0; i < typeItems.size(); i++)
        {
            Order2 one = typeItems.get(i);
            if (one.getId().equals(goodsFilter.getSortType()))
            {
                typeAdapter.setSelectedPosition(i);
                subTypeAdapter.setItems(typeItems.get(i).getItems());
                // Inside the matching category, the sub-item whose id equals the filter's order
                // type is highlighted. For example, if the sort type equals the third category's
                // id, that category is selected and its items fill the sub list.
                for (int j = 0; j < one.getItems().size(); j++)
                {
                    if (one.getItems().get(j).getId().equals(goodsFilter.getOrderType()))
                    {
                        subTypeAdapter.setSelectedPosition(j);
                    }
                }
            }
        }
        popupView.setAnimation(popupAnimation);
        popupView.startAnimation(popupAnimation);
        // Tapping the popup's own layout_1 area closes it without changing the filter.
        popupView.findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                typePopup.dismiss();

            }
        });
        if (typeItems.size() != 0)
            typePopup.showAsDropDown(filterLayout, 0, 0);
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // Picking a category only swaps the sub list and records the choice; nothing
                // reloads, and the popup stays open until a sub-item is picked. Switching to a
                // different category clears selectedSubTypeId.
                typeAdapter.setSelectedPosition(position);
                if (selectedTypeIndex != position)
                    selectedSubTypeId = "";
                selectedTypeIndex = position;
                selectedTypeId = typeItems.get(position).getId();
                subTypeAdapter.setItems(typeItems.get(position).getItems());

                goodsFilter.setShopId(typeItems.get(position).getId());
                goodsFilter.setSortType(typeItems.get(position).getId());
            }
        });
        subTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
            {
                // The sub-item is looked up in the category last tapped, or in category 0 if none
                // has been tapped, which is the list the sub adapter is showing.
                selectedSubTypeId = typeItems.get(selectedTypeIndex).getItems().get(position).getId();
                selectedSubTypeIndex = position;
                subTypeAdapter.setSelectedPosition(position);
                subTypeAdapter.setText(selectedSubTypeId);

                typeText.setText(typeItems.get(selectedTypeIndex).getName());
                subTypeText.setText(typeItems.get(selectedTypeIndex).getItems().get(position).getName());
                typePopup.dismiss();

                goodsFilter.setShopId(typeItems.get(selectedTypeIndex).getId());
                goodsFilter.setSortType(typeItems.get(selectedTypeIndex).getId());
                goodsFilter.setOrderType(typeItems.get(selectedTypeIndex).getItems().get(position).getId());

                // Both class ids go into goodsQuery, and onRefresh reloads from the first page
                // with them.
                goodsQuery.setClass1Id(typeItems.get(selectedTypeIndex).getId());
                goodsQuery.setClass2Id(typeItems.get(selectedTypeIndex).getItems().get(position).getId());
                onRefresh();
            }
        });

        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        {

            @Override
            public void onDismiss()
            {
                // Restores the default arrow icon on both labels however the popup is closed.
                typeText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj), null);
                subTypeText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.sj), null);
            }
        });
    }

    public void initTypePopuWindow(View typeContentView)
    {
        typePopup = new PopupWindow(this);
        // Sized to the whole screen so the popup covers everything below the filter bar.
        typePopup.setWidth(AppConfig.getInstance2().getScreenWidth());
        typePopup.setHeight(AppConfig.getInstance2().getScreenHeight());
        typePopup.setContentView(typeContentView);
        typePopup.setBackgroundDrawable(getResources().getDrawable(R.color.popup_main_background));
        typePopup.setTouchable(true);
        typeContentView.setFocusableInTouchMode(true);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        switch (actionId)
        {

            // Only the search action runs a query, and the keyword is read from the field at that
            // moment. Returning true consumes every editor action, including the others.
            case EditorInfo.IME_ACTION_SEARCH:
                hideKeyboard();
                goodsQuery.setKeyword(searchEdit.getText().toString());
                onRefresh();
                break;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Clearing the field empties the keyword in the query but doesn't reload; the next refresh
        // or load-more runs without it.
        if (TextUtils.isEmpty(searchEdit.getText().toString()))
        {
            goodsQuery.setKeyword("");
        }
    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row position is shifted down by one before indexing goodsList, so row 1 opens
        // element 0.
        startActivity(new Intent(this, GoodsAdd.class).putExtra(Goods.class.getName(), goodsList.get(position - 1)));
    }

    @Override
    public void onRefresh()
    {
        // resetPage marks the query as the first page; onResponse checks isFirstPage to choose
        // between clear-and-replace and append.
        goodsQuery.resetPage();
        sendRequest(new GoodsListRequest2(goodsQuery), null, -1);
    }

    @Override
    public void onLoadMore()
    {
        // The start id is one past the loaded count; for example, 20 goods loaded gives "21".
        goodsQuery.setStartId(String.valueOf(goodsList.size() + 1));
        sendRequest(new GoodsListRequest2(goodsQuery), null, -1);
    }

    @Override
    public void onResponse(BaseRequest request)
    {
        super.onResponse(request);
        if (request instanceof GoodsListRequest2)
        {
            GoodsListRequest2 list = (GoodsListRequest2) request;
            // On the first page the old list is cleared before the new goods are added.
            if (goodsQuery.isFirstPage())
                goodsList.clear();
            goodsList.addAll(list.getGoodsList());
            // Loading is reported complete once the count reaches the server's total, e.g. 40 of
            // 40; with 20 of 45, more pages stay possible.
            if (goodsQuery.isFirstPage())
                goodsListView.finishLoad(true, goodsList.size() == list.getSum(), R.string.GOODS_LOADED, null);
            else
                goodsListView.setLoadResult(goodsList.size() == list.getSum(), false);
            goodsAdapter.setItems(goodsList);
        }
        else if (request instanceof GoodsOperateRequest2)
        {
            // After an item operation succeeds, the list reloads from page one.
            onRefresh();
        }
        else if (request instanceof GoodsClassRequest)
        {
            // Replaces the cached categories and opens the popup, which the click handlers put off
            // until this data arrived.
            typeItems = ((GoodsClassRequest) request).getCategories();
            showTypePopup();
        }

    }

    @Override
    public void onError(BaseRequest request, Throwable error)
    {
        super.onError(request, error);
        if (request instanceof GoodsListRequest2)
        {
            // A failed first page ends the refresh with the error; a failed later page reports a
            // load failure without the all-loaded flag.
            if (goodsQuery.isFirstPage())
                goodsListView.finishRefresh(false, error);
            else
                goodsListView.setLoadResult(false, true);
        }
    }
}
