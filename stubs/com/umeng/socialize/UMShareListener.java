// Stands in for the Umeng Social SDK 6.x (com.umeng.socialize), which no registry serves:
// the outcome of a share (6.0.x/6.1.x shape: no onStart).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener
{
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
