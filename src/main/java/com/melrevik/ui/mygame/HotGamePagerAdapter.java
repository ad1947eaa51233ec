/*
 * Pages a list of hot games four per page, each page a grid backed by its own AppGridAdapter. Grid
 * cells reflect each app's download task from DownloadManager2: a progress view while it runs, an
 * install view when the file is present, or a tappable name and download icon. Tapping a cell
 * opens a shared download dialog for that app. addApps and removeApp only change the list, and
 * getItemPosition returning POSITION_NONE makes the pager rebuild every page when the adapter is
 * notified.
 */
package com.melrevik.ui.mygame;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.mygame.view.MyGameDownloadStatusView;
import com.melrevik.ui.mygame.view.MyGameInstallView;
import com.melrevik.ui.mygame.view.MyGameProgressImageView;
import com.melrevik.ui.widget.NoSlidingGridView;
import com.melrevik.util.DialogUtils;
import com.melrevik.util.ViewTagger;
import com.melrevik.util.log.ExposureLog;
import com.app.cache.DownloadCountFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotGamePagerAdapter extends PagerAdapter {

    /**
     * Shared by every page's grid adapter; it stays null until the first non-null addApps call.
     */
    private List<App> apps;
    private Activity activity;
    private Dialog downloadDialog;

    public HotGamePagerAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Removes only the first app whose package matches. Null apps or apps with an empty package
     * name met before that point are dropped as well, while any after the match are kept. No
     * change notification is sent here.
     */
    public void removeApp(String packageName) {
        if (apps == null) {
            return;
        }
        Iterator<App> itr = apps.iterator();
        while (itr.hasNext()) {
            App app = itr.next();
            if (app == null || TextUtils.isEmpty(app.packageName)) {
                itr.remove();
                continue;
            }
            if (app.packageName.equals(packageName)) {
                itr.remove();
                break;
            }
        }
    }

    public void addApps(List<App> apps) {
        if (apps == null) {
            return;
        }
        if (this.apps == null) {
            this.apps = new ArrayList<App>();
        }
        // Appends to the existing list rather than replacing it, so calling this twice with the
        // same list stores each app twice.
        this.apps.addAll(apps);
    }

    public int getAppCount() {
        if (apps == null) {
            return 0;
        } else {
            return apps.size();
        }
    }

    @Override
    public int getCount() {
        if (apps == null || apps.isEmpty()) {
            return 0;
        }
        // Page count is the list size divided by 4, rounded up; for example, 9 apps give 9/4 = 2
        // plus an offset of 1, so 3 pages.
        int offset = (apps.size() % 4 > 0 ? 1 : 0);
        return apps.size() / 4 + offset;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(activity, R.layout.layout_hotgame_pager, null);
        NoSlidingGridView gridView = (NoSlidingGridView) view.findViewById(R.id.app_grid);
        // Grid pages are numbered from 1, so pager position 0 becomes page 1.
        AppGridAdapter adapter = new AppGridAdapter(position + 1);
        gridView.setAdapter(adapter);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        //通过这种方式保证page index会读取新数据
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    class AppGridAdapter extends BaseAdapter {

        int page;

        public AppGridAdapter(int page) {
            this.page = page;
        }

        @Override
        public int getCount() {
            if (apps == null || apps.isEmpty()) {
                return 0;
            }
            // Only the last page can hold fewer than 4 apps. With 9 apps, page 3 has 12 >= 9 and
            // shows 9 - 8 = 1 cell, while page 2 has 8 < 9 and shows 4.
            if (page * 4 >= apps.size()) {
                return apps.size() - (page - 1) * 4;
            }
            return 4;
        }

        public int getAbsolutePosition(int position) {
            // Maps a cell on this page to its index in apps; for example, page 2, cell 3 maps to 4
            // + 3 = 7.
            return (page - 1) * 4 + position;
        }

        @Override
        public Object getItem(int position) {
            return apps.get(getAbsolutePosition(position));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AppViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(ActivityLifecycleManager.getContext(), R.layout.item_hotgame_app, null);
                holder = new AppViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_app_name);
                holder.progressView = (MyGameProgressImageView) convertView.findViewById(R.id.pb_progress);
                holder.installView = (MyGameInstallView) convertView.findViewById(R.id.tv_install);
                holder.downloadStatusView = (MyGameDownloadStatusView) convertView.findViewById(R.id.iv_download_control);
                holder.downloadIcon = (ImageView) convertView.findViewById(R.id.iv_download);
                convertView.setTag(holder);
            } else {
                holder = (AppViewHolder) convertView.getTag();
            }

            final App app = apps.get(getAbsolutePosition(position));
            if (!TextUtils.isEmpty(app.extraInfo)) {
                // Reports an exposure only for apps that carry extraInfo, each time the cell is
                // bound.
                ExposureLog.getInstance().report(app.extraInfo, HotGamePagerAdapter.this);
            }

            if (!TextUtils.isEmpty(app.icon)) {
                Uri uri = UriUtil.parseUriOrNull(app.icon);
                holder.icon.setImageURI(uri);
            }
            holder.nameView.setText(app.title);
            // The download url is tagged onto the three status views, and the app and hosting
            // activity onto the status view, before bindClickListener runs, so DownloadManager2
            // can find them when the cell is clicked.
            holder.progressView.setTag(R.id.download_url, app.url);
            holder.installView.setTag(R.id.download_url, app.url);
            holder.downloadStatusView.setTag(R.id.download_url, app.url);
            holder.downloadStatusView.setTag(R.id.download_item, app);
            ViewTagger.setKeyedTag(holder.downloadStatusView, R.id.hold_activty, activity);
            DownloadManager2.getInstance(activity).bindClickListener(holder.downloadStatusView);
            DownloadTask task = DownloadManager2.getInstance(activity).getTask(app.url);
            // An existing task starts the cell in the in-progress look: progress and status
            // controls shown, name, install view and download icon hidden.
            if (task != null) {
                task.bindViews(holder.progressView, holder.downloadStatusView, holder.installView);
                task.bindActivity(activity);
                holder.progressView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.GONE);
                holder.downloadStatusView.setVisibility(View.VISIBLE);
                holder.installView.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
                // For these two task status codes the progress bar is hidden. The cell then shows
                // the install view if the downloaded file exists, or else falls back to the name,
                // the download icon and the dialog click.
                if (task.status == 200
                        || task.status == 603) {
                    holder.progressView.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(task.filePath) || !new File(task.filePath).exists()) {
                        holder.nameView.setVisibility(View.VISIBLE);
                        holder.downloadIcon.setVisibility(View.VISIBLE);
                        holder.downloadStatusView.setVisibility(View.GONE);
                        final int absolutePosition = getAbsolutePosition(position);
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StatisticReporter.reportEvent("desktop_mygame_hot");
                                showDownloadDialog(absolutePosition);
                            }
                        });
                    } else {
                        holder.installView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Without a task the cell shows the name and download icon, and a tap opens the
                // download dialog for this app's absolute index.
                holder.nameView.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.GONE);
                holder.installView.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                holder.downloadStatusView.setVisibility(View.GONE);
                final int absolutePosition = getAbsolutePosition(position);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticReporter.reportEvent("desktop_mygame_hot");
                        showDownloadDialog(absolutePosition);
                    }
                });
            }
            return convertView;
        }

        class AppViewHolder {
            ImageView icon;
            TextView nameView;
            MyGameInstallView installView;
            ImageView downloadIcon;
            MyGameDownloadStatusView downloadStatusView;
            MyGameProgressImageView progressView;
        }
    }

    private void showDownloadDialog(int position) {
        // The dialog is built once and reused for every app; later calls only rebind its views to
        // the chosen app.
        if (downloadDialog == null) {
            downloadDialog = DialogUtils.createDialog(activity, R.layout.layout_download_dialog, R.style.MyGameDialog);
            Window window = downloadDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 80% of the display width, and the window is shifted upward by default_20dp.
            params.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
            params.y = -activity.getResources().getDimensionPixelSize(R.dimen.default_20dp);
            window.setAttributes(params);
            downloadDialog.setCanceledOnTouchOutside(true);
        }
        // position is an absolute index into apps, as produced by getAbsolutePosition.
        final App app = apps.get(position);
        TextView titleView = (TextView) downloadDialog.findViewById(R.id.tv_title);
        ImageView iconView = (ImageView) downloadDialog.findViewById(R.id.iv_app_icon);
        TextView downloadSizeView = (TextView) downloadDialog.findViewById(R.id.tv_download_size);
        TextView downloadCountView = (TextView) downloadDialog.findViewById(R.id.tv_download_count);
        TextView detailView = (TextView) downloadDialog.findViewById(R.id.tv_detail);
        TextView downloadView = (TextView) downloadDialog.findViewById(R.id.tv_download);
        titleView.setText(app.title);
        iconView.setImageURI(UriUtil.parseUriOrNull(app.icon));
        downloadSizeView.setText(app.fileLength);
        downloadCountView.setText(DownloadCountFormatter.format(app.totalDowns, app.type_id));
        detailView.setText(app.oneword);
        // Tags the download button with the app, source value 69 and the hosting activity before
        // bindClickListener, which is where DownloadManager2 reads them from.
        downloadView.setTag(R.id.download_item, app);
        downloadView.setTag(R.id.download_source, Integer.valueOf(69));
        ViewTagger.setKeyedTag(downloadView, R.id.hold_activty, activity);
        downloadView.setTag(R.id.download_result_click, new DownloadCallback() {
            @Override
            public void downloadCallback() {

            }

            @Override
            public void clickCallback(View view, int state, String text) {
                // Reports the event and closes the dialog only when the callback's text equals
                // "立即下载"; any other text leaves the dialog open.
                if (!TextUtils.isEmpty(text) && "立即下载".equals(text)) {
                    StatisticReporter.reportEvent("desktop_mygame_hot_download");
                    downloadDialog.dismiss();
                }
            }
        });
        DownloadManager2.getInstance(activity).bindClickListener(downloadView);
        downloadDialog.show();
    }
}
