// Stands in for the old WeChat SDK (libammsdk.jar, com.tencent.mm.sdk), which no registry serves.
// WeChat Pay is a billing service run by the WeChat app, which is not on this device: the bridge
// answers unpaid (registration fails, supported API level 0, no request is sent).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory
{
    public static IWXAPI createWXAPI(Context context, String appId)
    {
        return new IWXAPI()
        {
            @Override
            public boolean registerApp(String id)
            {
                return false;
            }

            @Override
            public int getWXAppSupportAPI()
            {
                return 0;
            }

            @Override
            public boolean sendReq(BaseReq req)
            {
                return false;
            }
        };
    }
}
