/*
 * Decides, for a list page or a detail page, whether to show a dialog for a guided app, and
 * reports the result through OnGuideDialogListener. When that app's package is installed, it shows
 * an "active" dialog whose button launches the app. When the package is not installed and no
 * download is running, it shows a download dialog whose picture starts a download. init must run
 * first: it loads the cached rule JSON into guideRule, requests a fresh rule and creates the
 * downloader. Without it, guideRule stays null and showGuide reports no dialog. Gating state lives
 * in PrefsHelper keys: per-day display caps stored as timestamps, and consecutive-close counters
 * that, at their limit, write a hide timestamp that is measured in days.
 */
package com.teltetec.news.list.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.teltetec.R;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.news.list.bean.guide.ActiveRule;
import com.teltetec.news.list.bean.guide.DownloadRule;
import com.teltetec.news.list.bean.guide.GuideRuleData;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.task.screen.DateUtils;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.GsonUtils2;
import com.teltetec.utils.PackageUtils2;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.ViewStyleUtils;

import java.util.Date;

public class GuideDialogManager {
    private static final String TAG = "ucvg";
    /**
     * volatile so that threads reading instance outside the lock in getInstance see a fully
     * constructed object.
     */
    private static volatile GuideDialogManager instance;
    /**
     * Parsed from cached JSON in init; while null, every show path reports no dialog and the query
     * methods return false or an empty string.
     */
    private GuideRuleData guideRule;
    private Dialog downloadDialog;
    private Dialog activeDialog;
    /**
     * Replaced on each showGuide call and nulled by dismissDialogs, so callbacks from an already
     * shown dialog reach whichever listener is current at that moment.
     */
    private OnGuideDialogListener listener;
    private GuideAppDownloader downloadTaskManager;
    private GuideRuleRequester ruleCallback;
    /**
     * Reset to true each time a download dialog is built and cleared only by a picture tap on a
     * list page; passed through to onDownloadDialogDismiss.
     */
    private boolean remindLater = true;
    /**
     * Set through setWebUrl and appended to the deep link only on detail pages; cleared after a
     * launch attempt and on every path that ends the active flow, so a URL serves a single
     * attempt.
     */
    private String webUrl;

    private GuideDialogManager() {
    }

    public static GuideDialogManager getInstance() {
        // Double-checked locking: the unsynchronized check keeps later calls lock-free, and the
        // second check inside the lock stops two threads from each creating an instance.
        if (instance == null) {
            synchronized (GuideDialogManager.class) {
                if (instance == null) {
                    instance = new GuideDialogManager();
                }
            }
        }
        return instance;
    }

    //检查隐藏时间后展示激活弹窗
    private void checkAndShowActiveDialog(Activity activity, ActiveRule rule, boolean isList) {
        // Applies the hide window written by recordActiveDialogClose before showing; a null rule
        // ends the flow with onNoShowDialog.
        if (rule == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }
        // A stored value of 0 means no hide window is active; once the window has expired the key
        // is reset to 0, so later calls skip this arithmetic.
        long lastHiddenTime = PrefsHelper.getLong("guide_dialog_not_show_timestamp", 0);
        if (lastHiddenTime > 0) {
            long hiddenTime = (System.currentTimeMillis() - lastHiddenTime) / 1000;
            // Elapsed time is in seconds and compared to days times 86400; e.g. a hide started 2
            // days ago with activeHiddenDays 3 gives 172800 ≤ 259200, so the dialog is suppressed
            // and "unshow" is logged.
            boolean isHiddenTimeOut = hiddenTime > rule.activeHiddenDays * 24 * 60 * 60;
            if (!isHiddenTimeOut) {
                if (listener != null) {
                    listener.onNoShowDialog();
                }
                EventTracker.onEvent("call_fail_", "unshow");
                return;
            } else {
                PrefsHelper.setLong("guide_dialog_not_show_timestamp", 0);
            }
        }
        showActiveDialog(rule, activity, isList);
    }

    //检查隐藏时间后展示下载弹窗
    private void checkAndShowDownloadDialog(Activity activity, DownloadRule rule, boolean isList) {
        // Same hide-window logic as the active variant but with the download keys; the whole
        // guideRule is passed on because showDownloadDialog also needs its packageName.
        if (guideRule == null || rule == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }
        long lastHiddenTime = PrefsHelper.getLong("download_dialog_not_show_timestamp", 0);
        if (lastHiddenTime > 0) {
            long hiddenTime = (System.currentTimeMillis() - lastHiddenTime) / 1000;
            boolean isHiddenTimeOut = hiddenTime > rule.downloadHiddenDays * 24 * 60 * 60;
            if (!isHiddenTimeOut) {
                if (listener != null) {
                    listener.onNoShowDialog();
                }
                EventTracker.onEvent("prompt_fail_", "unshow");
                return;
            } else {
                PrefsHelper.setLong("download_dialog_not_show_timestamp", 0);
            }
        }
        showDownloadDialog(guideRule, activity, isList);
    }

    //检查是否展示下载弹窗（列表页或详情页）
    private void checkDownloadDialog(Activity activity, boolean isList) {
        // Checks run in this order: rule and download section present, picture URL present,
        // detail-page button exclusion, page-type switch, then the per-day cap.
        if (guideRule == null || guideRule.download == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }
        DownloadRule rule = guideRule.download;
        if (TextUtils.isEmpty(rule.downloadImgUrl)) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }
        // On a detail page that shows an in-page download button, the dialog is skipped so both
        // are not offered at once.
        if (!isList) {
            //详情页展示下载按钮时不展示下载弹窗
            if (guideRule.isNewsDetailShowDownloadButton()) {
                if (listener != null) {
                    listener.onNoShowDialog();
                }
                return;
            }
        }
        String res = "close";
        // download_dialog_max_timestamp is written by recordDownloadMaxDisplay when the daily cap
        // is hit; a stamp from an earlier day is cleared and the check proceeds, a stamp from
        // today blocks with "daymaxtime", and a page type with the dialog switched off logs
        // "close".
        if ((isList && guideRule.isNewsListShowDownloadDialog()) || (!isList && guideRule.isNewsDetailShowDownloadDialog())) {
            //看下是否在当天达到最大次数
            long lastTimestamp = PrefsHelper.getLong("download_dialog_max_timestamp", 0);
            if (lastTimestamp <= 0) {
                checkAndShowDownloadDialog(activity, rule, isList);
                return;
            }
            boolean isSameDay = DateUtils.isSameDay(new Date(lastTimestamp), new Date(System.currentTimeMillis()));
            if (!isSameDay) {
                PrefsHelper.setLong("download_dialog_max_timestamp", 0);
                checkAndShowDownloadDialog(activity, rule, isList);
                return;
            }
            if (listener != null) {
                listener.onNoShowDialog();
            }
            res = "daymaxtime";
        } else {
            if (listener != null) {
                listener.onNoShowDialog();
            }
        }
        EventTracker.onEvent("prompt_fail_", res);
    }

    //记录激活弹窗关闭次数 并且生成不展示激活弹窗的时间戳
    private void recordActiveDialogClose(ActiveRule activeRule) {
        // Counts consecutive closes; e.g. with activeCloseTimes 3 the counter goes 0→1, 1→2, and
        // the third close sees 2+1 ≥ 3, writes the hide timestamp and resets to 0. A value of 1 or
        // less makes every close start a hide window.
        if (activeRule == null) {
            return;
        }
        int recordCloseTime = PrefsHelper.getInt("guide_dialog_continuous_close_time", 0);
        if (recordCloseTime + 1 >= activeRule.activeCloseTimes) {
            PrefsHelper.setLong("guide_dialog_not_show_timestamp", System.currentTimeMillis());
            PrefsHelper.setInt("guide_dialog_continuous_close_time", 0);
        } else {
            PrefsHelper.setInt("guide_dialog_continuous_close_time", recordCloseTime + 1);
        }
    }

    private void showActiveDialog(ActiveRule rule, Activity activity, boolean isList) {
        // Every early exit clears webUrl as well as notifying the listener, so a URL set for this
        // attempt is not carried into a later one.
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            webUrl = "";
            return;
        }
        if (rule == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            webUrl = "";
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            webUrl = "";
            return;
        }

        ViewGroup rootLayout = (ViewGroup) window.getDecorView();
        if (rootLayout == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            webUrl = "";
            return;
        }

        // The decor view is passed only so the layout's parameters resolve; attachToRoot is false
        // because the Dialog takes ownership of the view.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.news2345_dialog_guide, rootLayout, false);

        LinearLayout ll_content = dialogView.findViewById(R.id.ll_content);
        TextView tv_title = dialogView.findViewById(R.id.news2345_tv_title);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_news2345_tv_cancel);
        TextView tv_goApp = dialogView.findViewById(R.id.new2345_tv_go_app);
        TextView tv_divider = dialogView.findViewById(R.id.divider);
        TextView tv_divider1 = dialogView.findViewById(R.id.divider1);
        // Night mode swaps colors and gives the content, cancel and go-app views 8dp rounded
        // backgrounds.
        if (StarNewsSdk.isNightMode()) {
            ViewStyleUtils.setNightRoundBackground(ll_content, ResourceUtils.dp2px(8));
            ViewStyleUtils.setNightDivider(tv_divider);
            ViewStyleUtils.setNightDivider(tv_divider1);
            ViewStyleUtils.setNightTextColor(tv_title);
            ViewStyleUtils.setNightTextColor(tv_cancel);
            ViewStyleUtils.setNightCornerBackground(tv_cancel, 0F, 0F, 0F, ResourceUtils.dp2px(8));
            ViewStyleUtils.setNightCornerBackground(tv_goApp, 0F, 0F, ResourceUtils.dp2px(8), 0F);
        }
        // Empty title or button text from the rule falls back to string resources.
        tv_title.setText(TextUtils.isEmpty(rule.activeTitle) ? ResourceUtils.getString(R.string.news2345_tips_guide_title) : rule.activeTitle);
        tv_goApp.setText(TextUtils.isEmpty(rule.activeBtnText) ? ResourceUtils.getString(R.string.news2345_tips_guide_btn) : rule.activeBtnText);


        // The close is counted and webUrl cleared only if the dialog is still showing; the
        // "call_shut" event and the listener callback fire either way.
        tv_cancel.setOnClickListener(v -> {
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
                webUrl = "";
                //记录活动弹窗关闭次数
                recordActiveDialogClose(rule);
            }
            EventTracker.onEvent("call_shut", isList ? "list" : "page");
            if (listener != null) {
                listener.onActiveDialogDismiss(isList);
            }
        });

        // dismiss() does not trigger the OnCancelListener, so this path counts no close; instead
        // it zeroes the consecutive-close counter and launches the app while webUrl is still set.
        tv_goApp.setOnClickListener(v -> {
            if (activeDialog != null && activeDialog.isShowing()) {
                activeDialog.dismiss();
            }
            if (listener != null) {
                listener.onActiveDialogDismiss(isList);
            }
            EventTracker.onEvent("call_click", isList ? "list" : "page");
            PrefsHelper.setInt("guide_dialog_continuous_close_time", 0);//置零
            openGuideApp(activity, rule, isList);
        });

        activeDialog = new Dialog(activity, R.style.News2345_dialog);
        activeDialog.setContentView(dialogView);
        // Outside touches do nothing; the back key cancels, and onCancel then counts a close
        // exactly like the cancel button.
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                webUrl = "";
                EventTracker.onEvent("call_shut", isList ? "list" : "page");
                //记录活动弹窗关闭次数
                recordActiveDialogClose(rule);
                if (listener != null) {
                    listener.onActiveDialogDismiss(isList);
                }
            }
        });
        activeDialog.show();
        // -1 is MATCH_PARENT for both dimensions, so the dialog window fills the screen around the
        // inflated content.
        if (activeDialog.getWindow() != null) {
            WindowManager.LayoutParams params = activeDialog.getWindow().getAttributes();
            params.width = -1;
            params.height = -1;
            activeDialog.getWindow().setAttributes(params);
        }
        // After the show event, the display is counted toward the per-day cap that
        // checkActiveDialog enforces.
        EventTracker.onEvent("call_position_", isList ? "list" : "page");

        //记录展示次数
        recordActiveDialogMaxDisplay(rule);
    }

    //记录激活弹窗每天展示的次数 最大次数限制
    private void recordActiveDialogMaxDisplay(ActiveRule rule) {
        // E.g. with maxDisplayTimes 2, the first show sets the counter to 1 and the second sees
        // 1+1 ≥ 2, stores today's timestamp and resets it, so checkActiveDialog blocks the rest of
        // that day.
        if (rule == null) {
            return;
        }
        int recordShowTimes = PrefsHelper.getInt("guide_dialog_show_time", 0);
        if (recordShowTimes + 1 >= rule.maxDisplayTimes) {
            PrefsHelper.setLong("guide_dialog_max_timestamp", System.currentTimeMillis());
            PrefsHelper.setInt("guide_dialog_show_time", 0);
        } else {
            PrefsHelper.setInt("guide_dialog_show_time", recordShowTimes + 1);
        }
    }

    //记录弹窗关闭次数
    /*
     *  用户每点击一次X，下载弹窗的连续关闭次数+1，当关闭次数>=关闭次数上线，生成时间戳，下次进来判断时间戳
     */
    private void recordDownloadDialogClose(DownloadRule rule) {
        // The event is logged on every close, even when rule is null; counting then follows the
        // same scheme as recordActiveDialogClose, using downloadCloseTimes and the download keys.
        EventTracker.onEvent("icon_position");
        if (rule == null) {
            return;
        }
        int recordCloseTime = PrefsHelper.getInt("download_dialog_continuous_close_time", 0);
        if (recordCloseTime + 1 >= rule.downloadCloseTimes) {
            PrefsHelper.setLong("download_dialog_not_show_timestamp", System.currentTimeMillis());
            PrefsHelper.setInt("download_dialog_continuous_close_time", 0);
        } else {
            PrefsHelper.setInt("download_dialog_continuous_close_time", recordCloseTime + 1);
        }
    }

    //记录下载弹窗每天展示的次数 最大次数限制
    private void recordDownloadMaxDisplay(DownloadRule rule) {
        if (rule == null) {
            return;
        }
        // Same cap counting as recordActiveDialogMaxDisplay; the timestamp it writes is what
        // checkDownloadDialog compares against today.
        int recordShowTimes = PrefsHelper.getInt("download_dialog_max_time", 0);
        if (recordShowTimes + 1 >= rule.maxDisplayTimes) {
            PrefsHelper.setLong("download_dialog_max_timestamp", System.currentTimeMillis());
            PrefsHelper.setInt("download_dialog_max_time", 0);
        } else {
            PrefsHelper.setInt("download_dialog_max_time", recordShowTimes + 1);
        }
    }

    private void showDownloadDialog(GuideRuleData guideRuleData, Activity activity, boolean isList) {
        // A package name is required; the "close" event is logged only when a rule exists but
        // lacks a download section.
        if (guideRuleData == null || guideRuleData.download == null || TextUtils.isEmpty(guideRuleData.packageName)) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            if (guideRuleData != null && guideRuleData.download == null) {
                EventTracker.onEvent("prompt_fail_", "close");
            }
            return;
        }
        DownloadRule rule = guideRuleData.download;
        // The picture URL must also be well formed according to URLUtil, since the dialog is shown
        // only after that image loads.
        if (TextUtils.isEmpty(rule.downloadImgUrl) || !URLUtil.isValidUrl(rule.downloadImgUrl)) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }

        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }

        ViewGroup rootLayout = (ViewGroup) window.getDecorView();
        if (rootLayout == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            return;
        }

        // Reset per dialog so a list-page picture tap from an earlier dialog does not carry over.
        remindLater = true;
        View dialogView = activity.getLayoutInflater().inflate(R.layout.news2345_dialog_download_app, rootLayout, false);

        ImageView iv_close = dialogView.findViewById(R.id.news2345_iv_close);
        ImageView iv_download_pic = dialogView.findViewById(R.id.news2345_download_pic);
        // Acts only while the dialog is showing, so a second tap after dismissal neither logs nor
        // counts a close.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    EventTracker.onEvent("prompt_shut", isList ? "list" : "page");
                    downloadDialog.dismiss();
                    if (listener != null) {
                        listener.onDownloadDialogDismiss(isList, remindLater);
                    }
                    recordDownloadDialogClose(guideRuleData.download);
                }
            }
        });
        iv_download_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On detail pages remindLater stays true even after the picture is tapped.
                if (isList) {
                    remindLater = false;
                }
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.dismiss();
                }
                if (listener != null) {
                    listener.onDownloadDialogDismiss(isList, remindLater);
                }
                // A download tap breaks the close streak; startDownload then hands the current
                // rule to the downloader.
                PrefsHelper.setInt("download_dialog_continuous_close_time", 0);//置零
                EventTracker.onEvent(new String[]{"prompt_download", isList ? "list" : "page"});

                startDownload();
            }
        });

        // The dialog is built here but shown only in onResourceReady below, so a failed image load
        // means it never appears.
        downloadDialog = new Dialog(activity, R.style.News2345_dialog);
        downloadDialog.setContentView(dialogView);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDownloadDialogDismiss(isList, remindLater);
                }
                EventTracker.onEvent("prompt_shut", isList ? "list" : "page");
                recordDownloadDialogClose(guideRuleData.download);
            }
        });

        //图片加载成功后才展示下载弹窗
        GlideImageLoader.loadImage(iv_download_pic,
                guideRuleData.download.downloadImgUrl,
                new RequestListener() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onNoShowDialog();
                        }
                        EventTracker.onEvent("prompt_fail_", "picturefail");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // The load completes asynchronously, so the activity state is checked
                        // again, and dismissDialogs may have nulled downloadDialog meanwhile; in
                        // those cases nothing is shown and no listener callback is made.
                        if (activity != null && !activity.isFinishing() && downloadDialog != null) {
                            EventTracker.onEvent(new String[]{"prompt_show_", isList ? "list" : "page"});
                            downloadDialog.show();
                            if (downloadDialog.getWindow() != null) {
                                WindowManager.LayoutParams params = downloadDialog.getWindow().getAttributes();
                                params.width = -1;
                                params.height = -1;
                                downloadDialog.getWindow().setAttributes(params);
                            }
                            //记录展示次数
                            recordDownloadMaxDisplay(guideRuleData.download);
                        }
                        return false;
                    }
                });

    }

    //打开指定引导的app
    private void openGuideApp(Activity activity, ActiveRule activeRule, boolean isList) {
        // Launching requires the guided package to be installed; otherwise only webUrl is cleared.
        if (activity == null || activity.isFinishing()) {
            webUrl = "";
            return;
        }

        if (!PackageUtils2.isPackageInstalled(getGuideAppPackageName())) {
            webUrl = "";
            return;
        }
        try {
            // List pages use the deep link alone when one exists. Detail pages use it only when
            // webUrl is also set, adding webUrl as the webview_url query parameter. Every other
            // case uses the package's launch intent.
            if (isList) {
                if (activeRule == null || TextUtils.isEmpty(activeRule.activeDeeplink)) {
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(getGuideAppPackageName()));
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(activeRule.activeDeeplink));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            } else {
                if (activeRule == null || TextUtils.isEmpty(activeRule.activeDeeplink) || TextUtils.isEmpty(webUrl)) {
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(getGuideAppPackageName()));
                } else {
                    Uri uri = Uri.parse(activeRule.activeDeeplink);
                    uri = uri.buildUpon().appendQueryParameter("webview_url", webUrl).build();

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared after every attempt, successful or not.
        webUrl = "";
    }

    //检测是否展示激活弹窗（列表页或详情页）
    private void checkActiveDialog(Activity activity, boolean isList) {
        // Mirrors checkDownloadDialog for the installed case: a rule with an active section, the
        // page-type switch, then the per-day cap stored in guide_dialog_max_timestamp.
        if (guideRule == null || guideRule.active == null) {
            if (listener != null) {
                listener.onNoShowDialog();
            }
            if (guideRule != null && guideRule.active == null) {
                EventTracker.onEvent("call_fail_", "close");
            }
            return;
        }
        ActiveRule rule = guideRule.active;
        boolean isShow;
        if (isList) {
            isShow = guideRule.isNewListShowActiveDialog();
        } else {
            isShow = guideRule.isNewsDetailShowActiveDialog();
        }
        String res = "close";
        // A stamp from an earlier day is cleared before the hide-window check; a stamp from today
        // blocks with "daymaxtime".
        if (isShow) {
            //看下是否在当天达到最大次数
            long lastTimestamp = PrefsHelper.getLong("guide_dialog_max_timestamp", 0);
            if (lastTimestamp <= 0) {
                checkAndShowActiveDialog(activity, rule, isList);
                return;
            }
            boolean isSameDay = DateUtils.isSameDay(new Date(lastTimestamp), new Date(System.currentTimeMillis()));
            if (!isSameDay) {
                PrefsHelper.setLong("guide_dialog_max_timestamp", 0);
                checkAndShowActiveDialog(activity, rule, isList);
                return;
            }
            res = "daymaxtime";
            if (listener != null) {
                listener.onNoShowDialog();
            }
        } else {
            if (listener != null) {
                listener.onNoShowDialog();
            }
        }
        EventTracker.onEvent("call_fail_", res);
    }

    //设置webUrl到dialogManager中
    public void setWebUrl(String webUrl) {
        // For the URL to reach the deep link, it must be set before the go-app tap on a detail
        // page.
        this.webUrl = webUrl;
    }

    //是否可以展示红包
    public boolean canShowRedPackage() {
        // Requires a rule with a red-package section, a package name and a well-formed image URL;
        // a missing section is logged as "close".
        if (guideRule == null || guideRule.redPackage == null || TextUtils.isEmpty(guideRule.packageName)) {
            if (guideRule != null && guideRule.redPackage == null) {
                EventTracker.onEvent("icon_fail", "close");
            }
            return false;
        }
        if (TextUtils.isEmpty(guideRule.redPackage.redImgUrl) || !URLUtil.isValidUrl(guideRule.redPackage.redImgUrl)) {
            return false;
        }
        long lastHiddenTime = PrefsHelper.getLong("floating_dialog_not_show_timestamp", 0);
        if (lastHiddenTime > 0) {
            long hiddenTime = (System.currentTimeMillis() - lastHiddenTime) / 1000;
            // Same day-based hide window as the dialogs, using redHiddenDays and its own timestamp
            // key.
            boolean isHiddenTimeOut = hiddenTime > guideRule.redPackage.redHiddenDays * 24 * 60 * 60;
            if (!isHiddenTimeOut) {
                EventTracker.onEvent("icon_fail", "unshow");
                return false;
            } else {
                PrefsHelper.setLong("floating_dialog_not_show_timestamp", 0);
            }
        }

        //连续关闭次数达到上限时，生成不展示的时间戳
        int recordCloseTime = PrefsHelper.getInt("floating_continuous_close_time", 0);
        // The counter is only read here, never incremented. When its next value would reach
        // redCloseTimes, a hide window starts and the counter resets, yet this call still returns
        // isShowRedPackage(); the window takes effect on the next call. With redCloseTimes 1 or
        // less, every passing call starts one.
        if (recordCloseTime + 1 >= guideRule.redPackage.redCloseTimes) {
            PrefsHelper.setLong("floating_dialog_not_show_timestamp", System.currentTimeMillis());
            PrefsHelper.setInt("floating_continuous_close_time", 0);
        }

        if (guideRule.redPackage.isShowRedPackage()) {
            return true;
        } else {
            EventTracker.onEvent("icon_fail", "close");
            return false;
        }
    }

    public void release() {
        // Identical to dismissDialogs; nothing else is released.
        dismissDialogs();
    }

    public void dismissDialogs() {
        // Nulling both dialogs also stops a pending image load from showing the download dialog
        // later, because onResourceReady checks downloadDialog for null.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
        downloadDialog = null;
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        activeDialog = null;
        if (listener != null) {
            listener = null;
        }
    }

    public boolean isDownloadButtonShown() {
        if (guideRule == null || guideRule.download == null) {
            return false;
        }
        // Reports only the rule's flag, with no install or download check, unlike
        // isDownloadEntryAvailable.
        return guideRule.download.isNewsBtnDisplay;
    }

    //引导app未配置、已安装或正在下载
    public boolean isGuideBlocked() {
        // True when no package is configured, the package is installed, or the downloader reports
        // a download in progress.
        if (TextUtils.isEmpty(getGuideAppPackageName())) {
            return true;
        }
        if (PackageUtils2.isPackageInstalled(getGuideAppPackageName())) {
            return true;
        }
        return downloadTaskManager != null && downloadTaskManager.isDownloading();
    }

    //获取红包字段的imageUrl
    public String getRedPackageImageUrl() {
        if (guideRule == null || guideRule.redPackage == null || TextUtils.isEmpty(guideRule.redPackage.redImgUrl) ||
                !URLUtil.isValidUrl(guideRule.redPackage.redImgUrl)) {
            // Returns an empty string rather than null when there is nothing valid to load.
            return "";
        }

        return guideRule.redPackage.redImgUrl;
    }

    //开始下载app
    public void startDownload() {
        // Does nothing until init has created the downloader; the download itself is left to its
        // updateGuideRule.
        if (guideRule == null || guideRule.download == null) {
            return;
        }
        if (downloadTaskManager != null) {
            downloadTaskManager.updateGuideRule(guideRule);
        }
    }

    public String getGuideAppPackageName() {
        // An empty result is treated as "not configured" by showGuide and isGuideBlocked.
        if (guideRule == null) {
            return "";
        }
        return guideRule.getGuideAppPackageName();
    }

    //读取缓存的规则并请求规则
    public void init(String token) {
        // A cached rule is used right away, and a fresh request goes out on every call. The
        // requester and downloader are created once and reused, so the token passed on later calls
        // is not used.
        String ruleData = PrefsHelper.getString("guide_rule_data", "");
        if (!TextUtils.isEmpty(ruleData)) {
            guideRule = GsonUtils2.getInstance().fromJson(ruleData, GuideRuleData.class);
        }
        if (ruleCallback == null) {
            ruleCallback = new GuideRuleRequester(token);
        }
        ruleCallback.requestGuideRule();
        if (downloadTaskManager == null) {
            downloadTaskManager = new GuideAppDownloader();
        }
    }

    //检测并展示引导弹窗
    public void showGuide(Activity activity, boolean isList, OnGuideDialogListener listener) {
        // The listener is replaced on every call. Checks run in this order: a package is
        // configured, it is not this host app, a rule exists, installed leads to the active
        // dialog, a running download blocks, otherwise the download dialog.
        this.listener = listener;
        if (TextUtils.isEmpty(getGuideAppPackageName())) {
            if (this.listener != null) {
                this.listener.onNoShowDialog();
            }
            return;
        }

        //包名相同 说明就是激活自己
        if (TextUtils.equals(getGuideAppPackageName(), PackageUtils2.getPackageName(StarNewsSdk.getContext()))) {
            if (this.listener != null) {
                this.listener.onNoShowDialog();
            }
            return;
        }

        if (guideRule == null) {
            if (this.listener != null) {
                this.listener.onNoShowDialog();
            }
            return;
        }

        if (PackageUtils2.isPackageInstalled(getGuideAppPackageName())) {
            checkActiveDialog(activity, isList);
            return;
        }

        if (downloadTaskManager != null && downloadTaskManager.isDownloading()) {
            if (this.listener != null) {
                this.listener.onNoShowDialog();
            }
            EventTracker.onEvent("prompt_fail_", "downloading");
            return;
        }

        checkDownloadDialog(activity, isList);
    }

    //是否可以展示下载入口
    public boolean isDownloadEntryAvailable() {
        // The entry is offered only for an uninstalled package with a download rule and package
        // name, while no download is running and the rule's button flag is set.
        if (PackageUtils2.isPackageInstalled(getGuideAppPackageName())) {
            return false;
        }

        if (guideRule == null || guideRule.download == null) {
            return false;
        }

        if (TextUtils.isEmpty(guideRule.packageName)) {
            return false;
        }
        //互斥检查
        String res = "downloading";
        if (downloadTaskManager != null && downloadTaskManager.isDownloading()) {
            EventTracker.onEvent("readmore2_fail", res);
            return false;
        }

        boolean isNewBtnShow = guideRule.download.isNewsBtnDisplay;

        res = "close2";
        if (isNewBtnShow) {
            // When a detail-page download dialog is also configured, the button wins; the conflict
            // is logged as "mutex".
            if (guideRule.isNewsDetailShowDownloadDialog()) {
                EventTracker.onEvent("prompt_fail_", "mutex");
            }
            return true;
        }
        //不允许下载
        EventTracker.onEvent("readmore2_fail", res);
        return false;
    }

    //下载按钮文案
    public String getDownloadButtonText() {
        // isDownloadEntryAvailable guarantees guideRule and its download section are non-null
        // here, and it also logs its failure events on each call.
        if (isDownloadEntryAvailable()) {
            return TextUtils.isEmpty(guideRule.download.newsBtnText) ?
                    ResourceUtils.getString(R.string.news2345_btn_download) : guideRule.download.newsBtnText;
        }
        return "";
    }

    //引导弹窗回调
    public interface OnGuideDialogListener {
        /**
         * Called whenever a check ends without showing a dialog, including a failed image load.
         */
        void onNoShowDialog();

        /**
         * remindLater is false only after a picture tap on a list page.
         */
        void onDownloadDialogDismiss(boolean isList, boolean remindLater);


        /**
         * Fired on the cancel button, on a back-key cancel and on the go-app button.
         */
        void onActiveDialogDismiss(boolean isList);
    }
}
