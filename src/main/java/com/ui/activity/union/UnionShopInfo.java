/*
 * Shows the current user's shop in two tabs, shop info and personal info. Each tab is a fragment
 * created on first selection and afterwards hidden or shown in one shared container. The user
 * record read at start drives the exit button. Its role field decides whether the button is
 * visible, which warning the dialog shows, whether one or two confirmations are needed, and which
 * message and target activity follow a successful ShopOperateRequest2.
 */
package com.ui.activity.union;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import app.MyApplication;
import net.http.request.BaseRequest;

import com.bean.OrderDetail;
import com.shop.request.ShopOperateRequest2;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.BindShopActivity;
import com.ui.activity.union.fragment.PersonalInfoFragment;
import com.ui.activity.union.fragment.UnionShopInfoFragment;

import app.util.DialogHelper;

import org.cj.exception.ResponseException;

public class UnionShopInfo extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private Button menuButton;
    private UnionShopInfoFragment shopFragment;
    private PersonalInfoFragment memberFragment;
    /**
     * User record loaded in initView; the button, the dialogs and onResponse all branch on its
     * getUser().type.
     */
    OrderDetail shopInfo;
    @Override
    public void initView(Bundle savedInstanceState) {
        try {
            shopInfo = getCurrentUser();
        } catch (ResponseException e) {
            e.printStackTrace();
            // If the user cannot be read, an empty OrderDetail is used so the layout still loads.
            shopInfo = new OrderDetail();
        }
        setContentView(R.layout.activity_union_shop_info);
        menuButton = (Button) findViewById(R.id.btn_menu);
        radioGroup = (RadioGroup) findViewById(R.id.group);
        // The listener is set before check() so that checking the start tab already creates and
        // adds its fragment; an INDEX extra of 0, or none, opens shop info, and any other value
        // opens personal info.
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.check(getIntent().getIntExtra("INDEX", 0) == 0 ? R.id.radio0 : R.id.radio1);
        showImageDialog(false);
        menuButton.setText("退出商铺");
        // Only role "2" may leave a shop; an unread user (empty) has no role.
        menuButton.setVisibility(shopInfo.getUser().type.equals("2") ?View.VISIBLE: View.GONE);

        menuButton.setOnClickListener(this);
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void onResponse(BaseRequest action) {
        super.onResponse(action);
        if(action instanceof ShopOperateRequest2){
            // Role "2" is told it was unbound and goes to BindShopActivity with from=true; any
            // other role is told the shop was cancelled and opens BindShopActivity without that
            // extra.
            if (shopInfo.getUser().type.equals("2")) {
                showToast(R.string.UNBIND_SUCCESS);
                startActivity(new Intent(this, BindShopActivity.class).putExtra("from", true));
            } else {
                showToast(R.string.ZX_SUCCESS);
                startActivity(new Intent(this, BindShopActivity.class));
            }
            finish();
            MyApplication.getInstance().clearActivities();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // Every tab created so far is hidden first, so after this transaction only the checked one
        // is visible.
        hideFragments(transaction);
        switch (checkedId) {
            case R.id.radio0:
                if (shopFragment == null) {
                    shopFragment = new UnionShopInfoFragment();
                    // A tab's fragment is added once, on its first selection, and reused through
                    // show() afterwards; commitAllowingStateLoss keeps the commit from throwing if
                    // the activity state was already saved.
                    transaction.addToBackStack(null);
                    transaction.add(org.cj.R.id.container,
                            shopFragment).commitAllowingStateLoss();
                } else {
                    transaction.show(shopFragment).commitAllowingStateLoss();
                }
                break;
            case R.id.radio1:
                if (memberFragment == null) {
                    memberFragment = new PersonalInfoFragment();
                    transaction.addToBackStack(null);
                    transaction.add(org.cj.R.id.container,
                            memberFragment).commitAllowingStateLoss();
                } else {
                    transaction.show(memberFragment).commitAllowingStateLoss();
                }
                break;

            default:
                break;
        }
    }

    private void hideFragments(final FragmentTransaction transaction) {
        if (shopFragment != null) {
            transaction.hide(shopFragment);
        }
        if (memberFragment != null) {
            transaction.hide(memberFragment);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finish();
                break;
            case R.id.btn_menu:
                // Role "1" gets the warning that cancelling deletes all of the shop's data for
                // good; any other role gets the warning that leaving removes their binding to the
                // shop.
                DialogHelper.getInstance().showDialog(getString(R.string.tishi), shopInfo.getUser().type.equals("1") ? "您确认要注销该商铺吗，商铺注销成功后，其下所有的数据及信息将会被删除且无法恢复。"
                                : "您确认要退出该商铺吗，退出商铺成功后，将解除您与当前商铺的绑定关系!",
                        this, new DialogHelper.ConfirmCallback() {

                            @Override
                            public void onConfirm() {
                                // Role "2" sends the request after one confirmation; other roles
                                // must accept a second dialog before the same request is sent with
                                // their role and the shop id.
                                if (shopInfo.getUser().type.equals("2"))
                                    sendRequest(new ShopOperateRequest2(shopInfo.getUser().type,shopInfo.getId()),
                                            null, 0);
                                else DialogHelper.getInstance().showDialog(getString(R.string.tishi),"您再次确认要注销该商铺吗，商铺注销成功后，其下所有的数据及信息将会被删除且无法恢复。",UnionShopInfo.this, new DialogHelper.ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        sendRequest(new ShopOperateRequest2(shopInfo.getUser().type,shopInfo.getId()),null, 0);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                },true);
                            }

                            @Override
                            public void onCancel() {
                            }
                        }, true);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go only to the tab on screen, with the shop tab checked first, so a hidden tab
        // never receives them.
        if(shopFragment != null && !shopFragment.isHidden()){
            shopFragment.onActivityResult(requestCode,resultCode,data);
        }else if(memberFragment !=null &&!memberFragment.isHidden()){
            memberFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
