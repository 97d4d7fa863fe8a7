/*
 * Hosts a WorkerListFragment in the container and loads the current user, so the toolbar offers an add
 * action only to users whose type is "1". That action opens WorkerAddActivity. The toolbar shadow
 * is removed on API 21 and above, and back presses go through goBack.
 */
package com.ui.activity.union;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.bean.OrderDetail;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.union.fragment.WorkerListFragment;

import org.cj.exception.ResponseException;

public class WorkerManageActivity extends BaseActivity {

    private OrderDetail userInfo;
    WorkerListFragment contentFragment;

    @Override
    public void initView(final Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        try {
            userInfo = getCurrentUser();
        } catch (ResponseException e) {
            e.printStackTrace();
            // An empty user has no type "1", so the menu offers no add action.
            userInfo = new OrderDetail();
        }
        // setElevation and setTranslationZ exist only from API 21 onward, which is why the version
        // check is needed.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(0);
            toolbar.setTranslationZ(0);
        }
        contentFragment = new WorkerListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", getIntent().getIntExtra("index", 0) + 1);
        contentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(org.cj.R.id.container, contentFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The type is compared as the string "1"; every other user type gets no menu item.
        if (userInfo.getUser().type.equals("1")) {
            menu.add(R.string.add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked, because add is the only item this activity adds.
        startActivity(new Intent(this, WorkerAddActivity.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_worker_manage;
    }

    @Override
    public int getTitleRes() {
        return R.string.worker_manage;
    }
}
