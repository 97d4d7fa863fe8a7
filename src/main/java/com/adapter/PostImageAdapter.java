/*
 * Shows the media chosen for a post as square tiles, capped at maxCount, where the last tile can
 * act as an add button. Tile size comes from the screen width. bindHolder shows either the add
 * image or the media's local file or remote image. Tapping the add tile asks the BaseActivity
 * context to show its dialog, and tapping a media tile asks the PostActivity context for a
 * preview. Delete taps go to the PostActivity passed as extra, which removes the media.
 */
package com.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.utils.DensityUtils;
import com.solmerex.AppConfig;
import com.bean.MediaBean;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;
import com.ui.activity.dynamic.PostActivity;

import java.util.List;

public class PostImageAdapter extends BaseListAdapter {
    @Override
    public void bindViewHolder(ItemHolder holder, int position) {
        bindHolder((PostImageHolder) holder, position);
    }

    @Override
    public ItemHolder createViewHolder(View view) {
        return createHolder(view);
    }

    public PostImageAdapter(Context context, List<MediaBean> items, PostActivity extra) {
        super(context, items, extra);
        imageLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        // Screen width less 46dp, split three ways. On a 1080px screen where 46dp converts to
        // 138px, each tile is (1080 - 138) / 3 = 314px square.
        imageLayoutParams.width = (AppConfig.getInstance().getScreenWidth() - DensityUtils.dp2px(context, 46)) / 3;
        imageLayoutParams.height = imageLayoutParams.width;
    }

    FrameLayout.LayoutParams imageLayoutParams;

    public PostImageHolder createHolder(View view) {
        return new PostImageHolder(view);
    }


    @Override
    public View createItemView(int viewType) {
        return inflater.inflate(R.layout.item_image, null);
    }


    @Override
    public int getCount() {
        // Never more than maxCount tiles, even when the list is longer.
        return Math.min(maxCount, super.getCount());
    }

    /**
     * Cap on the tile count. setMaxCount changes it, and a value of 1 also turns off the add tile.
     */
    private int maxCount = 9;// 最大的图片数目

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void bindHolder(PostImageHolder holder, final int position) {
        final MediaBean mediaBean = (MediaBean) getItem(position);
        holder.imageView.setLayoutParams(imageLayoutParams);
        // The last shown tile becomes the add tile when maxCount is not 1 and the list holds at
        // most nine entries. For example, nine entries with maxCount 9 give nine tiles with tile 8
        // as the add tile, while ten entries show nine tiles and no add tile.
        if (maxCount != 1 && items.size() <= 9 && position == getCount() - 1) {
            com.bumptech.glide.Glide.with(context).load(Integer.valueOf(R.drawable.sctp)).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BaseActivity) context).showDialog();
                }
            });
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            String localUrl = mediaBean.getFilePath();
            // Prefers the local file path and falls back to the image URL when the path is empty.
            if (TextUtils.isEmpty(localUrl))
                localUrl = mediaBean.getImg();
            com.bumptech.glide.Glide.with(context).load(localUrl).placeholder(R.drawable.net).into(holder.imageView);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PostActivity) context).previewImage(position);

                }
            });
        }
        // Set on every bind, so a recycled tile never keeps an old play icon. The add tile also
        // reads its entry's type here.
        holder.playView.setVisibility(mediaBean.getType() == 2 ? View.VISIBLE : View.GONE);
        // Also set on the add tile, though its button is hidden there.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PostActivity) extra).removeMedia(mediaBean);
            }
        });
    }

    public class PostImageHolder extends ItemHolder {
        ImageView imageView, playView;
        ImageButton deleteButton;

        public PostImageHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv1);
            playView = (ImageView) view.findViewById(R.id.iv_play);
            deleteButton = (ImageButton) view.findViewById(R.id.ib_del);
        }
    }
}
