package com.melrevik.ui.videoplayer;

/**
 * Lets one list video play at a time: starting a player pauses the one before it.
 */
public class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    private VideoPlayerView current;

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Plays the player when its page is resumed and visible; otherwise pauses it.
     */
    public void playVideo(VideoPlayerView player, boolean resumed, boolean visible) {
        if (player == null) {
            return;
        }
        if (!resumed || !visible || !player.isReady()) {
            player.pause();
            return;
        }
        if (current != null && current != player) {
            current.pause();
        }
        current = player;
        player.play();
    }

    public void pauseVideo(VideoPlayerView player, boolean resumed, boolean visible) {
        if (player == null) {
            return;
        }
        player.pause();
        if (current == player) {
            current = null;
        }
    }
}
