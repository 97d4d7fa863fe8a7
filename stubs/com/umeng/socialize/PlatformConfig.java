// Stands in for the Umeng Social SDK 6.x (com.umeng.socialize), which no registry serves:
// the app keys of the share platforms. The keys only matter to the platform clients (WeChat, QQ),
// which this stand-in does not have, so nothing is kept.
package com.umeng.socialize;

public class PlatformConfig
{
    public static void setWeixin(String appId, String appSecret)
    {
    }

    public static void setQQZone(String appId, String appKey)
    {
    }
}
