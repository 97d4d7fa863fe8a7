// Stands in for the old WeChat SDK (libammsdk.jar, com.tencent.mm.sdk), which no registry serves:
// a request handed to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq
{
}
