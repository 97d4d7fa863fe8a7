/*
 * Shows a read-only summary of an account profile and opens related screens from its buttons. The
 * Profile arrives as a serializable extra keyed by Profile's class name. It is read once in
 * initView and written into six text views by bindData, so the figures are exactly what the caller
 * passed; nothing is fetched here. Click maps each button id to a screen and hands the same
 * profile on to JfczActivity.
 */
package com.ui.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bean.Profile;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.IBrower;

public class AccountManagerActivity extends BaseActivity {

    private TextView pointsText,
            balanceText,
            totalRechargeText,
            teamCountText,
            teamPeopleText,
            teamSubCountText;

    private Profile account;

    @Override
    public int getTitleRes() {
        return R.string.zhgl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_account;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        // Precondition: the caller must supply this extra, because bindData calls getters on
        // account without a null check.
        account = (Profile) getIntent().getSerializableExtra(Profile.class.getName());
        pointsText=(TextView)findViewById(R.id.tv_jf);
        balanceText=(TextView)findViewById(R.id.tv_zhf);
        totalRechargeText=(TextView)findViewById(R.id.tv_zcz);
        teamCountText=(TextView)findViewById(R.id.tv_zzs);
        teamPeopleText=(TextView)findViewById(R.id.tv_zsrs);
        teamSubCountText=(TextView)findViewById(R.id.tv_zscs);
        bindData();
    }

    /**
     * Runs once from initView; the labels are not refreshed when the screen resumes.
     */
    private void bindData() {
        pointsText.setText(account.getScoreBalance());
        balanceText.setText(account.getAccountBalance());
        totalRechargeText.setText(account.getRechargeTotal());
        teamCountText.setText(account.getGiftCount());
        teamPeopleText.setText(account.getGiftCustomerCount());
        teamSubCountText.setText(account.getGiftCustomerCount());
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.ibt_zs://赠送客户
                startActivity(new Intent(this, ZsKhActivity.class));
                break;
            case R.id.ibt_jfcz://积分充值
                startActivity(new Intent(this, JfczActivity.class).putExtra(Profile.class.getName(), account));
                break;
            case R.id.ibt_jfjl://积分记录
                // IBrower receives an int under its own simple class name as the key: 25 for this
                // button and 26 for the next. ServiceShopActivity sends the same values for the
                // same buttons.
                startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 25));
                break;
            case R.id.ibt_dz://店长
                startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 26));
                break;
        }
    }

}
