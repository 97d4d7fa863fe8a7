/*
 * Changes the phone number of the logged-in account in two steps: first request a verification
 * code for the new number, then submit the number, the code and the current password. Click
 * handles both buttons, and onResponse reacts by request type: it starts the MessageVerify
 * countdown after a code is sent, and it updates the cached OrderDetail and the "ACCOUNT"
 * preference after the change. The countdown reports back through handler, which initView
 * registers with MessageVerify. requestedPhone remembers which number the code was asked for, and
 * submission is refused if the field no longer holds that number.
 */
package com.ui.activity.set;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.MyApplication;
import app.timer.MessageVerify;
import app.util.PrefsManager;
import app.util.ToastUtil;
import app.util.Validator;
import app.util.DesUtil;

import com.bean.OrderDetail;
import com.jlt.common.R;
import com.shop.request.ModifyTelRequest;
import com.shop.request.VerifyCodeRequest;
import com.ui.activity.BaseActivity;

import net.http.request.BaseRequest;

public class ChangePhone extends BaseActivity
{
    EditText newPhone, verifyCode, password;
    /**
     * Holds the number the last code was requested for; it stays null until the get-code checks
     * pass.
     */
    String requestedPhone;
    Button codeButton;
    OrderDetail userInfo;
    /**
     * Driven by MessageVerify. Message what 1 carries a numeric String that is divided by 1000
     * before display, so "59000" shows 59 while the button stays disabled. Message what 2
     * re-enables the button so another code can be requested.
     */
    Handler handler = new Handler(new Handler.Callback()
    {
        
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    codeButton.setEnabled(false);
                    codeButton
                            .setText(getString(R.string.bt_get_vc_count,
                                    Long.valueOf(
                                            (String)msg.obj)/1000));
                    break;
                case 2:
                    codeButton.setEnabled(true);
                    codeButton.setText(R.string.re_get_code);
                    break;
            }
            return false;
        }
    });
    
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_change_phone;
    }
    
    @Override
    public int getTitleRes()
    {
        return R.string.me_sys_changetel;
    }
    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        newPhone = (EditText) findViewById(R.id.editText1);
        verifyCode = (EditText) findViewById(R.id.editText2);
        password = (EditText) findViewById(R.id.editText3);
        codeButton = (Button) findViewById(R.id.button2);
        userInfo = (OrderDetail) MyApplication.getInstance().getValue(OrderDetail.class.getName());
        MessageVerify.getInstance().setHandler(handler);
    }
    @Override
    protected void onDestroy()
    {
        // Stopping the shared MessageVerify timer ends any countdown started by a code reply when
        // this screen closes.
        MessageVerify.getInstance().stop();
        super.onDestroy();
    }
    public void Click(View v)
    {
        switch (v.getId())
        {
            case R.id.button1:// 确定
                if (TextUtils.isEmpty(password.getText().toString()))
                {
                    showToast(getString(R.string.PLEASE_INPUT_OLD), false);
                    return;
                }
                // The password is checked locally, encoded with DesUtil and compared with the
                // cached value, before anything is sent.
                if (!userInfo.getPassword().equals(DesUtil.encrypt(password.getText().toString())))
                {
                    showToast(getString(R.string.OLD_NOT_RIGHT), false);
                    return;
                }
                if (TextUtils.isEmpty(newPhone.getText().toString()))
                {
                    showToast(getString(R.string.PLEASE_INPUT_NEW_PHONE), false);
                    return;
                }
                if (!Validator.isMobile(newPhone.getText().toString()))
                {
                    showToast(getString(R.string.NEW_PHONE_IS_NOT_RIGHT), false);
                    return;
                }
                // A number equal to the current one is rejected here and again before a code is
                // requested.
                if (newPhone.getText().toString().equals(userInfo.getPhone()))
                {
                    showToast(getString(R.string.PHONE_CAN_NOT_SAME), false);
                    return;
                }
                if (TextUtils.isEmpty(verifyCode.getText().toString()))
                {
                    showToast(getString(R.string.VCCODE_IS_NOT_RIGHT), false);
                    return;
                }
                // A code must have been requested, and for the number now in the field. Asking for
                // a code for one number and then editing the field to another number fails the
                // second check.
                if (TextUtils.isEmpty(requestedPhone))
                {
                    showToast(getString(R.string.PLEASE_FIRST_GET_CODE), false);
                    return;
                }
                if (TextUtils.isEmpty(requestedPhone)
                        || !requestedPhone.equals(newPhone.getText().toString()))
                {
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                    return;
                }
                ModifyTelRequest request = new ModifyTelRequest(newPhone.getText()
                        .toString(), verifyCode.getText().toString(), password.getText()
                        .toString());
                sendRequest(request, null, -1);
                break;
            case R.id.button2:// 获取验证码
                if (!Validator.isMobile(newPhone.getText().toString()))
                {
                    showToast(getString(R.string.NEW_PHONE_IS_NOT_RIGHT), false);
                    return;
                }
                if (newPhone.getText().toString().equals(userInfo.getPhone()))
                {
                    showToast(getString(R.string.PHONE_CAN_NOT_SAME), false);
                    return;
                }
                // requestedPhone is set as soon as the request is sent, not when the reply
                // arrives.
                requestedPhone = newPhone.getText().toString();
                VerifyCodeRequest vcodereq = new VerifyCodeRequest(newPhone.getText()
                        .toString(), 3);
                sendRequest(vcodereq, null, 0);
                verifyCode.requestFocus();
                
                break;
        }
    }
    
    @Override
    public void onResponse(BaseRequest request)
    {
        super.onResponse(request);
        if (request instanceof VerifyCodeRequest)
        {
            verifyCode.requestFocus();
            // The countdown starts only after the server replies, so the button stays enabled
            // while the request is pending.
            MessageVerify.getInstance().start();
            showToast(R.string.CODE_SEND_U_PHONE, true);
        }
        if (request instanceof ModifyTelRequest)
        {
            // The stored phone is taken from the field when the reply arrives. The preference line
            // is then rebuilt as phone, comma, encoded password, with the password unchanged.
            userInfo.setPhone(newPhone.getText().toString());
            MyApplication.getInstance().putValue(OrderDetail.class.getName(), userInfo);
            PrefsManager.getInstance().putValue(
                    "ACCOUNT",
                    new StringBuilder().append(userInfo.getPhone()).append(",")
                            .append(userInfo.getPassword()).toString());
            
            ToastUtil.getInstance().showShort(this, R.string.MODIFY_SUCCESS);
            finish();
        }
    }
}
