/*
 * Shows a list of point-wall tasks under a header with a banner and an upper-limit tip, and turns
 * an opened task into a task event when the fragment stops. onContentViewCreated builds the
 * adapter, then the header on that adapter, then a PointWallPresenter that receives this fragment
 * as its PointWallView and starts loading; results come back through the show and hide callbacks.
 * A row's open action arrives through OpenToGetListener, which either asks the user to log in or
 * records the package and task id and opens the app. onStop passes that pair to submitTask, which
 * queues an event whose observer calls onTaskCompleted. onTaskCompleted writes a received label
 * into PointWallCache, redraws the list and clears the pair; onDestroyView empties the cache.
 */
package com.melrevik.ui.usercenter.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.library.ui.fragment.LoadingFragment;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.common.applist.adapter.AppListAdapter2;
import com.melrevik.ui.usercenter.OpenToGetListener;
import com.melrevik.ui.usercenter.cache.PointWallCache;
import com.melrevik.ui.usercenter.manager.PointWallTaskEventStatusObserver;
import com.melrevik.ui.usercenter.manager.TaskType;
import com.melrevik.ui.usercenter.model.TaskItem;
import com.melrevik.ui.usercenter.view.PointWallView;
import com.melrevik.ui.usercenter.view.viewbinder.PointWallViewBinder;
import com.melrevik.ui.widget.MarketDialog;
import com.melrevik.ui.widget.multitype.FootViewFactory;
import com.melrevik.util.AppUtil;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.di.components.ApplicationComponent;
import com.app.cache.DraweeImageLoader;
import com.app.cache.PointWallPresenter;

import java.util.ArrayList;
import java.util.List;

public class PointWallFragment extends LoadingFragment implements OpenToGetListener, PointWallView {


    private RecyclerView recyclerView;
    private PointWallPresenter presenter;
    private SimpleDraweeView bannerView;
    private TextView upperLimitView;
    private AppListAdapter2 adapter;

    /**
     * The package name and task id of the last task opened while logged in. They stay set until
     * onTaskCompleted clears them, so every onStop submits the same pair again until then.
     */
    private String pendingTaskKey;
    private String pendingTaskId;

    /**
     * The list the adapter displays. It is created with the adapter and kept for the fragment's
     * lifetime, so it can only be filled or cleared in place.
     */
    private List<TaskItem> appList;

    /**
     * A single observer instance is reused for every event submitted by this fragment.
     */
    private PointWallTaskObserver taskObserver = new PointWallTaskObserver();

    public static PointWallFragment newInstance() {

        PointWallFragment fragment = new PointWallFragment();
        // Arguments must be attached before the fragment is added, so they are set here on the
        // fresh instance.
        Bundle bundle = new Bundle();
        bundle.putInt("from_where", 78);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_wall, container, false);
        // The list view is looked up here; initAdapter checks it for null and later gives it the
        // adapter and a new layout manager.
        initLoadingView(view);
        initRecyclerView(view);
        return view;
    }

    private void initRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.lv_app);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onContentViewCreated(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        // The order matters: the header is set on the adapter built first, and the presenter comes
        // last so its first results land in a list that is ready.
        super.onContentViewCreated(inflater, view, savedInstanceState);
        initAdapter();
        initHeaderView();
        initPresenter();
    }

    private void initAdapter() {
        // The adapter and its binder are built only once per fragment instance and survive view
        // recreation. The binder gets this fragment as its open listener.
        if (adapter == null) {
            appList = new ArrayList<>();
            adapter = new AppListAdapter2(getActivity());
            adapter.setItems(appList);
            PointWallViewBinder appListViewBinder = new PointWallViewBinder();
            ApplicationComponent applicationComponent = getApplicationComponent();
            appListViewBinder.setOpenToGetListener(this)
                    .setApplicationComponent(applicationComponent)
                    .setActivity(getActivity());
            adapter.register(TaskItem.class, appListViewBinder);
        } else {
            // A recreated view gets a new presenter that loads the list from the start.
            appList.clear();
        }
        if (recyclerView != null) {
            // A kept adapter goes onto the new RecyclerView, and it gets a new layout manager
            // because one layout manager cannot be attached to two RecyclerViews.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Depends on initAdapter having run, since the header is set on that adapter. A recreated
     * view replaces the old header rather than adding a second one.
     */
    private void initHeaderView() {
        // Inflating against the list with attachToRoot false gives the header the list's layout
        // params without adding it. The factory then returns this same instance.
        final View headerView = getActivity().getLayoutInflater()
                .inflate(R.layout.fragment_point_wall_header, recyclerView, false);
        bannerView = (SimpleDraweeView) headerView.findViewById(R.id.iv_banner);
        upperLimitView = (TextView) headerView.findViewById(R.id.tv_upper_limit);
        adapter.setHeaderFactory(new FootViewFactory() {
            @Override
            protected View createView(LayoutInflater layoutInflater, ViewGroup parent) {
                return headerView;
            }
        });
    }

    private void initPresenter() {
        // Each call builds a new presenter and starts the first load. Retry shows the loading view
        // again and repeats the same load.
        presenter = new PointWallPresenter(this);
        presenter.loadPointWall();
        setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                presenter.loadPointWall();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null when no content view was ever created.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void showBanner(String url) {
        // View callbacks can arrive after the fragment is detached, or before the header exists,
        // so both cases are ignored.
        if (!isAdded() || bannerView == null) {
            return;
        }
        DraweeImageLoader.loadImage(bannerView, url);
    }

    @Override
    public void showUpperLimit(int upperLimit) {
        if (!isAdded() || upperLimitView == null) {
            return;
        }
        // upperLimit is formatted into the resource string, and the result is parsed as HTML so
        // any markup in that string is rendered.
        String tip = getString(R.string.point_wall_tip, upperLimit);
        upperLimitView.setText(Html.fromHtml(tip));
    }

    @Override
    public void showAppList(List<TaskItem> appList) {
        if (!isAdded()) {
            return;
        }
        // New items are appended, not swapped in. Two calls with 10 items each give 20 rows; the
        // list is only emptied in initAdapter when a view is recreated. A null list adds nothing,
        // but the loading view is still hidden.
        if (this.appList != null && appList != null) {
            this.appList.addAll(appList);
            adapter.notifyDataSetChanged();
        }
        hideLoading();
    }

    @Override
    public void hideLoadingView() {
        if (isAdded()) {
            hideLoading();
        }
    }

    @Override
    public void showRetryView() {
        if (isAdded()) {
            showRetry();
        }
    }


    @Override
    public void onOpenToGetListener(String packageName, final String taskId) {
        // A logged-out user only gets the login dialog, and nothing is recorded, so the next
        // onStop submits nothing new.
        final boolean isLocalAccountLogin = Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext());
        if (!isLocalAccountLogin) {
            showLoginDialog();
        } else {
            pendingTaskKey = packageName;
            pendingTaskId = taskId;
            // The app is opened with the task id, and the pending pair stays set for the
            // submission at onStop.
            NetworkUtils2.openApp(ActivityLifecycleManager.getContext(), pendingTaskId);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop runs when another app covers this one, such as the one just opened. submitTask
        // returns at once when nothing is pending.
        submitTask(pendingTaskId, pendingTaskKey);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the received labels written by onTaskCompleted.
        PointWallCache.clear();
    }

    @SuppressLint("NULL_DEREFERENCE")
    private void submitTask(String taskId, String packageName) {
        // The checks run in this order: both values are present, DataCenter reports taskId as
        // installed, and the network is available, with a toast when it is not. The event is
        // queued only after all three pass, and only if the application component exists.
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(packageName)) {
            return;
        }
        boolean isPkgExist = DataCenter.getInstance(ActivityLifecycleManager.getContext()).isInstalled(taskId);
        if (!isPkgExist) {
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
            ToastUtil.showToast(R.string.point_wall_network_issue);
            return;
        }
        ApplicationComponent applicationComponent = MarketApplicationLike.getInstance().getAppComponent();
        if (applicationComponent != null) {
            // taskObserver reports the outcome back to this fragment through onTaskCompleted.
            applicationComponent.taskManager().putTaskEvent(TaskType.TYPE_POINT_WALL, packageName, taskObserver);
        }
    }

    public void showLoginDialog() {
        if (!isAdded()) {
            return;
        }
        // Cancel only closes the dialog. The positive button dismisses it and starts login, and
        // the pending task is left as it was.
        final MarketDialog dialog = new MarketDialog(PointWallFragment.this.getActivity());
        dialog.setTitle(R.string.unlogin_dialog_title)
                .setContent(R.string.unlogin_dialog_content_common)
                .setButtons(R.string.unlogin_dialog_negative, new View.OnClickListener() {
                    @Override
                    public void onClick(View pView) {
                        dialog.cancel();
                    }
                }, R.string.unlogin_dialog_positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View pView) {
                        dialog.dismiss();
                        AccountManager2.getInstance().login();
                    }
                });
        dialog.show();
    }

    public void onTaskCompleted(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        Context context = ActivityLifecycleManager.getContext();
        // The cache is keyed by task id. notifyDataSetChanged then rebinds every row after the
        // entry is written.
        PointWallCache.put(taskId, context.getString(R.string.point_has_received));
        // The pending pair is cleared only when the list could be redrawn. Otherwise the next
        // onStop submits the same task again.
        if (adapter != null && isAdded()) {
            adapter.notifyDataSetChanged();
            pendingTaskKey = null;
            pendingTaskId = null;
        }
    }

    /**
     * An inner class, so it holds a reference to this fragment while the task manager keeps it.
     */
    public final class PointWallTaskObserver implements PointWallTaskEventStatusObserver {

        @Override
        public void onTaskEventDone(int taskType) {
            //do nothing
        }

        @Override
        public void onTaskEventDone(int taskType, String taskId) {
            onTaskCompleted(taskId);
        }

        @Override
        public void onTaskEventError(int taskType, int errorType) {

        }

        @Override
        public void onTaskEventError(int taskType, int errorType, String msg) {
            boolean showToast = AppUtil.isToastEnabled();
            // Codes 8, 10 and 11 mark the task completed, with msg used as its id. Code 9 only
            // shows a toast. Code 406 shows the network toast only when toasts are enabled, and
            // any other code is ignored. The toast setting never blocks onTaskCompleted.
            if (errorType == 8) {
                if (showToast) {
                    ToastUtil.showToast("已领取");
                }
                onTaskCompleted(msg);
            } else if (errorType == 9) {
                if (showToast) {
                    ToastUtil.showToast("今日已达上限");
                }
            } else if (errorType == 10 || errorType == 11) {
                if (showToast) {
                    ToastUtil.showToast("活动已结束");
                }
                onTaskCompleted(msg);
            } else if (showToast && errorType == 406) {
                ToastUtil.showToast(R.string.point_wall_network_issue);
            }
        }
    }

    private ApplicationComponent getApplicationComponent() {
        // Used by initAdapter to give the binder the same component that submitTask reads.
        return MarketApplicationLike.getInstance().getAppComponent();
    }
}
