/*
 * Shows the installed app's icon and name above a list of recommended apps, with buttons to finish
 * or to open the app. Recommendations come from GuessYouLikeCache: a list already cached when the
 * view is built is shown at once, and one arriving later is received as an AppListResult on the
 * main thread. Each shown list is removed from the cache. The recommend label becomes visible once
 * any list has been shown.
 */
package com.melrevik.ui.installrecommend;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.ui.common.applist.adapter.AppListAdapter2;
import com.melrevik.ui.common.applist.viewbinder.AppListViewBinder;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.widget.multitype.FootViewFactory;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.RecommendTextProvider;
import com.app.cache.AppListResult;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InstallRecommendFragment extends BaseFragment implements View.OnClickListener {
    private AppListAdapter2 adapter;
    private List<App> appList;
    private String packageName;
    private RecyclerView recyclerView;
    private TextView recommendTextView;
    /**
     * Set once recommendations are shown, so a header bound later still reveals the recommend
     * label.
     */
    private boolean hasRecommendations;

    public static InstallRecommendFragment newInstance(Bundle args) {
        InstallRecommendFragment fragment = new InstallRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so results are delivered only while
        // the view exists.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onInitView(LayoutInflater inflater, View containerView, Bundle savedInstanceState) {
        super.onInitView(inflater, containerView, savedInstanceState);
        if (getArguments() != null) {
            packageName = getArguments().getString("packageName");
        }
        // Order matters: initViews sets recyclerView before initAdapter attaches the adapter, and
        // showRecommendApps below does nothing until the adapter exists.
        initViews(inflater, (ViewGroup) containerView);
        initAdapter();
        List<App> cacheApps = GuessYouLikeCache.getInstance().getCachedApps(packageName);
        showRecommendApps(cacheApps);
        StatisticReporter.reportEvent("installsucess_page_show");
    }

    private void showRecommendApps(List<App> cacheApps) {
        // Null or empty lists, or a call before initAdapter, leave the screen unchanged.
        if (cacheApps != null && cacheApps.size() > 0 && adapter != null) {
            hasRecommendations = true;
            if (recommendTextView != null) {
                recommendTextView.setVisibility(View.VISIBLE);
            }
            // Replaces the contents of appList, the list handed to the adapter through setItems,
            // then refreshes the adapter.
            appList.clear();
            appList.addAll(cacheApps);
            adapter.notifyDataSetChanged();
            // Removing the entry means a later loadGuessYouLike for this package fetches a new
            // list instead of re-posting this one.
            GuessYouLikeCache.getInstance().removeCachedApps(packageName);
            StatisticReporter.reportEvent("installsucess_related_show");
        }
    }

    private void initViews(LayoutInflater inflater, ViewGroup container) {
        View v = inflate(inflater, R.layout.fragment_install_recommend, container);
        recyclerView = (RecyclerView) v.findViewById(R.id.listview);
        v.findViewById(R.id.tv_install_finish).setOnClickListener(this);
        v.findViewById(R.id.tv_install_open).setOnClickListener(this);
    }

    private void initAdapter() {
        if (adapter == null) {
            appList = new ArrayList<>();
            adapter = new AppListAdapter2(getActivity());
            adapter.setItems(appList);

            AppListViewBinder binder = new AppListViewBinder<>();

            AdapterHost adapterHost = new AdapterHost();
            adapterHost.fromInstallRecommend = true;
            adapterHost.detailDownloadEventPrefix = "installsucess_related_detail_download_";
            adapterHost.downloadEventPrefix = "installsucess_related_download_";
            adapterHost.clickEventPrefix = "installsucess_related_click_";
            binder.setDownloadClickCallback(getDownloadClickCallback())
                    .setAdapterHost(adapterHost)
                    .setActivity(getActivity());
            adapter.register(App.class, binder);
            // The extra view inflates the installed-app header layout and fills it from the
            // package manager each time the adapter creates it.
            adapter.addViewFactory(new FootViewFactory() {
                @Override
                protected View createView(LayoutInflater inflater, ViewGroup root) {
                    View view = inflater.inflate(R.layout.header_install_recommend, root, false);
                    bindAppHeader(view);
                    return view;
                }
            });
            // Without the RecyclerView from initViews, the adapter is built but never attached.
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
            }
        }
    }

    private void bindAppHeader(View view) {
        if (TextUtils.isEmpty(packageName) || getActivity() == null) {
            return;
        }

        try {
            PackageManager pm = getActivity().getPackageManager();
            if (pm != null) {
                // Throws NameNotFoundException if the package is not installed; the catch below
                // then leaves the header unfilled.
                PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_GIDS);
                Drawable drawable = packageInfo.applicationInfo.loadIcon(pm);
                String appName = packageInfo.applicationInfo.loadLabel(pm).toString();
                ((TextView) view.findViewById(R.id.app_title)).setText(appName);
                ((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(drawable);

                recommendTextView = (TextView) view.findViewById(R.id.tv_recommend);
                recommendTextView.setText(RecommendTextProvider.getRecommendText());
                // Recommendations may have been shown before this view existed; the flag covers
                // that case.
                if (hasRecommendations) {
                    recommendTextView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(AppListResult appListResult) {
        if (appListResult == null) {
            return;
        }

        // Only results whose title equals this screen's package name are accepted, since the cache
        // posts results for any package.
        if (TextUtils.isEmpty(appListResult.getTitle())
                || !appListResult.getTitle().equals(packageName)
        ) {
            return;
        }
        final List<App> apps = appListResult.getApps();
        if (apps == null || apps.size() == 0) {
            return;
        }
        showRecommendApps(apps);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_install_finish:
                if (getActivity() != null) {
                    StatisticReporter.reportEvent("installsucess_page_click_finish");
                    // The activity is finished before InstallRecommendManager is told that the
                    // finish button was used.
                    getActivity().finish();
                    InstallRecommendManager.onFinishClick(packageName);
                }
                break;
            case R.id.tv_install_open:
                if (!TextUtils.isEmpty(packageName)) {
                    StatisticReporter.reportEvent("installsucess_page_click_open");
                    // Launches the installed app, then closes this screen.
                    NetworkUtils2.openApp(getActivity(), packageName);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                break;
        }
    }
}
