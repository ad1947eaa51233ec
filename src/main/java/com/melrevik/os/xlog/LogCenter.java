/*
 * Singleton hub that queues log entries and performs their network requests. putLogToQueue hands
 * an entry to LogHandler on a dedicated HandlerThread, which calls the entry's schedule and send;
 * send calls back into this class as the LogView. Requests go one of three ways: requestLog (POST
 * or GET with headers) and postLog (form POST judged by the parsed response) run on RxJava's io
 * scheduler, while getLog serves the URLs from sendReportDataTo360 on a five-thread pool. Each
 * route reports back through the optional LogReportCallback.
 */
package com.melrevik.os.xlog;

import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.util.NetworkUtil;
import com.melrevik.library.util.WebViewUtil;
import com.melrevik.os.ActivityLifecycleManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscriber;
import rx.Observable;
import rx.schedulers.Schedulers;

public class LogCenter implements LogManage, LogView {

    private static final String THREAD_NAME = "logCenter";
    private static LogCenter instance;
    private ExecutorService executor;
    private LogHandler handler;

    /**
     * Built once by getInstance; the thread is started before the handler is created because
     * LogHandler needs its Looper, and the handler gets this instance as its LogView.
     */
    private LogCenter() {
        // Used only by getLog, so at most five tracking GETs run at a time.
        executor = Executors.newFixedThreadPool(5);
        HandlerThread thread = new HandlerThread(THREAD_NAME);
        thread.start();
        handler = new LogHandler(thread.getLooper());
        handler.setView(this);
    }

    /**
     * Double-checked locking: the class lock is taken only while the instance is still null.
     */
    public static LogCenter getInstance() {
        if (instance == null) {
            synchronized (LogCenter.class) {
                if (instance == null) {
                    instance = new LogCenter();
                }
            }
        }
        return instance;
    }


    @Override
    public void putLogToQueue(BaseLog baseLog) {
        // Null entries are dropped; others reach LogHandler.handleMessage on the logCenter thread
        // in the order they were posted.
        if (baseLog != null) {
            Message msg = handler.obtainMessage();
            msg.obj = baseLog;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void sendReportData(String url, Map<String, String> params, Map<String, String> headers, boolean useHeaders, final int method, final LogReportCallback callback) {
        // useHeaders picks the route: true uses requestLog, which honours headers and method, and
        // false uses postLog, which ignores both. Example: ExternalUrlLog sets useHeaders and
        // requestType 1, so its entries become GETs with headers.
        if (useHeaders) {
            requestLog(url, params, headers, method, callback);
        } else {
            postLog(url, params, callback);
        }
    }

    @Override
    public void sendReportDataTo360(ArrayList<String> urls, final LogReportCallback callback) {
        // Each non-empty URL becomes its own getLog request, so the callback can fire once per
        // URL; a null or empty list gives one immediate onError instead.
        if (urls != null && urls.size() > 0) {
            for (String url : urls) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                if (url.contains(EventLog.CLIENT_IP_PLACEHOLDER)) {
                    // If no client IP is found, the placeholder stays in the URL unchanged.
                    String ip = NetworkUtil.getClientIp(ActivityLifecycleManager.getContext());
                    if (!TextUtils.isEmpty(ip)) {
                        url = url.replace(EventLog.CLIENT_IP_PLACEHOLDER, ip);
                    }
                }
                if (url.contains(EventLog.CLIENT_UA_PLACEHOLDER)) {
                    url = url.replace(EventLog.CLIENT_UA_PLACEHOLDER, WebViewUtil.getUserAgent());
                }
                // Start and end each take their own System.currentTimeMillis reading, so the two
                // values may differ.
                if (url.contains(EventLog.TIME_START_PLACEHOLDER)) {
                    url = url.replace(EventLog.TIME_START_PLACEHOLDER, System.currentTimeMillis() + "");
                }
                if (url.contains(EventLog.TIME_END_PLACEHOLDER)) {
                    url = url.replace(EventLog.TIME_END_PLACEHOLDER, System.currentTimeMillis() + "");
                }
                getLog(url, callback);
            }
        } else if (callback != null) {
            callback.onError();
        }
    }

    private void requestLog(final String url, final Map<String, String> params, final Map<String, String> headers, final int method, final LogReportCallback callback) {
        // An empty URL returns without ever calling the callback, as in postLog and getLog.
        if (!TextUtils.isEmpty(url)) {
            // Observable.create adapts the enqueue-style Call: a response becomes onNext and then
            // onCompleted, so a successful request reaches the callback as onResponse followed by
            // onSuccess, and a failure reaches it as onError.
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    Call<String> call;
                    // method 0 posts, any other value gets
                    if (method == 0) {
                        call = TempApiProvider.getTempApi().reportExternalPostLog(params, url, headers);
                    } else {
                        call = TempApiProvider.getTempApi().reportExternalGetLog(params, url, headers);
                    }
                    call.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, String result) {
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            subscriber.onError(t);
                        }
                    });
                }
            }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(
                    new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.onError();
                            }
                        }

                        @Override
                        public void onNext(String s) {
                            if (callback != null) {
                                callback.onResponse(s);
                            }
                        }
                    }
            );
        }
    }

    private void postLog(final String url, final Map<String, String> params, final LogReportCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    Call<Response> call = TempApiProvider.getTempApi().reportPostLog(params, url);
                    call.enqueue(new Callback<Response>() {
                        @Override
                        public void onResponse(Call<Response> call, Response result) {
                            // A reply that parses but fails HttpResponseUtil.isSuccess is turned
                            // into onError through WebServiceConnectionException.
                            if (HttpResponseUtil.isSuccess(result)) {
                                subscriber.onCompleted();
                            } else {
                                subscriber.onError(new WebServiceConnectionException());
                            }
                        }

                        @Override
                        public void onFailure(Call<Response> call, Throwable t) {
                            subscriber.onError(t);
                        }
                    });
                }
            }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(
                    new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.onError();
                            }
                        }

                        // postLog never emits a value, so callers on this route get onSuccess or
                        // onError but never onResponse.
                        @Override
                        public void onNext(String s) {
                        }
                    }
            );
        }
    }

    private void getLog(final String url, final LogReportCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    // No params or headers: the URL itself, with its placeholders already
                    // replaced, is the whole request.
                    Call<String> call = TempApiProvider.getTempApi().reportExternalGetLog(null, url, null);
                    try {
                        // execute blocks the pool thread until the reply arrives, so the
                        // five-thread pool bounds concurrent tracking requests; a null body is
                        // passed on as an error.
                        String result = call.execute();
                        if (result != null) {
                            subscriber.onNext(result);
                        } else {
                            subscriber.onError(null);
                        }
                    } catch (Throwable t) {
                        subscriber.onError(t);
                    }
                    subscriber.onCompleted();
                }
            }).observeOn(Schedulers.from(executor)).subscribeOn(Schedulers.from(executor)).subscribe(
                    new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.onError();
                            }
                        }

                        @Override
                        public void onNext(String s) {
                            if (callback != null) {
                                callback.onResponse(s);
                            }
                        }
                    }
            );
        }
    }
}
