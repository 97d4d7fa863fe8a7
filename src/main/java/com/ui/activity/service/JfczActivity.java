/*
 * Lets the user buy points: pick a preset quantity or type one, see the price, choose a pay type
 * and pay. The pay button sends ScoreStoreBuyRequest, whose reply gives the total price, an order
 * id and two pay strings. When the total is above zero, PayManager starts payment with the string
 * that matches payType. The outcome comes back either through payHandler or as a local broadcast,
 * and both feed handlePayStep. Step 1 sends BuyScoreNoticeRequest; its reply moves to step 2,
 * which opens the points record screen after 2 seconds and closes this one. pointsCount is the
 * shared quantity text read by refreshView and by the pay button.
 */
package com.ui.activity.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bean.OrderDetail;
import com.bean.Profile;
import com.shop.request.BuyScoreNoticeRequest;
import com.shop.request.ScoreStoreBuyRequest;
import pay.PayManager;
import pay.util.PayResult;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;
import com.utils.MoneyUtils;

import net.http.request.BaseRequest;
import org.cj.exception.ResponseException;

public class JfczActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * These codes are sent as the pay type in both requests and passed to PayManager.pay.
     * PAY_TYPE_WECHAT also makes requestPay choose wechatPayUrl over alipayPayUrl.
     */
    private static final int PAY_TYPE_WECHAT = 1,
            PAY_TYPE_ALIPAY = 2;
    private Profile accountInfo;
    private TextView pointsText, amountText;
    private RadioGroup payTypeGroup;
    private RadioButton wechatRadio, alipayRadio;
    private EditText amountInput;
    private int payType = PAY_TYPE_WECHAT;
    /**
     * orderNo, payAmount and both pay strings are set only by the ScoreStoreBuyRequest reply, and
     * BuyScoreNoticeRequest reuses them later.
     */
    private String orderNo = "", payAmount, alipayPayUrl, wechatPayUrl;
    /**
     * Quantity as text. It starts at 30 to match the preselected ctv_1 option, and it is replaced
     * by "0" whenever it would be empty, so refreshView always has a number to multiply.
     */
    private String pointsCount = 30 + "";
    /**
     * Id of the option view that is currently checked. selectOption unchecks this view before
     * checking the new one, so it must always name one of ctv_1 to ctv_7.
     */
    private int checkedOptionId = R.id.ctv_1;

    @Override
    public int getTitleRes() {
        return R.string.jfcz;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_jfcz;
    }

    OrderDetail currentMember;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        accountInfo = (Profile) getIntent().getSerializableExtra(Profile.class.getName());
        try {
            // A ResponseException is only printed, which leaves currentMember null.
            currentMember = getCurrentUser();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        // The WeChat pay result is taken only as a broadcast kept inside the app
        // (LocalBroadcastManager), so no other app can report a payment.
        IntentFilter intentFilter = new IntentFilter("com.zdtx.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, intentFilter);
        pointsText = (TextView) findViewById(R.id.tv_jf);
        amountText = (TextView) findViewById(R.id.tv_je);
        amountInput = (EditText) findViewById(R.id.et);
        findViewById(R.id.btn).setOnClickListener(this);
        findViewById(R.id.ctv_1).setOnClickListener(this);
        findViewById(R.id.ctv_2).setOnClickListener(this);
        findViewById(R.id.ctv_3).setOnClickListener(this);
        findViewById(R.id.ctv_4).setOnClickListener(this);
        findViewById(R.id.ctv_5).setOnClickListener(this);
        findViewById(R.id.ctv_6).setOnClickListener(this);
        findViewById(R.id.ctv_7).setOnClickListener(this);


        payTypeGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        wechatRadio = (RadioButton) findViewById(R.id.radio1);
        wechatRadio.setChecked(true);
        alipayRadio = (RadioButton) findViewById(R.id.radio2);
        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        wechatRadio.setChecked(true);
                        break;
                    case R.id.radio2:
                        alipayRadio.setChecked(true);
                        break;
                }
            }
        });
        // Shows the first price line for the default 30 points. This needs accountInfo from the
        // Profile extra, because refreshView reads its score price.
        refreshView();
        // The typed amount can be edited only after ctv_7 is chosen; selectOption enables the
        // field for that option alone.
        amountInput.setEnabled(false);
        amountInput.addTextChangedListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn:
                // Only the free-entry option takes its quantity from the input; each preset
                // already wrote pointsCount when it was clicked.
                if (checkedOptionId == R.id.ctv_7) {
                    pointsCount = amountInput.getText().toString();
                }

                if (TextUtils.isEmpty(pointsCount)) {
                    showToast("请输入购买积分数量");
                    return;
                }
                // parseFloat also treats text such as "0.0" as zero and rejects it. Text that is
                // not a number throws NumberFormatException.
                if (Float.parseFloat(pointsCount)==0f) {
                    showToast("购买积分不能为0");
                    return;
                }
                if (wechatRadio.isChecked()) {
                    payType = PAY_TYPE_ALIPAY;
                } else if (alipayRadio.isChecked()) {
                    payType = PAY_TYPE_WECHAT;
                }
                // The reply arrives in onResponse. Returning here skips the option-switch steps
                // that follow the switch.
                sendRequest(new ScoreStoreBuyRequest(String.valueOf(payType), pointsCount), null, 0);
                return;
            case R.id.ctv_1:
                pointsCount = "30";
                break;
            case R.id.ctv_2:
                pointsCount = "50";
                break;
            case R.id.ctv_3:
                pointsCount = "100";
                break;
            case R.id.ctv_4:
                pointsCount = "200";
                break;
            case R.id.ctv_5:
                pointsCount = "500";
                break;
            case R.id.ctv_6:
                pointsCount = "1000";
                break;
            case R.id.ctv_7:
                // Left empty here; selectOption then turns it into "0", so the price reads zero
                // until the user types.
                pointsCount = "";
                break;

        }
        // The watcher is removed while the field is cleared. Otherwise setText("") would call
        // onTextChanged and overwrite the preset pointsCount with "0".
        amountInput.removeTextChangedListener(this);
        amountInput.setText("");
        // This must run before checkedOptionId changes, because selectOption unchecks the old id
        // still held there.
        selectOption(v.getId());
        checkedOptionId = v.getId();
        amountInput.addTextChangedListener(this);
    }

    private void selectOption(int id) {
        ((CheckedTextView) findViewById(checkedOptionId)).setChecked(false);
        ((CheckedTextView) findViewById(id)).setChecked(true);
        amountInput.setEnabled(id == R.id.ctv_7);
        if (TextUtils.isEmpty(pointsCount))
            pointsCount = "0";
        refreshView();
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof ScoreStoreBuyRequest) {
            payAmount = ((ScoreStoreBuyRequest) request).getTotalPrice();
            alipayPayUrl = ((ScoreStoreBuyRequest) request).getPreId();
            orderNo = ((ScoreStoreBuyRequest) request).getBuyId();
            wechatPayUrl = ((ScoreStoreBuyRequest) request).getMessage();
            // Payment starts only for a positive total, and payAmount must parse as a float. A
            // zero total stops here without sending a notice.
            if(Float.parseFloat(payAmount)>0){
                requestPay();
            }
        }
        if (request instanceof BuyScoreNoticeRequest) {
            // Only step 1 waits for this reply; receiving it advances to step 2.
            switch (payStatus) {
                case 1:
                    handlePayStep(2);
                    break;
            }
        }
    }

    private void refreshView() {
        pointsText.setText(getString(R.string.jf_1_s, accountInfo.getScorePrice()));
        // The price shown is pointsCount times the profile's score price, computed by MoneyUtils.
        // For example, 50 points at a score price of 0.5 gives 25, which MoneyUtils.format then
        // formats.
        amountText.setText(Html.fromHtml(getString(R.string.hfje_1_s, pointsCount, MoneyUtils.format(MoneyUtils.multiply(pointsCount, accountInfo.getScorePrice())))));
    }


    private void requestPay() {

        PayManager.getInstance().pay(payType, this, payType == PAY_TYPE_WECHAT ? wechatPayUrl : alipayPayUrl, payHandler);
        // The button stays disabled until payHandler, handlePayStep or onResume enables it again,
        // which blocks a second tap while payment is open.
        findViewById(R.id.btn).setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enables the pay button again whenever the user returns, including from a payment screen
        // that sent no result.
        findViewById(R.id.btn).setEnabled(true);

    }


    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Reads the int extra "data": 22 leads to step 1, while 2 and 3 lead to step 3; any
            // other value is ignored. The intent must carry extras, since getExtras() is not
            // null-checked.
            if (intent.getExtras().getInt("data") == 22) {
                showToast("微信支付成功");
                handlePayStep(1);
            } else if (intent.getExtras().getInt("data") == 2) {
                showToast("取消支付");
                handlePayStep(3);
            } else if (intent.getExtras().getInt("data") == 3) {
                showToast("微信支付失败");
                handlePayStep(3);
            }
        }
    };

    private int payStatus;//1:支付成功待通知服务端 2:已通知服务端 3:支付取消或失败

    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first enables the pay button again.
            findViewById(R.id.btn).setEnabled(true);
            switch (msg.what) {
                case 1:
                    // Message 1 carries a PayResult in obj. A "8000" status neither advances nor
                    // fails, so payStatus keeps its previous value.
                    PayResult payResult = (PayResult) msg.obj;
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        handlePayStep(1);
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(JfczActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(JfczActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            handlePayStep(3);
                        }
                    }
                    break;
                case 2:
                    // Message 2 only shows its obj as text and leaves payStatus unchanged.
                    Toast.makeText(JfczActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // Message -10 shows the share_no_wx_component_ string and does not change the
                // step.
                case -10:
                    showToast(R.string.share_no_wx_component_);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Called by the broadcast receiver, by payHandler and by onResponse for step 2. Status 1 needs
     * payAmount, payType and orderNo to have been set by the buy reply.
     */
    public void handlePayStep(int status) {
        findViewById(R.id.btn).setEnabled(true);
        payStatus = status;
        if (status == 1) {
            sendRequest(new BuyScoreNoticeRequest(payAmount, payType, orderNo), null, -1);
        } else if (status == 2) {
            // A Handler built with no arguments uses the calling thread's looper, here the main
            // thread, so onPaySuccess runs there 2000 ms later.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    onPaySuccess();
                }
            }.sendEmptyMessageDelayed(0, 2000);
        } else if (status == 3) {
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                }
            }.sendEmptyMessageDelayed(0, 2000);
        }

    }

    private void onPaySuccess() {
        showToast(R.string.jf_pay_success);
        // Opens IBrower with 25, the same value the points record buttons use on the account and
        // shop screens.
        startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 25));
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every keystroke recomputes the price. Empty input becomes "0", so refreshView still
        // multiplies a number.
        pointsCount = amountInput.getText().toString().isEmpty() ? "0" : amountInput.getText().toString();
        refreshView();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
