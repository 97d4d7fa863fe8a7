/*
 * Lets the user reorder goods by dragging rows or with per-row buttons, and sends each move to the
 * server. Goods load page by page into goodsList, the list that both the adapter and the drag
 * listener are given; rankedGoods is filled from the same responses. A move is applied to
 * goodsList first, then onDragViewDown sends a GoodsSortRequest with the moved goods number and
 * its new index, and the response applies that move to rankedGoods. Pulling down reloads from the
 * first page and pulling up appends the next page.
 */
package com.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.adapter.GoodsRankAdapter;
import com.bean.Goods;
import com.bean.Session;
import com.shop.request.GoodsSortRequest;
import com.shop.request.GoodsListRequest2;
import com.jlt.common.R;
import com.yydcdut.sdlv.DragListView;
import com.yydcdut.sdlv.SlideAndDragListView;
import com.yydcdut.sdlv.Menu;

import java.util.ArrayList;
import java.util.List;

import net.http.request.BaseRequest;
import org.cj.layout.PullToRefreshLayout;

public class GoodsRankActivity extends BaseActivity implements DragListView.OnDragListener, SlideAndDragListView.OnItemDeleteListener,
        SlideAndDragListView.OnListItemClickListener, SlideAndDragListView.OnListItemLongClickListener, SlideAndDragListView.OnMenuItemClickListener,
        SlideAndDragListView.OnSlideListener,
        PullToRefreshLayout.OnHeaderRefreshListener, PullToRefreshLayout.OnFooterRefreshListener {
    private static final String TAG = GoodsRankActivity.class.getSimpleName();
    private PullToRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    /**
     * The order the server has confirmed: it is reordered after each GoodsSortRequest succeeds.
     */
    List<Goods> rankedGoods = new ArrayList<>();
    GoodsRankAdapter rankAdapter;
    /**
     * Paging query for GoodsListRequest2: initView sets type 3, onHeaderRefresh resets the page
     * and onFooterRefresh sets the start id.
     */
    Session rankQuery = new Session();
    /**
     * The order shown on screen; rankAdapter and the drag listener are both given this list.
     */
    List<Goods> goodsList = new ArrayList<>();
    private SlideAndDragListView<Goods> listView;
    private List<Menu> menuItems;
    int toPosition;
    /**
     * True when the latest load appends a page; onResponse shows the no-more toast only in that
     * case.
     */
    private boolean loadingMore = false;
    private ScrollView scrollView;

    @Override
    public int getTitleRes() {
        return R.string.goods_rank;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_rank2;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        super.initView(savedInstanceState);

        initToolbar(R.drawable.back, -1);
        // The toolbar's back arrow ends the screen with RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setResult(RESULT_CANCELED);
                finish();
            }
        });

        rankQuery.setType(3);

        scrollView = (ScrollView) findViewById(org.cj.R.id.scrollView);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.ptr);
        refreshLayout.setOnFooterRefreshListener(this);
        refreshLayout.setOnHeaderRefreshListener(this);
        refreshLayout.setPullToRefresh(true);
        refreshLayout.setPullLoadMore(true);
        listView = (SlideAndDragListView) findViewById(R.id.lv_edit);
        emptyLayout = (LinearLayout) findViewById(R.id.view_empty);
        rankAdapter = new GoodsRankAdapter(this, goodsList);
        rankAdapter.setOperateListener(new GoodsRankAdapter.OnRankOperateListener() {
            @Override
            public void onOperate(String type, String goodNo, int position) {
                // The row buttons move a row like a drag does: "6" to the top, "7" to the bottom,
                // "8" one up and "9" one down.
                int target = type.equals("6") ? 0 : type.equals("7") ? goodsList.size() - 1 : type.equals("8") ? position - 1 : position + 1;
                // For example, with five rows, "8" on position 0 gives target -1 and the
                // can_not_top toast, and "9" on position 4 gives 5 and can_not_bottom; "6" and "7"
                // always land inside the list.
                if (target < 0) {
                    showToast(R.string.can_not_top);
                } else if (target >= goodsList.size()) {
                    showToast(R.string.can_not_bottom);
                } else {
                    onDragViewStart(position);
                    // The goods taken out at position is put back at target; moving position 1 to
                    // 3 in [A,B,C,D,E] gives [A,C,D,B,E].
                    goodsList.add(target, goodsList.remove(position));
                    rankAdapter.notifyChanged();
                    onDragViewDown(target);
                }
            }
        });
        // Starts the first page load; the response fills goodsList, which rankAdapter already
        // holds.
        onHeaderRefresh(null);
        initMenu();

        listView.setMenu(menuItems);
        listView.setAdapter(rankAdapter);
        //设置拖动ListView
        listView.setOnDragListener(this, goodsList);
        //设置ListView点击、删除、菜单item的点击事件
        listView.setOnListItemClickListener(this);
        listView.setOnListItemLongClickListener(this);
        listView.setOnListItemClickListener(this);
        listView.setOnSlideListener(this);
        listView.setOnMenuItemClickListener(this);
        listView.setOnItemDeleteListener(this);
        listView.setDivider(new ColorDrawable(Color.GRAY));
        listView.setDividerHeight(1);
        listView.closeSlidedItem();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    private void initMenu() {
        menuItems = new ArrayList<>(2);

        Menu deleteItem = new Menu(false, true, 0);
        menuItems.add(deleteItem);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshLayout pulltorefreshlayout) {

        // Paging is reset and both lists are emptied so the response rebuilds them from the first
        // page; clearing loadingMore stops an empty first page from showing the no-more toast.
        rankQuery.resetPage();

        goodsList.clear();
        rankedGoods.clear();
        loadingMore = false;
        sendRequest(new GoodsListRequest2(rankQuery), null, -1);

    }

    @Override
    public void onFooterRefresh(PullToRefreshLayout pulltorefreshlayout) {
        // The start id is one past the number of goods loaded: with 20 loaded, the next request
        // starts at 21.
        rankQuery.setStartId(String.valueOf(goodsList.size() + 1));
        loadingMore = true;
        sendRequest(new GoodsListRequest2(rankQuery), null, -1);
    }

    @Override
    public void onResponse(
            BaseRequest request) {
        super.onResponse(request);

        if (request instanceof GoodsListRequest2) {
            // Each page is appended to both lists, so they start out in the same order.
            goodsList.addAll(((GoodsListRequest2) request).getGoodsList());
            rankedGoods.addAll(((GoodsListRequest2) request).getGoodsList());
            rankAdapter.notifyChanged();
            // Both refresh indicators are ended, whichever pull started the load.
            refreshLayout.onHeaderRefreshSuccess();
            refreshLayout.onFooterRefreshComplete();
            // Only an empty appended page reports the end; an empty first load shows the empty
            // view below instead.
            if (loadingMore && ((GoodsListRequest2) request).getGoodsList().size() == 0) {
                showToast(R.string.NO_MORE_INFO);

            }
            // The list is hidden when nothing is loaded and shown again once items arrive.
            if (goodsList.size() == 0) {
                listView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);

            } else {
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }
        } else if (request instanceof GoodsSortRequest) {
            // Applies the move the server made: the request's goods is taken out and inserted at
            // the request's index, whatever drags came after it.
            Goods goods = null;
            // The loop does not stop at a match, so if several goods share the number, the last
            // one is moved.
            for (Goods ranked : rankedGoods) {
                if (ranked.getGoodsNo().equals(((GoodsSortRequest) request).getFromId())) {
                    goods = ranked;
                }
            }
            rankedGoods.remove(goods);
            rankedGoods.add(((GoodsSortRequest) request).getToIndex(), goods);
            rankAdapter.notifyChanged();
            showToast(R.string.rank_success);
        }
    }

    /**
     * Drag start and drag moves need no handling here; only the drop sends a request.
     */
    @Override
    public void onDragViewStart(int position) {

    }

    @Override
    public void onDragViewMoving(int position) {

    }

    /**
     * Called by the drag list when a row is dropped, and by the row buttons after they move a row.
     */
    @Override
    public void onDragViewDown(int position) {
        toPosition = position;
        // The drop has already moved the goods to toPosition in goodsList, so its number is read
        // there; rankedGoods lags while an earlier sort request is still out.
        sendRequest(new GoodsSortRequest(goodsList.get(toPosition).getGoodsNo(), toPosition), null, -1);

    }

    @Override
    public int onMenuItemClick(View view, int position, int action, int direction) {
        return 0;
    }

    @Override
    public void onListItemLongClick(View view, int position) {

    }

    @Override
    public void onSlideOpen(View slideView, View itemView, int position, int direction) {

    }

    @Override
    public void onSlideClose(View slideView, View itemView, int position, int direction) {

    }

    @Override
    public void onListItemClick(View itemView, int position) {

    }

    @Override
    public void onItemDelete(View slideView, int position) {

    }

}
