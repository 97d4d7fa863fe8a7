package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.MyApplication;

import com.bean.OrderDetail;
import com.jlt.common.R;
import com.shop.request.LoginRequest;

import net.http.request.BaseRequest;

/**
 * The launcher: logs in again with the stored account and goes to MainActivity, or goes to Login
 * when no account is stored or the login fails. The extras it was started with (the chat message
 * IMReceiver passes) go on to the next screen.
 */
public class Launcher extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Object stored = MyApplication.getInstance().load(OrderDetail.class.getName());
        if (stored instanceof OrderDetail && !TextUtils.isEmpty(((OrderDetail) stored).getPhone())
                && !TextUtils.isEmpty(((OrderDetail) stored).getPassword())) {
            sendRequest(new LoginRequest(((OrderDetail) stored).getPhone(), ((OrderDetail) stored).getPassword()), null, 0);
        } else {
            goTo(Login.class);
        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof LoginRequest) {
            Login.storeUser(((LoginRequest) request).getShopInfo());
            goTo(MainActivity.class);
        }
    }

    @Override
    public void onError(BaseRequest request, Throwable t) {
        super.onError(request, t);
        goTo(Login.class);
    }

    void goTo(Class<?> screen) {
        startActivity(new Intent(this, screen).putExtras(getIntent()));
        finish();
    }
}
