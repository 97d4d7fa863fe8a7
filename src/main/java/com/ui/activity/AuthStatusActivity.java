/*
 * Shows the progress of the shop association review and reacts when that progress changes. Every
 * onResume sends an AssociateProgressRequest, and its status and remark drive showStatus. A push
 * notification with code 2 writes the new status into the cached user, then either refreshes the
 * progress or offers a new login. A LoginRequest response stores the account and moves on to
 * MainActivity. Backing out returns to Login and stops push.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.MyApplication;
import net.http.request.BaseRequest;
import app.notify.NotificationMessage;
import app.util.DialogHelper;
import app.util.PrefsManager;

import cn.jpush.android.api.JPushInterface;

import com.bean.OptionBean;
import com.bean.OrderDetail;
import com.jlt.common.R;
import com.shop.request.AssociateProgressRequest;
import com.shop.request.LoginRequest;

import org.cj.exception.ResponseException;

public class AuthStatusActivity extends BaseActivity {
    private TextView pendingView, rejectedView,reasonView;
    private Button actionButton;
    private String rejectReason="";
    /**
     * Status parsed from the latest progress response; only 1 and 3 change the screen, and other
     * values leave it as it was.
     */
    int authStatus ;
    OrderDetail user;
    @Override
    public int getTitleRes() {
        return R.string.auth_status;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_status;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back,-1);
        try {
            user = getCurrentUser();
        } catch (ResponseException e) {
            e.printStackTrace();
        }
        pendingView = (TextView) findViewById(org.cj.R.id.textView1);
        rejectedView = (TextView) findViewById(R.id.textView2);
        reasonView = (TextView) findViewById(R.id.textView3);
        actionButton = (Button) findViewById(R.id.button1);
        // registerPush checks the login again on its own, so it sends nothing when the lookup
        // above failed.
        registerPush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from another screen reads the review status again.
        sendRequest(new AssociateProgressRequest(), null, 0);
    }

    @Override
    public void onResponse(BaseRequest response) {
        super.onResponse(response);
        if(response instanceof AssociateProgressRequest) {
            // The status must be a numeric string, or parseInt throws NumberFormatException.
            authStatus = Integer.parseInt(((AssociateProgressRequest) response).getStatus());
            rejectReason = ((AssociateProgressRequest) response).getRemark();
            showStatus();
        }
        if(response instanceof LoginRequest){
            OrderDetail user = ((LoginRequest)response).getShopInfo();
            // Saves the returned account, then persists the user under the OrderDetail class name,
            // the same key getCurrentUser looks up, before opening MainActivity and closing this
            // screen.
            PrefsManager.getInstance().putValue("ACCOUNT",user.getPhone() + "," + user.getPassword());
            MyApplication.getInstance().persist(OrderDetail.class.getName(), user);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }



    private void showStatus(){
        // 1 shows only the pending text. 3 shows the rejection text, the reason and the button
        // that leads back to binding a shop.
        if(authStatus == 1) {
            pendingView.setVisibility(View.VISIBLE);
            rejectedView.setVisibility(View.GONE);
            reasonView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
        }else if(authStatus == 3){
            pendingView.setVisibility(View.GONE);
            rejectedView.setVisibility(View.VISIBLE);
            reasonView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            reasonView.setText("驳回原因:"+rejectReason);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The from extra marks that shop binding was opened from this screen.
                    startActivity(new Intent(AuthStatusActivity.this, BindShopActivity.class).putExtra("from","auth"));
                    finish();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Opens Login and stops JPush before the default back handling, so push stops once the
        // user leaves this screen with back.
        startActivity(new Intent(this, Login.class));
        JPushInterface.stopPush(getApplicationContext());
        super.onBackPressed();
    }

    /**
     * Messages arrive only while BaseActivity keeps this listener registered, between onResume and
     * onPause.
     */
    @Override
    public void onChanged(NotificationMessage message) {
        // Code-2 messages must be OptionBean instances whose value2 is an Integer, or the casts
        // throw. The status goes into the user's config before branching: 2 refreshes progress and
        // offers a login with the saved phone and password, 3 only refreshes, and any other status
        // only updates the config.
        if(message!=null&&message.getCode()==2) {
            int status = (Integer) ((OptionBean) message).getValue2();
            user.getConfig().setStatus(String.valueOf(status));
            switch ((status)) {
                case 2:
                    sendRequest(new AssociateProgressRequest(), null, 0);
                    DialogHelper.getInstance().showDialog(getString(R.string.tishi), message.getContent(), this, new DialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            LoginRequest request = new LoginRequest(user.getPhone(),user.getPassword());
                            sendRequest(request,null,0);
                        }
                        @Override
                        public void onCancel() {
                        }
                    }, false);
                    break;
                case 3:
                    sendRequest(new AssociateProgressRequest(), null, 0);
                    break;
            }
        }
    }
}
