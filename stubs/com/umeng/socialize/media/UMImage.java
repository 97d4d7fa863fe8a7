// Stands in for the Umeng Social SDK 6.x (com.umeng.socialize), which no registry serves:
// the image attached to a share, given by URL or by drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage
{
    public UMImage(Context context, String imageUrl)
    {
    }

    public UMImage(Context context, int resId)
    {
    }
}
