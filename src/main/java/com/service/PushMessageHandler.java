package com.service;

import android.content.Context;
import android.os.Bundle;

import app.MyApplication;
import app.notify.NotificationRegistry;
import app.notify.Notifier;
import app.util.CommonUtils;

import com.bean.OptionBean;
import com.jlt.common.R;
import com.ui.activity.AuthStatusActivity;
import com.ui.activity.MainActivity;
import com.ui.activity.union.WeChatActivity;
import com.ui.activity.union.WorkerManageActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息处理
 *
 */
public class PushMessageHandler {


    /**
     * The data must be a JSON object with a string "type" holding an integer, plus "title" and
     * "content". A missing field throws JSONException, which is caught, so no notification is
     * shown. Data without "type" is ignored.
     */
    public static void showPushNotification(final String data , Context context) {
        try {
            JSONObject d = new JSONObject(data);
            if (d.has("type")) {
                int type = Integer.parseInt(d.getString("type"));
                OptionBean option = new OptionBean();
                option.setCode(type);
                option.setTitle(d.getString("title"));
                option.setContent(d.getString("content"));
                if (d.has("data"))
                    option.setLabel(d.getString("data"));
                if (d.has("date"))
                    option.setLabel(d.getString("date"));
                Class cs = null;
                Bundle ext = null;
                boolean login = CommonUtils.isLogin(context);
                String name = MyApplication.getInstance().getCurrentActivityName();
                // A target activity is chosen only when the user is not already on it. Otherwise
                // cs stays null, and the notification opens nothing.
                switch (type) {
                    case 1://团队申请，跳转到管理页面1
                        if (!WorkerManageActivity.class.getName().equals(name)) {
                            cs = WorkerManageActivity.class;
                            ext = new Bundle();
                            ext.putInt("index" , 1);
                        }
                        break;
                    case 2://认证结果通知
                        // The status is stored on the option even when no navigation follows.
                        option.setValue(Integer.valueOf(d.getInt("status")));
                        if (!AuthStatusActivity.class.getName().equals(name)) {
                            int status = d.getInt("status");
                            // Only statuses 3 and 4 pick a target. Any other status leaves cs
                            // null.
                            switch (status) {
                                case 3://认证成功
                                    cs = AuthStatusActivity.class;
                                    break;
                                case 4://认证失败
                                    cs = MainActivity.class;
                                    break;
                            }
                        }
                        break;
                    case 3://消息数
                        if (!WeChatActivity.class.getName().equals(name)) {
                            cs = WeChatActivity.class;
                        }
                        break;
                    case 4:
                        if (!MainActivity.class.getName().equals(name)) {
                            cs = MainActivity.class;
                        }
                        break;
                    // Unknown types return before any notification or registry update.
                    default://未知类型不处理
                        return;
                }
                // When logged out, the activity stack is cleared and the notification has no
                // target.
                if (login)
                    Notifier.getInstance().show(context , option , R.mipmap.logo , cs , ext);
                else {
                    MyApplication.getInstance().clearActivities();
                    Notifier.getInstance().show(context , option , R.mipmap.logo , null , null);
                }
                // Registry listeners are updated when the user is logged in or authorized.
                if (login || CommonUtils.isAuthorized(context))
                    NotificationRegistry.getInstance().notifyChanged(option);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
