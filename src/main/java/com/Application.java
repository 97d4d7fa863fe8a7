/*
 * Sets up the app's libraries when the process starts, and handles sign-out. onCreate configures
 * settings, message verification, API response codes, the chat UI, the HTTP timeout, sharing keys
 * read from manifest meta-data and push. It then registers this object as the chat notifier's
 * source of notification text and launch intents. clearSession keeps only the id of a cached
 * OrderDetail, opens Login, clears the base session, logs out of chat and stops push.
 */
package com;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import app.MyApplication;

import net.api.ApiCodes;
import net.http.HttpConfig;
import app.timer.MessageVerify;
import app.util.CommonUtils;
import app.util.Logger;
import app.util.PrefsManager;

import cn.jpush.android.api.JPushInterface;

import com.bean.OrderDetail;
import com.solmerex.AppConfig;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.ui.activity.Launcher;
import com.ui.activity.Login;
import com.ui.activity.chat.ConversationList;
import com.umeng.socialize.PlatformConfig;

public class Application extends MyApplication implements EaseNotifier.EaseNotificationInfoProvider{
    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance2().init(this);
        onAppBackground();
        MessageVerify.getInstance().init(120L);
        ApiCodes.setCodes("resp", "des", "rc", "500", "0", "100", "1", "2");
        EaseUI.getInstance().init(this, null);
        // The notification text methods below read the sender name under EaseConstant.OTHER, so
        // the assignment to OTHER makes them read each message's "user" attribute.
        EaseConstant.I = "shop";
        EaseConstant.OTHER = "user";

        EaseConstant.I_ICON = "shop_icon";
        EaseConstant.OTHER_ICON = "user_icon";

        HttpConfig.getInstance().setTimeout(1000 * 15);
        PlatformConfig.setWeixin(getMetaDataString("WX_APP_ID"), getMetaDataString("WX_APP_SECRET"));
        // The string concatenation turns the int into text; if the "Tencent" entry is missing, it
        // reads as 0 and becomes "0".
        PlatformConfig.setQQZone("" + getMetaDataInt("Tencent"), getMetaDataString("Tencent_Key"));


        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // This must come after the EaseUI init above, because the notifier is taken from that
        // instance; from here on it asks this object for notification texts.
        EaseUI.getInstance().getNotifier().setNotificationInfoProvider(this);
    }

    @Override
    public void clearSession() {
        // The cache is keyed by class name through load and persist. When an OrderDetail is
        // cached, it is replaced by a fresh one that holds only its id, and that id is also stored
        // under "ACCOUNT"; otherwise "ACCOUNT" is removed.
        Object cache = load(OrderDetail.class.getName());
        if (cache instanceof OrderDetail) {
            OrderDetail orderDetail = (OrderDetail) cache;
            OrderDetail temporary = new OrderDetail();
            temporary.setId(orderDetail.getId());
            persist(OrderDetail.class.getName(), temporary);
            PrefsManager.getInstance().putValue("ACCOUNT", orderDetail.getId());
        } else {
            PrefsManager.getInstance().remove("ACCOUNT");
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        startActivity(new Intent(getApplicationContext(), Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        super.clearSession();
        EMClient.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.getInstance().log("logout success");
            }

            @Override
            public void onError(int i, String s) {
                Logger.getInstance().log("logout error " + s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        JPushInterface.stopPush(getApplicationContext());
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public String getDisplayedText(EMMessage message) {
        // Falls back to the sender id from getFrom() when the message has no "user" attribute; a
        // name N gives "N发来一条消息" (N sent a message).
        String username = message.getStringAttribute(EaseConstant.OTHER, message.getFrom());
        return username + "发来一条消息";
    }

    @Override
    public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
        String username = message.getStringAttribute(EaseConstant.OTHER, message.getFrom());
        // With messageNum 3 and name N, the text is "N发来3条消息" (N sent 3 messages).
        return username+ "发来" + messageNum + "条消息";
    }

    @Override
    public String getTitle(EMMessage message) {
        return null;
    }

    @Override
    public int getSmallIcon(EMMessage message) {
        return 0;
    }

    @Override
    public Intent getLaunchIntent(EMMessage message) {
        // On a tablet, the tap opens ConversationList with no message attached; otherwise it opens
        // Launcher and passes the message as an extra keyed by the EMMessage class name.
        return CommonUtils.isTablet(getApplicationContext()) ? new Intent(getApplicationContext(), ConversationList.class) : new Intent(getApplicationContext(), Launcher.class).putExtra(EMMessage.class.getName(), message);
    }

    public String getPublicKey() {
        return "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKMy2xEuDtmrMmXMRH8tr3sR/ZgTWlkklTgO2KNHCa2mKrNWYjsJVKKT36HQOU7jf74KTHTTdOv5v+sMVa1lYlxin06EJOWff8wgYPfFuNEk0Ld3ryoKDsq9z6DlXpANLKnFCYzg1DztK0E4qCIdnWPZm0PX1YN/Rbf9yRtrMsSwIDAQAB";
    }

    public String getPrivateKey() {
        return "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgIENlFNRVmyEtSW0Q3nqlTvjLlc2sffR1wGPvQTOJHM5Lg4uMvlEwa1AqBhjJtzAznuS0OmM/yikSxYO20/x/1dcIcNJzJZBgSmMf4B2/kGTe41O05TMGn9ngCxlCws3PpGHusT3vhkWHeYEITS8aTVvrFx1kM6oiP4iPj38Gf/0RW4hisTDoKTOEONdGJBsBnpNQL2S+NnNc92MKOjpCYGIzG1GLnNV/clypW+3xge3xRUJiEUTdS3/SyqRdXAp4k/GQ4nD1zujma5fRnk2JrjjkhdIkqLuQge6seCBPeU61X0a+ggElwRmzgbOJ10C0qowRSKkVVITn0a5I5Rg9cYtES+bBqlPQDI8BM/f8cUSKPfm3of1SEaBK2PKsChVXTElnnbkSoYL7Bp8dWvS9BkcJKLTk3k+UucYrJqIo3MyxYTmCcqje9aYKzB01nHTgjEYeCV80z5M5dO1gpni4U+G4wUJv37tIc87xzBAYqbu4NHvEPhEDAlvpWJ+WaFD2sLk04Tr2pz48b7I5pQWo9Ic7t0GfZFUi39JhQpCQnm3E0u/i4KAtHwvdXDjQbGuGRplgOzsRD9LWGPwzx8Mmo1alMF1jtDs0wmqbqr3OSlkDk+YMZJEKCRWiyN12JRubMQnpoMnpo48ApH6ibLYCld6ZFMlDJSSA0/fhaFhjRq3Y7ukleclf8yAMp2Vcq/ysOTahJjmXthfqGMEIfeC+FNmtx7F/tsYfbdcMzh+d2Fux5anYNxlGgEr/UPUBDdSi8dJs7jhLDgx3YDU0OS8Mh9guBFoIl98rf28hl=";
    }

    public String getMetaDataString(String key) {
        String value = null;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            value = info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Uses the same lookup as getMetaDataString, but returns 0 both when the lookup fails and when
     * the key is absent, so a failure looks like a stored zero.
     */
    public int getMetaDataInt(String key) {
        int value = 0;
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            value = info.metaData.getInt(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }
}
