/*
 * Application-wide singleton that registers one reward-video listener with RewardVideoModel and
 * routes its callbacks by mode. Callbacks map to codes: 1 success, 2 fail or skip, 3 play start, 4
 * play finish, 5 click, 6 close. In MODE_CALLBACK each code becomes a GameZoneSdk notify call. In
 * MODE_EVENT it is posted on EventBus as a RewardVideoEvent, and the mode resets after code 2 or
 * 6. In any other mode events are dropped, so callers set the mode before an ad plays.
 */
package com.app.cache;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.we.model.rewardvideo.IRewardVideoListener;
import com.we.model.rewardvideo.RewardVideoModel;

import de.greenrobot.event.EventBus;

/**
 * <Pre>
 * 奖励视频回调监听
 * 1. 单例不释放，应用级
 * <p/>
 */
public class RewardVideoManager {
    private static final String TAG = "RewardVideListenerManager";
    /**
     * Created lazily by getInstance and never cleared.
     */
    private static RewardVideoManager instance;

    //监听
    private IRewardVideoListener listener;

    //轮询回调模式（SDK调起激励视频用这种模式）
    public static final int MODE_NONE = 0x00;
    public static final int MODE_CALLBACK = 0x01; //SDK的回调方式
    public static final int MODE_DISPATCH = 0x02; //通知分发
    public static final int MODE_EVENT = 0x03;   //事件

    //轮询模式分发
    private int mode = MODE_NONE;

    private RewardVideoManager() {
    }

    /**
     * The null check is repeated inside the lock so two threads racing past the first check still
     * create one instance.
     */
    public static RewardVideoManager getInstance() {
        if (instance == null) {
            synchronized (RewardVideoManager.class) {
                if (instance == null) {
                    instance = new RewardVideoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册激励视频监听
     */
    public void registerListener() {
        // The listener is built once and kept after unregistering, so every registration passes
        // the same object.
        if (listener == null) {
            listener = new IRewardVideoListener() {
                private boolean skipClose;

                @Override
                public void onAdFail() {
                    HookLogger.log(TAG, (Object) "onAdFail");
                    // Success and fail clear skipClose so a flag left over from an earlier skip
                    // cannot swallow the close of a later ad.
                    skipClose = false;

                    dispatchEvent(2);
                }

                @Override
                public void onAdSuccess() {
                    HookLogger.log(TAG, (Object) "onAdSuccess");
                    skipClose = false;
                    dispatchEvent(1);
                }

                @Override
                public void onVideoAdStartPlay() {
                    HookLogger.log(TAG, (Object) "onVideoAdStartPlay");
                    dispatchEvent(3);
                }

                @Override
                public void onVideoAdFinish() {
                    HookLogger.log(TAG, (Object) "onVideoAdFinish");
                    dispatchEvent(4);
                }

                @Override
                public void onAdClick() {
                    HookLogger.log(TAG, (Object) "onAdClick");
                    dispatchEvent(5);
                }

                @Override
                public void onAdClose() {
                    //当用户领取奖励跳过观看激励视频时，会同时调用 onSkipVideo()和onAdCloe(),防止回调多次这里加一个判断
                    if (skipClose) {
                        skipClose = false;
                        return;
                    }
                    HookLogger.log(TAG, (Object) "onAdClose");
                    dispatchEvent(6);
                }

                @Override
                public void onSkipVideo() {
                    skipClose = true;
                    // A skip is reported as a failure (code 2), so in MODE_EVENT it also resets
                    // the mode.
                    dispatchEvent(2);
                }
            };
        }
        RewardVideoModel.registerRewardVideoListener(listener);
    }

    /**
     * 解除激励视频监听
     */
    public void unregisterListener() {
        if (listener != null) {
            RewardVideoModel.unregisterRewardVideoListener(listener);
        }
    }

    /**
     * 设置轮询模式
     *
     * @param mode
     */
    public void setMode(int mode) {
        // Any int is accepted; only MODE_CALLBACK and MODE_EVENT lead dispatchEvent to forward
        // anything.
        this.mode = mode;
    }

    /**
     * 重置轮询模式
     */
    public void resetMode() {
        this.mode = MODE_NONE;
    }

    /**
     * 重置轮询模式
     * 如果是非 MODE_EVENT 模式， 则重置之
     */
    public void resetModeUnlessEvent() {
        // Keeps MODE_EVENT, which resets itself once code 2 or 6 is posted.
        if (mode != MODE_EVENT) {
            resetMode();
        }
    }

    /**
     * 事件分发
     *
     * @param event
     */
    private void dispatchEvent(int event) {
        // Codes outside 1 to 6 match no case and are ignored here.
        if (mode == MODE_CALLBACK) {
            switch (event) {
                case 1:
                    GameZoneSdk.notifyAdSuccess();
                    break;

                case 2:
                    GameZoneSdk.notifyAdFail();
                    break;

                case 3:
                    GameZoneSdk.notifyVideoAdStartPlay();
                    break;

                case 4:
                    GameZoneSdk.notifyVideoAdFinish();
                    break;

                case 5:
                    GameZoneSdk.notifyAdClick();
                    break;

                case 6:
                    GameZoneSdk.notifyAdClose();
                    break;
            }
        } else if (mode == MODE_EVENT) {
            RewardVideoEvent videoEvent = new RewardVideoEvent();
            videoEvent.type = event;
            EventBus.getDefault().post(videoEvent);

            //是否跳过视频或者视频播放结束，结束 只能通过这两个事件判断，重置event
            if (event == 2 || event == 6) {
                resetMode();
            }
        }
    }
}
