/*
 * Shows the home screen and routes the user to the shop's other screens. initView registers push
 * and then reads the starting intent: a NotificationMessage extra or an alert string is shown as a
 * toast, and a chat message extra opens the conversation list on top. Each time the screen resumes
 * it requests the order and message counts, and the response fills the header text. Click maps
 * each entry view's id to the screen it starts, adding an extra for the screens that need one to
 * pick a tab or list.
 */
package com.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.notify.NotificationMessage;

import com.hyphenate.chat.EMMessage;
import com.jlt.common.R;
import com.shop.request.MsgCountRequest;
import com.ui.activity.chat.ConversationList;
import com.ui.activity.dynamic.PersonalDynamicActivity;
import com.ui.activity.income.Income;
import com.ui.activity.order.OrderActivity;
import com.ui.activity.service.ServiceShopActivity;
import com.ui.activity.set.SystemSet;
import com.ui.activity.shop.ShopInfo;
import com.ui.activity.statistics.Statistics;
import com.ui.activity.union.ExperienceApplyActivity;
import com.ui.activity.union.MainBrandActivity;
import com.ui.activity.union.MainCatagoryActivity;
import com.ui.activity.union.SelectShopTypeActivity;
import com.ui.activity.union.ShopAdvActivity;
import com.ui.activity.union.ShopAuthActivity;
import com.ui.activity.union.ShopManagerActivity;
import com.ui.activity.union.UnionGoodSearchActivity;
import com.ui.activity.union.UnionShopInfo;
import com.ui.activity.union.VipConsumeActivity;
import com.ui.activity.union.WeChatActivity;
import com.ui.activity.union.WorkerManageActivity;

import net.http.request.BaseRequest;

import org.cj.exception.ResponseException;

/**
 * The home: the order and message counts, and one entry for each of the shop's screens. A
 * notification, push or chat message it is started with is shown or opened.
 */
public class MainActivity extends BaseActivity {

    @Override
    public int getTitleRes() {
        return R.string.app_name;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        registerPush();
        Intent intent = getIntent();
        // The NotificationMessage extra takes priority. When both it and the alert string are
        // present, only the notification's content is toasted.
        if (intent.getSerializableExtra(NotificationMessage.class.getName()) instanceof NotificationMessage) {
            showToast(((NotificationMessage) intent.getSerializableExtra(NotificationMessage.class.getName())).getContent());
        } else if (!TextUtils.isEmpty(intent.getStringExtra("cn.jpush.android.ALERT"))) {
            showToast(intent.getStringExtra("cn.jpush.android.ALERT"));
        }
        // This check is independent of the toast branches, so one intent can both show a toast and
        // open ConversationList. Any non-null chat message extra triggers it, such as the one
        // Launcher passes on.
        if (intent.getParcelableExtra(EMMessage.class.getName()) != null) {
            startActivity(new Intent(this, ConversationList.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is sent in onResume rather than initView, so the counts refresh every time
        // the user comes back from an entry screen.
        sendRequest(new MsgCountRequest(), null, 0);
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        // The order count and the message count fill the two placeholders of start_counts, in that
        // order.
        if (request instanceof MsgCountRequest) {
            ((TextView) findViewById(R.id.textView1)).setText(getString(R.string.start_counts,
                    ((MsgCountRequest) request).getOrder(), ((MsgCountRequest) request).getMsg()));
        }
    }

    /**
     * Each case starts one screen and stays on the home screen. A view id with no case does
     * nothing.
     */
    public void Click(View v) {
        switch (v.getId()) {
            case R.id.entry_shop_info:
                // INDEX picks where UnionShopInfo opens: 0 for the shop entry and 1 for the
                // my-info entry, which share the same screen.
                startActivity(new Intent(this, UnionShopInfo.class).putExtra("INDEX", 0));
                break;
            case R.id.entry_my_info:
                startActivity(new Intent(this, UnionShopInfo.class).putExtra("INDEX", 1));
                break;
            case R.id.entry_shop_profile:
                startActivity(new Intent(this, ShopInfo.class));
                break;
            case R.id.entry_shop_type:
                startActivity(new Intent(this, SelectShopTypeActivity.class));
                break;
            case R.id.entry_auth:
                startActivity(new Intent(this, ShopAuthActivity.class));
                break;
            case R.id.entry_main_brand:
                startActivity(new Intent(this, MainBrandActivity.class));
                break;
            case R.id.entry_main_catagory:
                startActivity(new Intent(this, MainCatagoryActivity.class));
                break;
            case R.id.entry_shop_adv:
                startActivity(new Intent(this, ShopAdvActivity.class));
                break;
            case R.id.entry_statistics:
                startActivity(new Intent(this, Statistics.class));
                break;
            case R.id.entry_goods_search:
                startActivity(new Intent(this, UnionGoodSearchActivity.class));
                break;
            case R.id.entry_income:
                startActivity(new Intent(this, Income.class));
                break;
            case R.id.entry_orders:
                // OrderActivity serves both order entries, and type picks the list: 1 here and 3
                // for the finished orders entry.
                startActivity(new Intent(this, OrderActivity.class).putExtra("type", 1));
                break;
            case R.id.entry_orders_done:
                startActivity(new Intent(this, OrderActivity.class).putExtra("type", 3));
                break;
            case R.id.entry_shop_manager:
                startActivity(new Intent(this, ShopManagerActivity.class).putExtra("index", 0));
                break;
            case R.id.entry_worker_manage:
                startActivity(new Intent(this, WorkerManageActivity.class));
                break;
            case R.id.entry_service_shop:
                startActivity(new Intent(this, ServiceShopActivity.class));
                break;
            case R.id.entry_buy_vip:
                startActivity(new Intent(this, BuyVipActivity.class));
                break;
            case R.id.entry_vip_consume:
                try {
                    // If getCurrentUser throws ResponseException, Login opens instead of
                    // VipConsumeActivity, because the discount extra cannot be filled.
                    startActivity(new Intent(this, VipConsumeActivity.class).putExtra("discount", getCurrentUser().getDiscount()));
                } catch (ResponseException e) {
                    startActivity(new Intent(this, Login.class));
                }
                break;
            case R.id.entry_experience:
                startActivity(new Intent(this, ExperienceApplyActivity.class));
                break;
            case R.id.entry_friends:
                startActivity(new Intent(this, WeChatActivity.class));
                break;
            case R.id.entry_recommend:
                startActivity(new Intent(this, MyRecommendActivity.class));
                break;
            case R.id.entry_dynamics:
                startActivity(new Intent(this, PersonalDynamicActivity.class));
                break;
            case R.id.entry_conversations:
                startActivity(new Intent(this, ConversationList.class));
                break;
            case R.id.entry_settings:
                startActivity(new Intent(this, SystemSet.class));
                break;
        }
    }
}
