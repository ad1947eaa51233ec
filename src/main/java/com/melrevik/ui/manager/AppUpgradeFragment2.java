/*
 * Fragment that lists pending app upgrades with an update-all button and suggestion rows, driven
 * by a GuessYouLikePresenter that calls back into the view methods such as populateUpgradeData,
 * showLoadingView and populateInfoStream. onCreate must run first: it reads the arguments,
 * registers with EventBus and the DataCenter and creates the presenter that onCreateView and
 * onViewCreated then call. DataCenter updates and adapter callbacks are forwarded to the presenter
 * for a reload, while update-all clicks and the optional scheduled download go through startUpdate
 * into DownloadManager2. When populateInfoStream runs with the list visible, the list is hidden, a
 * done animation plays and a child feed fragment slides up; the host must implement
 * OnFragmentInteractionListener.
 */
package com.melrevik.ui.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrevik.R;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.model.App;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.ui.widget.CircularProgress;
import com.melrevik.library.util.statistic.StatisticEventBuilder;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.CoreService;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.InstallNotifier;
import com.melrevik.targetsdk.ServiceStarter;
import com.melrevik.ui.detail.DetailLauncher;
import com.melrevik.ui.infostream.presenter.InfoStreamPresenter;
import com.melrevik.ui.manager.presenter.GuessYouLikePresenter;
import com.melrevik.ui.manager.presenter.IAppUpgradePresenter;
import com.melrevik.ui.manager.view.GuessYouLikeView;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.util.AccessibilityUtil;
import com.melrevik.util.AppUtil;
import com.melrevik.util.DisplayUtils;
import com.melrevik.util.OverScrollTouchListener;
import com.app.cache.AssociatedAppsEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AppUpgradeFragment2 extends BaseFragment implements View.OnClickListener, MarketObserver,
        UpdateAdapter.UpgradeCallback, GuessYouLikeView, AccessibilityUtil.AccessibilitySetupDialogCallback {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_DOWNLOAD_ALL ="download_all";
    private static final String KEY_SINGLE_APP ="single_app";
    public static final String DOWNLOAD_FROM_UPDATE ="download_from_update";
    private ViewGroup rootView;
    @Bind(R.id.listview)
    public ListView mAppsListView;
    @Bind(R.id.bottom_container)
    public LinearLayout mBottomBar;
    @Bind(R.id.btn_update_all)
    public CapsuleButton mUpdateAllText;
    @Bind(R.id.upgrade_list_container)
    public View mListViewContainer;
    @Bind(R.id.loading_view)
    public CircularProgress mProgressView;
    @Bind(R.id.ll_infostream_container)
    public FrameLayout mInfoStreamLayout;
    private UpdateAdapter adapter;
    /**
     * Starts empty so the empty header shows until data arrives; populateUpgradeData replaces it
     * with the presenter's list, and refreshEmptyState and findAppIndex read it.
     */
    private List<App> upgradeApps = new ArrayList<>();
    /**
     * Set only from arguments; when true, scheduleDownloadAll starts a download shortly after the
     * view is created.
     */
    private boolean downloadAll;
    private App singleApp;
    private LinearLayout emptyLayout;
    private View bottomPaddingView;
    private View topDivider;
    private View bottomDivider;
    /**
     * Screen height in pixels, the starting translationY the feed container slides up from.
     */
    private int translationOffset;
    private OnFragmentInteractionListener listener;
    /**
     * Once this child fragment is added, populateUpgradeData stops refilling the list.
     */
    private UpgradeInfoStreamListFragment infoStreamFragment;
    private InfoStreamPresenter infoStreamPresenter;
    private IAppUpgradePresenter presenter;
    private DataCenter dataCenter;

    public AppUpgradeFragment2() {
    }

    /**
     * A null singleApp means the scheduled download covers every pending app rather than a single
     * one.
     */
    public static AppUpgradeFragment2 newInstance(boolean downloadAll, App singleApp) {
        AppUpgradeFragment2 fragment = new AppUpgradeFragment2();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_DOWNLOAD_ALL, downloadAll);
        bundle.putSerializable(KEY_SINGLE_APP, singleApp);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without arguments, onCreate leaves downloadAll false, so no download is scheduled.
     */
    public static AppUpgradeFragment2 newEmptyInstance() {
        return new AppUpgradeFragment2();
    }

    /**
     * The presenter must exist before onCreateView, which calls it. The EventBus registration and
     * DataCenter observer added here are removed in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = super.getArguments();
        if (bundle != null) {
            downloadAll = bundle.getBoolean(KEY_DOWNLOAD_ALL);
            singleApp = (App) bundle.getSerializable(KEY_SINGLE_APP);
        }
        EventBus.getDefault().register(this);
        dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
        dataCenter.addObserver(this);
        presenter = new GuessYouLikePresenter(this);
        // Runs on every creation, so opening this screen always drops the saved auto-download keys
        // and the notification.
        clearAutoDownloadState();
    }

    /**
     * ButterKnife.bind has to come before initAppList, which uses the bound list view and button.
     * scheduleDownloadAll only posts delayed work, so it can run before the adapter exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_upgrade, container, false);
        ButterKnife.bind(this, view);
        topDivider = view.findViewById(R.id.top_divider);
        bottomDivider = view.findViewById(R.id.bottom_divider);
        rootView = (ViewGroup) view;
        scheduleDownloadAll();
        initAppList();
        presenter.onCreateView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onViewCreated();
        // Syncs the host's ignore button with the current ignore count; listener is already set by
        // onAttach at this point.
        onUpgradeIgnore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        dataCenter.removeObserver(this);
        // Null checks cover a fragment destroyed before its view was ever created.
        if (adapter!=null) {
            adapter.clearExpandedStates();
        }
        if (presenter!=null) {
            presenter.destroy();
        }
    }

    /**
     * Two delays stack: 150 ms here, then 10 ms inside startUpdate. It passes updateFromList
     * false, so with no singleApp the app list comes from the DataCenter and is capped. With a
     * singleApp, the array has length 1, so that branch and its cap are skipped.
     */
    private void scheduleDownloadAll() {
        if (downloadAll) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (singleApp == null) {
                        startUpdate(false);
                    } else {
                        startUpdate(false, singleApp);
                    }
                }
            }, 150);
        }
    }

    /**
     * Holds the InstallNotifier class lock while it removes both auto-download preference keys
     * with a synchronous commit and cancels notification 4096.
     */
    private void clearAutoDownloadState() {
        synchronized (InstallNotifier.class) {
            PreferenceManager.getDefaultSharedPreferences(ActivityLifecycleManager.getContext())
                    .edit().remove("key.auto.download")
                    .remove("key.auto.download.packages").commit();
            ((NotificationManager) ActivityLifecycleManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE))
                    .cancel(4096);
        }
    }

    /**
     * The header and footer are added before setAdapter, because older ListView versions reject
     * addHeaderView once an adapter is set.
     */
    private void initAppList() {
        OverScrollTouchListener touchListener = new OverScrollTouchListener(mAppsListView);
        mAppsListView.setOnTouchListener(touchListener);
        mAppsListView.setSelector(ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.transparent_background));
        initListHeaderAndFooter();
        adapter = new UpdateAdapter(super.getActivity());
        adapter.setGuessClickListener(this);
        adapter.setUpgradeCallback(this);
        mAppsListView.setAdapter(adapter);
        mUpdateAllText.setOnClickListener(this);
        // onClick reports this tag through StatisticReporter.reportPush before acting on the
        // click.
        mUpdateAllText.setTag(StatisticEventBuilder.createPushEvent("update_allupdate"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields are null from here until the next onCreateView binds them again.
        ButterKnife.unbind(this);
    }

    /**
     * Either attach overload fails fast with a RuntimeException if the host does not implement
     * OnFragmentInteractionListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks after detach see null; the done-animation start listener
        // checks for this.
        listener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rows are redrawn only when accessibility is supported and enabled and auto-install is
        // off. The adapter check covers onStart before any view exists.
        if (AccessibilityUtil.isDeviceSupported() && AccessibilityUtil.isAccessibilityEnabled() &&
                !SettingUtils.getBoolean(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.AUTO_INSTALL, false) && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both views must be inflated before refreshEmptyState, which dereferences emptyLayout and
     * bottomPaddingView.
     */
    private void initListHeaderAndFooter() {
        addEmptyHeaderView();
        addGuessFooterView();
        refreshEmptyState();
    }

    private void addEmptyHeaderView() {
        // Inflated against the list with attachToRoot false, so the list supplies the layout
        // params without the header being attached twice.
        View headerView = LayoutInflater.from(super.getActivity()).inflate(R.layout.updateapp_empty_layout, mAppsListView, false);
        emptyLayout = (LinearLayout) headerView.findViewById(R.id.empty_layout);
        if (mAppsListView != null) {
            mAppsListView.addHeaderView(headerView);
        }
    }

    private void addGuessFooterView() {
        View view = LayoutInflater.from(super.getActivity()).inflate(R.layout.layout_guessulikes_bottom, mAppsListView, false);
        bottomPaddingView = view.findViewById(R.id.bottom_padding);
        if (mAppsListView != null) {
            mAppsListView.addFooterView(view);
        }
    }

    /**
     * With 0 upgrade apps, the empty header and the footer padding both become VISIBLE; with 1 or
     * more, both are GONE.
     */
    public void refreshEmptyState() {
        if (upgradeApps.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            bottomPaddingView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            bottomPaddingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The resident service is started even when the feed fragment is already shown. In that case
     * the method returns before touching the list, so a finished screen is not refilled. The
     * button title is one_key_update formatted with the count, plus total_save_bytes when a saving
     * string is given.
     */
    @Override
    public void populateUpgradeData(@NonNull List<Object> dataList, @NonNull List<App> upgradeApps,
                                    @NonNull String totalUpdateAppCount, String totalSaveBytes, boolean isPatchMode) {
        if (!super.isAdded() || upgradeApps == null) {
            return;
        }
        startResidentService();
        if (infoStreamFragment != null && infoStreamFragment.isAdded()) {
            return;
        }
        // Keeps the caller's list reference; later index lookups and associated-app attachment
        // work on this same list.
        this.upgradeApps = upgradeApps;
        adapter.setPatchMode(isPatchMode);
        adapter.setUpdateCount(upgradeApps.size());
        adapter.setAppItems(dataList);
        String title = super.getString(R.string.one_key_update, totalUpdateAppCount);
        if (!TextUtils.isEmpty(totalSaveBytes)) {
            String saveInfo = super.getString(R.string.total_save_bytes, totalSaveBytes);
            title += saveInfo;
        }
        mUpdateAllText.setText(title);
        mProgressView.setVisibility(View.GONE);
        mAppsListView.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        mBottomBar.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        bottomPaddingView.setVisibility(View.GONE);
    }

    /**
     * A hidden list means either the loading view is up or the done view has already replaced it,
     * so only the service is started. This also stops the done animation from playing twice.
     */
    @Override
    public void populateInfoStream() {
        if (!super.isAdded() || mAppsListView.getVisibility() != View.VISIBLE) {
            startResidentService();
            return;
        }
        topDivider.setVisibility(View.GONE);
        // Created once and reused; loading starts before the animation so the feed can fill while
        // the animation plays.
        if (infoStreamPresenter == null) {
            infoStreamPresenter = new InfoStreamPresenter("__all__", 3);
        }
        infoStreamPresenter.loadFeed(true);
        showUpgradeDoneView();
        startResidentService();
    }

    /**
     * Hides every list-related view, switches the host title bar to mode 1 and paints the root
     * blue. It then adds the done view centred over the root and animates it.
     */
    private void showUpgradeDoneView() {
        mProgressView.setVisibility(View.GONE);
        mAppsListView.setVisibility(View.GONE);
        mListViewContainer.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        listener.changeTitleBarMode(1);
        rootView.setBackgroundColor(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.main_blue));
        final View downloadDoneView = LayoutInflater.from(ActivityLifecycleManager.getContext())
                .inflate(R.layout.upgrade_done_result, rootView, false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootView.addView(downloadDoneView, params);
        playDoneAnimation(downloadDoneView);
    }

    /**
     * The container starts one screen height down and slides to 0. Any earlier child with the same
     * tag is removed so only one feed fragment exists. The new fragment gets the presenter whose
     * feed is already loading. commitAllowingStateLoss lets the commit go through even if the
     * animation ends after the state was saved.
     */
    private void showInfoStreamFragment() {
        if (!super.isAdded()) {
            return;
        }
        translationOffset = DisplayUtils.getScreenHeight(getActivity());
        mInfoStreamLayout.setTranslationY(translationOffset);
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        Fragment prev = manager.findFragmentByTag("UpgradeInfoStreamListFragment");
        if (prev != null) {
            ft.remove(prev);
        }
        infoStreamFragment = UpgradeInfoStreamListFragment.newInstance("tag_recom");
        infoStreamFragment.setPresenter(infoStreamPresenter);
        ft.add(R.id.ll_infostream_container, infoStreamFragment, "UpgradeInfoStreamListFragment");
        ft.commitAllowingStateLoss();
        mInfoStreamLayout.setVisibility(View.VISIBLE);
        slideInInfoStream();
        StatisticReporter.reportEvent("update_finish_show");
    }

    /**
     * Sequence: the smile flips through scaleX 1 to 0 to 1 to 0 to 1 over 900 ms, then after a 200
     * ms pause the whole done view fades out over 200 ms. Only after the fade does the feed
     * appear, roughly 1300 ms in total.
     */
    private void playDoneAnimation(final View downloadDoneView) {
        if (downloadDoneView == null) {
            return;
        }
        final View smileView = downloadDoneView.findViewById(R.id.smile);
        final ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(smileView, "scaleX", 1.0F, 0.0F, 1.0F, 0.0F, 1.0F);
        scaleAnimator.setDuration(900);
        final ObjectAnimator scaleAnimator2 = ObjectAnimator.ofFloat(downloadDoneView, "alpha", 1.0F, 0.0F);
        scaleAnimator2.setDuration(200);
        scaleAnimator2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // isAdded means the fragment is still attached, so onDetach has not yet cleared
                // listener.
                if (AppUpgradeFragment2.super.isAdded()) {
                    listener.notifyAnimProcedure(true);
                    downloadDoneView.setVisibility(View.GONE);
                    showInfoStreamFragment();
                }
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.notifyAnimProcedure(false);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                smileView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scaleAnimator2.start();
                    }
                }, 200);
            }
        });
        scaleAnimator.start();
    }

    /**
     * If starting the animator throws, the container jumps straight to 0 so the feed is still on
     * screen.
     */
    public void slideInInfoStream() {
        ObjectAnimator ob = ObjectAnimator.ofFloat(mInfoStreamLayout, "translationY", translationOffset, 0);
        ob.setDuration(600);
        try {
            ob.start();
        } catch (Exception e) {
            mInfoStreamLayout.setTranslationY(0);
        }
    }

    /**
     * Every Throwable from starting the service is swallowed, so callers carry on whether or not
     * the service starts.
     */
    private void startResidentService() {
        Intent service = new Intent(ActivityLifecycleManager.getContext(), CoreService.class);
        service.setAction("resident_view");
        service.putExtra("action_type", 3);
        try {
            ServiceStarter.startService(ActivityLifecycleManager.getContext(), service);
        } catch (Throwable t) {
        }
    }

    /**
     * A call with no arguments yields an empty array, which makes the posted task take the
     * presenter's update list.
     */
    private void startUpdate(final App... singleApp) {
        startUpdate(true, singleApp);
    }

    /**
     * The array and activity are read inside the posted task; a null activity there means the
     * fragment has detached, and nothing is downloaded. Example with updateFromList false: 8 apps
     * in the DataCenter returns without downloading, while 4 disables the button and downloads all
     * 4. If presenter is null on the list path, tmpApps stays the empty array.
     */
    private void startUpdate(final boolean updateFromList, final App... singleApp) {
        if (mAppsListView == null) {
            return;
        }
        mAppsListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                App[] tmpApps = singleApp;
                FragmentActivity activity = AppUpgradeFragment2.super.getActivity();
                if (tmpApps == null || activity == null) {
                    return;
                }
                if (tmpApps.length == 0) {
                    if (updateFromList) {
                        if (presenter!=null) {
                            tmpApps = presenter.getUpdateList().toArray(new App[presenter.getUpdateList().size()]);
                        }
                    } else {
                        Collection<App> localApps = dataCenter.getUpdateApps().values();
                        tmpApps = localApps.toArray(new App[dataCenter.getUpdateApps().size()]);
                        // automatic update-all only runs when few apps are pending
                        if (tmpApps.length > 6) {
                            return;
                        }
                        mUpdateAllText.setEnabled(false);
                    }
                }
                for (App app : tmpApps) {
                    // Each app is marked with source 183, and one "update_allpage" event is
                    // reported per app, so 4 apps give 4 events.
                    DownloadManager2.getInstance().setSourceFrom(app, 183);
                    StatisticReporter.reportEvent("update_allpage");
                }
                DownloadManager2.getInstance().startDownload(activity, tmpApps);
            }
        }, 10);
    }

    /**
     * When accessibility is required but not granted for "update_all", the setup dialog is shown
     * instead, and its callbacks below start the update. Disabling the button after starting keeps
     * a second tap from queuing another batch. Guess rows are matched as LinearLayouts carrying an
     * App tag and open that app's detail page with source 117.
     */
    @Override
    public void onClick(View view) {
        StatisticReporter.reportPush(view.getTag());
        switch (view.getId()) {
            case R.id.btn_update_all:
                if (AccessibilityUtil.isAccessibilityRequired()) {
                    if (AccessibilityUtil.isAccessibilityGranted("update_all")) {
                        startUpdate();
                        mUpdateAllText.setEnabled(false);
                    } else {
                        FragmentActivity fragmentActivity = super.getActivity();
                        if (fragmentActivity != null) {
                            AccessibilityUtil.showAccessibilitySetupDialog(fragmentActivity, this);
                        }
                    }
                } else {
                    startUpdate();
                    mUpdateAllText.setEnabled(false);
                }
                break;
            default:
                if (view instanceof LinearLayout) {
                    App tmpApp = (App) view.getTag(R.id.guess_you_like_app);
                    if (tmpApp != null) {
                        DetailLauncher.openDetail(tmpApp, 117, "", "");
                    }
                }
                break;
        }
    }

    /**
     * Both dialog outcomes start the same update; only the reported event name differs.
     */
    @Override
    public void onCancelBtnClick() {
        startUpdate();
        mUpdateAllText.setEnabled(false);
        StatisticReporter.reportEvent("update_allupdate_ainstall_cancel");
    }

    @Override
    public void onSetupBtnClick() {
        startUpdate();
        if (mUpdateAllText != null) {
            mUpdateAllText.setEnabled(false);
        }
        StatisticReporter.reportEvent("update_allupdate_ainstall_open");
    }

    /**
     * Hiding the list makes showGuessYouLikeData, addNewListData and populateInfoStream ignore
     * results until populateUpgradeData shows the list again.
     */
    @Override
    public void showLoadingView() {
        mProgressView.setVisibility(View.VISIBLE);
        mAppsListView.setVisibility(View.GONE);
    }

    @Override
    public void showGuessYouLikeData(List<App> dataList) {
        if (!super.isAdded() || mAppsListView.getVisibility() != View.VISIBLE || adapter == null) {
            return;
        }
        adapter.setGuessItems(dataList);
        refreshEmptyState();
    }

    @Override
    public void addNewListData(List<ListAppEntity> dataSet) {
        if (!super.isAdded() || mAppsListView.getVisibility() != View.VISIBLE || adapter == null) {
            return;
        }
        adapter.appendItems(dataSet);
        refreshEmptyState();
    }

    /**
     * Posting to the list view queues the attachment behind pending UI work, and isAdded is
     * checked again when it runs, because the fragment may have been removed in between.
     */
    @Override
    public void showAssociatedApps(final AssociatedAppsEvent event, final ArrayList<App> associatedApps) {
        if(null != event && associatedApps != null && !associatedApps.isEmpty()){
            mAppsListView.post(new Runnable() {
                @Override
                public void run() {
                    if (AppUpgradeFragment2.super.isAdded()) {
                        attachGuessYouLikeData(event, associatedApps, upgradeApps);
                    }
                }
            });
        }
    }

    /**
     * The position found by name is written back into the event, the suggestions are stored on
     * that App, and only that package's rows are refreshed.
     */
    private void attachGuessYouLikeData(final AssociatedAppsEvent event, final ArrayList<App> list, List<App> appList) {
        if (event == null || appList == null) {
            return;
        }
        int index = findAppIndex(appList, event.position, event.packageName);
        if (index != Integer.MIN_VALUE) {
            event.position = index;
            App app = appList.get(index);
            app.guessYouLikeData = list;
            adapter.setAppItemsForPosition(event.packageName);
        }
    }

    /**
     * EventBus delivers this on the main thread. Nothing is fetched unless AppUtil.getNetworkType
     * returns 1, the event asks for a fetch and the package is still in upgradeApps.
     */
    public void onEventMainThread(final AssociatedAppsEvent associatedApps) {
        if (AppUtil.getNetworkType(ActivityLifecycleManager.getContext()) == 1) {
            if (super.isAdded() && associatedApps != null && associatedApps.fetchAssociated) {
                String packageName = associatedApps.packageName;
                int index = findAppIndex(upgradeApps, associatedApps.position, packageName);
                if (index != Integer.MIN_VALUE) {
                    associatedApps.position = index;
                    presenter.fetchAssociatedFourApps(upgradeApps.get(associatedApps.position), associatedApps);
                }
            }
        }
    }

    /**
     * startPosition only gates the search, and the scan always starts at 0. Example: a list of
     * size 3 with startPosition 5 gives Integer.MIN_VALUE even if the package is present; a list
     * of size 6 with the package at index 1 returns 1. Null entries are skipped.
     */
    private int findAppIndex(List<App> appList, int startPosition, String packageName) {
        int index = Integer.MIN_VALUE;
        if (packageName != null && appList != null && appList.size() > startPosition) {
            for (int i = 0;i<appList.size();i++) {
                App item = appList.get(i);
                if (item!=null && packageName.equals(item.packageName)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Pairs keyed "pref.upgrade.num" or "pref.app.remove", and the string "pref.add.new.download",
     * make the presenter reload. A "pref.ignore.num" pair only refreshes the ignore button, and
     * any other value is ignored.
     */
    @Override
    public void update(DataCenterEvent dataCenterEvent, Object o) {
        if (o instanceof Pair) {
            Pair entry = (Pair)o;
            if (((String)entry.first).equals("pref.upgrade.num") ||
                    ((String)entry.first).equals("pref.app.remove")) {
                presenter.onDataSetChanged();
            } else if (((String)entry.first).equals("pref.ignore.num")) {
                onUpgradeIgnore();
            }
        } else if (o instanceof String) {
            String value = (String) o;
            // new download task added
            if ("pref.add.new.download".equals(value)) {
                presenter.onDataSetChanged();
            }
        }
    }

    /**
     * The presenter toggles the expanded state first, so the reload that follows reflects it.
     */
    @Override
    public void onExpandClick() {
        presenter.onExpandClick();
        presenter.onDataSetChanged();
    }

    @Override
    public void filterUnknownPkg(String unknownPkg) {
        presenter.filterUnknownPkg(unknownPkg);
    }

    /**
     * The button is shown when at least one app is ignored, and skipped while no host is attached.
     */
    @Override
    public void onUpgradeIgnore() {
        if (null != listener){
            listener.setIgnoreBtnVisible(dataCenter.getIgnoreCount() > 0);
        }
    }

    /**
     * Host contract: notifyAnimProcedure gets false when the done animation starts and true after
     * its fade ends, and changeTitleBarMode gets 1 when the done view appears.
     */
    interface OnFragmentInteractionListener {
        void notifyAnimProcedure(boolean isMainAnimEnd);

        void changeTitleBarMode(int selectedMode);

        void setIgnoreBtnVisible(boolean isVisible);
    }

}
