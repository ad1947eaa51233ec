/*
 * Shows an app's detail page as web content inside a bridge web view. newInstance packs the app,
 * its H5 URL and tracking values into the fragment arguments, and readArguments unpacks them,
 * reports an exposure and records a user-behavior row; loadData then loads the stored URL. The
 * page pulls context back as JSON through getCurrentAppInfo and pushes results through
 * receiverAppSuccess, which are kept for getAppIndex and getAppSuccess and forwarded to a
 * DetailH5Activity host. Scroll changes go to DetailH5Activity or, inside HomeTabActivity, to a
 * BottomTopicFragment parent, and the full-screen listener taken from the host in onAttach is
 * released in onDetach.
 */
package com.melrevik.ui.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.userbehavior.dao.UserBehaviorDao;
import com.melrevik.data.userbehavior.dao.UserBehaviorEntity;
import com.melrevik.library.ui.widget.BridgeWebView2;
import com.melrevik.library.ui.widget.FullScreenListener;
import com.melrevik.library.ui.widget.OnScrollChangeCallback;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.interfaces.DownloadCallback;
import com.melrevik.os.xlog.AdExposureLog;
import com.melrevik.ui.base.activity.bridge.BaseBridgeWebFragment;
import com.melrevik.ui.base.activity.bridge.IBridgeTrafficHandler;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.home.bottom.BottomTopicFragment;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.log.ExposureLog;
import com.app.cache.SelectionEvent;

import org.json.JSONObject;

public class DetailH5Fragment extends BaseBridgeWebFragment
        implements View.OnClickListener, OnScrollChangeCallback, IBridgeTrafficHandler {

    public static final String WRITE_COMMENT_POP_FLAG_KEY = "key_write_comment_pop_flag";
    public static final String WRITE_COMMENT_POP_TIME_KEY = "key_write_comment_pop_time";
    public static final String HAS_TITLE_BAR_KEY = "has_title_bar";
    public static final String MY_COMMENT_POP_FLAG_KEY = "key_my_comment_pop_flag";
    public static final String FIRST_INFO_COMMENT_DETAIL_PREF = "pref_is_first_info_comment_detail";
    public static final String SWITCH_TO_GIFT_TAB_KEY = "switch_to_gift_tab";
    /**
     * readArguments reads this same string as a literal, so changing the value here alone would
     * break the round trip for this flag.
     */
    public static final String FROM_BOTTOM_TOPIC_KEY = "key_from_bottom_topic";

    /**
     * Set in onAttach only when the host context implements FullScreenListener, handed to
     * webLayout in bindViews, and cleared in onDetach.
     */
    public FullScreenListener fullScreenListener;
    private App app3;
    /**
     * -1 means no source was given; any other value gets bit 0x40000000 set in readArguments
     * before it is sent to the page as downPage.
     */
    private int fromWhere = -1;
    private String downloadEvent2;
    private String midClicktodetailEvent;
    private int topicId2;
    private boolean hasTitleBar = false;
    private boolean switchToGiftTab = false;
    /**
     * Last values reported by the page through receiverAppSuccess; until then they read true and
     * 0.
     */
    private boolean appSuccess = true;
    private int appIndex = 0;
    private boolean fromBottomTopic = false;

    public int getAppIndex() {
        return appIndex;
    }

    public boolean getAppSuccess() {
        return appSuccess;
    }

    /**
     * Convenience overload that always passes false for switchToGiftTab.
     */
    public static DetailH5Fragment newInstance(App app3, int fromWhere, int topicId,
                                               boolean hasTitleBar, String clickToEvent,
                                               String midClickToEvent, boolean fromBottomTopic) {
        return newInstance(app3, fromWhere, topicId, false, hasTitleBar, clickToEvent, midClickToEvent, fromBottomTopic);
    }

    public static DetailH5Fragment newInstance(App app, int fromWhere, int topicId,
                                               boolean switchToGiftTab, boolean hasTitleBar,
                                               String clickToEvent, String midClickToEvent, boolean fromBottomTopic) {
        DetailH5Fragment fragment = new DetailH5Fragment();
        Bundle args = new Bundle();
        // A null app gives an empty URL, which loadData skips, so no page is loaded.
        String url = app == null ? "" : app.detailH5Url;
        args.putString("url", url);
        args.putSerializable(App.class.getSimpleName(), app);
        args.putInt("from_where", fromWhere);
        args.putBoolean(HAS_TITLE_BAR_KEY, hasTitleBar);
        args.putBoolean(SWITCH_TO_GIFT_TAB_KEY, switchToGiftTab);
        args.putBoolean(FROM_BOTTOM_TOPIC_KEY, fromBottomTopic);
        // Event strings are stored only when non-empty, so readArguments gets null for a missing
        // or empty one.
        if (!TextUtils.isEmpty(clickToEvent)) {
            args.putString("clicktoevent", clickToEvent);
        }
        if (!TextUtils.isEmpty(midClickToEvent)) {
            args.putString("mid_clicktodetail_event", midClickToEvent);
        }
        args.putInt("topicId", topicId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void bindViews(View view) {
        super.bindViews(view);
        // Both flags stay false when the fragment has no arguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            hasTitleBar = bundle.getBoolean(HAS_TITLE_BAR_KEY, false);
            switchToGiftTab = bundle.getBoolean(SWITCH_TO_GIFT_TAB_KEY, false);
        }
        // Registers this fragment as the traffic handler and passes the two flags just read, so
        // topicManager decides what to do with the title bar and gift tab.
        if (topicManager != null) {
            topicManager.setTrafficHandler(this);
            topicManager.setSwitchToGiftTab(switchToGiftTab);
            topicManager.setHasTitleBar(hasTitleBar);
        }
        if (fullScreenListener != null) {
            webLayout.setFullScreenListener(fullScreenListener);
        }
        // The native title bar is always hidden here; hasTitleBar only reaches topicManager.
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        bindListeners();
    }

    @Override
    protected void readArguments() {
        super.readArguments();

        Bundle args = getArguments();
        if (args != null) {
            app3 = (App) args.getSerializable(App.class.getSimpleName());
            // The exposure is reported only for apps carrying extraInfo, once each time
            // readArguments runs.
            if (app3 != null && !TextUtils.isEmpty(app3.extraInfo)) {
                ExposureLog.getInstance().report(app3.extraInfo, AdExposureLog.REPORT_TYPE_ONE, DetailH5Fragment.this);
            }

            downloadEvent2 = args.getString("clicktoevent");
            midClicktodetailEvent = args.getString("mid_clicktodetail_event");
            fromWhere = args.getInt("from_where", -1);
            topicId2 = args.getInt("topicId", 0);
            // Example: a fromWhere of 5 becomes 5 | 0x40000000 = 1073741829, while -1 is left
            // unchanged.
            if (fromWhere != -1) {
                fromWhere = fromWhere | 0x40000000;
            }
            // newInstance never puts this key, so the progress bar is hidden only for callers that
            // add it to the arguments themselves.
            boolean hideProgress = args.getBoolean("key_hide_progress", false);
            if (hideProgress) {
                webLayout.hideProgress();
            }
            fromBottomTopic = args.getBoolean("key_from_bottom_topic", false);
            // Records one behavior row per run, even when the arguments hold no app;
            // saveUserBehavior skips that case.
            saveUserBehavior(app3);
        }
        contentMode = 0;
        hideLoading();
    }

    @Override
    protected DownloadCallback createDownloadCallback() {
        // Returns no callback; bindAppData and onAppForbidden below also do nothing in this
        // fragment.
        return null;
    }

    @Override
    protected void bindAppData(App app) {

    }

    @Override
    protected void loadData() {
        // Also called by the retry click; it does nothing without arguments, a non-empty URL or a
        // web view.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        String url = args.getString("url");
        if (!TextUtils.isEmpty(url) && webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onAppForbidden() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement FullScreenListener leaves the field as it was, so
            // bindViews attaches nothing to webLayout.
            if (context instanceof FullScreenListener) {
                fullScreenListener = (FullScreenListener) context;
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public String getCurrentAppInfo() {
        // The app is nested as a Gson JSON string rather than an object, so the page has to parse
        // it a second time; a failing put is printed and the object built so far is still
        // returned.
        JSONObject appInfo = new JSONObject();
        try {
            appInfo.put("app", new Gson().toJson(app3));
            appInfo.put("downPage", fromWhere);
            appInfo.put("downloadEvent", downloadEvent2);
            appInfo.put("midClicktodetailEvent", midClicktodetailEvent);
            appInfo.put("topicId", topicId2);
            appInfo.put("fromBottomTopic", fromBottomTopic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appInfo.toString();
    }

    @Override
    public void receiverAppSuccess(String event, boolean videoShow, int indexItem, boolean videoSearch, boolean appSuccess) {
        // The values are stored before forwarding, so hosts other than DetailH5Activity can still
        // read them through the getters.
        this.appSuccess = appSuccess;
        this.appIndex = indexItem;
        FragmentActivity activity = getActivity();
        if (activity instanceof DetailH5Activity) {
            ((DetailH5Activity) activity).receiverAppSuccess(event, videoShow, indexItem, videoSearch, appSuccess);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SelectionEvent event) {
        // Tells topicManager the data is ready only while the host activity is alive and the event
        // is non-null.
        if (!ActivityUtils.isActivityDestroyed(getActivity()) && topicManager != null && event != null) {
            topicManager.onDataReady();
        }
    }

    private void saveUserBehavior(App app) {
        // Apps without a package name are not recorded; otherwise each call inserts a row with
        // count 1 stamped with the current time.
        if (app == null || TextUtils.isEmpty(app.packageName)) {
            return;
        }
        UserBehaviorEntity userBehaviorEntity = new UserBehaviorEntity();
        userBehaviorEntity.setPackageName(app.packageName);
        userBehaviorEntity.setCount(1L);
        userBehaviorEntity.setTime(System.currentTimeMillis());
        UserBehaviorDao.getInstance().insert(userBehaviorEntity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Any custom full-screen view is hidden before the listener is dropped, and webLayout is
        // detached from it so it keeps no reference to the leaving host.
        if (fullScreenListener != null) {
            fullScreenListener.hideCustomView();
            fullScreenListener = null;
        }
        if (webLayout != null) {
            webLayout.setFullScreenListener(null);
        }
    }

    private void bindListeners() {
        // Click handling is set only when both the fail layout and the retry button exist.
        if (loadFailLayout != null && retryButton != null) {
            loadFailLayout.setOnClickListener(this);
            retryButton.setOnClickListener(this);
        }
        FragmentActivity activity = getActivity();
        // Scroll forwarding is wired only for the two host types that onScroll knows how to route
        // to.
        if (webView instanceof BridgeWebView2 && (activity instanceof DetailH5Activity || activity instanceof HomeTabActivity)) {
            ((BridgeWebView2) webView).setOnScrollChangeListener(this::onScroll);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_loaded_fail || id == R.id.btn_retry) {
            // When offline, a toast is shown and no reload is attempted.
            if (!NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
                ToastUtil.showToast(R.string.detail_network_abnormal);
                return;
            }
            loadData();
        }
    }

    @Override
    public void onScroll(int l, int t, int oldl, int oldt) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DetailH5Activity) {
            ((DetailH5Activity) activity).onScroll(l, t, oldl, oldt);
        } else if (activity instanceof HomeTabActivity) {
            // Inside HomeTabActivity the scroll goes to the parent fragment, and only when that
            // parent is a BottomTopicFragment; other hosts drop it.
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof BottomTopicFragment) {
                ((BottomTopicFragment) parentFragment).onScroll(l, t, oldl, oldt);
            }
        }
    }
}
