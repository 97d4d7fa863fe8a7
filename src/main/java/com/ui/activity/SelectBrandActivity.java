/*
 * Shows a list of brands fetched by a BrandListRequest and returns the tapped BrandItem to the
 * caller as the "data" extra with RESULT_OK. The adapter is built over the same brands list that
 * the click handler indexes, so positions in the view match list entries.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.adapter.BrandAdapter;
import com.bean.BrandItem;
import com.shop.request.BrandListRequest;
import com.jlt.common.R;

import net.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class SelectBrandActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private Button button;
    BrandAdapter brandAdapter;
    List<BrandItem> brands = new ArrayList<>();


    @Override
    public int getTitleRes() {
        return R.string.brand_list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_brand;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        listView = (ListView) findViewById(R.id.listView);
        brandAdapter = new BrandAdapter(this, brands);
        listView.setAdapter(brandAdapter);
        listView.setOnItemClickListener(this);
        // Loading starts only after the adapter is attached, so the response always has an adapter
        // to refresh.
        loadBrands();
    }

    private void loadBrands() {
        sendRequest(new BrandListRequest(), null, -1);
    }

    @Override
    public void onResponse(final BaseRequest req) {
        super.onResponse(req);
        if (req instanceof BrandListRequest) {
            // Clearing before addAll replaces the list instead of appending, so a repeated
            // response does not duplicate brands.
            brands.clear();
            brands.addAll(((BrandListRequest) req).getBrands());
            brandAdapter.setItems(brands);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("data", brands.get(position)));
        goBack();
    }
}
