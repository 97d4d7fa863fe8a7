/*
 * Lets a logged-in user change their password. Click runs its checks in order and stops at the
 * first one that fails with a toast, and it sends a ModifyPwdRequest only when all of them pass.
 * onResponse then stores the DesUtil-encoded new password in the cached OrderDetail held by
 * MyApplication and in the "ACCOUNT" preference, and closes the screen. Both methods read that
 * cached OrderDetail and call getPassword on it, so it must be present before Click runs.
 */
package com.ui.activity.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.MyApplication;
import app.util.DesUtil;
import app.util.PrefsManager;
import app.util.ToastUtil;
import app.util.Validator;

import com.bean.OrderDetail;
import com.jlt.common.R;
import com.shop.request.ModifyPwdRequest;
import com.ui.activity.BaseActivity;

import net.http.request.BaseRequest;

public class ChangePassword extends BaseActivity
{
    /**
     * The three input fields are bound in initView by their layout ids, and Click and onResponse
     * read their text directly, so onResponse stores whatever the new-password field holds when
     * the reply arrives.
     */
    EditText  oldPassword, newPassword, confirmPassword;
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_change_password;
    }
    
    @Override
    public int getTitleRes()
    {
        return R.string.me_sys_changepwd;
    }
    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        oldPassword = (EditText) findViewById(R.id.editText1);
        newPassword = (EditText) findViewById(R.id.editText2);
        confirmPassword = (EditText) findViewById(R.id.editText3);
        
    }
    
    public void Click(View v)
    {
        OrderDetail bean = (OrderDetail) MyApplication.getInstance().getValue(OrderDetail.class.getName());
        if (TextUtils.isEmpty(oldPassword.getText().toString()))
        {
            showToast(getString(R.string.PLEASE_INPUT_OLD), false);
            return;
        }
        // The old password is checked by encoding the typed text with DesUtil and comparing it with
        // the stored value, which is held in that encoded form.
        if (!bean.getPassword().equals(DesUtil.encrypt(oldPassword.getText().toString())))
        {
            showToast(getString(R.string.OLD_NOT_RIGHT), false);
            return;
        }
        // The new password must pass Validator.isValidPassword with bounds 6 and 18. It must then
        // differ from the old one, which is compared in encoded form against the stored value.
        if (!Validator.isValidPassword(newPassword.getText().toString(), 6, 18))
        {
            showToast(getString(R.string.INPUT_SIX_PW), false);
            return;
        }
        if (bean.getPassword().equals(DesUtil.encrypt(newPassword.getText().toString())))
        {
            showToast(getString(R.string.PASSWORD_NOT_SAME), false);
            return;
        }
        if (TextUtils.isEmpty(confirmPassword.getText().toString()))
        {
            showToast(getString(R.string.PLEASE_INPUT_NEW_CONFIRM_PW), false);
            return;
        }
        // The confirmation must match the new password exactly as typed, so any difference in case
        // or spaces is rejected.
        if (!newPassword.getText().toString()
                .equals(confirmPassword.getText().toString()))
        {
            showToast(getString(R.string.PASSWORD_SURE_IS_NOT_SAMEE), false);
            return;
        }
        // The request carries both passwords as typed, not in encoded form. The cached copy is
        // updated only in onResponse, once the server has accepted the change.
        ModifyPwdRequest request = new ModifyPwdRequest(newPassword.getText()
                .toString(), oldPassword.getText().toString());
        sendRequest(request, null, 0);
    }
    
    @Override
    public void onResponse(BaseRequest request)
    {
        super.onResponse(request);
        OrderDetail bean = (OrderDetail) MyApplication.getInstance().getValue(OrderDetail.class.getName());
        bean.setPassword(DesUtil.encrypt(newPassword.getText().toString()));
        MyApplication.getInstance().putValue(OrderDetail.class.getName(), bean);
        ToastUtil.getInstance().showShort(this, R.string.MODIFY_SUCCESS);
        // The account preference holds the phone and the encoded password joined by a comma, so
        // phone 123 and encoded password abc give "123,abc". It is rewritten here so that it
        // matches the new password.
        PrefsManager.getInstance().putValue(
                "ACCOUNT",
                new StringBuilder().append(bean.getPhone()).append(",")
                        .append(bean.getPassword()).toString());
        finish();
    }
}
