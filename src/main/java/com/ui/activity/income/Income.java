/*
 * Shows the user's income figures and bank-card binding status, and starts withdrawals. Each
 * onResume requests bank info and income info. onResponse stores the results, refreshes the
 * balance texts and sets isBound, and a successful withdrawal triggers a fresh income request.
 * Click routes the buttons, using isBound and the stored income to decide whether the withdraw
 * dialog submits a WithdrawRequest or opens the bank-card screen.
 */
package com.ui.activity.income;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bean.PriceBean;
import com.jlt.common.R;
import com.shop.request.BankInfoRequest;
import com.shop.request.IncomeInfoRequest;
import com.shop.request.WithdrawRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.ui.activity.shop.AuthInfoCenter;
import com.utils.html.SpanTagHandler;

import net.http.request.BaseRequest;
import app.util.DialogHelper;

/**
 * 收入
 *
 */
public class Income extends BaseActivity {

    // 当前薪水
    TextView balanceText, bindStatusText, totalIncomeText, withdrawnIncomeText, pendingIncomeText;

    // 是否已绑定银行卡
    boolean isBound;

    /**
     * Starts as an empty bean so that it holds a non-null value before the first income response
     * arrives.
     */
    PriceBean incomeInfo = new PriceBean();

    @Override
    public int getLayoutId() {
        return R.layout.activity_income;
    }

    @Override
    public int getTitleRes() {
        return R.string.incom_title;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        balanceText = (TextView) findViewById(org.cj.R.id.textView1);
        bindStatusText = (TextView) findViewById(R.id.textView2);
        totalIncomeText = (TextView) findViewById(R.id.textView1_1);
        withdrawnIncomeText = (TextView) findViewById(R.id.textView1_2);
        pendingIncomeText = (TextView) findViewById(R.id.textView1_3);
        // After a 50 ms delay, an INDEX extra of 1 opens the same IBrower page as button3; any
        // other or missing value opens nothing.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (getIntent().getIntExtra("INDEX", 0) == 1) {
                    startActivity(new Intent(Income.this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 4));
                }
            }
        }, 50);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so the figures and binding status refresh when the
        // user returns from the bank-card or browser screens.
        sendRequest(new BankInfoRequest(), null, -1);
        sendRequest(new IncomeInfoRequest(), null, 0);
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof IncomeInfoRequest) {
            incomeInfo = ((IncomeInfoRequest) request).getInfo();
            updateIncomeViews();
        }

        if (request instanceof WithdrawRequest) {
            showToast(R.string.submit_success);
            // A successful withdrawal reloads the income figures so the balance reflects it.
            sendRequest(new IncomeInfoRequest(), null, 0);
        }
        if (request instanceof BankInfoRequest) {
            // The card counts as bound when its account number is non-empty; until this response
            // arrives, isBound stays false.
            isBound = !TextUtils.isEmpty(((BankInfoRequest) request).getBankInfo().getBankCard().getAccountNumber());
            bindStatusText.setText(isBound ? getString(R.string.binded) : getString(R.string.unbind));
        }
    }

    @Override
    public void onError(BaseRequest request, Throwable e) {
        // A failed income load shows a dialog whose confirm closes the activity; errors from other
        // requests go to the base handling.
        if (request instanceof IncomeInfoRequest) {
            DialogHelper.getInstance().showDialog(getString(R.string.tishi),
                    getString(R.string.retry_later), this,
                    new DialogHelper.ConfirmCallback() {

                        @Override
                        public void onConfirm() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, false);
        } else {
            super.onError(request, e);
        }
    }

    public void Click(View view) {
        switch (view.getId()) {
            case R.id.button:
                DialogHelper.getInstance().showDialog(
                        getString(R.string.tishi),
                        !isBound ? getString(R.string.NEED_YHK) : getString(
                                R.string.tx_tip, incomeInfo.getWithdrawable(),
                                incomeInfo.getNote()), this,
                        new DialogHelper.ConfirmCallback() {

                            @Override
                            public void onConfirm() {
                                // isBound is read when confirm is pressed, not when the dialog was
                                // opened.
                                if (isBound) {
                                    sendRequest(new WithdrawRequest(), null, 0);
                                } else {
                                    // Without a card, confirm goes to the same bank-card screen as
                                    // button4.
                                    startActivity(new Intent(Income.this,
                                            AuthInfoCenter.class).putExtra(
                                            AuthInfoCenter.class.getName(), 1));
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, true);
                break;
            case R.id.button2:
                startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 3));
                break;
            case R.id.button4: // 绑定银行卡
                startActivity(new Intent(this, AuthInfoCenter.class).putExtra(
                        AuthInfoCenter.class.getName(), 1));
                break;
            case R.id.button3:
                startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 4));
                break;

            default:
                break;
        }
    }

    void updateIncomeViews() {
        // The balance shows the withdrawable amount after a yuan sign, so a withdrawable value of
        // 12.50 reads "￥12.50".
        balanceText.setText("￥" + incomeInfo.getWithdrawable());
        // Each remaining figure fills the same HTML format with its own label resource and value,
        // and is rendered through SpanTagHandler constructed with 1.0.
        totalIncomeText.setText(Html.fromHtml(
                getString(R.string._1_f_s, getString(R.string.total_in),
                        incomeInfo.getTotal()), null, new SpanTagHandler(1.0F)));
        withdrawnIncomeText.setText(Html.fromHtml(
                getString(R.string._1_f_s, getString(R.string.ytx_in),
                        incomeInfo.getWithdrawn()), null, new SpanTagHandler(1.0F)));
        pendingIncomeText.setText(Html.fromHtml(
                getString(R.string._1_f_s, getString(R.string.jyz_in),
                        incomeInfo.getPending()), null, new SpanTagHandler(1.0F)));
    }

}
