/*
 * Plays the video whose URI comes from the "NAME" intent extra, showing a loading dialog until the
 * player is prepared or fails. Once the video is prepared, the activity starts the progress bar
 * for the video's length and shrinks the video to fit the screen. The new size goes both to the
 * surface holder and to CustomVideoView, whose onMeasure uses it.
 */
package com.ui.activity.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;

import app.util.ProgressDialogHelper;

import com.solmerex.AppConfig;
import com.jlt.common.R;
import com.ui.activity.BaseActivity;

public class VideoPlayerActivity extends BaseActivity{
    CustomVideoView videoView;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_player);
        videoView = (CustomVideoView) findViewById(R.id.video);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("NAME")));
        videoView.setMediaController(new MediaController(this));
        // Dismissed by the prepared or error listener, or in onDestroy if the screen closes first.
        ProgressDialogHelper.getInstance().showProgressWithCancel(this,getString(R.string.loading));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                ProgressDialogHelper.getInstance().dismiss();
                // The bar shrinks over the playing time.
                ((VideoProgressView) findViewById(R.id.video_progress)).startProgress(mp.getDuration() / 1000);
                int videoWidth = mp.getVideoWidth();
                int videoHeight = mp.getVideoHeight();

                // A ratio above 1 means the video exceeds the screen on that axis; a video that
                // fits on both axes keeps its own size.
                float widthRatio = (float) videoWidth/ AppConfig.getInstance2().getScreenWidth();
                float heightRatio = (float)videoHeight / AppConfig.getInstance2().getScreenHeight();

                // 若视频尺寸大于屏幕尺寸，则等比缩小后设置surfaceView的尺寸
                if (widthRatio > 1 && heightRatio > 1) {
                    // When both axes overflow, the larger ratio decides. A 2160x3840 video on a
                    // 1080x1920 screen gives ratios of 2.0 and 2.0, so the else branch sets height
                    // 1920 and width 2160/2 = 1080.
                    if (widthRatio > heightRatio) {
                        videoWidth = AppConfig.getInstance2().getScreenWidth();
                        videoHeight = (int) (videoHeight/ widthRatio);
                    } else {
                        videoHeight = AppConfig.getInstance2().getScreenHeight();
                        videoWidth = (int) (videoWidth/ heightRatio);
                    }
                } else if (widthRatio > 1) {
                    // Only the width overflows: 1920x1080 on a 1080x1920 screen has a ratio of
                    // about 1.78, which gives 1080x607.
                    videoWidth = AppConfig.getInstance2().getScreenWidth();
                    videoHeight = (int) (videoHeight/ widthRatio);
                } else if (heightRatio > 1) {
                    videoHeight = AppConfig.getInstance2().getScreenHeight();
                    videoWidth = (int) (videoWidth/ heightRatio);
                }
                videoView.getHolder().setFixedSize(videoWidth, videoHeight);
                videoView.setVideoSize(videoWidth,videoHeight);
                // Re-runs measurement so that CustomVideoView.onMeasure picks up the new size.
                videoView.requestLayout();
            }
        });
        // A video that fails to prepare closes the loading dialog; the player still shows its error.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ProgressDialogHelper.getInstance().dismiss();
                return false;
            }
        });
        // VideoView keeps this start request and begins playback once preparation finishes.
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        ProgressDialogHelper.getInstance().dismiss();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((VideoProgressView) findViewById(R.id.video_progress)).stopProgress();
    }
}
