/*
 * Shows one friend's shop profile, fetched by FriendDetailRequest for the id passed in the intent,
 * and offers preview, share, goods and delete actions on it. initView sends the request,
 * onResponse replaces the friend bean, and bindData fills the views from it. Preview, share and
 * goods read the current bean, so before the response arrives they work on an empty ProfileBean.
 * Delete asks for confirmation, sends FriendOperationRequest with the intent id, and closes the
 * screen once it succeeds.
 */
package com.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.Glide;
import com.bean.CityBean;
import com.bean.ProfileBean;
import com.jlt.common.R;
import com.shop.request.FriendDetailRequest;
import com.shop.request.FriendOperationRequest;
import com.utils.RoundedCornersTransform;
import com.utils.ShareUtils;

import net.http.request.BaseRequest;

/**
 * 好友详情
 */
public class FriendDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iconView;
    private TextView nameView, categoryView, signView, contactView, telView, areaView, goodsCountView, referView;
    /**
     * Id from the intent extra "id"; both the detail request and the delete request use it.
     */
    String friendId = "";
    /**
     * Starts as an empty bean until onResponse replaces it with the fetched friend.
     */
    ProfileBean friend = new ProfileBean();

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_detail;
    }

    @Override
    public int getTitleRes() {
        return R.string.friend_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initToolbar(R.drawable.back, -1);

        friendId = getIntent().getStringExtra("id");

        iconView = (ImageView) findViewById(org.cj.R.id.icon);
        nameView = (TextView) findViewById(R.id.name_tv);
        categoryView = (TextView) findViewById(R.id.main_catagory_tv);
        signView = (TextView) findViewById(R.id.sign_tv);
        contactView = (TextView) findViewById(R.id.contact_tv);
        telView = (TextView) findViewById(R.id.tel_tv);
        areaView = (TextView) findViewById(R.id.area_tv);
        goodsCountView = (TextView) findViewById(R.id.friend_goods_tv);
        referView = (TextView) findViewById(R.id.refer_tv);

        findViewById(R.id.check_goods_tv).setOnClickListener(this);
        findViewById(R.id.delete_tv).setOnClickListener(this);
        findViewById(R.id.tv_preview).setOnClickListener(this);
        findViewById(R.id.tv_share).setOnClickListener(this);

        sendRequest(new FriendDetailRequest(friendId), null, -1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_preview:

                // Opens the friend's shop in IBrower, passing 19 under the browser's simple class
                // name and the bean's value as the id.
                startActivity(new Intent(this, IBrower.class)
                        .putExtra(IBrower.class.getSimpleName(), 19)
                        .putExtra("id", friend.getValue()));

                break;
            case R.id.tv_share:

                // Wraps the friend's value, cover and subtitle into a CityBean, which is the type
                // ShareUtils.shareShop takes.
                CityBean cityBean = new CityBean();
                cityBean.setId(friend.getValue());
                cityBean.setAvatarUrl(friend.getCover());
                cityBean.setName(friend.getSubtitle());
                ShareUtils.shareShop(this, cityBean);

                break;
            case R.id.check_goods_tv:
                // Passes the whole bean to FriendGoodsActivity, which reads its value and subtitle
                // as the selected friend.
                startActivity(new Intent(FriendDetailActivity.this, FriendGoodsActivity.class)
                        .putExtra(ProfileBean.class.getName(), friend));
                break;
            case R.id.delete_tv:
                // The request is sent only from the dialog's confirm button; cancel just closes
                // the dialog.
                new AlertDialog.Builder(this).setTitle("提示").setMessage("是否确认删除该好友？删除后您在该商铺内选择的商品将一并下架！").setNegativeButton("取消", null).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendRequest(new FriendOperationRequest(friendId, "3"), null, 0);
                    }
                }).create().show();
                break;
        }
    }

    @Override
    public void onResponse(BaseRequest r) {
        super.onResponse(r);
        if (r instanceof FriendDetailRequest) {
            friend = ((FriendDetailRequest) r).getFriend();
            bindData();
        } else if (r instanceof FriendOperationRequest) {
            // The only FriendOperationRequest this screen sends is the delete, so success closes
            // the screen.
            showToast(R.string.delete_success);
            finish();
        }
    }

    /**
     * The bean's generic fields carry the friend data: cover is the rounded avatar, subtitle the
     * name, and phone, code, remark, email and address fill the other labels.
     */
    private void bindData() {
        Glide.with(this).load(friend.getCover()).placeholder(R.drawable.net).transform(new BitmapTransformation[]{new RoundedCornersTransform(this, 5)}).into(iconView);
        nameView.setText(friend.getSubtitle());
        categoryView.setText(friend.getPhone());
        signView.setText(friend.getCode());
        contactView.setText("联系人：" + friend.getRemark());
        telView.setText("联系电话：" + friend.getEmail());
        areaView.setText("地区：" + friend.getAddress());
        // Price fills the goods count, and status and region fill the two refer_times arguments,
        // all through string resources.
        goodsCountView.setText(getString(R.string.friend_goods_count, friend.getPrice()));
        referView.setText(getString(R.string.refer_times, friend.getStatus(), friend.getRegion()));
    }
}
