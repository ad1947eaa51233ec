/*
 * Fetches splash-ad settings from the server on the subscribing thread and races the call against
 * a timer. The timer and the request share the volatile timedOut flag, and whichever sets it first
 * sends the single terminal event. A successful response is also cached in the "sp_ad"
 * preferences, and those cached times become the timeouts for later requests. With no network, the
 * subscriber gets an error at once.
 */
package com.melrevik.ui.navigation.repository.datasource;

import android.content.Context;
import android.os.SystemClock;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.http.exception.ConvertException;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.navigation.entity.AdDataEntity;
import com.melrevik.util.NetworkChecker;
import com.app.cache.RequestParamsBuilder;
import com.app.cache.ThreadHelper;

import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.Subscriber;

public class SplashPageRemoteDataStore implements SplashPageDataStore {

    Context context;
    // 一次性结果判定，超时与请求结果只有先到的一方生效
    private volatile boolean timedOut = false;

    public SplashPageRemoteDataStore(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<AdDataEntity> adData(final int index) {
        return Observable.create(new Observable.OnSubscribe<AdDataEntity>() {
            @Override
            public void call(final Subscriber<? super AdDataEntity> subscriber) {
                // Without a connection no request or timer is started, and the error is sent
                // without touching timedOut.
                if (NetworkChecker.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
                    // start is taken before the timer setup moves to another thread, so any time
                    // spent waiting in ThreadHelper is taken off the timeout.
                    final long start = SystemClock.elapsedRealtime();
                    ThreadHelper.execute(new Runnable() {
                        @Override
                        public void run() {
                            // An index of 0 or below reads "key_request"; any positive index reads
                            // "key_request_other". Both keys are written below from the last
                            // successful response's requestTime and otherRequestTime.
                            String key = index <= 0 ? "key_request" : "key_request_other";
                            long requestTimeout = ActivityLifecycleManager.getContext().getSharedPreferences("sp_ad", Context.MODE_PRIVATE).getLong(key, 1500L);
                            // A missing or non-positive stored value falls back to 1500. Example:
                            // a stored 2000 with the runnable starting 300 ms after start gives a
                            // delay of 1700. If the runnable starts 2100 ms late, the delay is
                            // -100, which is clamped to 0 so the timer fires at once.
                            long delay = (requestTimeout > 0L ? requestTimeout : 1500L) - (SystemClock.elapsedRealtime() - start);
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // The timer reports a timeout only if the request has not
                                    // already finished.
                                    if (!timedOut) {
                                        timedOut = true;
                                        subscriber.onError(new WebServiceConnectionException());
                                        StatisticReporter.reportEventWithClient("startpage_timeout");
                                    }
                                }
                            }, delay <= 0 ? 0 : delay);
                        }
                    });
                    try {
                        Map<String, String> params = RequestParamsBuilder.build(context);
                        // execute() returns the Response directly, so this call blocks the
                        // subscribing thread until the server answers or throws.
                        Response<AdDataEntity> response = TempApiProvider.getTempApi().getPartnerSplashAdData(params).execute();
                        if (HttpResponseUtil.isSuccess(response)) {
                            AdDataEntity data = response.getData();

                            // The cache is written even when the timer has already fired, so a
                            // late response still updates the stored timeouts and flags. apply()
                            // writes the values asynchronously.
                            ActivityLifecycleManager.getContext().getSharedPreferences("sp_ad", Context.MODE_PRIVATE).edit()
                                    .putLong("key_request", data.requestTime)
                                    .putLong("key_display", data.displayTime)
                                    .putLong("key_request_other", data.otherRequestTime)
                                    .putLong("key_display_other", data.otherDisplayTime)
                                    .putInt("key_enable", data.enable)
                                    .putString("key_partner", data.partner)
                                    .putInt("key_use_default", data.useDefault)
                                    .putLong("key_sdk_request_time", data.sdkRequestTime)
                                    .putLong("key_sdk_other_request_time", data.sdkOtherRequestTime)
                                    .putString("key_ad", data.ad)
                                    .putLong("key_sdk_screen_wait_time", data.unlockScreenWaitTime)
                                    .putLong("key_sdk_screen_interval_time", data.unlockScreenIntervalTime)
                                    .putLong("key_sdk_hot_wait_time", data.hotStartWaitTime)
                                    .putLong("key_sdk_hot_interval_time", data.hotStartIntervalTime)
                                    .apply();

                            // The data is emitted only if the timer has not claimed the result
                            // first; otherwise the response is used only for the cache.
                            if (!timedOut) {
                                timedOut = true;
                                subscriber.onNext(response.getData());
                                subscriber.onCompleted();
                            }
                        } else if (!timedOut) {
                            timedOut = true;
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    } catch (IOException | ConvertException e) {
                        e.printStackTrace();
                        if (!timedOut) {
                            timedOut = true;
                            subscriber.onError(new WebServiceConnectionException());
                        }
                    }
                } else {
                    subscriber.onError(new WebServiceConnectionException());
                }
            }
        });
    }
}
