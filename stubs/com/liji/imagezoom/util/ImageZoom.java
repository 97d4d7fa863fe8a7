// Stands in for liji's ImageZoom library (com.liji.imagezoom), which no registry serves:
// opens the image viewer on a list of image URLs at the one given.
package com.liji.imagezoom.util;

import android.content.Context;
import android.content.Intent;

import com.liji.imagezoom.activity.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageZoom
{
    public static void show(Context context, String url, List<String> urls)
    {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, new ArrayList<String>(urls));
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, Math.max(0, urls.indexOf(url)));
        context.startActivity(intent);
    }
}
