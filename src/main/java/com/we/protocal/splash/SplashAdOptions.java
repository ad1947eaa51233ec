package com.we.protocal.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.ads.ad.splash.MobSplashAd;
import com.we.event.WlbEventHelper;

public class SplashAdOptions {
    private final Activity activity;

    private final ViewGroup adContainer;
    private int containerWidth;
    private int containerHeight;

    private final View skipContainer;

    private final ISplashAdListener adListener;
    /**
     * Sits between the plugin and the caller's listener. Each callback forwards when a caller
     * listener exists, and some then post an event, so events fire even with no caller listener.
     */
    private final ISplashAdListener mInnerAdListener = new ISplashAdListener() {
        @Override
        public void onAdClicked() {
            if (adListener != null) {
                adListener.onAdClicked();
            }
        }

        @Override
        public void onAdDismissed() {
            if (adListener != null) {
                adListener.onAdDismissed();
            }
        }

        @Override
        public void onAdExposure() {
            if (adListener != null) {
                adListener.onAdExposure();
            }
            // The event is posted after the caller's callback, so it runs only if that callback
            // returns normally.
            WlbEventHelper.postWlbEvent("splash_ad_exposure");
        }

        @Override
        public void onAdFail(String message) {
            if (adListener != null) {
                adListener.onAdFail(message);
            }
            WlbEventHelper.postWlbEvent("splash_ad_load_failed");
        }

        @Override
        public void onAdPresent() {
            if (adListener != null) {
                adListener.onAdPresent();
            }
            // Read when the callback runs, not at build time, so a listener set later through
            // setInnerListener still takes effect.
            if (presentListener != null) {
                presentListener.onPresent();
            }
            // Posted after both listeners have been notified.
            WlbEventHelper.postWlbEvent("splash_ad_present");
        }

        @Override
        public void onAdTick(long millisUntilFinished) {
            if (adListener != null) {
                adListener.onAdTick(millisUntilFinished);
            }
        }
    };

    private final int timeoutMillis;
    private final boolean hotStart;
    private MobSplashAd.PresentListener presentListener;

    private long getFormatDuration(long mLastResumingTime) {
        // Elapsed time in tenths of a second, truncated. For example, 2350 ms since
        // mLastResumingTime gives 23.
        return (System.currentTimeMillis() - mLastResumingTime) / 100L;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    /**
     * Returns the wrapping listener, not the one given to the builder, so the events above are
     * always posted.
     */
    public ISplashAdListener getAdListener() {
        return mInnerAdListener;
    }

    public int getContainerHeight() {
        return containerHeight;
    }

    public int getContainerWidth() {
        return containerWidth;
    }

    public View getSkipContainer() {
        return skipContainer;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isHotStart() {
        return hotStart;
    }

    /**
     * Replaces any earlier present listener. Passing null stops the present callback.
     */
    public void setInnerListener(MobSplashAd.PresentListener presentListener) {
        this.presentListener = presentListener;
    }

    /**
     * The width, height and timeout are taken as is. If they are unset they stay 0.
     */
    private SplashAdOptions(Builder builder) {
        this.activity = builder.activity;
        this.adContainer = builder.adContainer;
        this.containerWidth = builder.containerWidth;
        this.containerHeight = builder.containerHeight;
        this.skipContainer = builder.skipContainer;
        this.adListener = builder.adListener;
        this.timeoutMillis = builder.timeoutMillis;
        this.hotStart = builder.hotStart;
    }

    public static class Builder {
        Activity activity;
        ViewGroup adContainer;
        int containerWidth;
        int containerHeight;
        View skipContainer;
        ISplashAdListener adListener;
        int timeoutMillis;
        boolean hotStart;

        /**
         * 设置上下文
         */
        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * 设置广告容器
         */
        public Builder adContainer(ViewGroup adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        /**
         * 设置广告容器宽度、高度
         *
         * @param width  容器宽度
         * @param height 容器高度
         */
        public Builder adContainerSize(int width, int height) {
            // Both values are kept as given, with no check on their sign or size.
            this.containerWidth = width;
            this.containerHeight = height;
            return this;
        }

        /**
         * 设置开屏广告回调监听
         */
        public Builder adListener(ISplashAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        /**
         * 生成SplashAdOptions对象
         */
        public SplashAdOptions build() {
            return new SplashAdOptions(this);
        }

        /**
         * 是否热启动
         */
        public Builder hotStart(boolean hotStart) {
            this.hotStart = hotStart;
            return this;
        }

        /**
         * 设置跳过区域
         */
        public Builder skipContainer(View skipContainer) {
            this.skipContainer = skipContainer;
            return this;
        }

        /**
         * 设置请求超时毫秒数
         */
        public Builder timeoutMillis(int timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
            return this;
        }
    }
}
