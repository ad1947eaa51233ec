package com.melrevik.ui.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.melrevik.data.model.TopicItem;

/**
 * Plays the video of a topic (TopicItem.videoUrl) muted in a list row; VideoPlayerManager starts
 * and pauses it.
 */
public class VideoPlayerView extends FrameLayout {

    private VideoView videoView;
    private String videoUrl;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(TopicItem topic) {
        videoUrl = topic == null ? null : topic.videoUrl;
    }

    /**
     * Stops any playback and forgets the video, for a recycled row.
     */
    public void reset() {
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
        videoUrl = null;
    }

    /**
     * Whether there is a video to play.
     */
    public boolean isReady() {
        return !TextUtils.isEmpty(videoUrl);
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    void play() {
        if (!isReady()) {
            return;
        }
        if (videoView == null) {
            videoView = new VideoView(getContext());
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0f, 0f);
                    mp.setLooping(true);
                }
            });
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            videoView.setVideoURI(Uri.parse(videoUrl));
        }
        videoView.start();
    }

    void pause() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }
}
