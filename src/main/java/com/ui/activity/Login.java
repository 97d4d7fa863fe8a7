/*
 * Checks the phone and password fields in order before anything is sent. On a reply, storeUser
 * persists the shop and starts the chat login, push is resumed if stopped, and MainActivity opens
 * with this screen's extras. Launcher also calls storeUser, so both login paths store the user the
 * same way.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.MyApplication;
import app.util.DesUtil;
import app.util.Logger;
import app.util.PrefsManager;
import app.util.Validator;

import cn.jpush.android.api.JPushInterface;

import com.bean.OrderDetail;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.jlt.common.R;
import com.shop.request.LoginRequest;

import net.http.request.BaseRequest;

/**
 * Logs in with phone and password (sent encoded, as Register stores it), stores the session and
 * the shop, then opens MainActivity; links to Register and ForgetPassword.
 */
public class Login extends BaseActivity {
    EditText phoneInput, passwordInput;

    @Override
    public int getTitleRes() {
        return R.string.start_login;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        phoneInput = (EditText) findViewById(R.id.editText1);
        passwordInput = (EditText) findViewById(R.id.editText2);
        // Prefills the phone from the stored shop. instanceof is false for a missing (null) value,
        // so nothing is filled in that case.
        Object stored = MyApplication.getInstance().load(OrderDetail.class.getName());
        if (stored instanceof OrderDetail) {
            phoneInput.setText(((OrderDetail) stored).getPhone());
        }
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Checks run in order, and the first failing one shows its toast with no request
                // sent. For example, "12345" is non-empty but fails isMobile, so the user sees
                // PHONE_IS_NOT_RIGHT.
                if (TextUtils.isEmpty(phoneInput.getText().toString()))
                    showToast(getString(R.string.PLEASE_WRITE_TEL), false);
                else if (!Validator.isMobile(phoneInput.getText().toString()))
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                else if (TextUtils.isEmpty(passwordInput.getText().toString()))
                    showToast(getString(R.string.mima_shuru), false);
                else
                    sendRequest(new LoginRequest(phoneInput.getText().toString(), DesUtil.encrypt(passwordInput.getText().toString())), null, 0);
                break;
            case R.id.button2:
                // Register and ForgetPassword open on top without finishing this screen, so back
                // returns here.
                startActivity(new Intent(this, Register.class));
                break;
            case R.id.button3:
                startActivity(new Intent(this, ForgetPassword.class));
                break;
        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof LoginRequest) {
            // Stored first so the new shop is persisted before the next screen starts.
            storeUser(((LoginRequest) request).getShopInfo());
            if (JPushInterface.isPushStopped(getApplicationContext())) {
                JPushInterface.resumePush(getApplicationContext());
            }
            // Extras are passed on, so a chat message that Launcher forwarded here still reaches
            // MainActivity.
            startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
            // finish removes Login from the back stack, so back from MainActivity does not return
            // here.
            finish();
        }
    }

    /**
     * The logged-in user as getCurrentUser and Launcher read it, and the
     * "ACCOUNT" pref: phone and encoded password; then the chat login.
     */
    static void storeUser(OrderDetail user) {
        // Keyed by OrderDetail's class name, the same key that Launcher and initView load.
        MyApplication.getInstance().persist(OrderDetail.class.getName(), user);
        // Phone and encoded password are joined by a comma into one string, phone first.
        PrefsManager.getInstance().putValue("ACCOUNT", user.getPhone() + "," + user.getPassword());
        // The chat account is the shop's myim_id; the reply carries no chat password, so the id is both.
        EMClient.getInstance().login(user.getMyImId(), user.getMyImId(), new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.getInstance().log("chat login success");
            }

            @Override
            public void onError(int i, String s) {
                Logger.getInstance().log("chat login error " + s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }
}
