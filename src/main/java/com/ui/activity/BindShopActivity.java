/*
 * Hosts the shop association fragment in the container. Leaving the screen, through either the
 * toolbar's back icon or the system back key, sends the user back to Login.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jlt.common.R;
import com.ui.activity.associate.AssociateShopFragment;

public class BindShopActivity extends BaseActivity {

    AssociateShopFragment shopFragment;
    @Override
    public int getTitleRes() {
        return R.string.associate_shops;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_associate_shaops;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addShopFragment();

    }
    private void addShopFragment(){
        shopFragment = new AssociateShopFragment();
        // commitAllowingStateLoss lets the add go through even after the state was saved, and in
        // that case the change can be lost on restore.
        getSupportFragmentManager().beginTransaction().add(org.cj.R.id.container, shopFragment).commitAllowingStateLoss();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this,Login.class));
        finish();
    }
}
