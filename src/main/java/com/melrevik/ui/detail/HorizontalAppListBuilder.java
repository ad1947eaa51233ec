/*
 * Builds the item views for a horizontal row of apps, each with an icon, a title and a
 * DownloadProgressBtn wired to DownloadManager2. A map from package name to view lets
 * refreshDownloadStates rebind the buttons later. The click listener, download callback and click
 * classify are copied into each view's tags when the view is made, so they must be set before
 * createItemView. Each item gets zero width and weight 1, so the items share the row evenly.
 */
package com.melrevik.ui.detail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.ui.widget.download.DownloadProgressBtn;
import com.melrevik.util.ViewTagger;
import com.app.cache.ImageLoadHelper;

import java.util.HashMap;
import java.util.List;

public class HorizontalAppListBuilder {
    private List<App> apps;
    /**
     * Keyed by package name, so if two apps share one, only the later view is kept.
     */
    private HashMap<String, View> viewsByPackage;

    private DownloadManager2 downloadManager;
    private DataCenter dataCenter;
    private View.OnClickListener itemClickListener;
    private DownloadCallback downloadCallback;
    /**
     * Stays -1 until setClickClassify is called.
     */
    private int clickClassify = -1;
    private int downloadSource = -1;

    private Activity activity;

    public HorizontalAppListBuilder(List<App> apps, int downloadSource, Activity activity) {
        this.downloadSource = downloadSource;
        viewsByPackage = new HashMap<>();
        this.apps = apps;
        // Without an activity, downloadManager and dataCenter stay null, yet createItemView needs
        // them for any non-null app.
        if (activity == null) {
            return;
        }

        this.activity = activity;

        downloadManager = DownloadManager2.getInstance(ActivityLifecycleManager.getContext());
        dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
    }

    public void updateApps(List<App> apps) {
        // Clearing removes the old views from refreshes; views only return to the map through
        // createItemView.
        viewsByPackage.clear();
        this.apps = apps;
    }

    public View createItemView(App app, int index) {
        View view;
        AppItemHolder holder = new AppItemHolder();
        view = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout
                .layout_horizontal_applist_item, null);
        holder.title = (TextView) view.findViewById(R.id.tv_title);
        holder.icon = (ImageView) view.findViewById(R.id.iv_app_icon);
        holder.downloadButton = (DownloadProgressBtn) view.findViewById(R.id.tv_download);
        // A null app still yields an inflated, evenly weighted view, but it is empty, untagged and
        // not tracked.
        if (null != app) {
            holder.title.setText(app.title);
            ImageLoadHelper.loadImage(activity, holder.icon, app.icon,
                    app.gifLogo);
            holder.downloadButton.setTag(R.id.download_item, app);
            holder.downloadButton.setTag(R.id.download_url, app.url);
            holder.downloadButton.setTag(R.id.click_classify, clickClassify);
            holder.downloadButton.setTag(R.id.download_result_click, downloadCallback);
            holder.downloadButton.setTag(R.id.download_source, downloadSource);
            holder.downloadButton.setTag(R.id.download_position, index);
            ViewTagger.setKeyedTag(holder.downloadButton, R.id.hold_activty, activity);
            downloadManager.bindClickListener(holder.downloadButton);
            // The whole item also carries the app, position and classify, so itemClickListener can
            // tell which app was tapped.
            bindDownloadState(app, holder);

            view.setTag(R.id.click_classify, clickClassify);
            view.setTag(R.id.download_item, app);
            view.setTag(R.id.download_position, index);
            view.setOnClickListener(itemClickListener);
            view.setTag(holder);
            viewsByPackage.put(app.packageName, view);
        }
        LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(0, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        viewLp.weight = 1;
        view.setLayoutParams(viewLp);
        return view;
    }

    private void bindDownloadState(App app, AppItemHolder holder) {
        if (EmptyChecker.isNull(app, holder)) {
            return;
        }

        DownloadTask task = downloadManager.getTask(app.url);
        // An existing task for the url drives the button. Otherwise the style is reset and the
        // label follows the install state.
        if (task != null) {
            task.bindViews(new IProgressCallback[]{holder.downloadButton});
            task.bindActivity(activity);
        } else {
            holder.downloadButton.resetStyle();
            // Updates are checked first, so an installed app that has an update shows the update
            // label rather than the start label.
            if (dataCenter.getAppManager().hasUpdate(app.packageName)) {
                holder.downloadButton.setDownloadText(R.string.update);
            } else if (dataCenter.getAppManager().isInstalled(app.packageName)) {
                holder.downloadButton.setDownloadText(R.string.download_start);
            } else {
                holder.downloadButton.setDownloadText(R.string.appstore_download);
            }
        }
    }

    public void refreshDownloadStates() {
        if (apps == null || apps.isEmpty()) {
            return;
        }

        // Only apps whose package still maps to a view with a holder tag are rebound; the rest are
        // skipped silently.
        for (int i = 0; i < apps.size(); ++i) {
            App app = apps.get(i);
            if (app == null) {
                continue;
            }
            View view = viewsByPackage.get(app.packageName);
            if (view == null) {
                continue;
            }
            AppItemHolder holder = (AppItemHolder) view.getTag();
            if (holder == null) {
                continue;
            }
            bindDownloadState(app, holder);
        }
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setClickClassify(int clickClassify) {
        this.clickClassify = clickClassify;
    }

    static class AppItemHolder {
        TextView title;
        ImageView icon;
        DownloadProgressBtn downloadButton;
    }
}
