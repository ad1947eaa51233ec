/*
 * Base fragment for a splash advertisement with two clocks: a request timer that gives up waiting
 * for the ad after a configured delay, and a skip-button countdown that closes the page when the
 * display time runs out. onCreateView picks the skip widget, loads both durations from
 * preferences, starts the request timer and then lets the subclass fill splashContainer in
 * setupViews. A subclass calls resumeCountDown to swap the request timer for the skip countdown.
 * onAdDisplay and closeAd share the adShown flag, so whichever runs first decides whether
 * onPageCloseRequest reaches the listener.
 */
package com.melrevik.ui.navigation.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.os.init.StartTimeCollector;
import com.melrevik.ui.navigation.NavigationListener;
import com.melrevik.ui.navigation.view.widget.CountDownView;
import com.melrevik.ui.navigation.view.widget.CountView;
import com.melrevik.ui.navigation.view.widget.OnCountTimeChangeListener;
import com.melrevik.util.AppUtil;
import com.melrevik.util.PrefUtil;
import com.app.cache.AdEvent;
import com.app.cache.ThreadHelper;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PartnerAdFragment extends BaseFragment {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_OTHER = 1;

    protected NavigationListener listener;
    /**
     * Set to true on the main thread only when the request timer fires before stopTimeout;
     * subclasses read it to tell a timeout from a normal display.
     */
    protected boolean timedOut = false;
    /**
     * Cleared in onPause and set by handleResume, so a second handleResume in the same resumed
     * period closes the ad.
     */
    private boolean resumed = false;
    private boolean adShown = false;
    /**
     * Starts true and is only ever cleared by stopTimeout, which turns an already-queued timeout
     * task into a no-op.
     */
    private AtomicBoolean adActive = new AtomicBoolean(true);
    private Timer timer;
    private long requestTimeout;
    private long displayTime;
    /**
     * Recorded in onCreateView; closeAd reports the milliseconds elapsed since then.
     */
    private long startTime;
    public FrameLayout splashContainer;
    public CountView skipButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Otherwise listener stays null and closeAd notifies nobody.
        if (activity instanceof NavigationListener) {
            this.listener = (NavigationListener) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.fragment_splash_ad_sdk, container, false);
        splashContainer = (FrameLayout) view.findViewById(R.id.splash_container);
        // MODE_OTHER uses the bottom-right widget through the interface type; any other value
        // casts btn_skip to CountDownView, so that layout view must be of that class.
        if (AppUtil.getSkipButtonPosition() == MODE_OTHER) {
            skipButton = (CountView) view.findViewById(R.id.btn_skip_right_bottom);
        } else {
            skipButton = (CountDownView) view.findViewById(R.id.btn_skip);
        }
        skipButton.canShow();
        // Keeps the button from drawing until startSkipCountDown enables it.
        skipButton.setCanDisplay(false);
        skipButton.setCountDownFinishListener(new OnCountTimeChangeListener() {
            @Override
            public void onCountTimeChange(final int time) {
                // Ticks can arrive after the fragment is detached, so the view is only updated
                // while added.
                if (isAdded()) {
                    skipButton.notifyCountTimeChange(time);
                }
            }

            @Override
            public void countDownFinished() {
                // If the fragment is resumed, the ad closes now; if it is paused, resumed becomes
                // true and the next onResume closes it.
                handleResume();
            }
        });
        skipButton.addOnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass hook runs before closeAd stops the timers and notifies the
                // listener.
                onSkipClicked();
                closeAd();
            }
        });
        setRetainInstance(true);
        // Must precede scheduleTimeout, which reads requestTimeout.
        loadTimeouts();
        scheduleTimeout();
        setupViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        handleResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Example: navigation_key 1 with nothing stored gives a 1000 ms request timeout and 5000 ms
     * display time; a stored key_sdk_other_request_time of 2500 gives 2500 ms instead.
     */
    private void loadTimeouts() {
        Bundle bundle = getArguments();
        int navigationKey = MODE_DEFAULT;
        if (bundle != null) {
            navigationKey = bundle.getInt("navigation_key", 0);
        }
        String key_request = "key_sdk_request_time";
        String key_display = "key_display";
        long requestTime = 3000L;
        long displayTime = 5000L;

        if (navigationKey == MODE_DEFAULT) {
            key_request = "key_sdk_request_time";
            key_display = "key_display";
            requestTime = 3000L;
            displayTime = 5000L;
        } else {
            key_request = "key_sdk_other_request_time";
            key_display = "key_display_other";
            requestTime = 1000L;
            displayTime = 5000L;
        }

        requestTimeout = PrefUtil.getLong("sp_ad", key_request, 0L);
        // Stored values of zero or less, including a missing entry, fall back to the mode's
        // default.
        requestTimeout = requestTimeout > 0 ? requestTimeout : requestTime;
        this.displayTime = PrefUtil.getLong("sp_ad", key_display, 0L);
        this.displayTime = this.displayTime > 0 ? this.displayTime : displayTime;
    }

    /**
     * The task runs once after requestTimeout on the Timer's background thread and hops to the
     * main thread before touching UI state.
     */
    private void scheduleTimeout() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!adActive.get()) {
                    return;
                }
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because stopTimeout may run between posting and running
                        // this runnable.
                        if (!adActive.get()) {
                            return;
                        }
                        timedOut = true;
                        onAdTimeout();
                        // A timeout goes straight into onAdDisplay, which posts the event and
                        // stops both clocks.
                        onAdDisplay();
                    }
                });
            }
        }, requestTimeout);
    }

    protected void onAdDisplay() {
        if (!isAdded()) {
            return;
        }
        // Only the first call gets past here; it also makes a later closeAd skip the listener.
        if (adShown) {
            return;
        }
        adShown = true;
        // A stored key_enable of 1 posts "push"; any other value, including the missing-entry
        // default 0, posts "default".
        if (PrefUtil.getInt("sp_ad", "key_enable", 0) == 1) {
            EventBus.getDefault().post(new AdEvent("push"));
        } else {
            EventBus.getDefault().post(new AdEvent("default"));
        }
        stopTimeout();
        cancelSkipCountDown();
    }

    /**
     * Stopping the request timer first keeps it from firing while the skip countdown runs.
     */
    protected void resumeCountDown() {
        stopTimeout();
        startSkipCountDown();
    }

    protected void handleResume() {
        if (resumed) {
            closeAd();
        }
        resumed = true;
    }

    protected void closeAd() {
        stopTimeout();
        cancelSkipCountDown();
        // The listener is called at most once, and not at all if onAdDisplay already set adShown.
        if (listener != null && !adShown) {
            adShown = true;
            listener.onPageCloseRequest();
            long skipTime = System.currentTimeMillis() - this.startTime;
            StartTimeCollector.getInstance().setAdShow(skipTime);
        }
    }

    /**
     * Does nothing once timer is null, so repeated calls from onAdDisplay, resumeCountDown and
     * closeAd are no-ops.
     */
    private void stopTimeout() {
        if (timer != null) {
            adActive.set(false);
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void startSkipCountDown() {
        if (isAdded()) {
            skipButton.setCanDisplay(true);
            // displayTime is read at this moment, so setDisplayTime has to run before
            // resumeCountDown to change the countdown length.
            skipButton.startCountDown(displayTime);
        }
    }

    private void cancelSkipCountDown() {
        if (isAdded()) {
            skipButton.cancel();
        }
    }

    protected abstract void setupViews();

    protected abstract void onSkipClicked();

    protected abstract void onAdTimeout();

    /**
     * Example: with displayTime 5000, a request of 3000 returns 3000 and a request of 8000 returns
     * 5000.
     */
    protected long clampDisplayTime(long requestedMs) {
        return Math.min(displayTime, requestedMs);
    }

    protected void setDisplayTime(long displayTimeMs) {
        displayTime = displayTimeMs;
    }


}
