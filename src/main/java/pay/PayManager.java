/*
 * Starts an in-app payment through the Alipay or WeChat SDK and reports back to a Handler supplied
 * by the caller. pay() creates a new helper for each call based on type. The Alipay helper runs
 * the blocking SDK call on a new thread and passes the result back through its own Handler. The
 * WeChat helper checks that the app is installed and recent enough, then signs and sends a
 * request. Alipay results arrive as what=1 with a PayResult, and WeChat failures arrive as
 * ERROR_NOT_INSTALLED or ERROR_VERSION_TOO_LOW with no object.
 */
package pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import pay.util.Md5Util;
import pay.util.PayResult;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import static pay.util.PayConstants.API_KEY;
import static pay.util.PayConstants.APP_ID;
import static pay.util.PayConstants.PARTNER_ID;

public class PayManager {

    /* Pay type */
    public static final int ALIPAY_TYPE = 1;
    public static final int WECHAT_TYPE = 2;
    public static final int UNKNOWN_TYPE = 3;

    /**
     * These are sent as Message.what values to the caller's handler from the WeChat path.
     */
    public static final int ERROR_NOT_INSTALLED = -10;
    public static final int ERROR_VERSION_TOO_LOW = -11;

    private static final int LOCAL_ALIPAY_TYPE = 1;
    private static final int LOCAL_WECHAT_TYPE = 2;

    /**
     * Created eagerly, so the null check in getInstance only matters if this field is cleared.
     */
    static PayManager instance = new PayManager();

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null)
            instance = new PayManager();
        return instance;
    }

    /**
     * Any other type, including UNKNOWN_TYPE, does nothing and sends no message. For WeChat, info
     * is the prepay id. The two helpers take their arguments in different orders.
     */
    public void pay(int type, Context context, String info, Handler handler) {
        switch (type) {
            case ALIPAY_TYPE: {
                new AlipayPay().pay(context, info, handler);
                break;
            }
            case WECHAT_TYPE: {
                new WeChatPay().pay(context, handler, info);
                break;
            }
        }
    }


    /**
     * getApplicationInfo throws NameNotFoundException for an unknown package, and that is the only
     * way this returns false.
     */
    boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    class AlipayPay {
        Context context;
        Handler handler;

        public void pay(Context context, String info, Handler handler) {
            this.handler = handler;
            this.context = context;
            runAlipay(info);
        }

        /**
         * payV2 blocks for the whole Alipay flow, so it runs on a new thread. context must be an
         * Activity, or the cast fails on that thread.
         */
        void runAlipay(final String orderInfo) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask((Activity) context);
                    Map<String, String> result = alipay.payV2(orderInfo, true);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    callbackHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * Created along with the AlipayPay, so it attaches to the Looper of the thread that called
         * pay(), and that thread must have one. It turns the raw result map into a PayResult and
         * forwards it to the caller as what=1.
         */
        protected Handler callbackHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        handler.obtainMessage(1, payResult).sendToTarget();
                        break;
                    }
                    case 2: {
                        Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                return false;
            }
        });
    }

    class WeChatPay {
        Context context;
        Handler handler;
        String prepayId;
        IWXAPI api;
        PayReq request;

        /**
         * The installed check runs first, so a missing app reports ERROR_NOT_INSTALLED. The
         * request is created here and filled in later by sendPayRequest.
         */
        public void pay(Context context, Handler handler, String prepayId) {
            this.context = context;
            this.handler = handler;
            this.prepayId = prepayId;
            api = WXAPIFactory.createWXAPI(context, APP_ID);
            api.registerApp(APP_ID);
            request = new PayReq();
            // minimum WeChat API level that supports payment
            boolean supportWX = api.getWXAppSupportAPI() >= 570425345;
            boolean installed = isAppInstalled(context, "com.tencent.mm");
            if (!installed) {
                this.handler.obtainMessage(ERROR_NOT_INSTALLED).sendToTarget();
            } else if (!supportWX) {
                this.handler.obtainMessage(ERROR_VERSION_TOO_LOW).sendToTarget();
            } else {
                sendPayRequest();
            }
        }

        void sendPayRequest() {
            request.appId = APP_ID;
            request.partnerId = PARTNER_ID;
            request.prepayId = prepayId;
            request.packageValue = "Sign=WXPay";
            // The nonce is the lowercase MD5 hex of a random number from 0 to 9999. The timestamp
            // is in whole seconds, so 12345678 ms gives "12345".
            request.nonceStr = Md5Util.md5(String.valueOf(new Random().nextInt(10000)).getBytes());
            request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
            // The keys are added in ascending order because buildSign joins the pairs in list
            // order, and any reordering changes the signature.
            List<NameValuePair> signParams = new LinkedList<NameValuePair>();
            signParams.add(new BasicNameValuePair("appid", request.appId));
            signParams.add(new BasicNameValuePair("noncestr", request.nonceStr));
            signParams.add(new BasicNameValuePair("package", request.packageValue));
            signParams.add(new BasicNameValuePair("partnerid", request.partnerId));
            signParams.add(new BasicNameValuePair("prepayid", request.prepayId));
            signParams.add(new BasicNameValuePair("timestamp", request.timeStamp));
            request.sign = buildSign(signParams);
            api.sendReq(request);
        }

        /**
         * Joins each pair as name=value& and ends with key=API_KEY, for example
         * appid=A&noncestr=N&...&timestamp=T&key=K, then hashes the result with Md5Util.
         */
        private String buildSign(List<NameValuePair> params) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < params.size(); i++) {
                sb.append(params.get(i).getName());
                sb.append('=');
                sb.append(params.get(i).getValue());
                sb.append('&');
            }
            sb.append("key=");
            sb.append(API_KEY);
            String temp = sb.toString();
            return Md5Util.md5(temp.getBytes());
        }
    }
}
