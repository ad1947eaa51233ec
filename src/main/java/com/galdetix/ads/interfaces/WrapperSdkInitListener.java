/*
 * Decorates a SDK init listener to post timing events and remember the outcome. The start time is
 * taken at construction, and each event suffix is the elapsed time in 100 ms units. On success,
 * the full ms duration is also saved through MobileAds. Both callbacks set the success flag before
 * forwarding to the wrapped listener, when it is non-null.
 */
package com.galdetix.ads.interfaces;

import com.galdetix.ads.MobileAds;
import com.we.event.WlbEventHelper;
import com.we.interfaces.SdkInitListener;

/**
 * 名称：代理的SDK初始化监听器
 * <p>
 *
 */
public class WrapperSdkInitListener implements SdkInitListener {
    private final long mInitStartMill;
    private SdkInitListener mListener;
    private boolean mInitSuccess;

    public WrapperSdkInitListener(SdkInitListener listener) {
        mInitStartMill = System.currentTimeMillis();
        this.mListener = listener;
        // The elapsed time here is measured right after mInitStartMill is set, so it is normally
        // 0.
        WlbEventHelper.postWlbEvent("mobads_init_start" + getFormatDuration());
    }

    /**
     * For example, 2350 ms elapsed gives 23.
     */
    private long getFormatDuration() {
        return (System.currentTimeMillis() - mInitStartMill) / 100;
    }

    public boolean isInitSuccess() {
        return mInitSuccess;
    }

    @Override
    public void onFail() {
        WlbEventHelper.postWlbEvent("mobads_init_failed_" + getFormatDuration());
        mInitSuccess = false;
        if (mListener != null) {
            mListener.onFail();
        }
    }

    @Override
    public void onSuccess() {
        MobileAds.saveSdkInitSuccessDuration(System.currentTimeMillis() - mInitStartMill);
        WlbEventHelper.postWlbEvent("mobads_init_success_" + getFormatDuration());
        mInitSuccess = true;
        if (mListener != null) {
            mListener.onSuccess();
        }
    }
}
