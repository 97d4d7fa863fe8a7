/*
 * Lets the shop bind or re-edit a bank card. It loads the current card with a BankInfoRequest,
 * picks a bank from a list fetched once with BankListRequest, requests a verification code for the
 * shop's phone and submits a ModifyBankRequest. bankInfo holds the card being edited: it is filled
 * from the server, then written by the picker and the form before submitting. The form is locked
 * when a bank name is on record and unlocked by the re-edit button. A Handler registered with the
 * MessageVerify singleton receives countdown messages that disable and relabel the code button.
 */
package com.ui.activity.shop.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.MyApplication;
import app.timer.MessageVerify;
import app.util.DesUtil;

import com.bean.OrderDetail;
import com.bean.Option;
import com.bean.Selection;
import com.jlt.common.R;
import com.shop.request.BankInfoRequest;
import com.shop.request.BankListRequest;
import com.shop.request.ModifyBankRequest;
import com.shop.request.VerifyCodeRequest;
import com.ui.activity.BaseActivity;

import app.base.BaseFragment;

import net.http.request.BaseRequest;

import ui.Widget.picker.WheelPicker;

import java.util.ArrayList;

public class BankBindFragment extends BaseFragment implements View.OnClickListener {
    OrderDetail shop;


    EditText passwordInput;
    TextView bankNameView;
    TextView accountHolderView;
    EditText codeInput;
    /**
     * Message 1 carries the remaining time in obj as a String of milliseconds and disables the
     * button with the count in seconds; for example, "59000" shows 59. Message 2 re-enables the
     * button with the retry label. Returning false lets the Handler run its default handling as
     * well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //禁用按钮不可点击
                    getCodeButton.setEnabled(false);
                    Long time = Long.valueOf((String) msg.obj) / 1000;
                    getCodeButton.setText(getString(R.string.bt_get_vc_count, time));
                    break;
                case 2: //可进行点击
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(R.string.re_get_code);
                    break;
            }
            return false;
        }
    });
    /**
     * Replaced by the server's Selection when BankInfoRequest returns; its bank card then receives
     * the picked bank, branch and account before submitting.
     */
    Selection bankInfo = new Selection();
    Button getCodeButton;
    /**
     * Empty until the first BankListRequest returns; after that the picker reuses it without
     * fetching again.
     */
    ArrayList<Option> bankList = new ArrayList<>();
    WheelPicker bankPicker;

    EditText bankBranchInput;

    EditText accountInput;

    /**
     * 显示Picker
     */

    public void showBankPicker() {
        ((BaseActivity) getActivity()).hideKeyboard();
        // An empty list starts a fetch; the picker opens later from onResponse once banks
        // arrive.
        if (bankList.size() == 0) {
            sendRequest(new BankListRequest(), null, 0);
        } else {
            // The listener is set again on each open, and a pick stores both the bank's display
            // name and its id on the card being edited.
            bankPicker.setItems(bankList);
            bankPicker.setCyclic(false);
            bankPicker.setCancelable(true);
            bankPicker.setOnOptionSelectedListener(new WheelPicker.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(int position, int secondPosition, int thirdPosition) {
                    bankNameView.setText(bankList.get(position).getName());
                    bankInfo.getBankCard().setName(bankList.get(position).getName());
                    bankInfo.getBankCard().setId(bankList.get(position).getId());
                }
            });
            bankPicker.show();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bank_bind, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shop is loaded from the persisted OrderDetail that ShopInfo saves; its phone is
        // shown as the account holder and is used for the code and bind requests.
        shop = (OrderDetail) MyApplication.getInstance().load(OrderDetail.class.getName());
        accountHolderView = (TextView) view.findViewById(org.cj.R.id.textView1);
        bankNameView = (TextView) view.findViewById(R.id.textView2);
        passwordInput = (EditText) view.findViewById(R.id.editText1);
        codeInput = (EditText) view.findViewById(R.id.editText2);
        bankBranchInput = (EditText) view.findViewById(R.id.editText3);
        accountInput = (EditText) view.findViewById(R.id.editText4);
        getCodeButton = (Button) view.findViewById(R.id.button1);
        view.findViewById(R.id.button3).setOnClickListener(this);
        view.findViewById(R.id.button2).setOnClickListener(this);
        view.findViewById(R.id.button1).setOnClickListener(this);
        view.findViewById(R.id.layout2).setOnClickListener(this);

        bankPicker = new WheelPicker(getActivity());
        // Registering the handler here routes MessageVerify's countdown messages to this
        // fragment's code button.
        MessageVerify.getInstance().setHandler(handler);
        loadBankInfo();

    }

    void refreshBankInfo() {
        // An empty bank name means no card is bound yet, so the bank layout and the bind button
        // show; otherwise the fields are locked and the re-edit button shows.
        getView().findViewById(R.id.layoutBank).setVisibility(TextUtils.isEmpty(bankInfo.getBankCard().getName()) ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(bankInfo.getBankCard().getName())) {
            unlockBankFields();
        } else {
            lockBankFields();
        }
        accountHolderView.setText(shop.getPhone());
        // Password and code are always cleared; only branch, bank and account are refilled from
        // the server.
        passwordInput.setText("");
        codeInput.setText("");
        bankBranchInput.setText(bankInfo.getBankCard().getBranch());
        bankNameView.setText(bankInfo.getBankCard().getName());
        accountInput.setText(bankInfo.getBankCard().getAccountNumber());
    }

    void loadBankInfo() {
        sendRequest(new BankInfoRequest(), null, 0);
    }

    /**
     * Asks for a code for the shop's phone; the countdown starts only when this request succeeds,
     * in onResponse.
     */
    void requestCode() {
        //验证码获取
        sendRequest(new VerifyCodeRequest(shop.getPhone(), 4), null, 0);
    }

    /**
     * In the locked state, account, branch and the bank chooser are disabled, and the bind button
     * is swapped for the re-edit button; unlockBankFields reverses each of these steps.
     */
    void lockBankFields() {

        accountInput.setEnabled(false);
        bankBranchInput.setEnabled(false);
        getView().findViewById(R.id.layout2).setEnabled(false);
        //银行卡绑定
        getView().findViewById(R.id.layoutBank).setVisibility(View.GONE);
        getView().findViewById(R.id.button2).setVisibility(View.GONE);
        getView().findViewById(R.id.button3).setVisibility(View.VISIBLE);
    }

    void unlockBankFields() {
        accountInput.setEnabled(true);
        bankBranchInput.setEnabled(true);

        getView().findViewById(R.id.layout2).setEnabled(true);
        //银行卡绑定
        getView().findViewById(R.id.layoutBank).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.button2).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.button3).setVisibility(View.GONE);
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof BankInfoRequest) {
            bankInfo = ((BankInfoRequest) request).getBankInfo();
            refreshBankInfo();
        }

        if (request instanceof BankListRequest) {
            bankList = ((BankListRequest) request).getBankList();
            // An empty list is reported with a toast instead of calling showBankPicker, which
            // would otherwise request the list again.
            if (bankList.size() != 0) {
                showBankPicker();
            } else {
                showToast(R.string.no_banks, false);
            }
        }
        if (request instanceof VerifyCodeRequest) {
            // The timer starts only after the server accepts the code request, so a failed request
            // leaves the button enabled.
            MessageVerify.getInstance().start();
            showToast(R.string.CODE_SEND_U_PHONE, true);
        }
        if (request instanceof ModifyBankRequest) {
            showToast(R.string.bind_success, true);
            // On success the card stays as entered and the form is locked again; bankInfo is not
            // reloaded from the server.
            lockBankFields();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1://获取验证码
                requestCode();
                break;

            case R.id.button3://点击重新编辑
                unlockBankFields();

                break;
            case R.id.button2://银行绑定
                // Checks stop at the first empty field: password, code, chosen bank, then
                // account.
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    showToast(R.string.mima_shuru, false);
                    return;
                } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    showToast(R.string.VCCODE_IS_NOT_RIGHT, false);
                    return;
                } else if (TextUtils.isEmpty(bankInfo.getBankCard().getName())) {
                    showToast(R.string.bank_name_select, false);
                    return;
                } else if (TextUtils.isEmpty(accountInput.getText().toString())) {
                    showToast(R.string.bank_bumber, false);
                    return;
                }

                // The branch has no emptiness check, so an empty branch is sent as it is. The
                // password is encrypted with DesUtil before sending, while the code and phone are
                // sent as typed.
                bankInfo.getBankCard().setBranch(bankBranchInput.getText().toString());
                bankInfo.getBankCard().setAccountNumber(accountInput.getText().toString());
                //修改银行卡
                sendRequest(new ModifyBankRequest(DesUtil.encrypt(passwordInput.getText().toString()),
                        codeInput.getText().toString(), bankInfo.getBankCard(), null, shop.getPhone()), null, 0);

                break;
            case R.id.layout2://开户银行
                showBankPicker();
                break;
        }

    }
}
