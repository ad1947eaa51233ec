package com.melrevik.ui.common.applist.viewbinder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.xlog.AppLogReporter;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.widget.multitype.MultiTypeBinder;
import com.melrevik.util.log.ExposureLog;

/**
 * Shared state for app-list binders; the adapter, source index and activity must be set through
 * the chained setters before binding.
 */
public abstract class BaseAppListViewBinder<T, AVH extends RecyclerView.ViewHolder> extends MultiTypeBinder<T, RecyclerView.ViewHolder, AVH> {
    protected AdapterHost adapterHost;
    protected int sourceIndex;
    protected Activity activity;
    protected ExposureLog exposureLog = ExposureLog.getInstance();
    protected AppLogReporter appLogReporter;
    protected DownloadManager2 downloadManager = DownloadManager2.getInstance(ActivityLifecycleManager.getContext());
    protected DataCenter dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());

    public BaseAppListViewBinder setAdapterHost(AdapterHost adapterHost) {
        this.adapterHost = adapterHost;
        // A log reporter is created only when the host enables logging; otherwise appLogReporter
        // stays null.
        if (this.adapterHost != null && adapterHost.logEnabled) {
            appLogReporter = new AppLogReporter();
        }
        return this;
    }

    public BaseAppListViewBinder setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
        return this;
    }

    public BaseAppListViewBinder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

}
