/*
 * Lists SelectionBean posts with an author avatar, text, read count, media grid and delete action.
 * Each bind builds a fresh ImageGridAdapter for the post's media and wires grid taps to the video
 * player or the image pager. Long text collapses to six lines behind an open/close toggle. The
 * toggle's state lives only in its text, so it resets on every bind, and the line count is checked
 * after layout through a posted runnable. Delete is handed to the hosting PersonalDynamicActivity
 * when that is the context.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.MediaBean;
import com.bean.SelectionBean;
import com.jlt.common.R;
import com.liji.imagezoom.activity.ImagePagerActivity;
import com.ui.activity.BaseActivity;
import com.ui.activity.dynamic.PersonalDynamicActivity;
import com.ui.activity.video.VideoPlayerActivity;
import com.utils.CircleTransform;

import java.util.ArrayList;
import java.util.List;

public class MaterialAdapter extends BaseListAdapter {
    private static final int MAX_LINES_COLLAPSED = 6;
    private Drawable expandDrawable, collapseDrawable;

    @Override
    public void bindViewHolder(ItemHolder holder, int position) {
        bindHolder((MaterialHolder) holder, position);
    }

    @Override
    public ItemHolder createViewHolder(View view) {
        return createHolder(view);
    }

    public MaterialAdapter(Context context, List<SelectionBean> items, Boolean extra) {
        super(context, items, extra);

        expandDrawable = ContextCompat.getDrawable(context, R.drawable.xx1);
        // setCompoundDrawables draws each drawable within its own bounds, so both arrows get their
        // intrinsic size once here rather than on every bind.
        expandDrawable.setBounds(0, 0, expandDrawable.getIntrinsicWidth(), expandDrawable.getIntrinsicHeight());
        collapseDrawable = ContextCompat.getDrawable(context, R.drawable.xs);
        collapseDrawable.setBounds(0, 0, collapseDrawable.getIntrinsicWidth(), collapseDrawable.getIntrinsicHeight());


    }

    public MaterialHolder createHolder(View view) {
        return new MaterialHolder(view);
    }

    @Override
    public View createItemView(int viewType) {
        return inflater.inflate(R.layout.item_material, null);
    }


    public void bindHolder(final MaterialHolder holder, int position) {
        final SelectionBean selection = (SelectionBean) getItem(position);
        holder.nameView.setText(selection.getName());
        holder.timeView.setText(selection.getOrder());
        holder.contentView.setText(selection.getContent());
        // The keyword field is shown as the read count after a fixed label.
        holder.readCountView.setText("阅读量：" + selection.getKeyword());
        com.bumptech.glide.Glide.with(context).load(selection.getAvatarUrl())
                .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(context)})
                .placeholder(R.mipmap.logo).into(holder.avatarView);
        // Empty content hides the text view, but the toggle logic below still runs on it.
        holder.contentView.setVisibility(TextUtils.isEmpty(selection.getContent()) ? View.GONE : View.VISIBLE);
        // A new grid adapter is made on each bind and sized from the row's grid width at that
        // moment.
        ImageGridAdapter imageAdapter = new ImageGridAdapter(context, selection.getMedia(), holder.mediaGrid);
        holder.mediaGrid.setAdapter(imageAdapter);
        holder.mediaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ArrayList<String> images = new ArrayList<>();
                boolean isVideo = false;
                for (MediaBean mediaBean : selection.getMedia()) {
                    images.add(mediaBean.getImg());
                    if (mediaBean.getType() == 2)
                        isVideo = true;
                }
                // If any entry is type 2, every tap plays the first entry's trimmed video path.
                // Otherwise the pager opens on the tapped index with all image URLs. For example,
                // media [photo, video] plays entry 0's video even when index 1 is tapped.
                if (isVideo && !selection.getMedia().isEmpty()) {
                    String videoPath = selection.getMedia().get(0).getVideo().trim();
                    context.startActivity(new Intent(context, VideoPlayerActivity.class).putExtra("NAME", videoPath));
                } else {
                    // The pager is started for a result with request code 200 through the context,
                    // which must be a BaseActivity for the cast.
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("image_urls", images);
                    intent.putExtra("image_index", i);
                    ((BaseActivity) context).startActivityForResult(intent, 200);
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside PersonalDynamicActivity, the delete tap does nothing.
                if (context instanceof PersonalDynamicActivity)
                    ((PersonalDynamicActivity) context).deleteMaterial(selection);
            }
        });


        // A recycled row starts collapsed again: the toggle reads "open" and the text is measured
        // in full before the check below.
        holder.expandView.setText(R.string.open);
        holder.expandView.setCompoundDrawables(null, null, expandDrawable, null);
        holder.contentView.setSingleLine(false);

        // Posting delays the check until the text view has been laid out, when getLineCount
        // reflects the real wrapping; before layout it can read 0.
        holder.contentView.post(new Runnable() {
            @Override
            public void run() {
                if (holder.contentView.getLineCount() > MAX_LINES_COLLAPSED) {
                    // The toggle's text is the only expand state. It lives on the view, not the
                    // item, is reset on every bind, and collapsing happens only while it reads
                    // "open".
                    if (holder.expandView.getText().toString().equals(getString(R.string.open)))
                        holder.contentView.setMaxLines(MAX_LINES_COLLAPSED);
                    // For example, ten measured lines with the toggle on open are clamped to six
                    // and the toggle is shown, while four lines hide it.
                    holder.expandView.setVisibility(View.VISIBLE);
                } else {
                    holder.expandView.setVisibility(View.GONE);
                }
            }
        });

        holder.expandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open means the text is collapsed. A tap then lifts the line limit and shows the
                // collapse arrow; otherwise the tap clamps the text back to six lines.
                if (holder.expandView.getText().toString().equals(getString(R.string.open))) {
                    holder.expandView.setText(R.string.close);
                    holder.contentView.setSingleLine(false);
                    holder.expandView.setCompoundDrawables(null, null, collapseDrawable, null);
                } else {
                    holder.expandView.setText(R.string.open);
                    holder.contentView.setMaxLines(MAX_LINES_COLLAPSED);
                    holder.expandView.setCompoundDrawables(null, null, expandDrawable, null);
                }
            }
        });
    }

    public class MaterialHolder extends ItemHolder {
        TextView nameView, timeView, contentView, readCountView, deleteView, expandView;
        ImageView avatarView;

        GridView mediaGrid;

        /**
         * Looks up all row views once for each created row.
         */
        public MaterialHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            readCountView = (TextView) view.findViewById(R.id.tv_d);
            deleteView = (TextView) view.findViewById(R.id.tv_del);
            expandView = (TextView) view.findViewById(R.id.tv_open);
            avatarView = (ImageView) view.findViewById(R.id.iv_icon);
            mediaGrid = (GridView) view.findViewById(R.id.gv);
        }
    }
}
