/*
 * Shows a partner splash ad through MobSplashAd, configured with the inherited splashContainer and
 * skipButton, a listener and a 3000 ms SDK timeout. setupViews reads the navigation key, checks
 * the skip view, builds SplashAdOptions and calls loadAd, and from there the listener callbacks
 * drive the flow. The listener records load time on present, fixes the countdown on the first
 * tick, counts an early skip on dismissal and falls back to onAdDisplay on failure. adClicked is
 * shared between the listener and onResume.
 */
package com.melrevik.ui.navigation.view.fragment;

import android.os.Bundle;
import android.view.View;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.init.StartTimeCollector;
import com.galdetix.ads.ad.splash.MobSplashAd;
import com.galdetix.ads.ad.splash.MobSplashAdListenerAdapter;
import com.we.protocal.splash.SplashAdOptions;

public class MobileAdFragment extends PartnerAdFragment {

    private boolean adClicked = false;

    /**
     * setupViews reads navigationKey back from the arguments under "navigation_key".
     */
    public static MobileAdFragment newInstance(int navigationKey) {
        MobileAdFragment fragment = new MobileAdFragment();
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
        // Missing arguments or a missing entry both leave the key at 0.
        int key = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            key = arguments.getInt("navigation_key", 0);
        }

        // When skipButton is null or not a View, no options are built and no ad loads.
        if (!(skipButton instanceof View)) {
            return;
        }

        // startTime is taken just before the ad is configured, so onAdPresent can report the load
        // time.
        final long startTime = System.currentTimeMillis();
        SplashAdOptions options = new SplashAdOptions.Builder()
                .activity(getActivity())
                .adContainer(splashContainer)
                .skipContainer((View) skipButton)
                .hotStart(key == 7)
                .adListener(new MobSplashAdListenerAdapter() {
                    long displayTime = 0;
                    long tickStartTime = 0;

                    @Override
                    public void onAdFail(String msg) {
                        // The failure is counted only when the inherited timedOut flag is unset;
                        // onAdDisplay runs either way.
                        if (!timedOut) {
                            StatisticReporter.reportEventWithClient("startpage_business_failure");
                        }
                        // The qualified call makes sure the fragment's onAdDisplay runs, not any
                        // method of the same name on the adapter.
                        MobileAdFragment.this.onAdDisplay();
                    }

                    @Override
                    public void onAdClicked() {
                        StatisticReporter.reportEventWithClient("startpage_business_click");
                        adClicked = true;
                    }

                    @Override
                    public void onAdDismissed() {
                        // A dismissal after a click skips handleResume and returns; onResume
                        // clears the flag later.
                        if (!adClicked) handleResume();
                        if (adClicked) return;
                        // Example: with displayTime 5000, dismissing 3000 ms after the first tick
                        // leaves 2000, so it counts as a skip. Dismissing at 4900 ms leaves 100,
                        // which is not counted. If no tick arrived, tickStartTime is 0, the result
                        // is far below zero, and nothing is counted.
                        long remainTime = displayTime - (System.currentTimeMillis() - tickStartTime);
                        if (remainTime > 200) onSkipClicked();
                    }

                    @Override
                    public void onAdPresent() {
                        long initTime = System.currentTimeMillis() - startTime;
                        StartTimeCollector.getInstance().setAdInit(initTime);

                        StatisticReporter.reportEventWithClient("startpage_business_show");
                        // Resetting the state lets the first tick after presentation start the
                        // countdown again.
                        adClicked = false;
                        displayTime = 0;
                        tickStartTime = 0;

                        if (listener != null) {
                            listener.onSplashAdDisplayed();
                        }
                    }

                    @Override
                    public void onAdTick(long millisUntilFinished) {
                        // Only the first tick sets the clamped display time, stamps tickStartTime
                        // and resumes the countdown; later ticks are ignored.
                        if (tickStartTime == 0) {
                            displayTime = clampDisplayTime(millisUntilFinished);
                            setDisplayTime(displayTime);
                            tickStartTime = System.currentTimeMillis();

                            resumeCountDown();
                        }
                    }
                })
                .timeoutMillis(3000)
                .build();

        MobSplashAd splashAd = new MobSplashAd(options);
        // loadAd starts the request; from here on, all further work happens in the listener
        // callbacks.
        splashAd.loadAd();
    }

    @Override
    protected void onSkipClicked() {
        StatisticReporter.reportEventWithClient("startpage_business_tiaoguo");
    }

    @Override
    protected void onAdTimeout() {
        StatisticReporter.reportEventWithClient("startpage_business_timeout");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after super.onResume, so a later dismissal is handled as unclicked.
        adClicked = false;
    }
}
