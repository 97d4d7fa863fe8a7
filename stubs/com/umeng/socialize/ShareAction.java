// Stands in for the Umeng Social SDK 6.x (com.umeng.socialize), which no registry serves.
// A share is handed to the platform's app; no such app is on this device (this stand-in bundles no
// platform client), so share() reports onError to the callback on the main thread, saying the
// platform app is not installed. open() shows the share board: a plain list of the display
// platforms; picking one shares to it.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction
{
    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity)
    {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform)
    {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms)
    {
        this.displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback)
    {
        this.callback = callback;
        return this;
    }

    // Text, title, link and image go to the platform app with the share; without one they have
    // nowhere to go.
    public ShareAction withText(String text)
    {
        return this;
    }

    public ShareAction withTitle(String title)
    {
        return this;
    }

    public ShareAction withTargetUrl(String url)
    {
        return this;
    }

    public ShareAction withMedia(UMImage image)
    {
        return this;
    }

    public void open()
    {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++)
        {
            names[i] = displayList[i].name();
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                setPlatform(displayList[which]).share();
            }
        }).show();
    }

    public void share()
    {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        if (listener == null)
        {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onError(target, new Throwable(target + ": the platform app is not installed"));
            }
        });
    }
}
