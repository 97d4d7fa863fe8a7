/*
 * Hosts two tabs, identity verification and bank card binding, and switches between a
 * RealNameFragment and a BankBindFragment in one container whenever the radio group changes. The
 * starting tab comes from an int intent extra keyed by this class's name: 0 selects the first tab
 * and 1 the second, which is how ShopInfo sends it. Each fragment is created and added only once,
 * and later switches just hide and show it, so its state is kept across tab changes. Closing the
 * screen stops the shared MessageVerify timer that the bank fragment drives.
 */
package com.ui.activity.shop;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bean.Config;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.shop.fragment.BankBindFragment;
import com.ui.activity.shop.fragment.RealNameFragment;

import app.timer.MessageVerify;

import org.cj.exception.ResponseException;

public class AuthInfoCenter extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Both fragments are created on first selection and kept for the life of the activity; null
     * means that fragment has not been added yet.
     */
    RealNameFragment realNameFragment;//实名认证
    BankBindFragment bankBindFragment;//银行卡绑定


    int selectedTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_authinfo;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the MessageVerify singleton, which BankBindFragment points at its own handler and
        // starts after a code request succeeds.
        MessageVerify.getInstance().stop();
    }

    @Override
    public int getTitleRes() {
        return R.string.renzheng_title;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        showImageDialog(false);
        selectedTab = getIntent().getIntExtra(AuthInfoCenter.class.getName(), 0);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        // The listener is attached before the default button is checked, so the setChecked call
        // below fires onCheckedChanged and adds the first fragment; an extra other than 0 or 1
        // checks nothing and leaves the container empty.
        radioGroup.setOnCheckedChangeListener(this);
        findViewById(R.id.diver_Top).setVisibility(View.GONE);

        switch (selectedTab) {
            case 0:
                ((RadioButton) findViewById(R.id.radioButton1)).setChecked(true);
                break;
            case 1:
                ((RadioButton) findViewById(R.id.radioButton2)).setChecked(true);
                break;
        }
    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        // All existing fragments are hidden first, so only the one shown or added below stays
        // visible.
        hideFragments(ft);
        Bundle bundle = new Bundle();
        switch (checkedId) {
            case R.id.radioButton1:
                if (realNameFragment == null) {
                    realNameFragment = new RealNameFragment();
                    try {
                        // The fragment reads this Config from its arguments; if getCurrentUser
                        // throws, the arguments are left unset.
                        bundle.putSerializable(Config.class.getName(), getCurrentUser().getConfig());
                        realNameFragment.setArguments(bundle);
                    } catch (ResponseException e) {
                        e.printStackTrace();
                    }
                    ft.addToBackStack(null);
                    ft.add(R.id.content, realNameFragment, RealNameFragment.class.getSimpleName()).commitAllowingStateLoss();
                } else {
                    ft.show(realNameFragment).commitAllowingStateLoss();
                }
                break;
            case R.id.radioButton2:
                if (bankBindFragment == null) {
                    bankBindFragment = new BankBindFragment();
                    ft.addToBackStack(null);
                    ft.add(R.id.content, bankBindFragment, BankBindFragment.class.getSimpleName()).commitAllowingStateLoss();
                } else {
                    ft.show(bankBindFragment).commitAllowingStateLoss();
                }
                break;

        }
    }

    void hideFragments(FragmentTransaction ft) {
        if (realNameFragment != null)
            ft.hide(realNameFragment);
        if (bankBindFragment != null)
            ft.hide(bankBindFragment);
    }


    @Override
    public void onBackPressed() {
        goBack();
    }
}
