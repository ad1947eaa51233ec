/*
 * Shows the recommendation ranking: a list driven by SurgeListPresenter, plus a header that
 * features the first three apps of the latest result. Each featured app gets an icon, a name, a
 * download count and a download button wired to DownloadManager2. Loading starts on first
 * visibility, and handleResponse passes each result to onRecommendLoaded, which replaces apps only
 * when the result has at least three entries. Creating the header also registers this fragment as
 * a DataCenter observer. The header is then redrawn on install, remove, upgrade-count and download
 * events, and the observer is removed in onDestroy.
 */
package com.melrevik.ui.home.rank;

import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.cache.AppListPresenter4;
import com.app.cache.AppListResult2;
import com.app.cache.DownloadCountFormatter;
import com.app.cache.RecommendListResult;
import com.app.cache.SurgeListPresenter;
import com.facebook.common.util.UriUtil;
import com.melrevik.R;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.App;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.ui.common.applist.FloatingActAppListFragment;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.widget.download.DownloadProgressView;
import com.melrevik.ui.widget.download.DownloadStatusView;
import com.melrevik.ui.widget.download.IntroduceView2;
import com.melrevik.util.ViewTagger;
import com.melrevik.util.log.ExposureLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐榜单
 */
public class SurgeListFragment extends FloatingActAppListFragment implements MarketObserver {

    /**
     * The header slots map to apps: mid shows apps[0], left apps[1] and right apps[2].
     */
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView midIcon;
    private TextView leftName;
    private TextView midName;
    private TextView rightName;
    /**
     * These three arrays are indexed by slot (0 mid, 1 left, 2 right), matching the order of apps.
     */
    private IntroduceView2[] downloadTimesViews;
    private DownloadProgressView[] progressViews;
    private DownloadStatusView[] statusViews;
    /**
     * Both are set in showXqEntrance while the header is created, and bindAppItem reads them to
     * show download state.
     */
    private DataCenter dataCenter;
    private DownloadManager2 downloadManager;
    /**
     * Holds the latest loaded result's apps; only the first three entries reach the header.
     */
    private List<App> apps = new ArrayList<App>();

    /**
     * Builds the SurgeListPresenter over listParams; createListAdapter returns it as the list
     * presenter.
     */
    protected SurgeListPresenter initScrollListener() {
        return new SurgeListPresenter(listParams, this);
    }

    @Override
    protected void handleResponse(AppListResult2 result) {
        super.handleResponse(result);
        // The cast assumes the presenter always delivers a RecommendListResult; any other
        // AppListResult2 subtype throws ClassCastException. A null result casts fine and is
        // ignored downstream.
        RecommendListResult data = (RecommendListResult) result;
        onRecommendLoaded(data);
    }

    @Override
    protected AppListPresenter4 createListAdapter() {
        return initScrollListener();
    }

    @Override
    public View createHeaderView() {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated against listView with attachToRoot false, so the XML layout params apply
        // without adding the view to the list here.
        View headerView = layoutInflater.inflate(R.layout.recommend_leaderboard_header_view,
                listView, false);
        bindHeaderViews(headerView);
        // Sets dataCenter and downloadManager and registers the observer; bindAppItem depends on
        // both being set.
        showXqEntrance();
        return headerView;
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // the middle holder shows the first app, the left one the second
            switch (id) {
                case R.id.ll_app_icon_holder_mid:
                    onItemClicked(0);
                    break;
                case R.id.ll_app_icon_holder_left:
                    onItemClicked(1);
                    break;
                // The right holder maps to the third app; clicks on any other id are ignored.
                case R.id.ll_app_icon_holder_right:
                    onItemClicked(2);
                    break;
            }
        }
    };

    /**
     * index is zero-based into apps, but the events use index + 1. For example, a tap on the mid
     * slot with itemClickEvent "ranking_biaosheng_click_" reports "ranking_biaosheng_click_1". A
     * tap before any load leaves apps too short and does nothing.
     */
    private void onItemClicked(int index) {
        if (apps != null && apps.size() > index) {
            App app = apps.get(index);
            DetailLauncher.openDetail(app, getFromWhere(), listParams.itemClickToDetailEvent + (index + 1), "");
            if (!TextUtils.isEmpty(listParams.itemClickEvent)) {
                StatisticReporter.reportEvent(listParams.itemClickEvent + (index + 1));
            }
        }
    }

    private void bindHeaderViews(View headerView) {
        if (headerView == null) {
            return;
        }
        // A null header returns early above and leaves every widget field null.
        midIcon = (ImageView) headerView.findViewById(R.id.leaderboard_mid_icon);
        leftIcon = (ImageView) headerView.findViewById(R.id.leaderboard_left_icon);
        rightIcon = (ImageView) headerView.findViewById(R.id.leaderboard_right_icon);
        midName = (TextView) headerView.findViewById(R.id.leaderboard_mid_name);
        leftName = (TextView) headerView.findViewById(R.id.leaderboard_left_name);
        rightName = (TextView) headerView.findViewById(R.id.leaderboard_right_name);
        downloadTimesViews = new IntroduceView2[]{
                (IntroduceView2) headerView.findViewById(R.id.leaderboard_download_times_0),
                (IntroduceView2) headerView.findViewById(R.id.leaderboard_download_times_1),
                (IntroduceView2) headerView.findViewById(R.id.leaderboard_download_times_2)
        };
        progressViews = new DownloadProgressView[]{
                (DownloadProgressView) headerView.findViewById(R.id.pb_progress_0),
                (DownloadProgressView) headerView.findViewById(R.id.pb_progress_1),
                (DownloadProgressView) headerView.findViewById(R.id.pb_progress_2)
        };
        statusViews = new DownloadStatusView[]{
                (DownloadStatusView) headerView.findViewById(R.id.tv_download_0),
                (DownloadStatusView) headerView.findViewById(R.id.tv_download_1),
                (DownloadStatusView) headerView.findViewById(R.id.tv_download_2)
        };

        // All three holders share tabClickListener, which dispatches by view id.
        headerView.findViewById(R.id.ll_app_icon_holder_mid).setOnClickListener(tabClickListener);
        headerView.findViewById(R.id.ll_app_icon_holder_left).setOnClickListener(tabClickListener);
        headerView.findViewById(R.id.ll_app_icon_holder_right).setOnClickListener(tabClickListener);
    }

    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        // Loading starts only when the page first becomes visible, not when the fragment is
        // created.
        listPresenter.load(3);
    }

    /**
     * position is the header slot from 0 to 2. The status view is tagged with the app, url, source
     * and slot and then passed to downloadManager.bindClickListener. After that, either an
     * existing DownloadTask takes over the three views, or a fixed label is set.
     */
    private void bindAppItem(App app, int position) {
        if (app == null) {
            return;
        }
        if (!TextUtils.isEmpty(app.extraInfo)) {
            // addExposure is called on every rebind, including each redraw triggered by the
            // observer.
            ExposureLog.getInstance().addExposure(app.extraInfo, this);
        }
        statusViews[position].setTag(R.id.download_item, app);
        statusViews[position].setTag(R.id.download_url, app.url);
        statusViews[position].setTag(R.id.download_source, getFromWhere());
        statusViews[position].setTag(R.id.download_position, position);
        progressViews[position].setTag(R.id.download_url, app.url);
        downloadTimesViews[position].setTag(R.id.download_url, app.url);
        ViewTagger.setKeyedTag(statusViews[position], R.id.hold_activty, getActivity());
        downloadManager.bindClickListener(statusViews[position]);

        DownloadTask task = downloadManager.getTask(app.url);
        // When a task already exists for this url, it drives the status, progress and count views
        // and is bound to the current activity.
        if (task != null) {
            task.bindViews(statusViews[position], progressViews[position],
                    downloadTimesViews[position]);
            task.bindActivity(getActivity());
        } else {
            // Without a task, the label follows install state: an available update wins over
            // installed, and otherwise the download label is shown with a click callback.
            if (dataCenter.getAppManager().hasUpdate(app.packageName)) {
                statusViews[position].setText(R.string.update);
            } else if (dataCenter.getAppManager().isInstalled(app.packageName)) {
                statusViews[position].setText(R.string.download_start);
            } else {
                statusViews[position].setTag(R.id.download_result_click, new DownloadCallback() {
                    @Override
                    public void clickCallback(View view, int pos, String text) {
                        // Only a click on the download label is counted, and the event uses pos +
                        // 1; with pos 0 and prefix "ranking_biaosheng_download_" it reports
                        // "ranking_biaosheng_download_1".
                        if (!TextUtils.isEmpty(text) && "下载".equals(text)) {
                            if (!TextUtils.isEmpty(listParams.itemDownloadEvent)) {
                                StatisticReporter.reportEvent(listParams.itemDownloadEvent + "" + (pos + 1));
                            }
                        }
                    }

                    @Override
                    public void downloadCallback() {

                    }
                });
                statusViews[position].setText(R.string.appstore_download);
            }
            // The fixed states hide the progress bar and show the download count in its place.
            progressViews[position].setVisibility(View.GONE);
            downloadTimesViews[position].setVisibility(View.VISIBLE);
            statusViews[position].setStyle(101);
            statusViews[position].setEnabled(true);
        }
    }

    protected void onRecommendLoaded(RecommendListResult result) {
        // Results that arrive after the fragment is detached are dropped.
        if (!this.isAdded()) {
            return;
        }
        if (apps == null) {
            return;
        }
        // With fewer than three apps the previous header stays untouched, because all three slots
        // need an app.
        if (result == null || result.appList == null || result.appList.size() <= 2) {
            return;
        }
        // Each load replaces the previous apps, so the header always shows the first three of the
        // latest result.
        apps.clear();
        apps.addAll(result.appList);
        showImageEntrance();
    }

    /**
     * Redraws all three slots from apps. It runs after each load and again on every matching
     * DataCenter event, so the labels follow installs and downloads that happen later.
     */
    private void showImageEntrance() {
        if (apps == null) {
            return;
        }
        if (apps.size() > 2) {
            App midApp = apps.get(0);
            App leftApp = apps.get(1);
            App rightApp = apps.get(2);

            midName.setText(midApp.title);
            // DownloadCountFormatter turns totalDowns into display text, taking type_id into
            // account.
            downloadTimesViews[0].setText(DownloadCountFormatter.format(midApp.totalDowns,
                    midApp.type_id));
            // parseUriOrNull yields null for an icon string that cannot be parsed, instead of
            // throwing.
            midIcon.setImageURI(UriUtil.parseUriOrNull(midApp.icon));
            bindAppItem(midApp, 0);

            leftName.setText(leftApp.title);
            downloadTimesViews[1].setText(DownloadCountFormatter.format(leftApp.totalDowns,
                    leftApp.type_id));
            leftIcon.setImageURI(UriUtil.parseUriOrNull(leftApp.icon));
            bindAppItem(leftApp, 1);

            rightName.setText(rightApp.title);
            downloadTimesViews[2].setText(DownloadCountFormatter.format(rightApp.totalDowns,
                    rightApp.type_id));
            rightIcon.setImageURI(UriUtil.parseUriOrNull(rightApp.icon));
            bindAppItem(rightApp, 2);
        }
    }

    private void showXqEntrance() {
        // The DataCenter comes from the activity, while the download manager is fetched with the
        // application context.
        dataCenter = DataCenter.getInstance(getActivity());
        dataCenter.addObserver(this);
        downloadManager = DownloadManager2.getInstance(getActivity().getApplicationContext());

    }

    @Override
    public void applyListConfig(AdapterHost requestParams) {
        if (requestParams == null) {
            return;
        }
        // The configuration is fixed and ignores any arguments: its own cache key and list type,
        // no load-more, and the surge event prefixes that onItemClicked and the download callback
        // read from listParams.
        requestParams.cacheKey = "recommend_hot_data2";
        requestParams.listType = "az_bsph";
        requestParams.showRank = true;
        requestParams.loadMore = false;
        requestParams.showRank = true;
        requestParams.itemClickEvent = "ranking_biaosheng_click_";
        requestParams.itemDownloadEvent = "ranking_biaosheng_download_";
        requestParams.itemClickToDetailEvent = "ranking_biaosheng_appdetail_download_";
    }

    @Override
    public int getActType() {
        return 5;
    }

    /**
     * The act and XQ display hooks do nothing, so this page shows none of those views.
     */
    @Override
    public void showFullAdView(ActItem entity) {
    }

    @Override
    public void showBannerActView(ActItem entity) {
    }

    @Override
    public void hideBannerActView() {
    }

    @Override
    public void showBannerXQView(XQEntranceEntity entity) {
    }

    @Override
    public void update(DataCenterEvent observable, Object data) {

        // Pair events carry their key in first: install, remove and upgrade-count changes trigger
        // a redraw. String events trigger a redraw on a new download or a completed download load,
        // and any other data is ignored.
        if (data instanceof Pair) {
            Pair<String, Object> arg = (Pair) data;
            if (arg.first.equals("pref.app.install") || arg.first.equals("pref.app.remove")) {
                showImageEntrance();
            } else if (arg.first.equals("pref.upgrade.num")) {
                showImageEntrance();
            }
        } else if (data instanceof String) {
            if ("pref.add.new.download".equals(data)) {
                showImageEntrance();
            }
            if ("pref.download.load.completed".equals(data)) {
                showImageEntrance();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if showXqEntrance ran, which happens once the header has been created.
        if (dataCenter != null)
            dataCenter.removeObserver(this);
    }

}
