/*
 * Shows the shop's points balance, gift total and gifted customer count, and routes buttons to
 * related screens. KfShopRequest is sent on every onResume, so the figures reload each time the
 * screen comes back into view. Its reply supplies the Profile stored in shopInfo, which
 * bindShopInfo writes into three HTML-formatted labels. shopInfo is also the Profile handed to
 * JfczActivity and AccountManagerActivity, so those buttons pass on whatever the latest reply
 * held.
 */
package com.ui.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bean.Profile;
import com.shop.request.KfShopRequest;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.CustomerManageActivity;
import com.ui.activity.IBrower;
import com.utils.ShareUtils;
import com.utils.html.SpanTagHandler;

import net.http.request.BaseRequest;
import org.cj.exception.ResponseException;

public class ServiceShopActivity extends BaseActivity {

    private TextView pointsText,
            totalSalesText,
            customerCountText;

    private Profile shopInfo;

    @Override
    public int getTitleRes() {
        return R.string.kfsc;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_shop;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        pointsText=(TextView)findViewById(R.id.tv_jf);
        totalSalesText=(TextView)findViewById(R.id.tv_zsze);
        customerCountText=(TextView)findViewById(R.id.tv_zskf);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sending from onResume rather than initView means that returning from the purchase or
        // gift screens reloads the balances.
        sendRequest(new KfShopRequest(),null,0);

    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if(request instanceof KfShopRequest){
            // The reply's getPoints result replaces the previous shopInfo on each resume.
            shopInfo=((KfShopRequest)request).getPoints();
            bindShopInfo();
        }
    }

    private void bindShopInfo() {
        // Each label fills the _1_s_f format with a caption string and a value. The result is
        // parsed as HTML, with SpanTagHandler(1.f) handling tags the platform parser does not
        // know.
        pointsText.setText(Html.fromHtml(getString(R.string._1_s_f,getString(R.string.jfye),shopInfo.getScoreBalance()),null,new SpanTagHandler(1.f)));
        totalSalesText.setText(Html.fromHtml(getString(R.string._1_s_f,getString(R.string.zsze),shopInfo.getGiftTotal()),null,new SpanTagHandler(1.f)));
        customerCountText.setText(Html.fromHtml(getString(R.string._1_s_f,getString(R.string.zskh),shopInfo.getGiftCustomerCount()),null,new SpanTagHandler(1.f)));
    }

    @Override
    public void onError(BaseRequest request, Throwable ex) {
        super.onError(request, ex);
    }

    public void Click(View v) {
        switch (v.getId()) {
            case R.id.ibt_zs://赠送客户
                startActivity(new Intent(this, ZsKhActivity.class));
                break;
            case R.id.ibt_jfcz://积分充值
                // Passes shopInfo, which is set only after the first KfShopRequest reply.
                // JfczActivity and AccountManagerActivity both read this extra in initView.
                startActivity(new Intent(this, JfczActivity.class).putExtra(Profile.class.getName(),shopInfo));
                break;
            case R.id.ibt_jfjl://积分记录
                startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 25));
                break;
            case R.id.ibt_dz://店长体系
                startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 26));
                break;
            case R.id.ibt_zh://账户管理
                startActivity(new Intent(this, AccountManagerActivity.class).putExtra(Profile.class.getName(), shopInfo));
                break;
            case R.id.ibt_scyl://查看商城
                try {
                    // If getCurrentUser throws ResponseException, the screen is not opened and the
                    // error is only printed.
                    startActivity(new Intent(this, IBrower.class).putExtra(IBrower.class.getSimpleName(), 19).putExtra("id",getCurrentUser().getId()));
                } catch (ResponseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ibt_fxsc://分享商城
                ShareUtils.shareShop(this, null);
                break;
            // Opens CustomerManageActivity with no extras.
            case R.id.ibt_kh://客户管理
                startActivity(new Intent(this, CustomerManageActivity.class));
                break;
        }
    }



}
