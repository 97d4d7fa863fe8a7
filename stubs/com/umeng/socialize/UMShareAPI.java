// Stands in for the Umeng Social SDK 6.x (com.umeng.socialize), which no registry serves.
// The real one routes the result of a platform app's screen back to the pending share; this
// stand-in never opens a platform app (none is on this device), so there is nothing to route.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI
{
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context)
    {
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }
}
