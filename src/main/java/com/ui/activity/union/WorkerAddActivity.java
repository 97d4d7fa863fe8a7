/*
 * Form for adding a staff member. Click checks that a name is entered and that the phone number
 * passes Validator.isMobile, and shows a toast instead of sending when either check fails. When
 * both pass it sends a StaffAddRequest, and the response shows a success toast and closes the
 * screen.
 */
package com.ui.activity.union;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.util.ToastUtil;
import app.util.Validator;

import com.shop.request.StaffAddRequest;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;

import net.http.request.BaseRequest;

public class WorkerAddActivity extends BaseActivity {

    EditText nameInput;
    EditText phoneInput;

    @Override
    public int getLayoutId() {
        return R.layout.activity_worker_add;
    }

    @Override
    public int getTitleRes() {
        return R.string.add_staff;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_tel);
    }

    /**
     * Public with a View parameter so the layout can bind it as a click handler. The checks run in
     * order, so an empty name is reported before a bad phone number.
     */
    public void Click(View view) {
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            showToast("请输入姓名", false);

        } else if (!Validator.isMobile(phoneInput.getText().toString())) {
            showToast("请输入正确的手机号", false);

        } else {
            sendRequest(new StaffAddRequest(nameInput.getText().toString(), phoneInput.getText().toString()), null, 0);
        }

    }


    @Override
    public void onResponse(BaseRequest r) {
        super.onResponse(r);
        // Any response is treated as success here, since StaffAddRequest is the only request this
        // screen sends.
        ToastUtil.getInstance().showShort(this, R.string.ADD_SUCCESS);
        finish();
    }
}
