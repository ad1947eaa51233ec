/*
 * Contract for a voice book player. It covers init with an app id and secret key, and playback
 * control through previous, play/pause and next. It also covers the notification, a Fragment with
 * an optional experience UI, options and release. The constants name the previous, play/pause,
 * next and close actions.
 */
package com.galdetix.ads.voicebook;

import android.support.v4.app.Fragment;

public interface VoiceBookApi {

    public static final String ACTION_PRE = "com.galdetix.ads.loader.voicebook.pre";
    public static final String ACTION_PLAY_PAUSE = "com.galdetix.ads.loader.voicebook.play_pause";
    public static final String ACTION_NEXT = "com.galdetix.ads.loader.voicebook.next";
    public static final String ACTION_CLOSE = "com.galdetix.ads.loader.voicebook.close";

    void init(String appId, String secretKey);

    void startVoicePlayActivity();

    void closeNotification();

    void playOrPause();

    void playPre();

    void playNext();

    Fragment getVoiceBookFragment();

    Fragment getVoiceBookFragment(boolean useExperienceUi);

    void setOptions(VoiceBookOptions options);

    void release();
}
