package com.ui.activity.goods;

import android.content.Intent;
import android.os.Bundle;

import com.bean.Group;
import com.bean.Tag;
import com.jlt.common.R;
import com.shop.request.GoodsGgRequest;
import com.ui.activity.BaseActivity;
import com.ui.activity.shop.fragment.GoodsListFragment;
import com.ui.activity.shop.fragment.ListSelectFragment;

import net.http.request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a goods spec in two steps: the spec groups (GoodsListFragment), then a spec of the chosen
 * group (ListSelectFragment). A last group with id "-1" lets the merchant type a spec name of
 * his own instead. The chosen spec goes back to the caller as the Tag "data"; a typed one has a
 * name and no id.
 */
public class BrandList extends BaseActivity {
    List<Group> groups = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_picker;
    }

    @Override
    public int getTitleRes() {
        return R.string.goods_spec;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);
        sendRequest(new GoodsGgRequest(), null, -1);
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if (request instanceof GoodsGgRequest) {
            groups.clear();
            groups.addAll(((GoodsGgRequest) request).getGroups());
            Group custom = new Group();
            custom.setId("-1");
            custom.setName(getString(R.string.custom_spec));
            groups.add(custom);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, GoodsListFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    public List<Group> getGroups() {
        return groups;
    }

    /**
     * Shows the specs of the group; back returns to the groups.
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
