/*
 * Shows the download manager screen: a ListView whose adapter holds download tasks grouped by
 * state (finished, paused, installing, running, future, waiting) plus recommendation sections,
 * with an empty-state header and a footer. The fragment is the view side of DownloadPresenter:
 * onCreateView creates the presenter and the list and asks it to load, and the presenter pushes
 * results back through showDownloadList, showGuessYouLikes, showRefinedList and toggleEmptyView,
 * each of which feeds the adapter. Clicks on rows, action buttons and tags go to the presenter,
 * the download manager or a delete dialog. Each recommendation section is reported as shown once,
 * after it has stayed visible for 300 ms.
 */
package com.melrevik.os.download.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.model.App;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.statistic.PushEvent;
import com.melrevik.library.util.statistic.StatisticEvent;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadItem;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.download.interfaces.DownloadCheckNetCallBack;
import com.melrevik.os.download.presenter.DownloadPresenter;
import com.melrevik.os.download.view.DownloadListView;
import com.melrevik.ui.widget.MarketDialog;
import com.melrevik.ui.widget.MarketDialogFactory;
import com.melrevik.util.AccessibilityUtil;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.OverScrollTouchListener;
import com.melrevik.util.ViewUtils;
import com.app.cache.Logger3;
import com.app.cache.RecommendItem;
import com.app.cache.ThreadHelper;

import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends BaseFragment implements DownloadListView,
        AccessibilityUtil.AccessibilitySetupDialogCallback {

    /**
     * Values stored as the Integer tag of an action button and matched in actionClickListener.
     * TAG_INSTALL_SINGLE equals TAG_INSTALL (1), and TAG_OPEN shares the value 2 with
     * TAG_INSTALL_ALL, so a view tagged 2 takes the install-all branch.
     */
    public static final int TAG_DOWNLOAD_ALL = 0;
    public static final int TAG_INSTALL = 1;
    public static final int TAG_INSTALL_ALL = 2;
    public static final int TAG_INSTALL_SINGLE = TAG_INSTALL;
    public static final int TAG_OPEN = 2;

    private ListView listView;
    private DownloadAdapter adapter;

    private RelativeLayout bottomLayout;
    private LinearLayout emptyLayout;

    private DownloadPresenter presenter;

    private static final String TAG;

    private ConnectivityManager connectivityManager;
    private DownloadManager2 downloadManager;
    private Dialog delDialog;
    static {
        TAG = "DownloadFragment";
    }

    private String pendingValue = null;
    private boolean pendingFlag = false;
    /**
     * Keyed by recommendation sectionType; true while a delayed visibility re-check for that
     * section is pending, so each section has at most one scheduled check at a time.
     */
    private SparseArrayCompat<Boolean> refreshingFlags = new SparseArrayCompat<>();


    /**
     * Set once the sectionType 1 and sectionType 2 recommendation sections have been reported;
     * when both are true, refreshVisibleItems returns at once.
     */
    private boolean freshShownFlag;
    private boolean jxhShown;
    private boolean freshShown;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && presenter != null) {
            presenter.refresh();

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        downloadManager = DownloadManager2.getInstance(ActivityLifecycleManager.getContext());
        presenter = new DownloadPresenter();
        presenter.attachView(this);

        View root = inflater.inflate(R.layout.downloadfragmentlay1, container, false);
        setupListView(root);
        initHeader();
        addGuessFooter();
        presenter.loadData();
        presenter.loadGuessYouLikes();
        return root;
    }

    @Override
    public void onFragmentCreated(Bundle savedInstanceState) {
        super.onFragmentCreated(savedInstanceState);
        adapter = new DownloadAdapter(getActivity());
        adapter.setActionClickListener(actionClickListener);
        adapter.setItemClickListener(itemClickListener);
        adapter.setTagClickListener(tagClickListener);
        adapter.setTaskLists(presenter.getFinishedList(),
                presenter.getPausedList(),
                presenter.getInstallingList(),
                presenter.getRunningList(),
                presenter.getFutureList());
        adapter.setExtraLists(presenter.getWaitingList(), presenter.getGuessList());
        adapter.setDownloadItems(new ArrayList<>(presenter.getDownloadList()));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Visibility is checked only when scrolling stops and on every layout pass. The
                // onScroll callback is left empty, so positions are not checked on every scroll
                // frame.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    refreshVisibleItems(0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshVisibleItems(0);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Position comes from the list's wrapping adapter, which counts header and footer
                // views, so only real DownloadTask rows open the delete dialog. Returning true
                // consumes the long click, so no normal click follows.
                Object obj = parent.getAdapter().getItem(position);
                if (getActivity() != null && obj != null && obj instanceof DownloadTask) {
                    final DownloadTask item = (DownloadTask) obj;
                    showDeleteDialog(item);
                }
                return true;
            }
        });


    }
    /**
     * Type 0, called from scroll and layout, schedules a 300 ms re-check for each visible section
     * not yet reported. The re-check runs with the section's type (1 or 2) and reports the section
     * only if its container is still visible then. A type-1 or type-2 pass stops at the first
     * eligible visible recommendation item, so it reports only when that item belongs to the
     * requested section.
     */
    private void refreshVisibleItems(int targetRefreshType) {
        if (listView == null || adapter == null) {
            return;
        }
        if (freshShownFlag && jxhShown) {
            return;
        }
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisiblePosition = listView.getLastVisiblePosition();
        int skipped = listView.getHeaderViewsCount();
        // List positions include header views, while adapter indexes do not, and child views are
        // indexed from the first visible row. For example, with firstVisible 3 and one header,
        // position 5 maps to adapter item 4 and child view 2.
        for (int i = firstVisible; i <= lastVisiblePosition; i++) {
            if (i >= skipped) {
                try {
                    // Positions past the adapter's items are footer views, so the scan ends there.
                    if (i >= adapter.getCount() + skipped) {
                        break;
                    }
                    Object obj = adapter.getItem(i - skipped);
                    if (!(obj instanceof RecommendItem)) {
                        continue;
                    }
                    final RecommendItem recommend = (RecommendItem) obj;
                    // Sections already reported are skipped, so each statistic event fires at most
                    // once per fragment instance.
                    if (recommend.sectionType == 1 && freshShownFlag || recommend.sectionType == 2 && jxhShown) {
                        continue;
                    }
                    View targetView = listView.getChildAt(i - firstVisible);
                    if (targetView == null) {
                        continue;
                    }
                    targetView = targetView.findViewById(R.id.guess_you_like_template_4apps_container);
                    // A row on screen may still have its recommendation container hidden or
                    // clipped, so the container itself must be visible before the section counts
                    // as shown.
                    if (!ViewUtils.isViewVisible(targetView)) {
                        continue;
                    }

                    if (targetRefreshType == 1) {
                        if (recommend.sectionType == 1) {
                            StatisticReporter.reportEvent("dcenter_fresh_show");
                            freshShownFlag = true;
                        }
                        break;
                    }
                    if (targetRefreshType == 2) {
                        if (recommend.sectionType == 2) {
                            StatisticReporter.reportEvent("dcenter_jxh_detail_show");
                            jxhShown = true;

                        }
                        break;
                    }
                    // re-check the section after a short delay before reporting it as shown
                    if (!refreshingFlags.get(recommend.sectionType, false)) {
                        // The flag is set before posting and cleared only after the delayed pass
                        // has run, so repeated layout callbacks within the 300 ms do not queue
                        // duplicate checks.
                        refreshingFlags.put(recommend.sectionType, true);
                        ThreadHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshVisibleItems(recommend.sectionType);
                                refreshingFlags.put(recommend.sectionType, false);
                            }
                        }, 300);
                    }
                } catch (Exception e) {
                    // Any failure while reading items or views ends the current scan, and the next
                    // scroll or layout pass starts it again.
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refresh();
    }


    private boolean hasContent() {
        return presenter.isContentReady();
    }

    private void addGuessFooter() {
        // The footer is added before the adapter is set in onFragmentCreated.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_guessulikes_bottom, null);
        if (listView != null) {
            listView.addFooterView(view);
        }
    }

    private void initHeader() {

        addEmptyHeader();
    }

    private void addEmptyHeader() {
        // The empty-state view is added as a list header rather than replacing the list, so
        // recommendations below it stay visible when there are no downloads. emptyLayout keeps a
        // reference to it for toggleEmptyView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.downloadfragment_empty_layout, null);
        emptyLayout = (LinearLayout)view.findViewById(R.id.empty_layout);
        if (listView != null) {
            listView.addHeaderView(view);
        }

        toggleEmptyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // The adapter outlives the view inside the fragment instance, so its resources are
            // released when the view is torn down. The presenter is destroyed only in onDestroy.
            adapter.release();
        }
    }

    private void setupListView(View root) {
        if (root == null) return;
        listView = (ListView) root.findViewById(R.id.expandlistview);
        OverScrollTouchListener overscrollListener = new OverScrollTouchListener(listView);
        listView.setOnTouchListener(overscrollListener);
        // This local variable is the list's own empty view from the root layout. It is not the
        // emptyLayout field, which belongs to the header.
        LinearLayout emptyLayout = (LinearLayout) root.findViewById(R.id.emptylay);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public void showDownloadList(List<DownloadItem> downloadList) {
        // Presenter callbacks can arrive after the fragment is detached or before
        // onFragmentCreated has created the adapter, so both cases are ignored.
        if (!isAdded() || adapter == null) {
            return;
        }

        adapter.setTaskLists(presenter.getFinishedList(),
                presenter.getPausedList(),
                presenter.getInstallingList(),
                presenter.getRunningList(),
                presenter.getFutureList());
        adapter.setExtraLists(presenter.getWaitingList(), presenter.getGuessList());
        // The adapter gets a shallow copy, so later changes to the presenter's list do not change
        // the adapter's list until the next call.
        adapter.setDownloadItems(new ArrayList<>(downloadList));

    }


    @Override
    public void toggleEmptyView() {
        if (emptyLayout != null) {
            // Only the header's empty layout is toggled. It stays null until addEmptyHeader runs,
            // and until then the call does nothing.
            if (presenter.hasData()) {
                emptyLayout.setVisibility(View.GONE);
            } else {

                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void notifyDataSetChange() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showGuessYouLikes(List<App> applist) {
        if (!isAdded()) {
            return;
        }
        if (listView == null || adapter == null) {
            return;
        }
        // A null list leaves the current guess items as they are. hideGuessYouLikes is the path
        // that hands the adapter a null list.
        if (applist == null) {
            return;
        }
        adapter.setGuessItems(applist);
        toggleEmptyView();
    }

    @SuppressLint("NULL_DEREFERENCE")
    @Override
    public void hideGuessYouLikes() {
        if (!isAdded()) {
            return;
        }

        if (adapter != null) {
            adapter.setGuessItems((List<App>) null);
        }
    }



    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.markActionStarted();
            // The PushEvent is stored as a keyed tag, using the view's own id as the key.
            // reportPushEvent ignores anything that is not a PushEvent.
            reportPushEvent(v.getTag(v.getId()));
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows carry their DownloadTask as the plain tag. A row without one is ignored.
            DownloadTask item = (DownloadTask) v.getTag();
            if (item == null) {
                return;
            }
            showDeleteDialog(item);
        }
    };

    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (!(obj instanceof Integer)) {
                return;
            }

            // The int constants are autoboxed to Integer, so equals compares values. The branches
            // are tested in order 0, 2, 1, and any other Integer tag does nothing.
            if (obj.equals(TAG_DOWNLOAD_ALL)) {
                downloadAll();
            } else if (obj.equals(TAG_INSTALL_ALL)) {
                presenter.installAll(getActivity());
                StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder().setActionId("click").setPageName("dManager").setType("dManager").setPosition("installall").build());
            } else if (obj.equals(TAG_INSTALL_SINGLE)) {
                presenter.installApp(getActivity());
                reportPushEvent(v.getTag(v.getId()));
            }
        }
    };

    @Override
    public void showRefinedList(List<ListAppEntity> list) {
        if (!isAdded()) {
            return;
        }
        if (adapter != null) {
            adapter.setRefinedItems(list);
        }
    }

    @Override
    public void showDelDialog() {
        // At most one progress dialog is created. It is shown only while the activity is alive and
        // the fragment is attached, and the field stays null when neither holds.
        Activity a = super.getActivity();
        if (this.delDialog == null) {
            if ((!ActivityUtils.isActivityDestroyed(a)) && (isAdded())) {
                this.delDialog = MarketDialogFactory.create(a);
                this.delDialog.setCanceledOnTouchOutside(false);
                this.delDialog.show();
            }
        }
    }

    @Override
    public void dismissDelDialog() {
        if ((this.delDialog != null) && (this.delDialog.isShowing())) {
            this.delDialog.dismiss();
            // The field is cleared after dismissing, so the next showDelDialog creates a fresh
            // dialog.
            this.delDialog = null;
        }
    }

    @Override
    public void toggleAccessibilityView() {
        // no need
    }

    private void reportPushEvent(Object obj) {
        if (obj != null && (obj instanceof PushEvent)) {
            StatisticReporter.reportPushEvent((PushEvent) obj);
        }
    }

    private ConnectivityManager getConnectivityManager() {
        // Created lazily from the application-wide context and cached for the fragment's lifetime.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) ActivityLifecycleManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }

    /**
     * Returns null when no ConnectivityManager is available. getActiveNetworkInfo itself returns
     * null when there is no active network.
     */
    public NetworkInfo getNetworkInfo() {
        ConnectivityManager cm = getConnectivityManager();
        if (cm == null) {
            Logger3.warn(TAG, "couldn't get connectivity manager");
            return null;
        } else {
            return cm.getActiveNetworkInfo();
        }
    }

    private void downloadAll() {
        StatisticReporter.reportEvent("dcenter_downloadall");
        final Activity activity = getActivity();
        if (!ActivityUtils.isActivityDestroyed(activity) && isAdded()) {
            // The network check decides whether a dialog is needed and reports back through the
            // callback. The presenter's update is then posted to the UI thread.
            DownloadManager2.getInstance().checkNetworkThen(activity, new DownloadCheckNetCallBack() {
                @Override
                public void completed(boolean isShowDialog) {
                    postPresenterUpdate(isShowDialog);
                }
            });
        }
    }

    private void showDeleteDialog(final DownloadTask item) {
        if (item == null || ActivityUtils.isActivityDestroyed(getActivity())) {
            return;
        }
        final MarketDialog deleteFileDialog = new MarketDialog(getActivity());
        // A one-element array lets the anonymous custom-view listener assign the checkbox that the
        // confirm button later reads, because captured locals must be effectively final.
        final CheckBox[] cb = new CheckBox[1];
        deleteFileDialog.setCustomLayout(R.layout.dialog_filedelete2)
                .setTitle(R.string.dialog_filedelete_title)
                .setOnCustomViewAddListener(new MarketDialog.OnCustomViewAddListener() {
                    @Override
                    public void onCustomViewAdd(View convertView) {
                        if (convertView == null) {
                            return;
                        }
                        cb[0] = (CheckBox) convertView.findViewById(R.id.dialogcheckbox);
                        TextView tv = (TextView) convertView.findViewById(R.id.dialog_message);
                        tv.setText(R.string.dialog_filedelete_confirm);
                        // Local or record-only tasks get a visible checkbox offering to delete the
                        // local file, and a message about deleting the record instead. Other tasks
                        // keep the layout's default checkbox state.
                        if (presenter.isLocalTask(item) || presenter.isRecordOnly(item)) {
                            cb[0].setText(R.string.dialog_filedelete_local);
                            cb[0].setVisibility(View.VISIBLE);
                            tv.setText(R.string.dialog_delete_record);
                        }
                    }
                })
                .setButtons(R.string.no_zh, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFileDialog.cancel();
                    }
                }, R.string.yes_zh, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFileDialog.cancel();
                        // The task record is removed by package name first. Then the manager
                        // updates that one task id, deleting the file only when the checkbox is
                        // checked.
                        AppUtil.deleteTaskRecord(getActivity(), item.packageName);
                        boolean deleteFile = cb[0].isChecked();
                        downloadManager.updateTaskStatuses(deleteFile, new long[]{item.id});
                    }
                });
        // The dialog is built regardless, but it is shown only if the fragment is still attached.
        if (super.isAdded()) {
            deleteFileDialog.show();
        }
    }

    private void postPresenterUpdate(final boolean isShowDialog) {
        // View.post runs the presenter update on the UI thread, whatever thread the network
        // callback used.
        listView.post(new Runnable() {
            @Override
            public void run() {
                presenter.applyNetworkChoice(isShowDialog);
            }
        });
    }

    @Override
    public void onCancelBtnClick() {
        downloadAll();
        StatisticReporter.reportEvent("dcenter_downloadall_autoinstall_cancel");
    }

    @Override
    public void onSetupBtnClick() {
        downloadAll();
        StatisticReporter.reportEvent("dcenter_downloadall_autoinstall_open");
    }


}
