/*
 * Receives JPush broadcasts and branches on the action. A registration persists the id under
 * PUSH_CID, a custom message is passed to PushMessageHandler, and a notification tap opens
 * MainActivity carrying the push extras. Other actions are only logged. Every broadcast first logs
 * all its extras through formatExtras.
 */
package com.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.MyApplication;

import com.ui.activity.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "JPush";

    @Override
    public void onReceive(Context context , Intent intent) {
        Bundle bundle = intent.getExtras();
        // The extras are dumped before dispatch, so every branch below, including unhandled
        // actions, is preceded by a full log line.
        Log.i(LOG_TAG , "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + formatExtras(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            // Stored under the fixed key PUSH_CID for later reads through MyApplication.
            MyApplication.getInstance().persist("PUSH_CID" , regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.i(LOG_TAG , "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            handleMessage(context , bundle);

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.i(LOG_TAG , "[MyReceiver] 接收到推送下来的通知");
            // Bundle.getInt yields 0 when the id key is absent.
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.i(LOG_TAG , "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.i(LOG_TAG , "[MyReceiver] 用户点击打开了通知");

            //打开自定义的Activity
            Intent i = new Intent(context , MainActivity.class);
            // All push extras are copied so MainActivity receives the same data as the broadcast.
            i.putExtras(bundle);

            // CLEAR_TOP reuses an existing MainActivity and finishes the activities above it
            // instead of stacking a new copy.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.i(LOG_TAG , "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the flag is missing.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE" , false);
            Log.w(LOG_TAG , "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.i(LOG_TAG , "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();

        for (String key : bundle.keySet()) {

            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));

            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));

            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra is logged separately and contributes no line to the result.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(LOG_TAG , "This message has no Extra data");
                } else {
                    try {
                        JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next().toString();
                            sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                        }
                    } catch (JSONException e) {
                        // The JSONObject constructor fails before iteration, so an unparsable
                        // extra adds nothing.
                        Log.e(LOG_TAG , "Get message extra JSON error!");
                    }
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handleMessage(Context context , Bundle bundle) {
        // Only the MESSAGE string drives the notification, and it must be the JSON payload
        // PushMessageHandler parses.
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        PushMessageHandler.showPushNotification(message , context);
    }
}
