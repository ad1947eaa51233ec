/*
 * Started service that turns a PushInfo from JPushReceiver into a visible push. onStartCommand
 * checks ActiveUserReporter.isAllowed on a background thread. If allowed, it creates a
 * JPushPresenter on the main thread and dispatches on actionId; if not, the service stops. The
 * presenter calls back into the JPushView methods to show or cancel system notifications and the
 * floating notification. Between onCreate and onDestroy the service is registered on EventBus.
 * PushCompletedEvent and DismissFloatingEvent then decide when it stops, using the last startId
 * and whether a floating notification is showing.
 */
package com.melrevik.os.push.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.push.medium.NotificationData;
import com.melrevik.os.push.medium.PushInfo;
import com.melrevik.os.push.model.PushInfoCache;
import com.melrevik.os.push.presenter.JPushPresenter;
import com.melrevik.os.push.presenter.JPushPresenterFactory;
import com.melrevik.ui.widget.FloatingNotification;
import com.melrevik.util.notificationmanage.AppNotificationManager;
import com.app.cache.ActiveUserReporter;
import com.app.cache.DismissFloatingEvent;
import com.app.cache.PushCompletedEvent;
import com.app.cache.ThreadHelper;

import de.greenrobot.event.EventBus;

public class JPushService extends Service implements JPushView {

    public static final String OPEN_DETAIL = "open_detail";
    public static final String OPEN_SPECIFIC = "open_specific";
    public static final String SAVE_NAVIGATION_DATA = "save_navigation_data";
    public static final String OPEN_TOPIC = "open_topic";
    public static final String JPUSH_INFO = "jpush_info";
    public static final String PUSH_ACTION = "market.action.push";

    public JPushService() {
    }

    public static final String EXTRA_PUSH_INFO = "com.melrevik.extra.pushInfo";
    public static final String EXTRA_IS_CACHE = "com.melrevik.extra.iscache";
    public static final String EXTRA_CACHE_TIME = "com.melrevik.extra.cachetime";
    public static final String EXTRA_DELAY_TIME = "com.melrevik.extra.delaytime";
    /**
     * Latest start id, passed to stopSelf(startId). That call stops the service only if no newer
     * start request has arrived, so a finished push cannot stop one still being handled.
     * Integer.MIN_VALUE means no start has been recorded yet.
     */
    private int startId = Integer.MIN_VALUE;
    /**
     * Non-null while a floating notification created by this service is showing. In that case
     * PushCompletedEvent does not stop the service; only DismissFloatingEvent does.
     */
    private FloatingNotification floatingNotification;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration must come before any push is handled, or the completion and dismiss events
        // would be missed. onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null) {
            // The id is recorded before the PushInfo check, so even a start without PushInfo
            // becomes the id that later stop calls compare against.
            this.startId = startId;
            final PushInfo pushInfo = intent.getParcelableExtra(EXTRA_PUSH_INFO);
            final boolean isCache = intent.getBooleanExtra(EXTRA_IS_CACHE, false);
            final long cacheTime = intent.getLongExtra(EXTRA_CACHE_TIME, 0);
            final long delayTime = intent.getLongExtra(EXTRA_DELAY_TIME, 0);
            if (pushInfo != null) {
                ThreadHelper.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The permission check runs off the main thread. The presenter work and
                        // stopSelf are then posted back to the main thread.
                        if (ActiveUserReporter.isAllowed(pushInfo.accuratePush)) {
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    JPushPresenter jPushPresenter = JPushPresenterFactory.create(JPushService.this);
                                    // Each known actionId maps to exactly one presenter method. An
                                    // id not listed here reaches no branch, and nothing in this
                                    // method stops the service for it.
                                    switch (pushInfo.actionId) {
                                        case 13:
                                            jPushPresenter.showSpecific(pushInfo);
                                            break;
                                        case 12:
                                            jPushPresenter.showTopic(pushInfo);
                                            break;
                                        case 11:
                                            // A cached push is wrapped with its cache and delay
                                            // times from the intent extras. Both default to 0 when
                                            // those extras are absent.
                                            if (isCache) {
                                                PushInfoCache pushInfoCache = new PushInfoCache();
                                                pushInfoCache.mPushInfo = pushInfo;
                                                pushInfoCache.delayTime = delayTime;
                                                pushInfoCache.cacheTime = cacheTime;
                                                jPushPresenter.showCachePush(pushInfoCache);
                                            } else {
                                                jPushPresenter.showDetail(pushInfo);
                                            }
                                            break;
                                        case 14:
                                            jPushPresenter.saveNavigationData(pushInfo);
                                            break;
                                        case 15:
                                            jPushPresenter.handleDeskData(pushInfo);
                                            break;
                                        case 16:
                                            jPushPresenter.showGameBooking(pushInfo);
                                            break;
                                        case 17:
                                            jPushPresenter.showXingqiu(pushInfo);
                                            break;
                                    }
                                }
                            });
                        } else {
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // When not allowed, the unconditional stopSelf ends the
                                    // service regardless of any other pending start ids.
                                    JPushService.super.stopSelf();
                                }
                            });
                        }
                    }
                });
            }
        }

        // With START_NOT_STICKY the system does not restart the service after killing it, so
        // pending pushes are not redelivered.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only used as a started service; binding to it throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void dismissNotification(int notifyId) {
        // The notification manager is obtained with the app-wide context from
        // ActivityLifecycleManager rather than this service's context.
        AppNotificationManager.getInstance(ActivityLifecycleManager.getContext()).cancelNotification(notifyId);
    }

    @Override
    public void showJPushNotification(NotificationData data) {
        AppNotificationManager.getInstance(ActivityLifecycleManager.getContext()).showPushNotification(data);
    }

    @Override
    public void showFloatingNotification(int pushId, String url, CharSequence description, CharSequence msg, CharSequence time, int appId, Intent originClickIntent, Intent originDeleteIntent) {
        // The created popup is kept so the event handlers below can tell whether one is showing.
        floatingNotification = FloatingNotification.create(getApplicationContext(), pushId, url, description, msg, time, appId, originClickIntent, originDeleteIntent);
    }

    public static Intent buildIntent(String action, String value) {
        // Returns null if either argument is null. Otherwise the intent targets this service and
        // carries value under JPUSH_INFO.
        if (action == null || value == null) {
            return null;
        }
        Intent intent = new Intent(ActivityLifecycleManager.getContext(), JPushService.class);
        intent.setAction(action);
        intent.putExtra(JPUSH_INFO, value);
        return intent;
    }

    /**
     * Ends this start request once the presenter reports completion, unless a floating
     * notification still needs the service alive.
     */
    public void onEventMainThread(PushCompletedEvent event) {
        if (floatingNotification == null) {
            super.stopSelf(startId);
        }
    }

    /**
     * Dismisses the popup and clears the field before stopping. The startId guard skips stopSelf
     * when no start was ever recorded.
     */
    public void onEventMainThread(DismissFloatingEvent event) {
        if (floatingNotification != null) {
            floatingNotification.dismiss();
            floatingNotification = null;
            if (startId != Integer.MIN_VALUE)
                super.stopSelf(startId);
        }
    }
}
