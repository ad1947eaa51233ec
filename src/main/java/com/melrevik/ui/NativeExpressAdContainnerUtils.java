/*
 * Loads a native express ad into a caller's FrameLayout and reports show and click analytics per
 * placement type. The callbacks reach the container and activity only through weak references and
 * do nothing once either is gone or destroyed. With an AdVisibleListener the caller decides how to
 * reveal the container. Without one, the container is made visible and the show event is reported
 * here. Types other than TYPE_CLEAN_MEMORY and TYPE_CLEAN report nothing.
 */
package com.melrevik.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.AppUtil;
import com.we.interfaces.NativeExpressListener;
import com.we.protocal.express.NativeExpressAd;
import com.we.protocal.express.NativeExpressAdConfig;

import java.lang.ref.WeakReference;

public class NativeExpressAdContainnerUtils {

    public static final int TYPE_CLEAN_MEMORY = 1;

    public static final int TYPE_CLEAN = 2;

    /**
     * show receives the container after the ad view has been added. hide is called after the
     * container is set to GONE on failure or close.
     */
    public interface AdVisibleListener {
        void show(FrameLayout adContainer);
        void hide();
    }


    /**
     * Package-private entry that delegates to reportClickEvent.
     */
    static void reportClick(int type) {
        reportClickEvent(type);
    }


    /**
     * A null container, a destroyed activity or a disabled ad returns early without touching the
     * listener, so the container keeps its current visibility.
     */
    public static void loadAd(final FrameLayout adContainer, final Activity activity, final int type, AdVisibleListener listener) {
        if (adContainer == null) {
            return;
        }

        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }

        if (!AppUtil.isNativeExpressAdEnabled()) {
            return;
        }

        // Weak references stop a pending ad load from keeping the activity and its views alive
        // after they close.
        final WeakReference<FrameLayout> containnerHolder = new WeakReference<>(adContainer);
        final WeakReference<Activity> activityHolder = new WeakReference<>(activity);

        NativeExpressAdConfig config = new NativeExpressAdConfig.Builder()
                .setActivity(activity)
                .setAutoRequest(true)
                .setCloseBtn(true)
                .setAdSenseId(getAdSenseId())
                .setTitleColor("#1a1a1a")               // 设置文案颜色
                .setTitleSize(15)                       // 设置文案大小(SP)
                .build();
        NativeExpressAd express = new NativeExpressAd();
        express.loadNativeExpressAd(config, new NativeExpressListener() {

            @Override
            public void onAdShow(View view, boolean success) {
                final FrameLayout container = containnerHolder.get();
                if (container != null) {
                    // A collected container or a destroyed activity means the ad view is simply
                    // dropped.
                    if (ActivityUtils.isActivityDestroyed(activityHolder.get())) {
                        return;
                    }
                    container.addView(view);
                    if (listener != null) {
                        listener.show(container);
                    } else {
                        container.setVisibility(View.VISIBLE);
                        reportShow(type);
                    }
                }
            }

            @Override
            public void onAdClick(boolean showAd) {
                // Clicks are reported even if the container or activity is already gone.
                reportClick(type);
            }

            @Override
            public void onAdFailed(String error) {
                FrameLayout container = containnerHolder.get();
                if (container != null) {
                    if (ActivityUtils.isActivityDestroyed(activityHolder.get())) {
                        return;
                    }
                    container.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.hide();
                    }
                }
            }

            @Override
            public void onAdClose() {
                FrameLayout container = containnerHolder.get();
                if (container != null) {
                    if (ActivityUtils.isActivityDestroyed(activityHolder.get())) {
                        return;
                    }
                    container.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.hide();
                    }
                }
            }
        });
    }


    /**
     * Maps the type to an event code. The default leaves it null, which the isEmpty check then
     * skips.
     */
    private static void reportClickEvent(int type) {
        String eventCode = null;
        switch (type) {
            case TYPE_CLEAN_MEMORY:
                eventCode = "manage_cleanmemory_business_unionad_click";
                break;

            case TYPE_CLEAN:
                eventCode = "clean_business_unionad_click";
                break;

            default:
                break;
        }

        if (!TextUtils.isEmpty(eventCode)) {
            StatisticReporter.reportEvent(eventCode);
        }
    }

    public static void reportShow(int type) {
        String eventCode = null;
        switch (type) {
            case TYPE_CLEAN_MEMORY:
                eventCode = "manage_cleanmemory_business_unionad_show";
                break;

            case TYPE_CLEAN:
                eventCode = "clean_business_unionad_show";
                break;

            default:
                break;
        }

        if (!TextUtils.isEmpty(eventCode)) {
            StatisticReporter.reportEvent(eventCode);
        }
    }

    /**
     * Falls back to the fixed id "10060801" when the configured id is null or empty.
     */
    private static String getAdSenseId() {
        String sense = AppUtil.getNativeExpressAdSenseId();
        if (TextUtils.isEmpty(sense)) {
            sense = "10060801";
        }
        return sense;
    }
}
