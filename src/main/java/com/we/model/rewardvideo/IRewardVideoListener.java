package com.we.model.rewardvideo;

/**
 * Events of a rewarded video ad.
 */
public interface IRewardVideoListener {

    void onAdSuccess();

    void onAdFail();

    void onVideoAdStartPlay();

    void onVideoAdFinish();

    void onAdClick();

    void onAdClose();

    void onSkipVideo();
}
