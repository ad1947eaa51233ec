/*
 * Holds the setup shared by the app-list row binders: an AdapterHost, one integer source index,
 * the activity, and the download, data-center and exposure helpers. Every setter returns the
 * binder, so calls can be chained. Each setter group writes a single value into several alias
 * fields, so a subclass sees the same value whichever name it reads. Subclasses such as
 * FourAppsItemViewBinder copy adapterHost, activity and sourceIndex into each view holder when it
 * is created, so the setters must run before the first createViewHolder.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.xlog.AppLogReporter;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.widget.multitype.MultiTypeBinder;
import com.melrevik.util.log.ExposureLog;

public abstract class BaseAppListViewBinder<T, AVH extends RecyclerView.ViewHolder> extends MultiTypeBinder<T, RecyclerView.ViewHolder, AVH> {
    protected AdapterHost adapterHost;
    protected int sourceIndex;
    protected Activity activity;
    protected ExposureLog exposureLog = ExposureLog.getInstance();
    protected AppLogReporter appLogReporter;
    /**
     * Both helpers are fetched once per binder, at construction, with the context
     * ActivityLifecycleManager returns at that moment; the alias fields below point at the same
     * instances.
     */
    protected DownloadManager2 downloadManager = DownloadManager2.getInstance(ActivityLifecycleManager.getContext());
    protected DataCenter dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());

    // The same settings, source index and helpers under the names the binders use (context: the
    // activity once setActivity gives one, which the binders start screens from).
    protected AdapterHost listConfig;
    protected AdapterHost host;
    protected int sourceType;
    protected int sourceId;
    protected int source;
    protected int sectionIndex;
    protected AppLogReporter logReporter;
    protected Context context = ActivityLifecycleManager.getContext();
    protected DownloadManager2 downloadHelper = downloadManager;
    protected DataCenter appStatusHelper = dataCenter;
    protected DataCenter appInstallManager = dataCenter;
    protected DataCenter installChecker = dataCenter;
    protected DataCenter installManager = dataCenter;

    /**
     * A new AppLogReporter is made only for a non-null host with logEnabled; otherwise the
     * previous reporter, possibly null, stays and is copied into logReporter. Example: a logging
     * host followed by setAdapterHost(null) keeps the first reporter.
     */
    public BaseAppListViewBinder setAdapterHost(AdapterHost adapterHost) {
        this.adapterHost = adapterHost;
        if (this.adapterHost != null && adapterHost.logEnabled) {
            appLogReporter = new AppLogReporter();
        }
        this.listConfig = adapterHost;
        this.host = adapterHost;
        this.logReporter = appLogReporter;
        return this;
    }

    /**
     * Same effect as setAdapterHost, as are setStatParams and setListConfig below.
     */
    public BaseAppListViewBinder setTrackInfo(AdapterHost adapterHost) {
        return setAdapterHost(adapterHost);
    }

    public BaseAppListViewBinder setStatParams(AdapterHost adapterHost) {
        return setAdapterHost(adapterHost);
    }

    public BaseAppListViewBinder setListConfig(AdapterHost adapterHost) {
        return setAdapterHost(adapterHost);
    }

    /**
     * One value fills all five index fields; setSourceIndex(3) leaves sourceIndex, sourceType,
     * sourceId, source and sectionIndex all equal to 3.
     */
    public BaseAppListViewBinder setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
        this.sourceType = sourceIndex;
        this.sourceId = sourceIndex;
        this.source = sourceIndex;
        this.sectionIndex = sourceIndex;
        return this;
    }

    /**
     * The page ("from_where") the rows are in; the same as the source index.
     */
    public BaseAppListViewBinder setPageId(int pageId) {
        return setSourceIndex(pageId);
    }

    /**
     * Same effect as setPageId.
     */
    public BaseAppListViewBinder setFromWhere(int fromWhere) {
        return setSourceIndex(fromWhere);
    }

    /**
     * A null activity clears the activity field but leaves context at its earlier value, either
     * the lifecycle manager's context or a previous activity.
     */
    public BaseAppListViewBinder setActivity(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            this.context = activity;
        }
        return this;
    }

}
