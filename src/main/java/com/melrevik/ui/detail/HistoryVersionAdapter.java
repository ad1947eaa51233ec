/*
 * Lists an app's past versions, each row with title, version, size, supported system and a
 * download button wired to DownloadManager2. The adapter registers with DataCenter when it is
 * built and redraws on install, remove, upgrade-count, new-download and download-complete events.
 * Each getView binds the row either to an existing DownloadTask, which then drives the button and
 * progress bar, or to a fixed label chosen by whether that exact version is installed. The
 * currentHolder field only holds the holder of the row being bound at that moment.
 */
package com.melrevik.ui.detail;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.ui.widget.download.DownloadProgressView;
import com.melrevik.ui.widget.download.DownloadStatusView;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ViewTagger;

import java.util.ArrayList;

/**
 * 历史版本adapter
 *
 */
public class HistoryVersionAdapter extends BaseAdapter implements MarketObserver{
    private Activity activity;
    private DataCenter dataCenter;
    private DownloadManager2 downloadManager;
    private HistoryViewHolder currentHolder;
    private ArrayList<App> versions;

    /**
     * Events arrive either as a Pair whose first item is a String key or as a bare String. Other
     * data and other keys are ignored, and nothing runs once the activity is missing or finishing.
     */
    @Override
    public void update(DataCenterEvent e, Object data) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (data instanceof Pair) {
            Pair eventData = (Pair) data;
            // The concatenation gives pref.app.install, so installs and removes both refresh the
            // list.
            if (((String) eventData.first).equals("pref" + ".app.install") || ((String)
                    eventData.first).equals("pref.app.remove")) {
                notifyDataSetChanged();
            } else if(((String)eventData.first).equals("pref.upgrade.num")){
                notifyDataSetChanged();
            }
        } else if(data instanceof String){
            if("pref.add.new.download".equals(data)){
                notifyDataSetChanged();
            }else if("pref.download.load.completed".equals(data)){
                notifyDataSetChanged();
            }
        }
    }

    public HistoryVersionAdapter(Activity activity, ArrayList<App> versions) {
        this.activity = activity;
        this.versions = versions;
        // Registration happens here, so every adapter receives DataCenter updates from
        // construction on.
        dataCenter = DataCenter.getInstance(this.activity);
        dataCenter.addObserver(this);
        downloadManager = DownloadManager2.getInstance(this.activity.getApplicationContext());
    }


    @Override
    public int getCount() {
        // A null list reads as empty; getItem, by contrast, goes straight to the list.
        return versions == null ? 0 : versions.size();
    }

    @Override
    public Object getItem(int position) {
        return versions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout
                    .item_app_detail_history_versions, parent, false);
            currentHolder = new HistoryViewHolder();
            currentHolder.title = (TextView) convertView.findViewById(R.id.tv_title);
            currentHolder.size = (TextView) convertView.findViewById(R.id.tv_size);
            currentHolder.version = (TextView) convertView.findViewById(R.id.tv_version);
            currentHolder.supportSystem = (TextView) convertView.findViewById(R.id.tv_support_system);
            currentHolder.downloadStatus = (DownloadStatusView) convertView.findViewById(R.id.tv_download);
            currentHolder.progressBar = (DownloadProgressView) convertView.findViewById(R.id.pb_progress);
            // The download button carries the activity under hold_activty, and DownloadManager2
            // binds its click handling once per inflated view, not on reuse.
            ViewTagger.setKeyedTag(currentHolder.downloadStatus, R.id.hold_activty, activity);
            downloadManager.bindClickListener(currentHolder.downloadStatus);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (HistoryViewHolder) convertView.getTag();
            // Texts are cleared and the status style is reset, so a recycled row shows nothing
            // from its previous position.
            resetHolder(currentHolder);
        }

        App historyApk = versions.get(position);
        currentHolder.title.setText(historyApk.title);
        currentHolder.version.setText("V" + NetworkUtils2.formatVersion(historyApk.version));
        currentHolder.size.setText(historyApk.fileLength);
        currentHolder.supportSystem.setText(String.format(activity.getString(R.string.support_android_version), historyApk.sysIng));

        // These tags tie the button and progress bar to this row's app, position and url; the
        // result-click tag reports a statistics event on download.
        currentHolder.downloadStatus.setTag(R.id.download_item, historyApk);
        currentHolder.downloadStatus.setTag(R.id.appList_download_position, position);
        currentHolder.downloadStatus.setTag(R.id.download_url, historyApk.url);
        currentHolder.progressBar.setTag(R.id.download_url, historyApk.url);
        currentHolder.downloadStatus.setTag(R.id.download_result_click, new HistoryVersionActivity
                .DownloadClickListener() {
            @Override
            public void click() {
                StatisticReporter.reportEvent("appdetail_history_download");
            }
        });

        // A task found by url takes over both views. Otherwise the button is enabled with the
        // download label and the bar is hidden.
        DownloadTask task = downloadManager.getTask(historyApk.url);
        if (task != null) {
            task.bindViews(currentHolder.downloadStatus, currentHolder.progressBar);
            task.bindActivity(activity);
        } else {
            currentHolder.downloadStatus.setEnabled(true);
            currentHolder.downloadStatus.setText("下载");
            // The open label replaces it only if the installed copy matches both version name and
            // version code; the same name with code 12 against 13 keeps the download label.
            if (dataCenter.getAppManager().isInstalled(historyApk.packageName)) {
                InstalledApp apk = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getInstalledApp
                        (historyApk.packageName);
                if (apk != null && historyApk.version.equals(apk.versionName) &&
                        historyApk.versionCode == apk.versionCode) {
                    currentHolder.downloadStatus.setText("打开");
                }
            }
            currentHolder.progressBar.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void resetHolder(HistoryViewHolder holder) {
        if (EmptyChecker.isNull(holder)) {
            return;
        }

        holder.version.setText(null);
        holder.size.setText(null);
        holder.title.setText(null);
        holder.supportSystem.setText(null);
        holder.downloadStatus.setStyle(101);
    }

    private class HistoryViewHolder {
        TextView title;
        TextView version;
        TextView size;
        TextView supportSystem;
        DownloadStatusView downloadStatus;
        DownloadProgressView progressBar;
    }
}
