/*
 * Shows the state of an application and lets the user submit it. A ShenqingRequest fetches the
 * current Coupon in three cases: on start, after each ShenqingSubmitRequest answers, and whenever
 * a notification with code 22 arrives. Each answer replaces applyInfo, and updateApplyStatus
 * redraws the description and the button. The button stays hidden until a fetched status calls for
 * it.
 */
package com.ui.activity.union;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.notify.NotificationMessage;

import com.bean.Coupon;
import com.jlt.common.R;
import com.shop.request.MobileRegRequest;
import com.shop.request.ShenqingRequest;
import com.shop.request.ShenqingSubmitRequest;
import com.ui.activity.BaseActivity;

import net.http.request.BaseRequest;

public class ExperienceApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView describeView;
    private Button applyButton;
    /**
     * Replaced whole by each ShenqingRequest answer. updateApplyStatus reads it only after such a
     * replacement, never the initial empty Coupon.
     */
    Coupon applyInfo = new Coupon();

    @Override
    public int getTitleRes() {
        return R.string.experience_apply;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_experience_apply;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        describeView = (TextView) findViewById(R.id.describe_tv);
        applyButton = (Button) findViewById(R.id.apply_bt);
        applyButton.setVisibility(View.GONE);
        applyButton.setOnClickListener(this);
        registerPush();
        sendRequest(new ShenqingRequest(), null, -1);
    }

    @Override
    public void onError(BaseRequest request, Throwable e) {
        // Errors from a MobileRegRequest are dropped silently; all others get the base class
        // handling.
        if (request instanceof MobileRegRequest) {
        } else
            super.onError(request, e);
    }

    @Override
    public void onChanged(NotificationMessage message) {
        if (message != null && message.getCode() == 22) {
            sendRequest(new ShenqingRequest(), null, -1);
        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof ShenqingRequest) {
            applyInfo = ((ShenqingRequest) request).getShenqing();
            updateApplyStatus();
        }
        // A successful submit is not shown directly; the status is fetched again so the screen
        // matches the server's state.
        if (request instanceof ShenqingSubmitRequest) {
            sendRequest(new ShenqingRequest(), null, -1);
        }
    }

    /**
     * Status "0" and "3" show the button for a first or repeated submit, while "1" and "2" hide
     * it. Any other value matches no branch and leaves the views as they were.
     */
    private void updateApplyStatus() {
        if (applyInfo.getStatus().equals("0")) {
            describeView.setText(getString(R.string.no_apply_describe, applyInfo.getDescription()));
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText("立即申请");
        } else if (applyInfo.getStatus().equals("1")) {
            describeView.setText(R.string.apply_ing);
            applyButton.setVisibility(View.GONE);
        } else if (applyInfo.getStatus().equals("3")) {
            describeView.setText(getString(R.string.reject_reason, applyInfo.getRejectReason()));
            applyButton.setVisibility(View.VISIBLE);
            applyButton.setText("重新提交申请");
        } else if (applyInfo.getStatus().equals("2")) {
            describeView.setText(getString(R.string.apply_pass, applyInfo.getPassReason()));
            applyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_bt:
                sendRequest(new ShenqingSubmitRequest(), null, 0);
                break;
            default:
                break;
        }
    }
}
