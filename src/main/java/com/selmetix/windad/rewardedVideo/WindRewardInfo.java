package com.selmetix.windad.rewardedVideo;

public class WindRewardInfo {
}
