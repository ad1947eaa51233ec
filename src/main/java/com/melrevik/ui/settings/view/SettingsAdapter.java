/*
 * Displays a settings list whose rows are DisplayOptions entries in three layouts: group headers,
 * common rows and an about row. A single click handler dispatches each row by its type. Depending
 * on the type, it saves a toggle through SettingUtils, reports a statistic, opens a screen, adds a
 * desktop shortcut, clears caches or starts a root authorization flow. Bind methods store each
 * row's position as a view tag, and onClick reads that tag back to look up the same entry in
 * items. Background work, such as cache cleaning and the root request, reports back through
 * AdapterHandler. The handler then refreshes the super mode row or closes the clearing dialog on
 * the handler's thread.
 */
package com.melrevik.ui.settings.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.melrevik.R;
import com.melrevik.library.util.statistic.StatisticEvent;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.MConstants;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.root.RootManager;
import com.melrevik.os.root.ShellSupervisor;
import com.melrevik.targetsdk.ShortcutHelper;
import com.melrevik.ui.about.AboutActivity;
import com.melrevik.ui.home.HomeNavigator;
import com.melrevik.ui.mygame.MyGameManage;
import com.melrevik.ui.settings.CleanConfig;
import com.melrevik.ui.settings.DiagnosticActivity;
import com.melrevik.ui.settings.DirectoryCleaner;
import com.melrevik.ui.settings.DisplayOptions;
import com.melrevik.ui.settings.LicenseActivity;
import com.melrevik.ui.settings.RecommendSettingActivity;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.ui.settings.UserPlanActivity;
import com.melrevik.ui.update.UpdateUtils;
import com.melrevik.ui.widget.MarketDialog;
import com.melrevik.ui.widget.MarketDialogFactory;
import com.melrevik.ui.widget.RecyclerViewPlus;
import com.melrevik.ui.widget.dialog.LoadingDialogFragment;
import com.melrevik.util.AccessibilityUtil;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.notificationmanage.residentnotification.settings.view.NotificationSettingsActivity;
import com.app.cache.ThreadHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * All bound rows share this adapter as their click listener, and each row is found again through
 * the Integer position tag set while binding.
 */
public class SettingsAdapter extends RecyclerViewPlus.HeaderFooterItemAdapter implements View.OnClickListener {

    /**
     * Holds the backing rows, which setItems replaces as a whole; positions stored in tags and in
     * handler messages index into this list.
     */
    private List<DisplayOptions> items;
    private final FragmentActivity activity;
    /**
     * Holds the clearing progress dialog created in showClearingDialog; dismissDialog closes it
     * when the handler receives MSG_DISMISS_DIALOG.
     */
    private Dialog dialog;
    private final AdapterHandler handler;
    private ClickCallback clickCallback;
    /**
     * Holds the uptime stamps of the last four taps on the type 10 row, oldest first. The slots
     * stay zero until enough taps have arrived, and a zero stamp fails both tap checks in onClick.
     */
    private long[] clickTimes = new long[4];
    /**
     * Holds the delayed network tip posted by a three-tap sequence, kept so a fourth tap or a
     * newer sequence can remove it before it runs.
     */
    private Runnable pendingTask;
    /**
     * Holds the last toast shown by the four-tap branch, which is cancelled before a new one is
     * made.
     */
    private Toast toast;

    SettingsAdapter(FragmentActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
        // The handler is created on the thread that constructs the adapter and keeps only a weak
        // reference back, so background work can deliver results to that thread.
        handler = new AdapterHandler(this);
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the given list itself becomes
     * the backing list, and every row is rebound.
     */
    public void setItems(List<DisplayOptions> newItems) {
        if (newItems != null) {
            items = newItems;
            super.notifyDataSetChanged();
        }
    }

    void setClickCallback(ClickCallback callback) {
        clickCallback = callback;
    }

    @Override
    public int getContentItemCount() {
        return items.size();
    }

    @Override
    protected int getContentItemViewType(int position) {
        // A position past the end or a null entry falls back to the parent's view type; otherwise
        // the row's style field picks the layout.
        if (position < items.size()) {
            DisplayOptions item = items.get(position);
            if (null != item) {
                return item.style;
            }
        }
        return super.getContentItemViewType(position);
    }

    @Override
    public RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder viewHolder = null;

        // Styles 1, 2 and 3 map to the group, common and about layouts, and any other type leaves
        // the holder null.
        if (1 == viewType) {
            viewHolder = new SettingGroupViewHolder(LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.settings_group_item, parent, false));
        } else if (2 == viewType) {
            viewHolder = new SettingSubItemViewHolder(LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.settings_common_item, parent, false));
        } else if (3 == viewType) {
            viewHolder = new SettingAboutItemViewHolder(LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.settings_about_item, parent, false));
        }

        return viewHolder;
    }

    @Override
    protected void onBindContentViewHolder(RecyclerViewPlus.HeaderFooterItemAdapter.ContentViewHolder holder, int position) {
        // Binding dispatches on the holder class, which already encodes the style chosen in
        // onCreateContentViewHolder.
        if (holder instanceof SettingGroupViewHolder) {
            bindGroupItem((SettingGroupViewHolder) holder, position);
        } else if (holder instanceof SettingSubItemViewHolder) {
            bindSubItem((SettingSubItemViewHolder) holder, position);
        } else if (holder instanceof SettingAboutItemViewHolder) {
            bindAboutItem((SettingAboutItemViewHolder) holder, position);
        }
    }

    private void bindAboutItem(SettingAboutItemViewHolder viewHolder, int position) {
        DisplayOptions item = items.get(position);

        if (null == viewHolder || null == item) {
            return;
        }
        // A non-empty message is treated as update text for the about row; checkable then marks
        // the update as still loading, and clickable decides whether the badge shows.
        boolean empty = TextUtils.isEmpty(item.message);
        boolean hasUpdate = !empty;
        if (hasUpdate) {
            viewHolder.titleView.setText(item.message);
            boolean checkable = item.checkable;
            if (checkable) {
                // In the loading state the row shows the spinner image, which rotates with a
                // linear interpolator so it turns at a constant speed.
                viewHolder.iconView.setImageResource(R.drawable.about_update_loading);
                startRotateAnimation(ActivityLifecycleManager.getContext(), R.anim.about_update_loading_rotate, viewHolder.iconView);
                viewHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                // When not loading, any spinner left from an earlier bind is stopped, since a
                // recycled view keeps its running animation.
                if (viewHolder.iconView.getAnimation() != null) {
                    viewHolder.iconView.clearAnimation();
                }
            }
            viewHolder.badgeView.setVisibility(item.clickable ? View.VISIBLE : View.GONE);
        }

        // Clickable hides the icon even if the loading branch just made it visible, so only the
        // badge remains.
        if (item.clickable) {
            viewHolder.iconView.setVisibility(View.GONE);
        } else {
            // When the row is not clickable, the default icon is restored unless the spinner was
            // just set; with an empty message this branch always runs.
            if (!(hasUpdate && item.checkable)) {
                //不在加载中时显示默认图标
                viewHolder.iconView.setImageResource(R.drawable.about_new_version_bg_selector);
                viewHolder.iconView.setVisibility(View.VISIBLE);
            }
        }

        // The adapter position is stored as the tag so the shared onClick can find this row again.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    private void bindSubItem(SettingSubItemViewHolder viewHolder, int position) {
        DisplayOptions item = items.get(position);

        if (null == viewHolder || null == item) {
            return;
        }

        viewHolder.titleView.setText(item.titleRes);

        // A zero buttonRes means the row has no summary text.
        if (item.buttonRes != 0) {
            viewHolder.summaryView.setText(item.buttonRes);
            viewHolder.summaryView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.summaryView.setVisibility(View.GONE);
        }

        // Visible controls the indicator; enabled rows get a switch whose selected state mirrors
        // cancelable, and other rows get an arrow. INVISIBLE keeps the indicator's space in the
        // layout.
        if (item.visible) {
            viewHolder.indicatorView.setVisibility(View.VISIBLE);
            if (item.enabled) {
                viewHolder.indicatorView.setImageResource(R.drawable.settings_switch_src);
                viewHolder.indicatorView.setSelected(item.cancelable);
            } else {
                viewHolder.indicatorView.setImageResource(R.drawable.public_arrow);
            }
        } else {
            viewHolder.indicatorView.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(this);
    }

    private void bindGroupItem(SettingGroupViewHolder viewHolder, int position) {
        DisplayOptions item = items.get(position);

        if (null == viewHolder || null == item) {
            return;
        }

        // Group rows only set a title and get no click listener.
        viewHolder.titleView.setText(item.titleRes);
    }

    private void startRotateAnimation(Context context, int animResId, View v) {
        if (null == v) {
            return;
        }
        // Loads the animation resource and replaces its interpolator with a linear one before
        // starting it on the view.
        Animation rotateAnimation = AnimationUtils.loadAnimation(context, animResId);
        LinearInterpolator rotateInterpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(rotateInterpolator);
        v.startAnimation(rotateAnimation);
    }

    @Override
    public void onClick(View v) {

        // Only views bound here carry an Integer tag, and the range check drops a stale tag left
        // after setItems shrank the list.
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }

        int position = (int) tag;
        if (position >= items.size() || position < 0) {
            return;
        }

        DisplayOptions info = items.get(position);

        if(info != null) {

            // Switch rows flip their state here, before the switch, so every case below reads the
            // new value. Types 5 and 6 are excluded: super mode flips only after its root check,
            // and the accessibility row only opens system settings.
            if (info.enabled && 5 != info.type && 6 != info.type) {
                info.cancelable = !info.cancelable;
                v.findViewById(R.id.func_indicator).setSelected(info.cancelable);
            }

            switch (info.type) {
                case 1: //WiFi下免流量更新
                    SettingUtils.setSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.FREE_UPDATE, info.cancelable);
                    final DownloadManager2 manager = DownloadManager2.getInstance();
                    NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                    // After saving the flag, the download manager's auto update is posted 10 ms
                    // later on the view's queue, but only when the active network is Wi-Fi.
                    if (null != networkInfo && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                manager.autoUpdate();
                            }
                        }, 10);
                    }

                    // The event name carries the new state, with the _1 suffix for on and _0 for
                    // off.
                    if (info.cancelable)
                        StatisticReporter.reportEvent("set_updatefree_1");
                    else
                        StatisticReporter.reportEvent("set_updatefree_0");

                    break;

                case 3: //安装后删除安装包
                    SettingUtils.setSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.DEL_APK, info.cancelable);
                    if (info.cancelable)
                        StatisticReporter.reportEvent("set_delete_1");
                    else
                        StatisticReporter.reportEvent("set_delete_0");

                    break;

                case 4: //下载后安装提醒
                    SettingUtils.setSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.INSTALL_TIP, info.cancelable);
                    if (info.cancelable)
                        StatisticReporter.reportEvent("set_installremind_1");
                    else
                        StatisticReporter.reportEvent("set_installremind_0");

                    break;

                case 5: //超级模式
                    View indicator = v.findViewById(R.id.func_indicator);
                    // Turning super mode on without root shows the authorization dialog instead of
                    // flipping. Turning it off, or turning it on with root available, flips at
                    // once and saves AUTO_INSTALL.
                    if (!RootManager.getInstance().isRootAvailable() && !info.cancelable) {
                        if (null != activity)
                            showRootAuthDialog(indicator, info, position);
                    } else {
                        info.cancelable = !info.cancelable;
                        indicator.setSelected(info.cancelable);
                        SettingUtils.setSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.AUTO_INSTALL, info.cancelable);
                    }

                    // This reads the state after the branch above: while the dialog is open,
                    // cancelable is still false, so the close event is reported.
                    if (info.cancelable)
                        StatisticReporter.reportEvent("set_supermode_open");
                    else
                        StatisticReporter.reportEvent("set_supermode_close");
                    break;

                case 6: //无障碍模式
                    // The row opens the accessibility settings screen and notifies the callback
                    // with its position; the event reported is the opposite of the current
                    // accessibility state.
                    AccessibilityUtil.openAccessibilitySettings(activity);
                    if (clickCallback != null) {
                        clickCallback.onAccessibilitySettingClick(position);
                    }

                    boolean enabled = AccessibilityUtil.isAccessibilityEnabled();
                    if (enabled) {
                        StatisticReporter.reportEvent("set_autoinstall_close");
                    } else {
                        StatisticReporter.reportEvent("set_autoinstall_open");
                    }
                    break;

                case 7: //开启推送和浮动提醒
                    SettingUtils.setSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.PUSH_TIP, info.cancelable);
                    if (info.cancelable) {
                        // Push delivery is resumed or stopped right away, in addition to saving
                        // the flag.
                        JPushInterface.resumePush(ActivityLifecycleManager.getContext());
                        StatisticReporter.reportEvent("set_float_1");
                    } else {
                        JPushInterface.stopPush(ActivityLifecycleManager.getContext());
                        StatisticReporter.reportEvent("set_float_0");
                    }
                    break;

                case 8: //自动更新
                    SettingUtils.setSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.UPDATE_APP, info.cancelable);
                    if (info.cancelable)
                        StatisticReporter.reportEvent("set_update_1");
                    else
                        StatisticReporter.reportEvent("set_update_0");
                    break;

                case 9: // 常驻通知设置
                    if (activity != null) {
                        activity.startActivity(NotificationSettingsActivity.createIntent(activity));
                    }
                    break;

                case 10: // 连续点击提示
                    // Shifts the four stamps left and appends the current uptime. Example: taps at
                    // t, t+200 and t+400 after a pause leave [0, t, t+200, t+400]. The third tap
                    // meets clickTimes[1] >= now-500 and schedules the tip. A fourth tap at t+600
                    // gives [t, t+200, t+400, t+600]; the oldest stamp is within 1000 ms and the
                    // first gap of 200 is at most 500, so the tip is removed and the toast shows
                    // instead.
                    System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                    clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                    // The four-tap case requires the oldest stamp to fall within the last second
                    // and the first two taps to be at most 500 ms apart.
                    if (clickTimes[0] >= SystemClock.uptimeMillis() - 1000
                            && clickTimes[1] - clickTimes[0] <= 500) // 1秒内点击了4下
                    {
                        if (pendingTask != null) {
                            v.removeCallbacks(pendingTask);
                            pendingTask = null;
                        }
                        if (toast != null) {
                            toast.cancel();
                        }
                        if (activity != null) {
                            toast = Toast.makeText(activity, "8.4", Toast.LENGTH_SHORT);
                            if (ToastUtil.isToastValid(toast)) {
                                toast.show();
                            }
                        }
                    } else if (clickTimes[1] >= SystemClock.uptimeMillis() - 500) // 0.5秒内点击了3下
                    {
                        // In the three-tap case, any earlier pending tip is replaced, and the new
                        // one waits 500 ms so a fourth tap can still cancel it.
                        if (pendingTask != null) {
                            v.removeCallbacks(pendingTask);
                        }
                        pendingTask = new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.showToast(NetworkUtils2.getNetworkTip());
                                // Clearing the field records that no tip is pending anymore.
                                pendingTask = null;
                            }
                        };
                        v.postDelayed(pendingTask, 500);
                    }
                    break;

                case 11: //开屏广告跳转主页动画
                    SettingUtils.setSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.START_ACTIVITY_ENTER, info.cancelable);
                    break;

                case 12: //显示全屏广告
                    SettingUtils.setSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.SHOW_FULLAD, info.cancelable);
                    break;

                case 13: // 添加悬浮球
                    // The shortcut is looked up by its label and id; an existing one only triggers
                    // a toast, otherwise the shortcut is created and the event reported.
                    if (ShortcutHelper.hasShortcut(ActivityLifecycleManager.getContext(), ActivityLifecycleManager.getContext().getString(R.string.short_cuts_name_old), "cleanShortCut")) {
                        ToastUtil.showToast(R.string.ball_add);
                    } else {
                        ShortcutHelper.addCleanShortcut(ActivityLifecycleManager.getContext());
                        StatisticReporter.reportEvent("set_ball");
                    }
                    break;

                case 14: // 添加我的游戏到桌面
                    MyGameManage mgm = new MyGameManage();
                    mgm.createShortcut(ActivityLifecycleManager.getContext(), new MyGameManage.CreateShortCutCallBack() {
                        @Override
                        public void callback(int code) {
                            // Code 2 and code 1 each show their own toast, code 3 shows one only
                            // when NetworkUtils2.isMiui() is true, and other codes show nothing.
                            if (code == 2) {
                                ToastUtil.showToast(R.string.game_add);
                            } else if (code == 1) {
                                ToastUtil.showToast(R.string.game_download);
                            } else if (code == 3
                                    && NetworkUtils2.isMiui()) {
                                ToastUtil.showToast(R.string.game_miui_add);
                            }
                        }
                    });
                    // The event is reported when the request is made, whatever code the callback
                    // later receives.
                    StatisticReporter.reportEvent("set_mygame");
                    break;
                case 15: // 添加Wifi密码提取
                    // The same lookup-or-create rule applies to the hotspot shortcut, which is
                    // added with the flag true.
                    if (ShortcutHelper.hasShortcut(ActivityLifecycleManager.getContext(), ActivityLifecycleManager.getContext().getString(R.string.desktop_hotspot_title), "hotspotShortCut")) {
                        ToastUtil.showToast(ActivityLifecycleManager.getContext().getString(R.string.setting_created_hotspot));
                    } else {
                        ShortcutHelper.addHotspotShortcut(ActivityLifecycleManager.getContext(), true);
                    }
                    break;

                case 16: //清理缓存
                    // Clearing goes through a confirmation dialog first.
                    confirmClearCache();
                    break;

                case 17: //用户计划
                    if (activity != null) {
                        activity.startActivity(new Intent(activity, UserPlanActivity.class));
                    }
                    break;

                case 18: //许可证
                    if (activity != null)
                        activity.startActivity(new Intent(activity, LicenseActivity.class));
                    break;

                case 19: //网络诊断
                    if (activity != null)
                        activity.startActivity(new Intent(activity, DiagnosticActivity.class));
                    StatisticReporter.reportEvent("set_network");
                    break;

                case 20: //关于
                    StatisticReporter.reportEvent("set_about");
                    // App info is refreshed before the row decides what to do.
                    AppUtil.refreshAppInfo();

                    // While the HomeNavigator flag is pending, only the latest-version toast
                    // shows, and onClick returns without the checks below.
                    if (HomeNavigator.isFlagPending()) {
                        ToastUtil.showToast(ActivityLifecycleManager.getContext().getString(R.string.latest_version));
                        return;
                    }

                    // An empty message opens the about screen. A message with checkable false
                    // starts an update check, and a message while loading does nothing.
                    boolean empty = TextUtils.isEmpty(info.message);
                    boolean hasUpdate = !empty;
                    //没有更新
                    if (!hasUpdate) {
                        if (null != activity)
                            activity.startActivity(new Intent(activity, AboutActivity.class));
                    }

                    if (!info.checkable && !TextUtils.isEmpty(info.message)) {
                        UpdateUtils.getInstance().checkUpdate(true);
                    }

                    break;

                case 21: //协圈任务金币提醒
                    SettingUtils.setSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.XQ_TASK_GOLD_TIP, info.cancelable);
                    break;

                case 22: //个性化推荐设置
                    if (activity != null) {
                        activity.startActivity(new Intent(activity, RecommendSettingActivity.class));
                    }
                    break;
                case 23: // 无wifi网络下载
                    SettingUtils.setSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.ALLOW_DOWNLOAD_WITHOUT_WIFI, info.cancelable);
                    if (info.cancelable)
                        StatisticReporter.reportEvent("set_downloadbytraffic_open");
                    else
                        StatisticReporter.reportEvent("set_downloadbytraffic_close");
                    break;
                case 24: // wifi自动播放视频
                    SettingUtils.setSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.WIFI_AUTO_PLAY_VIDEO, info.cancelable);
                    // This row reports a structured event instead of a named one, with the
                    // position field telling on from off.
                    StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder()
                            .setActionId("click")
                            .setPageName("set")
                            .setType("video")
                            .setPosition(info.cancelable ? "videoAutoplayOn" : "videoAutoplayOff")
                            .build());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 二次确认清理缓存
     */
    private void confirmClearCache() {
        // The dialog needs a live activity; any Throwable while building or showing it is ignored,
        // and then nothing is cleared.
        if (ActivityUtils.isActivityDestroyed(activity))
            return;
        try {
            final MarketDialog dlg = new MarketDialog(activity);
            dlg.setTitleRes(R.string.alert)
                    .setMessage(R.string.clear_confirm)
                    .setButtons(R.string.no_zh, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dlg.cancel();
                        }
                    }, R.string.yes_zh, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation is closed before the progress dialog appears.
                            dlg.cancel();
                            showClearingDialog();
                        }
                    });
            dlg.show();
        } catch (Throwable e) {

        }
    }

    /**
     * 启动清理
     */
    private void showClearingDialog() {
        if (ActivityUtils.isActivityDestroyed(activity))
            return;
        try {
            // The dialog is stored in the field so dismissDialog can close it later; the back key
            // can cancel it, but outside touches cannot.
            dialog = MarketDialogFactory.create(activity);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            // Cleaning starts before show is called, and completion is expected back through the
            // handler passed in the config.
            clearCache();
            dialog.show();
        } catch (Throwable e) {

        }
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        CleanConfig cfg = new CleanConfig();
        // The value 1 equals AdapterHandler.MSG_DISMISS_DIALOG, so a message sent with it to this
        // handler closes the progress dialog.
        cfg.what = 1;
        cfg.handler = handler;

        List<String> delFiles = new ArrayList<String>();
        String status = Environment.getExternalStorageState();
        // The image cache directory is included only when external storage is mounted; the app's
        // internal cache directory is always included.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = new File(MConstants.ImageCacheDir);
            delFiles.add(sdcardDir.getPath());
        }
        delFiles.add(ActivityLifecycleManager.getContext().getCacheDir().getPath());
        cfg.paths.addAll(delFiles);

        // 启动清理
        new DirectoryCleaner(cfg).start();
    }

    private void showRootAuthDialog(final View view, final DisplayOptions info, final int position) {
        if (null == view) {
            return;
        }
        try {
            // On authorize, the prompt closes, the loading fragment shows under its TAG, the
            // switch flips on ahead of the result, and root is requested in the background;
            // refreshAutoInstall later sets the real value. Both buttons do nothing once the
            // activity is destroyed.
            final MarketDialog dlg = new MarketDialog(activity);
            dlg.setTitleRes(R.string.root_alert_title)
                    .setMessage(R.string.root_alert_content)
                    .setButtons(R.string.dialog_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ActivityUtils.isActivityDestroyed(activity))
                                return;
                            dlg.cancel();
                            StatisticReporter.reportEvent("set_supermode_dialog_cancel");
                        }
                    }, R.string.dialog_positive_goto_auth, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ActivityUtils.isActivityDestroyed(activity))
                                return;
                            dlg.cancel();
                            LoadingDialogFragment fragment = new LoadingDialogFragment();
                            fragment.show(activity.getSupportFragmentManager(), LoadingDialogFragment.TAG);
                            info.cancelable = !info.cancelable;
                            view.setSelected(info.cancelable);
                            requestRootAccess(position);
                            StatisticReporter.reportEvent("set_supermode_dialog_authorize");
                        }
                    });
            dlg.show();
        } catch (Throwable e) {

        }
    }

    private void requestRootAccess(final int position) {
        // The request runs on ThreadHelper's executor. ShellSupervisor.getInstance() is called and
        // its result discarded, and a Throwable is only printed. The refresh message carrying the
        // row position in arg1 is sent either way.
        ThreadHelper.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ShellSupervisor.getInstance();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                Message msg = handler.obtainMessage(AdapterHandler.MSG_REFRESH_ROOT);
                msg.arg1 = position;
                msg.sendToTarget();
            }
        });
    }

    private void refreshAutoInstall(int position) {
        // Root availability is read again, so the row ends up matching the real result whatever
        // the earlier optimistic flip set. An out-of-range position skips only the row update.
        boolean isRootAvailable = RootManager.getInstance().isRootAvailable();
        if (position < items.size() && position >= 0) {
            DisplayOptions info = items.get(position);
            if(null != info) {
                info.cancelable = isRootAvailable;
                super.notifyDataSetChanged();
            }
        }

        // Only success writes AUTO_INSTALL; on failure a notice dialog shows and the stored value
        // stays as it was.
        if (isRootAvailable) {
            SettingUtils.setSetting(ActivityLifecycleManager.getContext(), SettingUtils.SETTING.AUTO_INSTALL, isRootAvailable);
        } else if (!ActivityUtils.isActivityDestroyed(activity)) {
            try {
                final MarketDialog dlg = new MarketDialog(activity);
                dlg.setTitleRes(R.string.alert)
                        .setMessage(R.string.root_failure)
                        .setButtons(R.string.qr_capture_tip_know, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dlg.cancel();
                            }
                        });
                dlg.show();
            } catch (Throwable e) {

            }
        }
        // The loading fragment is dismissed on both the success and the failure path.
        dismissLoadingDialog();
    }

    private void dismissLoadingDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The fragment is found by tag because it was shown through the fragment manager, and
        // dismissAllowingStateLoss avoids an exception if state was already saved.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG);
        if (fragment instanceof DialogFragment) {
            DialogFragment dialog = (DialogFragment) fragment;
            dialog.dismissAllowingStateLoss();
        }
    }

    private void dismissDialog() {
        // Nothing happens if no clearing dialog was created or the activity is finishing.
        if (dialog != null && activity != null && !activity.isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * The class is static and holds only a weak reference, so queued messages don't keep the
     * adapter alive, and messages arriving after it is collected are dropped.
     */
    private static class AdapterHandler extends Handler {
        private static final int MSG_DISMISS_DIALOG = 1;
        private static final int MSG_REFRESH_ROOT = 2;

        private WeakReference<SettingsAdapter> adapterRef;

        AdapterHandler(SettingsAdapter adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingsAdapter adapter = adapterRef.get();
            if (adapter != null) {
                // MSG_REFRESH_ROOT carries the row position in arg1.
                if (msg.what == MSG_REFRESH_ROOT) {
                    adapter.refreshAutoInstall(msg.arg1);
                } else if (msg.what == MSG_DISMISS_DIALOG) {
                    adapter.dismissDialog();
                }
            }
        }
    }

    /**
     * Lets the host react after the accessibility settings screen has been opened for the given
     * row.
     */
    interface ClickCallback {
        void onAccessibilitySettingClick(int position);
    }
}
