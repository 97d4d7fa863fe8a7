/*
 * Lists the shop's main brands and lets the user add one through an input dialog or delete one by
 * long-pressing it. Both actions send a BrandOperateRequest, with "1" passed for add and "2" for
 * delete. Each success shows a toast and reloads the whole list from the server, so brandList is
 * never edited locally.
 */
package com.ui.activity.union;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.adapter.BrandAdapter;
import com.bean.BrandItem;
import com.jlt.common.R;
import com.shop.request.BrandListRequest;
import com.shop.request.BrandOperateRequest;
import com.ui.activity.BaseActivity;

import app.util.DialogUtil;

import net.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class MainBrandActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener
{

    private ListView brandListView;
    private Button addButton;
    BrandAdapter brandAdapter;
    /**
     * Shared with brandAdapter; only onResponse changes it.
     */
    List<BrandItem> brandList = new ArrayList<>();

    @Override
    public int getTitleRes()
    {
        return R.string.main_brand;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_main_brand;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        brandListView = ((ListView) findViewById(R.id.listView));
        addButton = ((Button) findViewById(R.id.button1));
        addButton.setOnClickListener(this);
        brandAdapter = new BrandAdapter(this, brandList);
        brandListView.setAdapter(brandAdapter);
        brandListView.setOnItemLongClickListener(this);
        loadBrands();
    }

    private void loadBrands()
    {
        sendRequest(new BrandListRequest(), null, -1);
    }

    @Override
    public void onResponse(BaseRequest request)
    {
        super.onResponse(request);
        if (request instanceof BrandListRequest)
        {
            // Cleared first so a reload replaces the rows rather than duplicating them.
            brandList.clear();
            brandList.addAll(((BrandListRequest) request).getBrands());
            brandAdapter.setItems(brandList);
        }
        else if (request instanceof BrandOperateRequest)
        {
            showToast(R.string.operate_success);
            loadBrands();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.button1:
                // A fresh EditText is inflated for each tap and handed back to onConfirm, which
                // reads the typed brand name from it.
                DialogUtil.showViewConfirm(this, R.string.add_brand, (EditText) LayoutInflater.from(this).inflate(R.layout.view_input, null), new DialogUtil.ViewConfirmListener()
                {

                    @Override
                    public void onConfirm(View v)
                    {
                        String brand = ((EditText) v).getText().toString();
                        BrandItem item = new BrandItem();
                        // The new brand is sent with an empty value and the typed name.
                        item.setValue("");
                        item.setBrandName(brand);
                        sendRequest(new BrandOperateRequest(item, "1"), null, 0);
                    }
                });
                break;
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3)
    {
        new AlertDialog.Builder(this).setMessage("是否确认删除该主营品牌！").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // position is captured when the dialog opens and indexes brandList as it is when
                // the user confirms.
                sendRequest(new BrandOperateRequest(brandList.get(position), "2"), null, 0);
            }
        }).create().show();
        // Returning true consumes the long press.
        return true;
    }

}
