/*
 * Binds a topic into a row of four app cells under a title bar. bindViewHolder puts the App, URL,
 * source index, topic id and a per-cell DownloadCallback onto each download button as tags, then
 * hands the button to the shared DownloadManager2 and reattaches any running task for that URL.
 * Clicks on a cell or on the title are handled by the holder's ClickListener, which uses the App
 * tag to tell a cell from the title. Subclasses only supply createDownloadCallback. Exposure is
 * logged once per app that has extraInfo and once per topic.
 */
package com.melrevik.ui.common.applist.viewbinder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.util.ViewUtils;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.ui.widget.download.DownloadProgressBtn;
import com.melrevik.util.ViewTagger;
import com.app.cache.ImageLoadHelper;

import java.util.ArrayList;

public abstract class FourAppsItemViewBinder extends BaseAppListViewBinder<TopicItem, FourAppsItemViewBinder.ViewHolder> {
    /**
     * showType value that shows the "more" icon and makes the title bar open the topic.
     */
    public final static int SHOW_TYPE_MORE = 1;

    /**
     * The four arrays are indexed 0..3 in layout order app_0..app_3. Host, activity and source
     * index are copied in at creation, so later binder setter calls do not reach holders that
     * already exist.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout[] appLayouts;
        public TopicItem topicItem;
        public TextView[] appTitles;
        public ImageView[] appIcons;
        public DownloadProgressBtn[] downloadButtons;
        public TextView titleView;
        public ImageView moreIcon;
        public RelativeLayout titleLayout;
        /**
         * Set to the adapter index on every bind.
         */
        public int position;
        View bottomLine;
        private AdapterHost homeConfig;
        private Activity activity;
        private int sourceIndex;


        public ViewHolder(View itemView, AdapterHost homeConfig, Activity activity, int index) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_topic_title);
            moreIcon = itemView.findViewById(R.id.iv_show_all);
            titleLayout = itemView.findViewById(R.id.public_title);
            LinearLayout app0 = itemView.findViewById(R.id.app_0);
            LinearLayout app1 = itemView.findViewById(R.id.app_1);
            LinearLayout app2 = itemView.findViewById(R.id.app_2);
            LinearLayout app3 = itemView.findViewById(R.id.app_3);
            appLayouts = new LinearLayout[]{app0, app1, app2, app3};
            // Child lookups run inside each cell because all four cells reuse the same ids
            // (tv_title, iv_app_icon, tv_download); a lookup on itemView would only find the first
            // cell's views.
            appTitles = new TextView[]{app0.findViewById(R.id.tv_title), app1.findViewById(R.id.tv_title), app2.findViewById(R.id.tv_title), app3.findViewById(R.id.tv_title)};
            appIcons = new ImageView[]{app0.findViewById(R.id.iv_app_icon), app1.findViewById(R.id.iv_app_icon), app2.findViewById(R.id.iv_app_icon), app3.findViewById(R.id.iv_app_icon)};
            downloadButtons = new DownloadProgressBtn[]{app0.findViewById(R.id.tv_download), app1.findViewById(R.id.tv_download), app2.findViewById(R.id.tv_download), app3.findViewById(R.id.tv_download)};
            bottomLine = itemView.findViewById(R.id.bottom_line);

            this.homeConfig = homeConfig;
            this.activity = activity;
            this.sourceIndex = index;

            // One listener instance serves all four cells and the title layout; onClick tells them
            // apart by tag.
            ClickListener clickListener = new ClickListener();
            for (LinearLayout layout : appLayouts)
                layout.setOnClickListener(clickListener);
            titleLayout.setOnClickListener(clickListener);
        }

        private class ClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // Clicks before the first bind, when no topic is set, or without an activity, do
                // nothing.
                if (activity == null ||
                        topicItem == null) {
                    return;
                }
                // Only the app cells carry an App under download_item. The title layout is tagged
                // with just the holder, so object is null and the click falls through to the topic
                // branch.
                Object object = v.getTag(R.id.download_item);
                if (object instanceof App) {
                    // The detail page gets the source index captured at creation. The event name
                    // ends with the topic id, e.g. topicId 12 gives "zhuanti_applist_detail_12".
                    DetailLauncher.openDetail((App) object, sourceIndex, "", "");
                    StatisticReporter.reportEvent("zhuanti_applist_detail_" + topicItem.topicId);
                } else {
                    TopicNavigator.openTopic(activity, topicItem, "");
                    StatisticReporter.reportEvent("zhuanti_applist_more_" + topicItem.topicId);
                    // homeConfig is dereferenced here, so a holder must be created with a non-null
                    // host for title clicks to work; the extra event is sent only when
                    // moreEventPrefix is non-empty.
                    if (!TextUtils.isEmpty(homeConfig.moreEventPrefix))
                        StatisticReporter.reportEvent(homeConfig.moreEventPrefix + topicItem.topicId);
                }
            }
        }

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_topic_item_template_4apps, parent, false);
        // Passes the binder's current adapterHost, activity and sourceIndex, which the holder
        // keeps for its lifetime.
        return new ViewHolder(view, adapterHost, activity, sourceIndex);
    }

    @Override
    protected void bindViewHolder(@NonNull FourAppsItemViewBinder.ViewHolder viewHolder, int index, @NonNull TopicItem topicItem) {
        // A topic with fewer than four apps leaves the row untouched, so a recycled holder keeps
        // its old contents; extra apps are ignored. Example: 3 apps returns here, while 6 apps
        // shows the first four.
        if (viewHolder == null ||
                topicItem == null ||
                topicItem.soft == null ||
                topicItem.soft.size() < 4) {
            return;
        }
        viewHolder.topicItem = topicItem;
        // Writes the binder's source index into the shared TopicItem model itself, not only into
        // the view.
        viewHolder.topicItem.source = sourceIndex;
        viewHolder.position = index;
        String title = topicItem.title;
        // An empty title keeps whatever text the recycled holder already had.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.titleView.setText(title);
        }
        ArrayList<App> apps = topicItem.soft;
        // The loop bound is the array length, 4, which the size check above guarantees apps can
        // cover.
        for (int i = 0; i < viewHolder.appIcons.length; i++) {
            App app = apps.get(i);
            ImageView appIcon = viewHolder.appIcons[i];
            showAppExposure(app, topicItem.showType);

            viewHolder.appLayouts[i].setTag(viewHolder);
            // The cell's download_source tag is cleared and only download_item is set. That App
            // tag is what ClickListener uses to open the detail page.
            viewHolder.appLayouts[i].setTag(R.id.download_source, null);
            viewHolder.appLayouts[i].setTag(R.id.download_item, app);
            viewHolder.appLayouts[i].setTag(R.id.download_position, i);

            //显示应用icon
            ImageLoadHelper.loadImage(activity, appIcon, app.icon, app.gifLogo);
            viewHolder.appTitles[i].setText(app.title);
            viewHolder.appTitles[i].requestLayout();
            //执行下载
            viewHolder.downloadButtons[i].setTag(R.id.download_item, app);
            viewHolder.downloadButtons[i].setTag(R.id.download_url, app.url);
            viewHolder.downloadButtons[i].setTag(R.id.download_source, sourceIndex);
            // Tag keyed by the button's own id holding the topic id; HomeFourAppsItemViewBinder's
            // clickCallback reads it back with v.getTag(v.getId()) and counts only Integer values.
            viewHolder.downloadButtons[i].setTag(viewHolder.downloadButtons[i].getId(), topicItem.topicId);
            // The subclass callback for this cell is stored on the button under
            // download_result_click.
            viewHolder.downloadButtons[i].setTag(R.id.download_result_click, createDownloadCallback(appIcon, app));
            ViewTagger.setKeyedTag(viewHolder.downloadButtons[i], R.id.hold_activty, activity);
            // The shared manager's position is set to this cell's index, 0 to 3, right before it
            // binds the button.
            downloadManager.setPosition(i);
            downloadManager.bindClickListener(viewHolder.downloadButtons[i]);
            // A task already running for this URL gets this button as its progress view, so a
            // recycled button shows that task's progress.
            DownloadTask dt = downloadManager.getTask(app.url);
            //如果将下载按钮绑定到已经存在的下载中的任务上
            if (dt != null) {
                dt.bindViews(new IProgressCallback[]{viewHolder.downloadButtons[i]});
                dt.bindActivity(activity);
            } else {
                //重置按钮样式为正常下载样式
                viewHolder.downloadButtons[i]
                        .resetStyle();
                // With no task, the label is chosen in order: update if one is available, else
                // download_start if the app manager reports the package downloading, else the
                // normal download text.
                if (dataCenter.getAppManager().hasUpdate(app.packageName))
                    viewHolder.downloadButtons[i].setDownloadText(R.string.update);
                else if (dataCenter.getAppManager().isDownloading(app.packageName))
                    viewHolder.downloadButtons[i].setDownloadText(R.string.download_start);
                else
                    viewHolder.downloadButtons[i].setDownloadText(R.string.appstore_download);
            }
        }
        // The title layout is tagged with the holder only, with no App, so its click takes the
        // topic branch in ClickListener.
        if (topicItem.showType == SHOW_TYPE_MORE) {
            viewHolder.moreIcon.setVisibility(View.VISIBLE);
            viewHolder.titleLayout.setClickable(true);
            viewHolder.titleLayout.setTag(viewHolder);
        }

        ViewUtils.setBackground(viewHolder.bottomLine, null);
        // The topic's exposure key is adapterHost.exposurePrefix followed by topicId, e.g. prefix
        // "home_" and topicId 12 give "home_12"; adapterHost must be set before binding.
        exposureLog.trackExposure(adapterHost.exposurePrefix + topicItem.topicId, FourAppsItemViewBinder.this);
    }

    private void showAppExposure(@NonNull App app, int showType) {
        if (app == null)
            return;
        // Only apps with non-empty extraInfo are reported, and extraInfo itself is the key.
        if (!TextUtils.isEmpty(app.extraInfo)) {
            exposureLog.report(app.extraInfo, this);
        }
    }

    /**
     * Called once per cell on every bind; the returned callback goes onto that cell's download
     * button under download_result_click.
     */
    protected abstract DownloadCallback createDownloadCallback(ImageView appIcon, App app);

}
