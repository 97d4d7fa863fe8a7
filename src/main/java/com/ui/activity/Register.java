/*
 * Lets a user register a shop account with a phone number, a verification code and a password.
 * Tapping the code button records the phone in sentPhone and sends a VerifyCodeRequest. That
 * request's response starts the shared MessageVerify countdown, and the handler here sets the code
 * button's label. The register button checks the form in a fixed order and sends a RegisterRequest
 * only while the phone field still equals sentPhone. On success the account is persisted and saved
 * to preferences, push is resumed if it was stopped, and the screen hands off to BindShopActivity.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.MyApplication;

import app.timer.MessageVerify;

import cn.jpush.android.api.JPushInterface;

import com.bean.OrderDetail;
import com.shop.request.VerifyCodeRequest;
import com.shop.request.RegisterRequest;
import com.jlt.common.R;

import app.util.PrefsManager;
import app.util.Validator;

import net.http.request.BaseRequest;

public class Register extends BaseActivity{


    EditText phoneInput;
    EditText codeInput;
    EditText passwordInput;
    EditText confirmPasswordInput;
    Button getCodeButton;
    /**
     * Phone number the last code was requested for; null until a code is requested, and compared
     * with the phone field before registering.
     */
    String sentPhone;
    private EditText shopNameInput;
    // Shows the remaining countdown on the code button and re-enables it when it ends
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    getCodeButton.setEnabled(false);
                    // obj holds the remaining milliseconds as a String, shown in whole seconds by
                    // integer division: "59999" gives 59.
                    getCodeButton.setText(getString(R.string.bt_get_vc_count, Long.valueOf((String) message.obj) / 1000L));
                    break;
                case 2:
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(R.string.re_get_code);
                    break;
            }
            return false;
        }
    });

    @Override
    public int getTitleRes() {
        return R.string.register;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        phoneInput = (EditText) findViewById(R.id.editText1);
        codeInput = (EditText) findViewById(R.id.editText2);
        passwordInput = (EditText) findViewById(R.id.editText3);
        confirmPasswordInput = (EditText) findViewById(R.id.editText4);
        shopNameInput = (EditText) findViewById(R.id.editText5);
        getCodeButton = (Button) findViewById(R.id.button2);
        // The singleton keeps this screen's handler until onDestroy stops it.
        MessageVerify.getInstance().setHandler(handler);
        SpannableString spannableString = new SpannableString(Html.fromHtml(getString(R.string.agree_protocol)));
        // The agreement text must contain both 《 and 》; end adds 1 so the closing bracket falls
        // inside the span, and a missing bracket gives -1, which setSpan rejects by throwing.
        int start = spannableString.toString().indexOf("《");
        int end = spannableString.toString().indexOf("》")+1;
        // Taps reach this span only because LinkMovementMethod is set on the view right after.
        spannableString.setSpan(new AgreementSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.checkedTextView)).setText(spannableString);
        ((TextView) findViewById(R.id.checkedTextView)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageVerify.getInstance().stop();
    }

    /**
     * Link over the bracketed agreement title, drawn in text_color without an underline, that
     * opens IBrower with extra value 0.
     */
    class AgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(org.cj.R.color.text_color));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View v) {
            startActivity(new Intent(Register.this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 0));
        }
    }

    public void Click(View v)
    {
        switch (v.getId())
        {
            // Checks run in order and the first failure shows its toast: empty phone, invalid
            // phone, empty code, no code requested, then phone changed since the request.
            // Requesting a code for one number and then editing the field to another falls through
            // to the last else.
            case R.id.button1:
                if(TextUtils.isEmpty(phoneInput.getText().toString()))
                    showToast(getString(R.string.PLEASE_WRITE_TEL), false);
                else if(!Validator.isMobile(phoneInput.getText().toString()))
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                else if(TextUtils.isEmpty(codeInput.getText().toString()))
                    showToast(getString(R.string.VCCODE_IS_NOT_RIGHT),false);
                else if(TextUtils.isEmpty(sentPhone))
                    showToast(getString(R.string.PLEASE_FIRST_GET_CODE), false);
                else if(!TextUtils.isEmpty(sentPhone)&&sentPhone.equals(phoneInput.getText().toString())){
                    // The password must pass isValidPassword with 6 and 18 and match the
                    // confirmation before the request is built.
                    if(!Validator.isValidPassword(passwordInput.getText().toString(), 6, 18))
                        showToast(getString(R.string.INPUT_SIX_PW), false);
                    else if(!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString()))
                        showToast(getString(R.string.PASSWORD_SURE_IS_NOT_SAMEE), false);
                    else
                        sendRequest(new RegisterRequest(shopNameInput.getText().toString(), phoneInput.getText().toString(), passwordInput.getText().toString(), codeInput
                                .getText().toString()), null,0);
                }else
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                break;
            case R.id.button2:
                if(!Validator.isMobile(phoneInput.getText().toString()))
                    showToast(getString(R.string.PHONE_IS_NOT_RIGHT), false);
                else{
                    // Recorded before the request is sent, so it is kept even if the code request
                    // fails.
                    sentPhone = phoneInput.getText().toString();
                    sendRequest(new VerifyCodeRequest(phoneInput.getText().toString(), 1), null, 0);
                }
                break;
        }
    }

    @Override
    public void onResponse(final BaseRequest req) {
        super.onResponse(req);
        if(req instanceof VerifyCodeRequest){
            MessageVerify.getInstance().start();
            showToast(R.string.CODE_SEND_U_PHONE,true);
        }
        if(req instanceof RegisterRequest){
            showToast(R.string.REGISTER_SUCCESS,true);
            String version = ((RegisterRequest)req).getVersion();
            // If the value loaded for "dq_v" differs from the returned version, true is stored
            // under that key.
            if(!MyApplication.getInstance().loadOrDefault("dq_v", "dq_v").equals(version))
            {
                MyApplication.getInstance().putValue("dq_v", true);
            }
            OrderDetail vo = ((RegisterRequest)req).getAccount();
            MyApplication.getInstance().persist(OrderDetail.class.getName(), vo);
            // Saved as one "phone,password" string, the same format ShopAuth writes after a login.
            PrefsManager.getInstance().putValue("ACCOUNT", vo.getPhone()+","+vo.getPassword());
            // Undoes a stopped push state, such as the one ShopAuth leaves when the user backs out
            // of it.
            if(JPushInterface.isPushStopped(getApplicationContext()))
            {
                JPushInterface.resumePush(getApplicationContext());
            }
            startActivity(new Intent(this, BindShopActivity.class));
            // Finishing keeps back navigation from BindShopActivity from returning to this form.
            finish();
        }
    }

    @Override
    public void onError(BaseRequest req, Throwable ex) {
        super.onError(req, ex);
    }
}
