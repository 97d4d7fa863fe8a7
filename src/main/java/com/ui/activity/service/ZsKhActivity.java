/*
 * Gives points to a customer found either by scanning a code or by typing a phone number. Each
 * edit to the phone field restarts an 800 ms timer whose run() sends CustomerSearchRequest; a scan
 * result from Scaner sends the same request at once. When a reply has a non-empty name, customer
 * is set and the phone is written back into the field with the watcher detached, so that write
 * neither starts a new search nor clears customer. The confirm button sends GiveJfRequest only
 * while customer is set and a points amount has been entered.
 */
package com.ui.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bean.Memo;
import com.shop.request.CustomerSearchRequest;
import com.shop.request.GiveJfRequest;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.qrcode.Scaner;

import net.http.request.BaseRequest;

/**
 * 1) 赠送客户为扫码赠送与搜索赠送。
 */
public class ZsKhActivity extends BaseActivity implements TextWatcher, Runnable {
    private TextView customerNameText;
    EditText phoneInput;
    EditText pointsInput;
    /**
     * Set only by a search reply that has a name, and cleared on every watched phone edit.
     * GiveJfRequest sends this customer's phone, not the text typed in the field.
     */
    private Memo customer;

    @Override
    public int getTitleRes() {
        return R.string.zskh;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zskh;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        customerNameText = (TextView) findViewById(R.id.tv_jf);
        phoneInput = (EditText) findViewById(R.id.et_tel);
        pointsInput = (EditText) findViewById(R.id.et_jf);
        phoneInput.addTextChangedListener(this);
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.ibt_scan:
                // The result returns in onActivityResult, which acts on any non-null data whatever
                // the requestCode or resultCode.
                startActivityForResult(new Intent(this, Scaner.class).putExtra("BOOLEAN", true), 0);
                break;
            case R.id.btn_ok:
                if (customer == null || customer.getName().isEmpty()) {
                    showToast("");
                    return;
                }
                if (pointsInput.getText().toString().isEmpty()) {
                    showToast("请输入积分额度");
                    return;
                }
                // The reply to this request gets no handling in onResponse beyond what the base
                // class does.
                sendRequest(new GiveJfRequest(customer.getPhone(), pointsInput.getText().toString()), null, 0);
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String code = data.getStringExtra(Scaner.class.getSimpleName());
            // Detached so the field can be filled from the search reply without calling
            // onTextChanged; onResponse attaches the watcher again.
            phoneInput.removeTextChangedListener(this);
            queryCustomer(code);
        }
    }

    private void queryCustomer(String phoneNumber) {
        sendRequest(new CustomerSearchRequest(phoneNumber), null, 0);
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof CustomerSearchRequest) {
            // An empty name counts as not found, even when the reply object exists.
            if (!((CustomerSearchRequest) request).getCustomer().getName().isEmpty()) {
                phoneInput.removeTextChangedListener(this);
                customer = ((CustomerSearchRequest) request).getCustomer();
                customerNameText.setText(customer.getName());
                phoneInput.setText(customer.getPhone());
                phoneInput.setSelection(customer.getPhone().length());
            } else {
                // When the search came from typing, the watcher is still attached here. Clearing
                // the field runs onTextChanged, which resets customer and blanks the name label
                // before the not-found text is set.
                phoneInput.setText("");
                customerNameText.setText("未查询到客户信息");
            }
            phoneInput.addTextChangedListener(this);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Created along with the activity on the main thread, so run() executes on the main looper.
     * Its only job is to delay the search until 800 ms after the last keystroke.
     */
    private Handler searchHandler = new Handler();

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 输入停止 800ms 后再查询客户; a changed phone forgets the customer found before
        searchHandler.removeCallbacks(this);
        customer = null;
        // An empty field cancels any pending search and schedules no new one.
        if (TextUtils.isEmpty(s)) {
            customerNameText.setText("");
        } else
            searchHandler.postDelayed(this, 800);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void run() {
        // Cleared again so that, while the search is pending, the confirm button sees no customer.
        customer = null;
        queryCustomer(phoneInput.getText().toString());
    }
}
