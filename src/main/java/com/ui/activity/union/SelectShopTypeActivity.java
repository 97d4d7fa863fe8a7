/*
 * Lets the user pick a shop type with two radio buttons and confirm it with the server. For type
 * "1" the response opens shop authentication. For type "2" it stores the returned shop type name
 * on the current user, persists that user, and opens the main screen.
 */
package com.ui.activity.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import app.MyApplication;

import com.bean.OrderDetail;
import com.jlt.common.R;
import com.shop.request.ShopSelectRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.MainActivity;
import com.ui.activity.ShopAuth;

import net.http.request.BaseRequest;

import org.cj.exception.ResponseException;

public class SelectShopTypeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
{
    private RadioGroup typeGroup;
    /**
     * Holds "1" or "2" as set by onCheckedChanged; it is empty only while no radio is checked.
     */
    String selectedType = "";
    String shopTypeName = "";

    @Override
    public int getTitleRes()
    {
        return R.string.shop_type;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_select_shop_type;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);

        typeGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        // The listener is attached before check(), so the default check fires it and selectedType
        // starts as "2".
        typeGroup.setOnCheckedChangeListener(this);
        typeGroup.check(R.id.radio1);
        findViewById(R.id.confirm_bt).setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // A toast is shown instead of a request while no type is set.
                if (TextUtils.isEmpty(selectedType))
                    showToast("请选择商铺类型！");
                else
                    sendRequest(new ShopSelectRequest(selectedType), null, 0);
            }
        });
    }

    @Override
    public void onResponse(BaseRequest request)
    {
        super.onResponse(request);
        if (request instanceof ShopSelectRequest)
        {
            // Read on every response but used only for type "2".
            shopTypeName = ((ShopSelectRequest) request).getShopName();
            if (selectedType.equals("1"))
                startActivity(new Intent(this, ShopAuth.class));
            else if (selectedType.equals("2"))
            {
                OrderDetail u = null;
                try
                {
                    // If the user can't be read, nothing is stored and the main screen opens.
                    u = getCurrentUser();
                    u.setShopType(shopTypeName);
                    MyApplication.getInstance().persist(OrderDetail.class.getName(), u);
                }
                catch (ResponseException e)
                {
                    e.printStackTrace();
                }
                startActivity(new Intent(this, MainActivity.class));
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // radio0 maps to "1" and radio1 to "2"; any other id leaves the value unchanged.
        switch (checkedId)
        {
            case R.id.radio0:
                selectedType = "1";
                break;
            case R.id.radio1:
                selectedType = "2";
                break;
        }
    }
}
