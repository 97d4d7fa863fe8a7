// Stands in for the old WeChat SDK (libammsdk.jar, com.tencent.mm.sdk), which no registry serves:
// the bridge to the WeChat app.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI
{
    boolean registerApp(String appId);

    int getWXAppSupportAPI();

    boolean sendReq(BaseReq req);
}
