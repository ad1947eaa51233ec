package com.melrevik.os.push.model;

import com.melrevik.os.push.medium.PushInfo;

/**
 * A push kept back to be shown later: cacheTime is when it was kept, delayTime how long it may
 * wait, both in milliseconds.
 */
public class PushInfoCache {
    public PushInfo mPushInfo;
    public long delayTime;
    public long cacheTime;
}
