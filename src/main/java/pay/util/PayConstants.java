/*
 * Holds the identifiers and signing key that PayManager reads for WeChat payment, plus credentials
 * for the QQ application.
 */
package pay.util;

public final class PayConstants {

    //微信支付
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
    public static final String API_KEY = "YOUR_WECHAT_API_KEY";
    //QQ
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";
}
