/*
 * Push-service key, user and secret strings, plus the key under which the push client id is
 * stored.
 */
package com.ixdavik;

public interface PushConstants {

    // 请按照如下说明配置您获取的AppKey、AppUser、MASTER_SECRET
    public final static String PUSH_APP_KEY = "YOUR_APP_KEY";
    public final static String PUSH_APP_USER = "YOUR_APP_USER";
    public final static String PUSH_SECRET = "YOUR_MASTER_SECRET";

    // 推送客户端 ID
    public final static String PUSH_CLIENT_ID = "PUSH_CID";

}
