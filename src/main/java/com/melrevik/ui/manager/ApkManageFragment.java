/*
 * Shows an APK scan screen: a header with the current size and status text, an expandable list
 * backed by ApkListViewAdapter, and one bottom button. The fragment is the view for a presenter
 * created in onCreate. The presenter sends scan progress and data through the public refresh and
 * notify methods, and it receives the list callbacks, button actions and the install and uninstall
 * notices from DataCenter. The button starts tagged for stopping the scan; notifyScanOver retags
 * it for cleaning and removes the touch block placed on the list in onCreateView. The hosting
 * activity must implement OnCleanCallback, which receives back and clean-finished events.
 */
package com.melrevik.ui.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.cache.PlaceholderHolder;
import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.dumpclean.DumpCleanState;
import com.melrevik.ui.dumpclean.animation.AnimationHelper;
import com.melrevik.ui.dumpclean.widget.FloatingGroupExpandableListView;
import com.melrevik.ui.dumpclean.widget.SGTextView;
import com.melrevik.ui.dumpclean.widget.WrapperExpandableListAdapter;
import com.melrevik.ui.gamebooking.GameBookingFragment;
import com.melrevik.ui.home.StatusBarUtil;
import com.melrevik.ui.manager.model.ApkGroup;
import com.melrevik.ui.manager.model.ApkItem;
import com.melrevik.ui.manager.presenter.IApkPresenter;
import com.melrevik.ui.manager.presenter.ApkPresenter;
import com.melrevik.ui.manager.view.IApkView;
import com.melrevik.util.AppUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ApkManageFragment extends BaseFragment implements View.OnClickListener, MarketObserver, ApkListViewAdapter.ListActionCallback, IApkView {

    /**
     * The button's tag holds one of these two values, and onClick uses it to pick the button's
     * action.
     */
    private static final String STOP_SCANNING_TAG = "stop_scanning";
    private static final String CLEAN_TAG = "clean";

    private FloatingGroupExpandableListView listView;
    private ApkListViewAdapter adapter;
    private TextView introView;
    private TextView proposalView;
    private SGTextView sizeView, unitView;
    private CapsuleButton cleanButton;
    private View aniView;
    /**
     * The last total passed to refreshView or refreshBottom. The clean action is ignored while it
     * is 0.
     */
    private long totalSize;

    private OnCleanCallback cleanCallback;
    private IApkPresenter presenter;

    public ApkManageFragment() {
    }

    public static ApkManageFragment newInstance() {
        return new ApkManageFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before the fragment registers with DataCenter and EventBus.
        // onDestroy unregisters both before calling presenter.onDestroy.
        presenter = new ApkPresenter(this);
        presenter.onCreate();
        DataCenter.getInstance(ActivityLifecycleManager.getContext()).addObserver(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataCenter.getInstance(ActivityLifecycleManager.getContext()).removeObserver(this);
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apk_manage, container, false);
        setupTitleBar(view);
        cleanButton = (CapsuleButton) view.findViewById(R.id.btn_stop_clean);
        // The button stops the scan until notifyScanOver changes this tag.
        cleanButton.setTag(STOP_SCANNING_TAG);
        cleanButton.setOnClickListener(this);
        listView = (FloatingGroupExpandableListView) view.findViewById(R.id.apk_list);
        // The header is inflated with the list as its parent but not attached, so it gets the
        // list's layout params and is then added with addHeaderView.
        View head = inflater.inflate(R.layout.scanning_head, listView, false);
        initHeaderViews(head);
        listView.addHeaderView(head);
        adapter = new ApkListViewAdapter(this);
        // The list is given the wrapper adapter. The inner adapter is kept so the fragment can
        // call setGroups and refreshData on it.
        WrapperExpandableListAdapter apkListAdapter = new WrapperExpandableListAdapter(adapter);
        listView.setAdapter(apkListAdapter);
        // 拦截 group 的点击事件，保持分组展开
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // 扫描结束前屏蔽列表的触摸事件
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The presenter is started only after the adapter and header views exist, because it
        // reports back through methods that use them.
        presenter.onCreateView();
        AppUtil.recordApkManageShown();
        return view;
    }

    private void setupTitleBar(View view) {
        if (view == null) {
            return;
        }
        view.findViewById(R.id.right_container).setVisibility(View.GONE);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(R.string.apk_manager);
        view.findViewById(R.id.ib_top_back).setOnClickListener(this);
        titleView.setOnClickListener(this);
        aniView = view.findViewById(R.id.ani_view);
        // From KitKat on, the mask view is given the status bar's height and aniView grows by the
        // same amount. For example, a 24 px status bar turns a 200 px aniView into 224 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight();
            View maskView = view.findViewById(R.id.mask_view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            maskView.setVisibility(View.VISIBLE);
            maskView.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams aniViewLayoutParams = aniView.getLayoutParams();
            aniViewLayoutParams.height += statusBarHeight;
            aniView.setLayoutParams(aniViewLayoutParams);
        }
    }

    private void initHeaderViews(View head) {
        if (head == null) {
            return;
        }
        ImageView animationView = (ImageView) head.findViewById(R.id.iv_icon);
        animationView.setImageResource(R.drawable.apk_icon);
        sizeView = (SGTextView) head.findViewById(R.id.tv_size);
        unitView = (SGTextView) head.findViewById(R.id.tv_unit);
        proposalView = (TextView) head.findViewById(R.id.tv_proposal_clean);
        introView = (TextView) head.findViewById(R.id.clean_introduction);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads check the host and store it. A host without OnCleanCallback
        // makes attaching throw.
        if (context instanceof OnCleanCallback) {
            cleanCallback = (OnCleanCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnCleanCallback) {
            cleanCallback = (OnCleanCallback) activity;
        } else {
            throw new RuntimeException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared when the fragment detaches. notifyCleanOver checks it for null before use.
        cleanCallback = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // The title text and the back button both hand the back action to the host.
        if (id == R.id.tv_title || id == R.id.ib_top_back) {
            cleanCallback.onBackButtonPressed();
            return;
        }

        if (id == R.id.btn_stop_clean) {
            Object tag = v.getTag();
            if (tag instanceof String) {
                String s = (String) tag;
                // Cleaning needs both the clean tag and a nonzero total. It sets the shared
                // DumpCleanState flag, records the action, tells the host, and then sends the
                // event through the presenter.
                if (CLEAN_TAG.equals(s) && totalSize != 0) {
                    DumpCleanState.cleanedApk = true;
                    AppUtil.recordApkCleanAll();
                    notifyCleanOver();
                    presenter.sendEvent("cleanapp_cleanall");
                } else if (STOP_SCANNING_TAG.equals(s)) {
                    // Stopping does not change the tag. The button only switches to cleaning when
                    // notifyScanOver runs.
                    presenter.onStop();
                    presenter.sendEvent("cleanapp_scan_stop");
                }
            }
        }
    }

    /**
     * 显示扫描动画
     */
    public void onScanStart(List<ApkGroup> groups) {
        FragmentActivity activity = super.getActivity();
        if (activity != null && null != aniView) {
            AnimationHelper.startLoopAnimation(activity, aniView);
        }
        adapter.setGroups(groups);
    }

    /**
     * 刷新统计信息
     */
    public void refreshView(long latestFileSize, long totalSize) {
        // Each refresh or notify method that calls isAdded returns early once the fragment is no
        // longer added, so no late presenter call touches its views.
        if (!super.isAdded()) {
            return;
        }
        refreshHeader(latestFileSize);
        // Stores the total without updating the button text. refreshBottom and notifyScanOver
        // write the button.
        this.totalSize = totalSize;
    }

    public void refreshHeader(long bytes) {
        // Index 0 of the split result goes to the number view and index 1 to the unit view.
        String[] sizeStr = FileSizeFormatter.splitSize(bytes);
        sizeView.setText(sizeStr[0]);
        unitView.setText(sizeStr[1]);
    }

    public void refreshBottom(long totalSize) {
        this.totalSize = totalSize;
        String sizeStr = FileSizeFormatter.formatSize(totalSize);
        String totalString = super.getString(R.string.clean_all_apk_files, sizeStr);
        cleanButton.setText(totalString);
    }

    /**
     * 实时刷新展示信息
     */
    public void refreshPathView(@NonNull String appName) {
        if (!super.isAdded()) {
            return;
        }
        // The app name is appended straight after the scanning prefix string.
        String txt = super.getString(R.string.scanning) + appName;
        introView.setText(txt);
    }


    /**
     * 展开所有分组
     */
    public void refreshGroup() {
        if (!super.isAdded()) {
            return;
        }
        int groupCount = adapter.getGroupCount();
        // Expands only the groups that are still collapsed. Combined with the group click
        // interception set in onCreateView, every group stays open.
        for (int i = 0; i < groupCount; i++) {
            if (listView.isGroupExpanded(i)) {
                continue;
            }
            listView.expandGroup(i);
        }
    }

    /**
     * 刷新列表
     */
    public void refreshListView() {
        if (!super.isAdded() || adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 扫描结束
     */
    public void notifyScanOver() {
        if (!super.isAdded()) {
            return;
        }
        // The loop animation is stopped and hidden, and the header switches to the result text.
        aniView.clearAnimation();
        aniView.setVisibility(View.GONE);
        proposalView.setVisibility(View.VISIBLE);
        introView.setGravity(Gravity.CENTER);
        introView.setText(super.getString(R.string.scan_result_tips));

        cleanButton.setStyle(102);
        String sizeStr = FileSizeFormatter.formatSize(totalSize);
        String totalString = super.getString(R.string.clean_all_apk_files, sizeStr);
        cleanButton.setText(totalString);
        // From now on a button tap takes the clean branch of onClick.
        cleanButton.setTag(CLEAN_TAG);

        adapter.refreshData();
        // Removing the listener set in onCreateView lets touches reach the list again.
        listView.setOnTouchListener(null);
    }

    public void notifyCleanOver() {
        if (cleanCallback != null) {
            cleanCallback.onCleanInteraction();
        }
    }

    public void renderNewData(@NonNull List<ApkGroup> apkGroups) {
        if (!super.isAdded()) {
            return;
        }
        // Replaces the adapter's groups and then expands every group.
        adapter.setGroups(apkGroups);
        refreshGroup();
    }

    @Override
    public void update(DataCenterEvent dataCenterEvent, Object o) {
        if (!super.isAdded()) {
            return;
        }
        if (o instanceof Pair<?, ?>) {
            Pair<?, ?> pair = (Pair<?, ?>) o;
            // The first element of the pair is the event key and the second is handed to the
            // presenter as a String.
            if (((String) pair.first).equals("pref.app.remove")) { // 卸载
                presenter.onAppUninstall((String) pair.second);
            } else if (((String) pair.first).equals("pref.app.install")) { // 安装成功
                presenter.onAppInstall((String) pair.second);
            }
        }
    }

    @Override
    public void onGroupChecked(int status) {
        presenter.onGroupChecked(status);
    }

    @Override
    public void onItemChecked(@NonNull ApkItem item) {
        presenter.onItemChecked(item);
    }

    @Override
    public void onItemDeleted(@NonNull ApkItem item) {
        presenter.onItemDeleted(item);
    }

    public void onEventMainThread(PlaceholderHolder holder) {
        // Any PlaceholderHolder event posted to the main thread through EventBus is forwarded to
        // the presenter's back handling.
        presenter.onBackPressed();
    }

    /**
     * Extends the game-booking listener, so the host must implement those methods as well as the
     * two below.
     */
    public interface OnCleanCallback extends GameBookingFragment.OnFragmentInteractionListener {

        void onBackButtonPressed();

        void onCleanInteraction();
    }
}
