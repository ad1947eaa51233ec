/*
 * Shows an app's promotional web page with a download button, and keeps that button in step with
 * download and install state. onCreateView inflates and looks up the views, then registers this
 * fragment as an observer of the shared DataCenter. onInitialize fetches the download manager and
 * reads the arguments. The button carries tags for its app, activity, URL and click callback
 * before it is bound to the manager. updateButtonState runs again whenever DataCenter reports an
 * install, a new download or an update-status change.
 */
package com.melrevik.ui.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.ui.widget.WebLayout;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.download.interfaces.IProgressCallback;
import com.melrevik.ui.widget.DownloadWithIconProgressBar;
import com.melrevik.ui.widget.TitleBar;
import com.melrevik.util.ViewTagger;

public class ActDetailFragment extends BaseFragment implements MarketObserver{
    private WebView webView;
    private WebLayout webLayout;
    private TitleBar titleBar;
    /**
     * Read from the "title" argument and shown in the title bar; it may be null.
     */
    private String title;
    private DownloadManager2 downloadManager;
    private DownloadWithIconProgressBar downloadProgressBar;
    /**
     * Read from the "app" argument; while it is null the button is never set up and update()
     * ignores events.
     */
    private App app;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_actdetail, container, false);
        initViews(view);
        // The observer is removed in onDestroy, not onDestroyView.
        DataCenter.getInstance(ActivityLifecycleManager.getContext()).addObserver(this);
        return view;
    }

    @Override
    public void onInitialize(@Nullable Bundle savedInstanceState) {

        super.onInitialize(savedInstanceState);
        // Must be set before initData, because updateButtonState calls getTask on it.
        downloadManager = DownloadManager2.getInstance(getActivity());
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // webLayout is null only when initViews got no view; the WebView reference is dropped with
        // it.
        if (webLayout != null) {
                webLayout.destroy();
                webView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataCenter.getInstance(ActivityLifecycleManager.getContext()).removeObserver(this);
    }

    private void initViews(View view) {
        if (view == null) {
            return;
        }

        titleBar = (TitleBar) view.findViewById(R.id.titlebar);
        webLayout = (WebLayout) view.findViewById(R.id.webView);
        // The WebView is taken from inside the WebLayout, not looked up by id.
        webView = webLayout.getWebView();
        downloadProgressBar = (DownloadWithIconProgressBar) view.findViewById(R.id.downloaded_app_instal_btn);
    }

    private void initData() {
        if (getArguments() != null) {
            title = getArguments().getString("title");
            app = (App) getArguments().getSerializable("app");
            // With no app, only the title is applied and no page is loaded.
            if(app!=null) {
                // The tags are set before bindClickListener so the button already carries its app,
                // hosting activity and download URL when it is bound.
                downloadProgressBar.setTag(R.id.download_item, app);
                ViewTagger.setKeyedTag(downloadProgressBar, R.id.hold_activty, getActivity());
                downloadProgressBar.setTag(R.id.download_url, app.url);
                downloadProgressBar.setTag(R.id.download_result_click, new DownloadCallback() {
                    @Override
                    public void clickCallback(View view, int result, String url) {
                        // Null or empty values are ignored; the statistic event fires only when
                        // the url argument equals the fixed label string.
                        if (!TextUtils.isEmpty(url)) {
                            String downloadResultClick = "下载";
                            if (downloadResultClick.equals(url)) {
                                StatisticReporter.reportEvent("appdetail_act_download");
                            }
                        }
                    }
                    @Override
                    public void downloadCallback() {
                    }
                });
                // Binds first, then sets the label, so the button is wired before its state is
                // drawn.
                downloadManager.bindClickListener(downloadProgressBar);
                updateButtonState(app);
                // The page comes from the app's actUrl field, not from the "acturl" argument, and
                // loads only when that field is non-empty.
                if (!TextUtils.isEmpty(app.actUrl) && webView != null) {
                    webView.loadUrl(app.actUrl);
                }

            }
                // Runs whether or not an app was supplied.
                titleBar.setTitle(title);
        }
    }

    /**
     * Checks in order: an active download task, then an available update, then installation, and
     * falls back to the download label. For an installed app without an update, the open label is
     * shown.
     */
    private void updateButtonState(App app) {
        if (EmptyChecker.isEmpty(app))
            return;
        // 是否在下载中
        DownloadTask task = downloadManager.getTask(app.url);
        // Tasks are looked up by the app's download URL.
        if (task != null) {
            // 下载中
            task.bindViews(new IProgressCallback[]{downloadProgressBar});
            task.bindActivity(getActivity());
        } else {
            // The button is enabled in every branch without a task.
            downloadProgressBar.setEnabled(true);
            if (DataCenter.getInstance(getActivity().getApplicationContext()).
                    getAppManager().hasUpdate(app.packageName)) {
                downloadProgressBar.updateButton(true, getString(R.string.detail_update),
                        R.color.detail_before_download, R.drawable.bg_shape_solid_blue,
                        0, true);
            } else {
                if(DataCenter.getInstance(getActivity().getApplicationContext())
                        .getAppManager().isInstalled(app.packageName)){
                    InstalledApp installedApp = DataCenter.getInstance(
                            ActivityLifecycleManager.getContext())
                            .getInstalledApp(app.packageName);
                    // When no installed-app record exists, no label is applied and the button
                    // keeps its previous look.
                    if(installedApp != null){
                        if(DataCenter.getInstance(
                                ActivityLifecycleManager.getContext())
                                .getAppManager()
                                .hasUpdate(installedApp.packageName)){
                            downloadProgressBar.updateButton(true, getString(R.string.detail_update),
                                    R.color.detail_before_download, R.drawable.bg_shape_solid_blue,
                                    0, true);
                        }else {
                            downloadProgressBar.updateButton(true, getString(R.string.detail_open),
                                    R.color.main_blue,
                                    R.drawable.bg_detail_shape_blue,
                                    0, true);
                        }

                    }
                }else {
                    // This is the only branch that passes false as the last argument.
                    downloadProgressBar.updateButton(true, getString(R.string.detail_download),
                            R.color.detail_before_download, R.drawable.bg_shape_solid_blue,
                            0, false);


                }


            }
        }
    }

    @Override
    public void update(DataCenterEvent event, Object data) {
        // Events that arrive before the app argument has been read are dropped.
        if (app == null)
            return;
        if (data instanceof Pair) {
            String packageName = (String) ((Pair) data).first;
            // Only the Pair's first element is checked; the second element is ignored.
            if (packageName.equals("pref.app.install")) {
                updateButtonState(app);
            }
        } else if (data instanceof String) {
            // Both string events cause the same full refresh of the button state.
            if ("pref.add.new.download".equals(data)) {
                updateButtonState(app);
            } else if ("update_status_change".equals(data)) {
                updateButtonState(app);
            }
        }
    }
}
