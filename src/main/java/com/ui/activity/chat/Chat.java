/*
 * Opens a one-on-one chat screen by placing an EaseChatFragment in the container. The intent's
 * whole extras bundle is passed to the fragment, and the OTHER extra is used as the title. The
 * intent must carry extras, or startup fails.
 */
package com.ui.activity.chat;

import android.os.Bundle;

import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;

public class Chat extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_framelayout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        setTitleText(getIntent().getExtras().getString(EaseConstant.OTHER));

        EaseChatFragment chatFragment = new EaseChatFragment();
        //传入参数
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(org.cj.R.id.container,chatFragment,EaseChatFragment.class.getName()).commit();

    }



    @Override
    public void onBackPressed() {
        // Finishes directly rather than running the default back handling.
        finish();
    }
}
