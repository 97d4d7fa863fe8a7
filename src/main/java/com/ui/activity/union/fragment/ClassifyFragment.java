/*
 * Two-pane editor with goods categories in a list on the left and the chosen category's goods in a
 * grid on the right. GoodsCategoryRequest loads the categories once, when the view is created.
 * Tapping a category swaps the grid items, and toggling a goods item sends a
 * GoodsClsOperateRequest. When that response returns, the item at the remembered category and
 * goods positions is updated and the category's own flag is recomputed from its items. For that
 * reason selectedCategory and selectedGoodsIndex must still point at the toggled item.
 */
package com.ui.activity.union.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import app.base.BaseFragment;

import com.adapter.ClassifyAdapter;
import com.adapter.SubClassifyAdapter;
import com.bean.Order2;
import com.shop.request.GoodsCategoryRequest;
import com.shop.request.GoodsClsOperateRequest;
import com.jlt.common.R;

import net.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment {
    ClassifyAdapter categoryAdapter;
    SubClassifyAdapter goodsAdapter;
    List<Order2> categories = new ArrayList<>();
    List<Order2.OrderItem> goods = new ArrayList<Order2.OrderItem>();
    ListView categoryList;
    GridView goodsGrid;
    /**
     * Recomputed on every operation response. It is true when at least one goods item in the
     * selected category is selected.
     */
    boolean hasChecked = false;
    /**
     * Index into categories of the last tapped category. It starts at 0, which matches the first
     * category the grid shows after loading.
     */
    int selectedCategory;
    int selectedGoodsIndex;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.classfy_manage_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        categoryList = (ListView) view.findViewById(R.id.listView1);
        categoryAdapter = new ClassifyAdapter(getActivity(), categories);
        categoryList.setAdapter(categoryAdapter);

        goodsGrid = (GridView) view.findViewById(R.id.gridView1);
        goodsAdapter = new SubClassifyAdapter(getActivity(), goods);
        goodsGrid.setAdapter(goodsAdapter);

        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedCategory = position;
                categoryAdapter.setSelectedPosition(position);
                // goods and the grid adapter both switch to the tapped category's item list.
                goods = categories.get(position).getItems();
                goodsAdapter.setItems(categories.get(position).getItems());
            }
        });

        goodsAdapter.setOnSubItemSelectedListener(new SubClassifyAdapter.OnSubItemSelectedListener() {
            @Override
            public void onSubItemSelected(boolean checked, int position, String uid) {
                // Remembered so onResponse can find the item to update once the server answers.
                selectedGoodsIndex = position;
                // A checked item sends "0" as the second argument and an unchecked one sends "1",
                // together with the item's uid.
                if (checked) {
                    sendRequest(new GoodsClsOperateRequest(checked, "0", uid), null, 0);
                } else {
                    sendRequest(new GoodsClsOperateRequest(checked, "1", uid), null, 0);
                }
            }
        });

        sendRequest(new GoodsCategoryRequest(""), null, 0);
    }

    @Override
    public void onResponse(BaseRequest r) {
        super.onResponse(r);
        if (r instanceof GoodsCategoryRequest) {
            // The field is replaced by the response's list, and the category adapter is given the
            // new list through setItems.
            categories = ((GoodsCategoryRequest) r).getCategories();
            categoryAdapter.setItems(categories);
            // The grid starts with the first category's goods only if that category has any;
            // otherwise goods keeps its earlier contents, which start out empty.
            if (categories.size() > 0 && categories.get(0).getItems().size() > 0) {
                goods = categories.get(0).getItems();
            }
            goodsAdapter.setItems(goods);
        }
        if (r instanceof GoodsClsOperateRequest) {
            // When isEnabled is true the item is marked unselected, and when it is false the item
            // is marked selected.
            if (((GoodsClsOperateRequest) r).isEnabled()) {
                categories.get(selectedCategory).getItems().get(selectedGoodsIndex).setSelected(false);
            } else {
                categories.get(selectedCategory).getItems().get(selectedGoodsIndex).setSelected(true);
            }
            goodsAdapter.setItems(categories.get(selectedCategory).getItems());
            hasChecked = false;
            // If the category has three items and one is still selected after this update,
            // hasChecked ends true and the category stays marked; if none are selected, the
            // category's mark is cleared.
            for (Order2.OrderItem goods : categories.get(selectedCategory).getItems()) {
                if (goods.isSelected()) {
                    hasChecked = true;
                }
            }
            if (hasChecked) {
                categories.get(selectedCategory).setSelected(true);
                categoryAdapter.setItems(categories);
            } else {
                categories.get(selectedCategory).setSelected(false);
                categoryAdapter.setItems(categories);
            }
        }
    }
}
