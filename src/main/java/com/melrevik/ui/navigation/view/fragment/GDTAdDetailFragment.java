/*
 * Shows a partner splash ad through the SDK's SplashAD, using the skipButton and splashContainer
 * inherited from PartnerAdFragment. setupViews builds a listener, then calls fetchAndShowIn, and
 * from there the SDK callbacks drive the flow. Presenting records load time and notifies the
 * listener, and the first tick fixes the countdown length. Dismissal either resumes or counts an
 * early skip, and a no-ad result falls through to onAdDisplay. adClicked is shared between the
 * listener and onResume.
 */
package com.melrevik.ui.navigation.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.init.StartTimeCollector;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.app.cache.DebugLog;

public class GDTAdDetailFragment extends PartnerAdFragment {
    private boolean adClicked = false;

    public static GDTAdDetailFragment newInstance(int navigationKey) {
        GDTAdDetailFragment fragment = new GDTAdDetailFragment();
        Bundle args = new Bundle();
        try {
            args.putInt("navigation_key", navigationKey);
        } catch (Throwable ignore) {
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {
        // startTime is taken before the SDK request so that onADPresent can report how long the ad
        // took to appear.
        final long startTime = System.currentTimeMillis();

        SplashADListener splashADListener = new SplashADListener() {
            // These belong to this listener. tickStartTime stays 0 until the first tick arrives.
            long displayTime = 0;
            long tickStartTime = 0;

            @Override
            public void onADDismissed() {
                DebugLog.log("onADDismissed");
                // A dismissal after a click skips handleResume; onResume clears the flag later.
                if (!adClicked) handleResume();
                if (adClicked) return;
                // Example: with displayTime 5000, dismissing 3000 ms after the first tick leaves
                // 2000, so it counts as a skip. Dismissing at 4900 ms leaves 100, which is treated
                // as a natural end. With no tick, tickStartTime is 0 and the result is hugely
                // negative, so no skip is counted.
                long remainTime = displayTime - (System.currentTimeMillis() - tickStartTime);
                if (remainTime > 200) {
                    onSkipClicked();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                DebugLog.log("onNoAD");
                // The failure is counted only when the inherited timedOut flag is unset;
                // onAdDisplay runs either way.
                if (!timedOut) {
                    StatisticReporter.reportEventWithClient("startpage_guangdiantong_failure");
                }
                onAdDisplay();
            }

            @Override
            public void onADPresent() {
                long initTime = System.currentTimeMillis() - startTime;
                StartTimeCollector.getInstance().setAdInit(initTime);

                DebugLog.log("onADPresent");
                StatisticReporter.reportEventWithClient("startpage_guangdiantong_show");
                // Resetting the state means the first tick after presentation sets up the
                // countdown afresh.
                adClicked = false;
                displayTime = 0;
                tickStartTime = 0;

                if (listener != null) {
                    listener.onSplashAdDisplayed();
                }
            }

            @Override
            public void onADClicked() {
                DebugLog.log("onADClicked");
                adClicked = true;
                StatisticReporter.reportEventWithClient("startpage_guangdiantong_click");
            }

            @Override
            public void onADTick(long millis) {
                // Only the first tick is used: it clamps the SDK's remaining time, hands it to
                // setDisplayTime, stamps the start and resumes the countdown. Later ticks are
                // ignored.
                if (tickStartTime == 0) {
                    displayTime = clampDisplayTime(millis);
                    setDisplayTime(displayTime);
                    tickStartTime = System.currentTimeMillis();

                    resumeCountDown();
                }
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTime) {
            }
        };
        // If skipButton is null or not a View, no ad is requested and the listener built above is
        // discarded.
        if (!(skipButton instanceof View)) {
            return;
        }
        new SplashAD(getActivity(), (View) skipButton, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", splashADListener, 0).fetchAndShowIn(splashContainer);
    }

    @Override
    protected void onSkipClicked() {
        StatisticReporter.reportEventWithClient("startpage_guangdiantong_tiaoguo");
    }

    @Override
    protected void onAdTimeout() {
        StatisticReporter.reportEventWithClient("startpage_guangdiantong_timeout");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after super.onResume, so a dismissal that comes after returning is
        // handled as unclicked.
        adClicked = false;
    }
}
