/*
 * Shows an image at a fixed 2:1 size inside the layout EditView2 provides, and loads URLs into it
 * through Glide.
 */
package com.ui.activity.union;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmerex.AppConfig;
import com.bumptech.glide.Glide;
import com.jlt.common.R;
import com.utils.DensityUtils;

public class ImageView2 extends EditView2
{
    ImageView imageView;
    int imageWidth;
    int imageHeight;

    public ImageView2(Context context)
    {
        this(context, null);
    }

    public ImageView2(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Width is the screen width less 20 dp, and height is half of that; a 1080 px screen at
        // density 3 gives 1020 × 510 px.
        imageWidth = AppConfig.getInstance2().getScreenWidth() - DensityUtils.dp2px(context, 20);
        imageHeight = imageWidth / 2;
        imageView = ((ImageView) findViewById(R.id.imageView1));
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        para.width = imageWidth;
        para.height = imageHeight;
        imageView.setLayoutParams(para);
        imageView.setVisibility(ImageView.VISIBLE);
    }

    public ImageView getImageView()
    {
        return imageView;
    }
    
    public void setImageUrl(String url){
        Glide.with(getContext()).load(url).into(imageView);
    }
}
