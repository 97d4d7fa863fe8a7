/*
 * Resets a forgotten password with a phone number, an SMS verification code and a new password.
 * The get-code button sends VerifyCodeRequest and remembers the phone the code was sent to. A
 * successful code request starts the shared MessageVerify countdown, whose handler messages
 * disable the button with a seconds count and later re-enable it. The submit button validates the
 * fields in a fixed order, including that the phone still matches the one the code went to, then
 * sends RetrievePwdRequest and closes on success.
 */
package com.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.timer.MessageVerify;
import app.MyApplication;
import app.util.Validator;

import com.bean.OrderDetail;
import com.jlt.common.R;
import com.shop.request.RetrievePwdRequest;
import com.shop.request.VerifyCodeRequest;

import net.http.request.BaseRequest;

/**
 * 忘记密码
 */
public class ForgetPassword extends BaseActivity {
    EditText phoneEdit, codeEdit, passwordEdit, confirmPasswordEdit;
    Button getCodeButton;
    /**
     * Phone the last code was requested for; empty until the get-code button passes validation.
     */
    String requestedPhone;

    @Override
    public int getTitleRes() {
        return R.string.forget_pw;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        phoneEdit = (EditText) findViewById(R.id.editText1);
        codeEdit = (EditText) findViewById(R.id.editText2);
        passwordEdit = (EditText) findViewById(R.id.editText3);
        confirmPasswordEdit = (EditText) findViewById(R.id.editText4);
        getCodeButton = (Button) findViewById(R.id.button2);

        // Prefills the phone from an OrderDetail that MyApplication holds under its class name,
        // then moves focus to the code field.
        if (MyApplication.getInstance().load(OrderDetail.class.getName()) instanceof OrderDetail){
            OrderDetail orderDetail = (OrderDetail) MyApplication.getInstance().load(OrderDetail.class.getName());
            if (orderDetail != null){
                phoneEdit.setText(orderDetail.getPhone());
                codeEdit.requestFocus();
            }
        }

        // The singleton countdown reports to this activity's handler, which is registered before
        // any code request can start it.
        MessageVerify.getInstance().setHandler(countdownHandler);
    }

    /**
     * Dispatches on the clicked view id: button1 submits the reset and button2 requests a code.
     */
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Checks run in order and stop at the first failure with one toast: empty phone,
                // invalid phone, empty code, no code requested, phone changed since the request,
                // password rejected by Validator with bounds 6 and 18, confirmation mismatch.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    showToast(getString(R.string.PLEASE_WRITE_TEL), false);
                } else if (!Validator.isMobile(phoneEdit.getText().toString())) {
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                } else if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                    showToast(getString(R.string.VCCODE_IS_NOT_RIGHT), false);
                } else if (TextUtils.isEmpty(requestedPhone)) {
                    showToast(getString(R.string.PLEASE_FIRST_GET_CODE), false);
                } else if (!TextUtils.isEmpty(requestedPhone) && !requestedPhone.equals(phoneEdit.getText().toString())) {
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                } else if (!Validator.isValidPassword(passwordEdit.getText().toString(), 6, 18)) {
                    showToast(getString(R.string.INPUT_SIX_PW), false);
                } else if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
                    showToast(getString(R.string.PASSWORD_SURE_IS_NOT_SAMEE), false);
                } else {
                    sendRequest(new RetrievePwdRequest(phoneEdit.getText().toString(), passwordEdit.getText().toString(), codeEdit.getText().toString()), null, 0);
                }
                break;
            case R.id.button2:
                if (!Validator.isMobile(phoneEdit.getText().toString())) {
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                } else {
                    // The phone is recorded before the request is sent, so submit compares against
                    // it even if the request then fails.
                    requestedPhone = phoneEdit.getText().toString();
                    sendRequest(new VerifyCodeRequest(phoneEdit.getText().toString(), 2), null, 0);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared countdown when the screen is destroyed, since the handler it was given
        // belongs to this activity.
        MessageVerify.getInstance().stop();
    }


    Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getCodeButton.setEnabled(false);
                    // Message 1 carries the remaining milliseconds as a String; dividing by 1000
                    // gives whole seconds, e.g. "59000" shows 59.
                    getCodeButton.setText(getString(R.string.bt_get_vc_count, Long.valueOf((String) msg.obj) / 1000));
                    break;
                case 2:
                    // Message 2 ends the countdown and lets the user request a new code.
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(R.string.re_get_code);
                    break;

                default:
                    break;
            }
            // Returning false leaves the message unconsumed, so the Handler's own handleMessage
            // also runs.
            return false;
        }
    });

    @Override
    public void onResponse(BaseRequest r) {
        super.onResponse(r);
        if (r instanceof VerifyCodeRequest) {
            codeEdit.requestFocus();
            // The countdown starts only after the server has answered the code request.
            MessageVerify.getInstance().start();
            showToast(R.string.CODE_SEND_U_PHONE, true);
        }
        if (r instanceof RetrievePwdRequest) {
            showToast(R.string.RESET_PASSWORD_SUCCESS, true);
            finish();
        }

    }


}
