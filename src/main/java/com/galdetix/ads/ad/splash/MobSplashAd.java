/*
 * Wraps a set of splash ad options and defers loading the real ad until the plugin reports ready,
 * reporting timing events along the way. loadAd acts once: it records the start time, then either
 * loads at once or starts a thread that polls readiness up to 60 times, 50 ms apart. That thread
 * posts a message to the Handler, which either loads the real ad or reports failure to the
 * options' ad listener. Before the real load or the failure, the wait time and poll count are
 * posted as events.
 */
package com.galdetix.ads.ad.splash;

import android.os.Handler;
import android.os.Message;

import com.galdetix.ads.core.PluginModel;
import com.galdetix.ads.utils.LogUtils;
import com.we.event.WlbEventHelper;
import com.we.protocal.splash.ISplashAd;
import com.we.protocal.splash.ISplashAdListener;
import com.we.protocal.splash.SplashAdOptions;
import com.we.protocal.splash.SplashClient;

/**
 * 名称：开屏广告
 *
 */
public class MobSplashAd {
    private static final String TAG = "MobSplashAd";
    private final SplashAdOptions mOptions;
    private final Handler mHandler;
    private ISplashAd mRealAd;
    private static final int MSG_LOAD_AD = 1;
    private static final int MSG_NO_REAL_AD = 2;
    private static final int RETRY_MAX_COUNT = 60;
    private static final int RETRY_DELAY_MILLS = 50;
    /**
     * Makes loadAd one-shot; it is never cleared, so later calls do nothing.
     */
    private boolean mHasLoad;
    /**
     * Set on every loadAd call, including ignored repeats; wait and present times are measured
     * from it.
     */
    public long mStartLoadAdMill;
    public long mRealLoadAdMill;
    /**
     * Counts failed readiness polls; it is never reset, which fits the single load allowed by
     * mHasLoad.
     */
    private int mRetryCount;



    public MobSplashAd(SplashAdOptions options) {
        LogUtils.d(TAG, "constructor");
        mOptions = options;
        if (mOptions != null) {
            // When the options report presentation, sends code 1 with the ms since loadAd to the
            // real ad; nothing is sent if no real ad was obtained yet.
            mOptions.setInnerListener(new PresentListener() {
                @Override
                public void onPresent() {
                    if(mRealAd != null) {
                        mRealAd.reportSplashExpandTrrs(1,
                                (System.currentTimeMillis() - mStartLoadAdMill));
                    }
                }
            });
        }

        // The no-arg Handler binds to the constructing thread's Looper, so construction needs a
        // thread with one; polling-thread messages are handled there.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                LogUtils.d(TAG, "handleMessage loadInternal");
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_LOAD_AD:
                        loadAdOnMainThread();
                        break;
                    case MSG_NO_REAL_AD:
                        notifyNoReadAd();
                }
            }
        };
    }

    /**
     * Reached directly from loadInternal on the caller's thread, or through the Handler after
     * polling.
     */
    private void loadAdOnMainThread() {
        LogUtils.d(TAG, "loadAdOnMainThread");
        mRealAd = getRealAd();
        if(mRealAd == null) {
            LogUtils.d(TAG, "readAd is null");
            notifyNoReadAd();
            return;
        }
        // mRealAd is already assigned here, so the wait time also goes to the real ad as code 2
        // before loading.
        postSplashWaitPluginEvent();
        postSplashRetryEvent();
        mRealLoadAdMill = System.currentTimeMillis();
        mRealAd.loadAd();
    }

    private boolean isPluginReady() {
        return PluginModel.checkReady();
    }

    /**
     * When the plugin is already ready, the ad loads synchronously with no retry and mRetryCount
     * stays 0.
     */
    private void loadInternal() {
        LogUtils.d(TAG, "begin loadInternal !");
        boolean isPluginReady = isPluginReady();
        LogUtils.d(TAG, "pluginReady is : " + isPluginReady);
        if (!isPluginReady) {
            delayIfPluginNotReady();
            return;
        }
        loadAdOnMainThread();
    }

    /**
     * Polls for at most about 60 × 50 ms = 3 s. For example, if the plugin turns ready on the 8th
     * check, mRetryCount is 7 and MSG_LOAD_AD is sent.
     */
    private void delayIfPluginNotReady() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isPluginReady()) {
                    // Once 60 checks have failed, the next failed check sends MSG_NO_REAL_AD
                    // instead.
                    if (mRetryCount < RETRY_MAX_COUNT) {
                        mRetryCount ++;
                        LogUtils.d(TAG, "plugin not ready retryCount:" + mRetryCount);
                        try {
                            Thread.sleep(RETRY_DELAY_MILLS);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils.d(TAG, "plugin load timeout");
                        mHandler.sendEmptyMessage(MSG_NO_REAL_AD);
                        return;
                    }
                }
                mHandler.sendEmptyMessage(MSG_LOAD_AD);
            }
        }).start();
    }

    /**
     * 从插件获取真正的开屏广告
     */
    private ISplashAd getRealAd() {
        return SplashClient.getRealSplashAd(mOptions);
    }

    /**
     * With no listener, it returns before posting the wait and retry events as well.
     */
    private void notifyNoReadAd() {
        LogUtils.e(TAG, "notifyNoReadAd");
        if(mOptions == null || mOptions.getAdListener()== null) {
            return;
        }
        postSplashWaitPluginEvent();
        postSplashRetryEvent();
        mOptions.getAdListener().onAdFail("can not get read ad in plugin");
    }

    public void loadAd() {
        WlbEventHelper.postWlbEvent("splash_ad_load");
        mStartLoadAdMill = System.currentTimeMillis();
        LogUtils.d(TAG, "loadAd");
        if(mOptions == null) {
            return;
        }
        // The start time was already reset above, even though a repeat call stops here.
        if(mHasLoad) {
            return;
        }
        mHasLoad = true;
        LogUtils.d(TAG, "loadAd and loadInternal");
        loadInternal();
    }

    public void destroyAd() {
        LogUtils.d(TAG, "destroyAd");
        if(mRealAd != null) {
            mRealAd.destroyAd();
        }
    }

    /**
     * Bucketed in 100 ms units: a wait of 1234 ms posts the suffix 12.
     */
    private void postSplashWaitPluginEvent() {
        long waitMills = System.currentTimeMillis() - mStartLoadAdMill;
        WlbEventHelper.postWlbEvent("splash_ad_load_wait_plugin_" + waitMills / 100);
        if(mRealAd != null) {
            mRealAd.reportSplashExpandTrrs(2, waitMills);
        }
    }

    private void postSplashRetryEvent() {
        WlbEventHelper.postWlbEvent("splash_ad_load_plugin_not_ready_" + mRetryCount);
    }

    public static void registerSplashAdListener(ISplashAdListener splashAdListener) {
        SplashClient.registerSplashAdListener(splashAdListener);
    }

    public static void unRegisterSplashAdListener(ISplashAdListener splashAdListener) {
        SplashClient.unRegisterSplashAdListener(splashAdListener);
    }

    /**
     * Delegates with fixed values: -1 hot, 0 skip logo, and layout 3.
     */
    public static void setHotStartRes(int splashBg, int splashAd) {
        setHotStartRes(splashBg, -1, 0, 3);
    }

    public static void setHotStartRes(int splashBg, int splashHot, int skipLogoId, int layoutId) {
        SplashClient.setHotStartRes(splashBg, splashHot, skipLogoId, layoutId);
    }

    /**
     * Does nothing until a real ad has been obtained.
     */
    public void clickSkipView(long adButtonId) {
        if (mRealAd != null) {
            mRealAd.clickSkipView(adButtonId);
        }
    }

    public interface PresentListener{
        void onPresent ();
    }
}
