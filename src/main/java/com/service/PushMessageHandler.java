/*
 * Turns a JSON push payload into a local notification and a registry update. Type, title, content
 * and the optional data or date fields fill an OptionBean. The type, together with the name of the
 * current foreground activity, picks an activity to open. Login state then decides whether that
 * target is used, or whether open activities are cleared and a notification that opens nothing is
 * shown. Unknown types return early and malformed JSON is only printed, so neither shows anything.
 */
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
     * Example: {"type":"1","title":"t","content":"c"} while another screen is in front shows a
     * notification opening WorkerManageActivity with index 1 if logged in.
     */
    public static void showPushNotification(final String data , Context context) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.has("type")) {
                // The type is read as a string and parsed, so the payload carries it as text such
                // as "2".
                int type = Integer.parseInt(json.getString("type"));
                OptionBean option = new OptionBean();
                option.setCode(type);
                option.setTitle(json.getString("title"));
                option.setContent(json.getString("content"));
                if (json.has("data"))
                    option.setLabel(json.getString("data"));
                // Both fields write the label, so when a payload has both, date overwrites data.
                if (json.has("date"))
                    option.setLabel(json.getString("date"));
                Class target = null;
                Bundle extras = null;
                boolean login = CommonUtils.isLogin(context);
                // The foreground activity name is read before the switch so each case can avoid
                // re-opening the screen the user is already on.
                String name = MyApplication.getInstance().getCurrentActivityName();
                // A target activity is chosen only when the user is not already on it. Otherwise
                // target stays null, and the notification opens nothing.
                switch (type) {
                    case 1://团队申请，跳转到管理页面1
                        if (!WorkerManageActivity.class.getName().equals(name)) {
                            target = WorkerManageActivity.class;
                            extras = new Bundle();
                            extras.putInt("index" , 1);
                        }
                        break;
                    case 2://认证结果通知
                        // A type 2 payload without status throws JSONException here, which the
                        // catch below absorbs, so no notification is shown.
                        option.setValue(Integer.valueOf(json.getInt("status")));
                        if (!AuthStatusActivity.class.getName().equals(name)) {
                            // For example, status 3 targets AuthStatusActivity and status 4
                            // targets MainActivity.
                            int status = json.getInt("status");
                            // Only statuses 3 and 4 pick a target. Any other status leaves target
                            // null.
                            switch (status) {
                                case 3://认证成功
                                    target = AuthStatusActivity.class;
                                    break;
                                case 4://认证失败
                                    target = MainActivity.class;
                                    break;
                            }
                        }
                        break;
                    case 3://消息数
                        if (!WeChatActivity.class.getName().equals(name)) {
                            target = WeChatActivity.class;
                        }
                        break;
                    case 4:
                        if (!MainActivity.class.getName().equals(name)) {
                            target = MainActivity.class;
                        }
                        break;
                    // Returning here skips both the notification and the registry update.
                    default://未知类型不处理
                        return;
                }
                if (login)
                    Notifier.getInstance().show(context , option , R.mipmap.logo , target , extras);
                else {
                    // Logged-out users have their activity stack cleared, and the target and
                    // extras chosen above are dropped.
                    MyApplication.getInstance().clearActivities();
                    Notifier.getInstance().show(context , option , R.mipmap.logo , null , null);
                }
                // Listeners are notified even when logged out, as long as the user is authorized.
                if (login || CommonUtils.isAuthorized(context))
                    NotificationRegistry.getInstance().notifyChanged(option);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
