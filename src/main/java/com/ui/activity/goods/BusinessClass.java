package com.ui.activity.goods;

import android.content.Intent;
import android.os.Bundle;

import com.bean.Group;
import com.bean.Tag;
import com.jlt.common.R;
import com.shop.request.GoodsClsRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.shop.fragment.GoodsListFragment;
import com.ui.activity.shop.fragment.ListSelectFragment;

import net.http.request.BaseRequest;

import org.cj.exception.ResponseException;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a goods class in two steps: the level-1 classes of the shop (GoodsListFragment), then the
 * level-2 classes of the chosen one (ListSelectFragment). The chosen level-2 class goes back to the
 * caller as the Tag "data".
 */
public class BusinessClass extends BaseActivity {
    List<Group> groups = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_picker;
    }

    @Override
    public int getTitleRes() {
        return R.string.business_class;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        try {
            sendRequest(new GoodsClsRequest(getCurrentUser().getId()), null, -1);
        } catch (ResponseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof GoodsClsRequest) {
            groups.clear();
            groups.addAll(((GoodsClsRequest) request).getClasses());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, GoodsListFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    public List<Group> getGroups() {
        return groups;
    }

    /**
     * Shows the level-2 classes of the group; back returns to the level-1 list.
     */
    public void onGroupSelected(Group group) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ListSelectFragment.newInstance(group))
                .addToBackStack(null).commitAllowingStateLoss();
    }

    public void onTagSelected(Tag tag) {
        setResult(RESULT_OK, new Intent().putExtra("data", tag));
        finish();
    }
}
