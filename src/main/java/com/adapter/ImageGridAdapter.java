/*
 * Shows the MediaBean entries of one post as square thumbnails in a three-column GridView, marking
 * videos with a play icon. createItemView inflates item_image, and createViewHolder wraps that
 * view in an ImageHolder. bindViewHolder casts the holder back and calls bindHolder, which loads
 * the image by position.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.bean.MediaBean;
import com.jlt.common.R;

import java.util.List;

public class ImageGridAdapter extends BaseListAdapter {
    @Override
    public void bindViewHolder(ItemHolder holder, int position) {
        bindHolder((ImageHolder) holder, position);

    }

    @Override
    public ItemHolder createViewHolder(View view) {
        return createHolder(view);
    }

    FrameLayout.LayoutParams itemLayoutParams;

    public ImageGridAdapter(Context context, List<MediaBean> items, GridView extra) {
        super(context, items, extra);
        itemLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        // A third of the grid's width after two gaps, read when the adapter is built. For example,
        // a 1080px grid with 15px spacing gives (1080 - 30) / 3 = 350px, and the height copies the
        // width so cells are square.
        itemLayoutParams.width = (((GridView) this.extra).getWidth() - ((GridView) this.extra).getVerticalSpacing() * 2) / 3;
        itemLayoutParams.height = itemLayoutParams.width;
    }


    public ImageHolder createHolder(View view) {
        return new ImageHolder(view);
    }


    @Override
    public View createItemView(int viewType) {
        return inflater.inflate(R.layout.item_image, null);
    }


    public void bindHolder(ImageHolder holder, int position) {
        MediaBean mediaBean = (MediaBean) getItem(position);
        // thumbnail(0.1f) shows a tenth-size version first, and dontAnimate skips the fade-in.
        com.bumptech.glide.Glide.with(context).load(mediaBean.getImg()).thumbnail(0.1f).placeholder(R.drawable.net).dontAnimate().into(holder.imageView);
        // Only type 2 changes the play icon here.
        if (mediaBean.getType() == 2)
            holder.playView.setVisibility(View.VISIBLE);
    }

    public class ImageHolder extends ItemHolder {
        ImageView imageView, playView;

        public ImageHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv1);
            playView = (ImageView) view.findViewById(R.id.iv_play);
        }
    }
}
