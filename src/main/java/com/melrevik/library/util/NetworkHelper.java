package com.melrevik.library.util;

import com.app.cache.ChannelHelper;

/**
 * Network state of the device, for callers without a Context at hand.
 */
public class NetworkHelper {

    public static boolean isAvailable() {
        return NetworkUtil.isNetworkAvailable(ChannelHelper.getContext());
    }

    public static boolean isConnected() {
        return NetworkUtil.isConnected(ChannelHelper.getContext());
    }
}
