package com.melrevik.os.download.services;

import android.content.Context;
import android.text.TextUtils;

import com.app.cache.AppResponseParser;
import com.app.cache.DownloadStateEvent;
import com.app.cache.ServiceStartEvent;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.DetailAppEntity;
import com.melrevik.data.model.App;
import com.melrevik.data.model.SingleAppResp;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadManager2;

import de.greenrobot.event.EventBus;

/**
 * Brings up the download service (the download manager with its saved tasks) and runs the
 * "fast download" a deep link asks for by soft id: the app's detail is fetched from the app
 * server and the app is handed to DownloadManager2 once the service is up. The SEM dialog shows
 * that app in its header.
 */
public class DownloadServiceStarter {

    /** The app a deep link asked to download; null until its detail has been fetched. */
    public static volatile App currentApp;
    /** True while the download of currentApp waits for the service to start it. */
    public static volatile boolean autoStartEnabled;

    private static volatile boolean serviceStarted;
    private static MarketObserver loadObserver;

    public static void start() {
        start(ActivityLifecycleManager.getContext());
    }

    /**
     * Starts the download manager; once its tasks are loaded, ServiceStartEvent is posted and a
     * waiting download starts. Calling it again does no harm.
     */
    public static synchronized void start(Context context) {
        if (serviceStarted || loadObserver != null) {
            return;
        }
        if (context == null) {
            context = ActivityLifecycleManager.getContext();
        }
        final DataCenter dataCenter = DataCenter.getInstance(context);
        loadObserver = new MarketObserver() {
            @Override
            public void update(DataCenterEvent event, Object data) {
                if ("pref.download.load.completed".equals(data)) {
                    onServiceStarted();
                }
            }
        };
        dataCenter.addObserver(loadObserver);
        if (DownloadManager2.getInstance(context).isLoaded()) {
            onServiceStarted();
        }
    }

    private static void onServiceStarted() {
        synchronized (DownloadServiceStarter.class) {
            if (serviceStarted) {
                return;
            }
            serviceStarted = true;
            if (loadObserver != null) {
                DataCenter.getInstance().removeObserver(loadObserver);
                loadObserver = null;
            }
        }
        EventBus.getDefault().post(new ServiceStartEvent());
        startDownloadService();
    }

    /**
     * Fetches the detail of the app with this soft id and downloads it; the download starts at
     * once when the service is up, else as soon as it is.
     */
    public static void startDownload(final int softId) {
        TempApiProvider.getTempApi().getSoftInfoForFastDownload(softId)
                .enqueue(new Callback<Response<DetailAppEntity>>() {
                    @Override
                    public void onResponse(Call<Response<DetailAppEntity>> call, Response<DetailAppEntity> response) {
                        if (!HttpResponseUtil.isValid(response)) {
                            return;
                        }
                        SingleAppResp resp = new AppResponseParser().parse(response);
                        if (resp == null || resp.list == null || TextUtils.isEmpty(resp.list.url)) {
                            return;
                        }
                        currentApp = resp.list;
                        autoStartEnabled = true;
                        if (serviceStarted) {
                            startDownloadService();
                        } else {
                            start();
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<DetailAppEntity>> call, Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /** Hands the waiting app to the download manager and tells the screens it is downloading. */
    public static void startDownloadService() {
        App app = currentApp;
        if (!autoStartEnabled || app == null) {
            return;
        }
        autoStartEnabled = false;
        DownloadManager2.getInstance().startDownloads(app);
        EventBus.getDefault().post(new DownloadStateEvent());
    }
}
