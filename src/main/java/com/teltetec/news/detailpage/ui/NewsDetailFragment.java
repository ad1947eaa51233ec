/*
 * Hosts one news article in a WebView and wires it to a DetailPresenter for loading, to the shared
 * TaskDispatcher and ReadTracker for reading tasks and stay time, and to a floating red-packet
 * button driven by ProgressNotifier codes. onCreate copies fields from mDetailModel, onCreateView
 * builds either the title bar or the bookmark nav bar plus the WebView, and onViewCreated loads
 * the first URL. Web callbacks such as load start, progress, title, errors and full-screen video
 * arrive through DetailPageListener, and the code checks for calls off the main thread and posts
 * UI work back. Read time accrues between onResume and onPause and is reported whenever the page
 * URL changes.
 */
package com.teltetec.news.detailpage.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltetec.R;
import com.teltetec.api.BrowseCustomSettingBuild;
import com.teltetec.api.StarNewsSdk;
import com.teltetec.common.AppConfig;
import com.teltetec.common.NightModeResources;
import com.teltetec.common.AppCallbacks;
import com.teltetec.common.UserSession;
import com.teltetec.log.NewsLog;
import com.teltetec.news.detailpage.DetailStackManager;
import com.teltetec.news.detailpage.PageType;
import com.teltetec.news.detailpage.ProgressProvider;
import com.teltetec.news.detailpage.fragment.BaseNewsDetailFragment;
import com.teltetec.news.detailpage.bean.DetailEventModel;
import com.teltetec.news.detailpage.callback.DoTaskCallback;
import com.teltetec.news.detailpage.debug.DebugInfoManager;
import com.teltetec.news.detailpage.js.ModelNewsBridge;
import com.teltetec.news.detailpage.contract.DetailPageListener;
import com.teltetec.news.detailpage.model.DetailData;
import com.teltetec.news.detailpage.presenter.DetailPresenter;
import com.teltetec.news.detailpage.widget.ClickImageView;
import com.teltetec.news.detailpage.widget.MoreMenuDialog;
import com.teltetec.news.detailpage.widget.NavBarListenerAdapter;
import com.teltetec.news.detailpage.widget.NewsNavBar;
import com.teltetec.news.detailpage.widget.NewsProgressBar;
import com.teltetec.news.detailpage.widget.swipeback.SwipeBackLayout;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.dialog.RedPackageGuideDialog;
import com.teltetec.news.list.dialog.RedPackageReceiveDialog;
import com.teltetec.news.list.hium.RedPackageTipPopup;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.news.list.support.RedPackageManager;
import com.teltetec.news.list.weight.ErrorPageView;
import com.teltetec.report.ReportHelper;
import com.teltetec.share.NewsShareCallback;
import com.teltetec.share.NewsShareDialog;
import com.teltetec.share.api.NewsShareAction;
import com.teltetec.share.api.NewsShareMedia;
import com.teltetec.task.helper.RewardUtils;
import com.teltetec.task.vexn.FinishTaskRequest;
import com.teltetec.task.bean.dotask.DoTaskBean;
import com.teltetec.task.bean.dotask.OfficialRedAntiCheatingModel;
import com.teltetec.task.bean.tasklist.TaskListDataModel;
import com.teltetec.task.constant.PageFrom;
import com.teltetec.task.constant.TaskPageFrom;
import com.teltetec.task.js.NewsVideoJsBridge;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.task.manager.ProgressNotifier;
import com.teltetec.task.manager.ReadPushTaskManager;
import com.teltetec.task.manager.TaskDispatcher;
import com.teltetec.task.manager.RedPacketManager;
import com.teltetec.task.manager.TaskListManager;
import com.teltetec.task.readduration.ReadTracker;
import com.teltetec.utils.ClipboardUtil;
import com.teltetec.utils.ContextUtils2;
import com.teltetec.task.screen.ScreenUtils;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.GlideImageLoader;
import com.teltetec.utils.GsonUtils2;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.utils.StatusBarUtils;
import com.teltetec.utils.TaskReporter;
import com.teltetec.utils.TaskSwitchUtils;
import com.teltetec.utils.ThrottleUtils;
import com.teltetec.utils.ToastUtils;
import com.teltetec.utils.ViewStyleUtils;
import com.teltetec.webview.BrowserWebView;
import com.teltetec.webview.WebViewSetup;
import com.teltetec.webview.WebViewScripts;

public class NewsDetailFragment extends BaseNewsDetailFragment implements View.OnClickListener, DetailPageListener, MoreMenuDialog.Listener, ProgressNotifier.ProgressListener, BrowserWebView.ScrollListener {

    /**
     * Shared by all instances, so the text-zoom event in configureWebView fires at most once per
     * process, for the first WebView that is set up.
     */
    private static boolean firstTextSizeReport = true;

    private ImageView closeButton;
    private String sdkDataBox;
    public View rootView;
    private int textSize;
    private ImageView backButton;
    /**
     * URL from the previous onReceiveTitle call; a title that arrives again for the same URL
     * triggers no new title or stay-time report.
     */
    private String lastReportedUrl;
    /**
     * Rolls this page has counted toward the next red packet. updateRedPackState loads it from the
     * task rules, notify code 3 raises it, and a claim or reset zeroes it. It is compared with
     * rules.nextTaskRolls to decide whether the packet is ready.
     */
    private int scrolledRolls;
    private int sourceId;
    private MoreMenuDialog moreDialog;
    /**
     * Elapsed-realtime mark from which updateNewsReadTime measures the next slice of read time;
     * onResume and resetRecordTime set it to now.
     */
    private long readStartTime;
    private NewsNavBar navBar;
    private View titleBar;
    private NewsItem newsItem;
    private String detailUrl;
    private RelativeLayout detailRoot;
    private BrowserWebView webView;
    private FrameLayout fullScreenContainer;
    private FrameLayout webViewContainer;
    private BrowseCustomSettingBuild.BookmarksListener bookmarksListener;
    private DetailPresenter presenter;
    private ImageView moreButton;
    private RedPacketManager taskHelper;
    private RedPackageTipPopup redPackGuide;
    /**
     * True from onLoadStart until progress state 1 or a received error; updateNoPicture skips its
     * reload while it is set.
     */
    private boolean refreshing;
    private boolean bookmarked;
    /**
     * Set once this page, opened from the news list, has asked for a list red-packet reward.
     * isRedPackNews exposes it, and the news-list stay-time report sends it.
     */
    private boolean redPackFlag;
    private String currentUrl;
    private ImageView saveButton;
    private NewsVideoJsBridge videoBridge;
    private ImageView shareButton;
    private View navBarLine;
    private ClickImageView redPackButton;
    private NewsProgressBar progressBar;
    private DetailEventModel eventModel;
    protected FrameLayout fullScreenView;
    /**
     * Set by handleWebBack so the first title after a web back navigation is not reported as a new
     * title; that onReceiveTitle call clears it.
     */
    private boolean backPressed;
    public String channelType;
    private View statusBarView;
    private TextView titleView;
    private String mediaId;
    private ErrorPageView errorPage;
    private String dataBox;
    /**
     * Keeps requestRedPack from sending a second finish-task request while one is in flight; only
     * the callback's onRequestDone clears it.
     */
    private boolean taskRequesting;
    /**
     * Grown in updateVideoPlayTime and zeroed in resetRecordTime; sent with each stay-time report.
     */
    private long videoPlayTime;
    private long newsReadTime;
    private ReadTracker readTracker;
    private int taskPageFrom = TaskPageFrom.DEFAULT;
    /**
     * Lets onViewCreated ask for the list red-packet reward at most once per fragment instance,
     * even if the view is created again.
     */
    private boolean needsRedPackCheck = true;
    //跳过第一次加载的title
    private boolean skipFirstTitle = true;
    private Handler handler = new Handler();
    /**
     * Feeds the progress bar ten times the WebView's 0 to 100 progress, so a page 45 percent
     * loaded gives 450; the value is 0 while the WebView is null.
     */
    private ProgressProvider progressProvider = new ProgressProvider() {
        @Override
        public int getProgress() {
            if (webView != null) {
                return 10 * webView.getProgress();
            }
            return 0;
        }
    };
    /**
     * Shows the first-time tip popup under the red-packet button and schedules hideRedPackTip ten
     * seconds later on the fragment handler. updateRedPackState posts this runnable on the button,
     * not on the handler, which is why resetRedPack removes it from the button.
     */
    private Runnable showRedPackTip = new Runnable() {
        @Override
        public void run() {
            if (isActivityGone()) {
                return;
            }
            redPackGuide = new RedPackageTipPopup();
            redPackGuide.showTip(getActivity(), redPackButton);
            handler.postDelayed(hideRedPackTip, 10 * 1000);
        }
    };
    /**
     * Dismisses the tip that showRedPackTip showed; requestRedPack and resetRedPack remove it from
     * the handler when they dismiss the tip early.
     */
    private Runnable hideRedPackTip = new Runnable() {
        @Override
        public void run() {
            if (isActivityGone()) {
                return;
            }
            if (redPackGuide != null) {
                redPackGuide.dismissTip();
            }
        }
    };

    /**
     * Packs the detail model into the fragment arguments under arg_detail_model. The framework
     * keeps these arguments when it recreates the fragment.
     */
    public static NewsDetailFragment newInstance(DetailData data) {
        Bundle args = new Bundle();
        args.putSerializable("arg_detail_model", data);
        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In night mode the tint comes from ViewStyleUtils. In day mode the given key is parsed as a
     * color and set as the icon's color filter. A null view is skipped.
     */
    private void applyIconTint(ImageView iconView, String customColorKey) {
        if (iconView == null) {
            return;
        }
        if (isNightMode) {
            ViewStyleUtils.applyImageTint(iconView);
        } else {
            iconView.setColorFilter(ResourceUtils.parseColor(customColorKey));
        }
    }

    /**
     * A bookmarked page gets the selected icon unchanged in both modes. Otherwise the unselected
     * drawable is mutated before it is tinted, so the color filter stays on this copy and not on
     * other users of the same resource. Does nothing without a save button, which only nav-bar
     * mode provides.
     */
    private void updateSaveIcon(boolean night) {
        Drawable drawable = null;
        if (night) {
            if (saveButton == null) {
                return;
            }
            if (bookmarked) {
                saveButton.setImageResource(R.drawable.news2345_toolbar_icon_save_selected);
            } else {
                drawable = ResourceUtils.getDrawable(R.drawable.news2345_toolbar_icon_save_unselect).mutate();
                ViewStyleUtils.applyDrawableTint(drawable);
            }
        } else {
            if (saveButton == null) {
                return;
            }
            if (bookmarked) {
                saveButton.setImageResource(R.drawable.news2345_toolbar_icon_save_selected);
            } else {
                drawable = ResourceUtils.getDrawable(R.drawable.news2345_toolbar_icon_save_unselect).mutate();
                drawable.setColorFilter(ResourceUtils.parseColor(AppConfig.iconColor), PorterDuff.Mode.SRC_ATOP);
            }
        }
        if (drawable != null) {
            saveButton.setImageDrawable(drawable);
        }
    }

    /**
     * Builds a new menu dialog on every tap, passing the page title, current URL, news id and data
     * boxes. The dismiss listener clears moreDialog, so onBackPressed and onDestroy only ever see
     * a dialog that is still open.
     */
    private void showMoreDialog() {
        if (isActivityGone()) {
            return;
        }
        moreDialog = new MoreMenuDialog(getActivity(), NewsDetailFragment.this, mediaId, webView == null ? "" : webView.getTitle(),currentUrl, getNewsId(), sdkDataBox, dataBox);
        moreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                moreDialog = null;
            }
        });
        moreDialog.show();
    }

    /**
     * Handles a tap on the red-packet button. In order, it checks that the task should still show,
     * that the user is logged in, that enough rolls have been counted and that the network is up;
     * only then does it send one finish-task request. Any failed check returns without a request.
     * Each result callback ignores calls that arrive after the activity is gone.
     */
    private void requestRedPack() {
        if (isActivityGone()) {
            return;
        }
        if (redPackGuide != null) {
            redPackGuide.dismissTip();
            try {
                handler.removeCallbacks(hideRedPackTip);
            } catch (Exception e) {
            }
        }

        // Broadcasts code 2 to the progress listeners, a code this fragment's own notify ignores.
        // RedPackageManager.disableForToday runs before any of the checks, so it happens even when
        // the tap sends no request.
        ProgressNotifier.getInstance().notifyProgress(2);
        RedPackageManager.disableForToday();
        final TaskListDataModel taskListDataModel = TaskListManager.getInstance().getRedPacketTask();
        if (!ListRedPacketManager.getInstance().shouldShowRedPacket(taskListDataModel)){
            resetRedPack();
            return;
        }
        // Without a login, the tap only opens the host's login flow when one is registered, and no
        // request is sent.
        if (!UserSession.getInstance().isLoggedIn()) {
            if (AppCallbacks.loginCallback != null) {
                AppCallbacks.loginCallback.loginIn(getActivity());
            }
            return;
        }
        // Not enough rolls yet, so a guide dialog gets the remaining rolls times the read task's
        // readTime. With nextTaskRolls 5, scrolledRolls 3 and readTime 30, the dialog receives (5
        // - 3) * 30 = 60. The guide is skipped when the read task or its rules are missing, or
        // when readTime is not positive.
        if (scrolledRolls < taskListDataModel.rules.nextTaskRolls) {
            EventTracker.onEvent(new String[]{"", "growing"});
            TaskListDataModel taskListDataModel1 = TaskListManager.getInstance().getReadTask();
            if (null != taskListDataModel1 && null != taskListDataModel1.rules && taskListDataModel1.rules.readTime > 0) {
                RedPackageGuideDialog dialog = new RedPackageGuideDialog(getActivity(),(taskListDataModel.rules.nextTaskRolls - scrolledRolls) * taskListDataModel1.rules.readTime);
                dialog.show();
            }

            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), R.string.news2345_loading_net_error);
            return;
        }

        // Drops repeated taps while a request is pending. The flag is set just before the request
        // and cleared in onRequestDone.
        if (taskRequesting) {
            return;
        }
        taskRequesting = true;

        EventTracker.onEvent(new String[]{"", "ready"});
        FinishTaskRequest.finishTaskWithData(mediaId, new DoTaskCallback(getNewsId()) {
            @Override
            public void onRequestDone() {
                if (isActivityGone()) {
                    return;
                }
                taskRequesting = false;
            }

            @Override
            public void onTaskCompleted(DoTaskBean taskBean) {
                if (isActivityGone()) {
                    return;
                }
                // A successful claim starts a new count. Rolls go back to zero, the click position
                // and the current time are uploaded as anti-cheating data, and the button switches
                // back to the not-ready icon.
                scrolledRolls = 0;
                OfficialRedAntiCheatingModel model = new OfficialRedAntiCheatingModel(System.currentTimeMillis(), redPackButton.getClickPos());
                RewardUtils.uploadTaskBean(model);
                GlideImageLoader.loadResource(redPackButton, R.drawable.news2345_icon_red_pack_unselect);

                // Negative coin amounts are shown as zero, so a goldCoin of -5 gives 0. When
                // doTaskDataModel is missing, gold is 0 and no finish event is sent.
                int gold = 0;
                if (taskBean.doTaskDataModel != null) {
                    gold = taskBean.doTaskDataModel.goldCoin;
                    gold = gold >= 0 ? gold : 0;
                    if (taskBean.doTaskDataModel.isFinished == 1) {
                        EventTracker.onEvent(new String[]{"task_finish", ""});
                        TaskReporter.reportTaskFinish("");
                    }
                }

                RedPackageReceiveDialog dialog = new RedPackageReceiveDialog(getActivity(), taskListDataModel, gold);
                dialog.show();

                // The stored red-packet task is updated from the response before the code decides
                // whether the button stays. Code 5 then makes this fragment's notify run
                // updateRedPackState again.
                TaskListManager.getInstance().updateRedPacketTask(taskBean.doTaskDataModel);
                if (!ListRedPacketManager.getInstance().shouldShowRedPacket(TaskListManager.getInstance().getRedPacketTask())) {
                    resetRedPack();
                }
                ProgressNotifier.getInstance().notifyProgress(5);
            }

            @Override
            public void onTaskFailed(String errorMessage) {
                if (isActivityGone()) {
                    return;
                }
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.showText(getActivity(), errorMessage);
                }
            }
        });
    }

    /**
     * Guard used by most callbacks and posted runnables, which can arrive after the fragment has
     * left its activity or while the activity is finishing.
     */
    private boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Registers this fragment with ProgressNotifier; onDestroyView balances this with
     * removeListener. A tap is ignored when ThrottleUtils reports it within 200 ms, before
     * requestRedPack runs.
     */
    private void initRedPackButton() {

        ProgressNotifier.getInstance().addListener(this);
        redPackButton = (ClickImageView) rootView.findViewById(R.id.news2345_img_red_package);
        redPackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ThrottleUtils.isWithinInterval(200L)) {
                    return;
                }
                requestRedPack();
            }
        });

        updateRedPackState();
    }

    /**
     * Hides the red-packet UI and restores the title according to AppConfig.showTitle. It acts
     * only while canShowRedPack holds, so when tasks are off for this page the button is left as
     * it is. The button becomes INVISIBLE, keeping its layout space, and each tip runnable is
     * removed from the queue it was posted to.
     */
    private void resetRedPack() {
        if (!canShowRedPack()) {
            return;
        }
        scrolledRolls = 0;

        if (null != titleView) {
            if (!AppConfig.showTitle) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
            }
        }

        if (null != redPackGuide) {
            redPackGuide.dismissTip();
        }

        if (null != redPackButton) {
            redPackButton.setVisibility(View.INVISIBLE);
            try {
                redPackButton.removeCallbacks(showRedPackTip);
            } catch (Exception e) {
            }

        }

        try {
            handler.removeCallbacks(hideRedPackTip);
        } catch (Exception e) {

        }
    }

    /**
     * Synchronized; called from view setup, from hideErrorPage and for notify codes 1 and 5. It
     * shows the button in place of the title, copies scrolledRolls from the task rules and loads
     * the ready image once the count reaches nextTaskRolls. A surprise task uses
     * detailSurpriseImgUrl and other tasks use detailImgUrl, with the local ready drawable as
     * placeholder or fallback. With scrolledRolls 4 and nextTaskRolls 4 the ready image loads;
     * with 3 the not-ready drawable loads.
     */
    private synchronized void updateRedPackState() {
        if (!canShowRedPack()) {
            return;
        }
        TaskListDataModel taskListDataModel = TaskListManager.getInstance().getRedPacketTask();
        if (!ListRedPacketManager.getInstance().shouldShowRedPacket(taskListDataModel)){
            resetRedPack();
            return;
        }
        if (null == redPackButton) {
            return;
        }
        redPackButton.setVisibility(View.VISIBLE);
        if (null != titleView) {
            titleView.setVisibility(View.GONE);
        }
        scrolledRolls = taskListDataModel.rules.scrolledRolls;

        int nextTaskRolls = taskListDataModel.rules.nextTaskRolls;

        if (scrolledRolls >= nextTaskRolls) {
            String detailImgUrl = null;
            if (taskListDataModel.rules.isNextTaskSurprise == 1) {
                detailImgUrl = taskListDataModel.rules.detailSurpriseImgUrl;
            } else {
                detailImgUrl = taskListDataModel.rules.detailImgUrl;
            }

            if (!TextUtils.isEmpty(detailImgUrl)) {
                GlideImageLoader.loadUrlWithPlaceholder(redPackButton, detailImgUrl, R.drawable.news2345_icon_red_pack_select);
            } else {
                GlideImageLoader.loadResource(redPackButton, R.drawable.news2345_icon_red_pack_select);
            }

            EventTracker.onEvent(new String[]{"", "ready"});
        } else {
            GlideImageLoader.loadResource(redPackButton,R.drawable.news2345_icon_red_pack_unselect);
            EventTracker.onEvent(new String[]{"", "growing"});
        }
        // The first-time tip shows only while the preference still holds true. The flag is set to
        // false before the tip is posted on the button with an 800 ms delay.
        boolean firstTime = PrefsHelper.getBoolean("news_detail_red_package_first_show_tips", true);
        if (!firstTime) {
            return;
        }

        PrefsHelper.setBoolean("news_detail_red_package_first_show_tips", false);
        redPackButton.postDelayed(showRedPackTip, 800);
    }

    /**
     * Sets the progress bar's gradient from AppConfig, hides share when it is unsupported and
     * tints the toolbar icons. It then splits on the bookmark listener: with a listener, the nav
     * bar replaces the title bar; without one, the nav bar is hidden and updateTitleView styles
     * the title bar.
     */
    private void setupToolbar() {
        if (null != progressBar) {
            progressBar.setProgreeColor(new int[]{ResourceUtils.parseColor(AppConfig.progressStartColor), ResourceUtils.parseColor(AppConfig.progressEndColor)});
        }
        if (!NewsShareAction.isSupportShare()) {
            shareButton.setVisibility(View.GONE);
        }

        applyIconTint(backButton, AppConfig.iconColor);
        applyIconTint(shareButton, AppConfig.iconColor);
        applyIconTint(moreButton, AppConfig.iconColor);
        applyIconTint(closeButton, AppConfig.iconColor);

        if(bookmarksListener!= null){
            rootView.findViewById(R.id.view_nav_bar_line).setVisibility(View.VISIBLE);
            navBar.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.news2345_titlebar).setVisibility(View.GONE);
            updateNavBarLayout();
            // The save handler asks the listener for the current bookmark state before it acts, so
            // it follows changes made elsewhere. If cancel or save reports failure, it returns
            // without changing the icon or the flag. Otherwise bookmarked is flipped from the
            // value just read, so a saved page that is removed ends with bookmarked false.
            navBar.setNavBarClickListener(new NavBarListenerAdapter(){
                @Override
                public void onHomeClick() {
                    Activity activity = getActivity();
                    if(activity!=null&&!activity.isFinishing()){
                        activity.finish();
                    }
                }

                @Override
                public void onSaveClick() {
                    String url=null;
                    if(webView!=null){
                        url=webView.getUrl();
                    }
                    if(TextUtils.isEmpty(url)){
                        return;
                    }
                    if(bookmarksListener==null){
                        return;
                    }
                    bookmarked=bookmarksListener.isSaveBookmarks(getActivity(),url);
                    if(bookmarked){
                        if(!bookmarksListener.cancelBookmarks(getActivity(), url)){
                            return;
                        }
                        EventTracker.onEvent(new String[]{"news_collect", "remove"});
                        Drawable drawable;
                        if (isNightMode) {
                            drawable = ResourceUtils.getDrawable(R.drawable.news2345_toolbar_icon_save_unselect).mutate();
                            ViewStyleUtils.applyDrawableTint(drawable);
                        }else{
                            drawable = ResourceUtils.getDrawable(R.drawable.news2345_toolbar_icon_save_unselect).mutate();
                            drawable.setColorFilter(ResourceUtils.parseColor(AppConfig.iconColor), PorterDuff.Mode.SRC_ATOP);
                        }
                        saveButton.setImageDrawable(drawable);
                    }else{
                        if(!bookmarksListener.saveBookmarks(getActivity(),mFragmentTitle,url,buildEventData(url))){
                            return;
                        }
                        EventTracker.onEvent(new String[]{"news_collect"});
                        ReportHelper.reportArticleAction(mediaId,mDetailModel!= null? mDetailModel.getNewsItem() :null,mFragmentTitle,url);
                        saveButton.setImageResource(R.drawable.news2345_toolbar_icon_save_selected);
                    }
                    bookmarked=!bookmarked;
                }
            });
        }else{
            if(navBar!=null){
                navBar.setVisibility(View.GONE);
            }
            updateTitleView();
        }
    }

    /**
     * Share stays hidden whenever sharing is unsupported, whatever visibility is asked for.
     */
    private void setToolbarVisibility(int visibility) {
        if (NewsShareAction.isSupportShare()) {
            shareButton.setVisibility(visibility);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        applyButtonPadding(visibility);
    }

    /**
     * Module pages never show the more button, whatever visibility is passed. Paddings are fixed
     * dimensions, and in module pages the share button gets the wider right padding that the more
     * button gets elsewhere.
     */
    private void applyButtonPadding(int visibility) {
        if (mPageFrom == PageFrom.MODULE) {
            if (null != moreButton) {
                moreButton.setVisibility(View.GONE);
            }
            if (null != shareButton) {
                shareButton.setPadding(ResourceUtils.getDimension(R.dimen.news2345_dimen_12dp), 0, ResourceUtils.getDimension(R.dimen.news2345_dimen_20dp), 0);
            }
        } else {
            if (null != moreButton) {
                moreButton.setVisibility(visibility);
                moreButton.setPadding(ResourceUtils.getDimension(R.dimen.news2345_dimen_12dp), 0, ResourceUtils.getDimension(R.dimen.news2345_dimen_20dp), 0);
            }
            if (null != shareButton) {
                shareButton.setPadding(ResourceUtils.getDimension(R.dimen.news2345_dimen_12dp), 0, ResourceUtils.getDimension(R.dimen.news2345_dimen_12dp), 0);
            }
        }
        if (null != saveButton) {
            saveButton.setPadding(ResourceUtils.getDimension(R.dimen.news2345_dimen_12dp), 0, ResourceUtils.getDimension(R.dimen.news2345_dimen_12dp), 0);
        }
    }

    /**
     * Module pages show the item's module title. Other pages show a configured video or news label
     * chosen by news type 2, falling back to built-in strings when the configured text is empty.
     * Without a news item only the text color is set. The title bar's background and optional
     * height come from AppConfig and are applied to the back button's parent.
     */
    private void updateTitleView() {
        if (!AppConfig.showTitle) {
            titleView.setVisibility(View.GONE);
        } else {
            if (null != newsItem) {
                if (mPageFrom != PageFrom.MODULE) {
                    if (newsItem.iGetNewsType() == 2) {
                        if (!TextUtils.isEmpty(AppConfig.videoTitleText)) {
                            titleView.setText(AppConfig.videoTitleText);
                        } else {
                            titleView.setText(R.string.news2345_title_video_desp);
                        }
                    } else {
                        if (!TextUtils.isEmpty(AppConfig.newsTitleText)) {
                            titleView.setText(AppConfig.newsTitleText);
                        } else {
                            titleView.setText(R.string.news2345_title_desp);
                        }
                    }
                } else {
                    titleView.setText(newsItem.iGetModuleTitle());
                }
                if (AppConfig.titleTextSize > 0) {
                    titleView.setTextSize(AppConfig.titleTextSize);
                }
            }
            titleView.setTextColor(ResourceUtils.parseColor(AppConfig.titleTextColor));
        }
        ViewGroup group = (ViewGroup) backButton.getParent();
        if (null != group) {
            group.setBackgroundColor(ResourceUtils.parseColor(AppConfig.titleBarColor));
            ViewGroup.LayoutParams params = group.getLayoutParams();
            if (null == params) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (AppConfig.titleBarHeight > 0) {
                // titleBarHeight is in dp and converted to pixels; a value of 0 or less keeps the
                // layout's own height.
                params.height = ScreenUtils.dpToPx(getContext(), AppConfig.titleBarHeight);
            }
            group.setLayoutParams(params);
        }
    }

    // 导航栏模式下调整导航栏高度，并让网页容器让出导航栏的位置
    private void updateNavBarLayout() {
        // The container's bottom margin is the nav bar height plus 1 dp. With titleBarHeight 48 on
        // a density-3 screen, that is 144 + 3 = 147 px. The margin is set only when the container
        // uses RelativeLayout parameters.
        navBar.setBackgroundColor(ResourceUtils.parseColor(AppConfig.titleBarColor));
        ViewGroup.LayoutParams navParams = navBar.getLayoutParams();
        if (null == navParams) {
            navParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (AppConfig.titleBarHeight > 0) {
            navParams.height = ScreenUtils.dpToPx(getContext(), AppConfig.titleBarHeight);
        }
        navBar.setLayoutParams(navParams);
        ViewGroup.LayoutParams containerParams = webViewContainer.getLayoutParams();
        if (null == containerParams) {
            containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (containerParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) containerParams;
            params.bottomMargin = navParams.height + ScreenUtils.dpToPx(getContext(), 1.0F);
            webViewContainer.setLayoutParams(params);
        }
    }

    /**
     * The red-packet UI is allowed only when tasks are enabled for this media id, a news item
     * exists, its type is not 2, and the read task's rules include this page's source bit. The
     * last check is a bitmask test: rules.from 6 with taskPageFrom 2 gives 6 & 2 = 2 and passes,
     * while taskPageFrom 1 gives 0 and fails.
     */
    private boolean canShowRedPack() {
        if (!TaskSwitchUtils.isTaskEnabled(getActivity(), mediaId)) {
            return false;
        }
        if (newsItem == null) {
            return false;
        }
        if (newsItem.iGetNewsType() == 2) {
            return false;
        }
        TaskListDataModel taskListDataModel = TaskListManager.getInstance().getReadTask();
        return taskListDataModel != null && taskListDataModel.rules != null
                && (taskListDataModel.rules.from & taskPageFrom) == taskPageFrom;
    }

    /**
     * Brings the toolbar back and re-evaluates the red packet, undoing what onLoadError hid.
     */
    private void hideErrorPage() {
        if (isActivityGone()) {
            return;
        }
        if (null != errorPage) {
            errorPage.setVisibility(View.GONE);
        }
        setToolbarVisibility(View.VISIBLE);
        updateRedPackState();
    }

    /**
     * Marks a load as in progress and hides any error page. A call from another thread is posted
     * through the error page view; if that view is null, the hide is skipped.
     */
    @Override
    public void onLoadStart() {
        if (isActivityGone()) {
            return;
        }
        refreshing = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideErrorPage();
        } else {
            if (null != errorPage) {
                errorPage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityGone()) {
                            return;
                        }
                        hideErrorPage();
                    }
                });
            }
        }
    }

    /**
     * Applies the new text size to the current WebView settings through WebViewScripts; nothing
     * happens before the WebView exists.
     */
    @Override
    public void onFontSizeChanged(int textSize) {
        if (webView != null) {
            WebViewScripts.applyTextSize(getContext(), webView.getSettings(), textSize);
        }
    }

    /**
     * Forwards load progress to the bar, and state 1 clears the refreshing flag. Pages opened from
     * a push also pass the progress to ReadPushTaskManager.
     */
    @Override
    public void onProgressChanged(int progress, int state) {
        if (isActivityGone()) {
            return;
        }
        if (progressBar != null) {
            progressBar.updateProgress(progress, state);
        }
        if (1 == state) {
            refreshing = false;
        }

        if (mPageFrom == PageFrom.PUSH) {
            ReadPushTaskManager.getInstance().onReadDistance(this, progress);
        }
    }

    /**
     * Reads the scroll position from the WebView itself rather than from the callback arguments.
     * It passes that position to the task dispatcher, to the push read manager on push pages and
     * to the read tracker's maximum progress.
     */
    @Override
    public void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (webView != null) {

            TaskDispatcher.getInstance().dispatchResult(webView.getScrollY(),
                    currentUrl, taskPageFrom);
            if (mPageFrom == PageFrom.PUSH) {
                ReadPushTaskManager.getInstance().updateProgress(webView.getScrollY());
            }
            if (readTracker != null) {
                readTracker.updateMaxProgress(webView.getScrollY());
            }
        }
    }

    /**
     * Entering full-screen video enables the dispatcher handlers, tells the read tracker, wraps
     * the video view in a black frame inside the full-screen container, hides the WebView and sets
     * the window's full-screen flag. The landscape request is skipped only on API 26 when the app
     * targets 27 or higher; onHideCustomView applies the same test before it restores portrait.
     * Nothing happens if the full-screen container is missing.
     */
    @Override
    public void onShowCustomView(View view) {
        if (isActivityGone()) {
            return;
        }
        if (null != fullScreenContainer) {
            TaskDispatcher.getInstance().setHandlersEnabled(true);
            if (readTracker != null) {
                readTracker.setFullscreen();
            }
            fullScreenContainer.setVisibility(View.VISIBLE);
            fullScreenView = new FrameLayout(getContext());
            fullScreenView.setBackgroundColor(getContext().getResources().getColor(R.color.news2345_black));
            fullScreenView.setVisibility(View.VISIBLE);
            fullScreenView.bringToFront();
            fullScreenView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            fullScreenContainer.addView(fullScreenView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            if (null != webView) {
                webView.setVisibility(View.INVISIBLE);
            }
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                    && StarNewsSdk.getContext()!=null
                    && StarNewsSdk.getContext().getApplicationInfo() != null
                    && StarNewsSdk.getContext().getApplicationInfo().targetSdkVersion >= 27) {
                return;
            }
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Runs the shared WebViewSetup, then turns on JavaScript and automatic image loading. It
     * exposes two bridges to page scripts under the names YlJsBridge and ModelNewsBridge.
     * videoBridge is kept in a field because updateVideoPlayTime reads its start time.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    protected void configureWebView(WebView webView) {
        new WebViewSetup().setup(StarNewsSdk.getContext(), webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("");
        videoBridge = new NewsVideoJsBridge(this);
        webView.addJavascriptInterface(videoBridge, "YlJsBridge");
        webView.addJavascriptInterface(new ModelNewsBridge(channelType, mediaId, getActivity()), "ModelNewsBridge");

        // From API 17, media may start without a user gesture. The text zoom is reported only
        // while the static flag is still set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (firstTextSizeReport) {
            EventTracker.onEvent(new String[]{"textsize", "" + webView.getSettings().getTextZoom()});
            firstTextSizeReport = false;
        }

        // Third-party cookies are accepted from API 21. Runtime and native-link errors are caught
        // and printed so that setup continues.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a valid URL into a new page request for the listener. It first finishes the current
     * dispatcher tasks and pauses this WebView. It then passes a DetailData that marks the page as
     * LINK with task source LINKED_PAGE and video open type, reusing this page's news item,
     * channel and media id; the other fields are fixed empty or zero values. Does nothing without
     * a listener or with an invalid URL.
     */
    public void notifyPageStarted(WebView view, final String url) {
        if (isActivityGone()) {
            return;
        }
        if (null != newsDetailListener) {

            if (URLUtil.isValidUrl(url)) {
                TaskDispatcher.getInstance().finishTasks();

                //reset webview状态
                pauseWebView();
                newsDetailListener.onPageOpen(new DetailData() {
                    @Override
                    public NewsItem getNewsItem() {
                        return newsItem;
                    }

                    @Override
                    public String getChannelType() {
                        return channelType;
                    }

                    @Override
                    public String getModuleId() {
                        return null;
                    }

                    @Override
                    public String getGroupId() {
                        return null;
                    }

                    @Override
                    public int getPageOpenType() {
                        return PageType.VIDEO;
                    }

                    @Override
                    public String getPushType() {
                        return "";
                    }

                    @Override
                    public int getSourceId() {
                        return 0;
                    }

                    @Override
                    public String getUrl() {
                        return url;
                    }

                    @Override
                    public String getPushId() {
                        return "";
                    }

                    @Override
                    public int getTextSize() {
                        return 0;
                    }

                    @Override
                    public int getPageFrom() {
                        return PageFrom.LINK;
                    }

                    @Override
                    public int getTaskPageFrom() {
                        return TaskPageFrom.LINKED_PAGE;
                    }

                    @Override
                    public String getMediaId() {
                        return mediaId;
                    }
                });
            }
        }
    }

    /**
     * Clears the refreshing flag and shows the error state, posting through the error page view
     * when called from another thread.
     */
    @Override
    public void onReceivedError(final String error) {
        if (isActivityGone()) {
            return;
        }
        refreshing = false;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onLoadError(error);
        } else {
            if (null != errorPage) {
                errorPage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isActivityGone()) {
                            return;
                        }
                        onLoadError(error);
                    }
                });
            }
        }
    }

    /**
     * A further error while the error page is already visible only shows a no-network toast. The
     * first error shows the page, records error events with a video or news label taken from the
     * item type, hides the toolbar buttons and resets the red packet.
     */
    private void onLoadError(String error) {
        if (isActivityGone()) {
            return;
        }

        if (errorPage != null && errorPage.getVisibility() == View.VISIBLE) {
            Toast.makeText(StarNewsSdk.getContext(), ResourceUtils.getString(R.string.news2345_no_network),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (errorPage != null) {
                errorPage.setVisibility(View.VISIBLE);
            }

            EventTracker.onEvent(new String[]{"errorpage", error});
            if (newsItem != null) {
                EventTracker.onEvent(new String[]{"errorpagenum", newsItem.iGetNewsType() == 2 ? "video" : "news"});
            } else {
                EventTracker.onEvent(new String[]{"errorpagenum"});
            }
            setToolbarVisibility(View.GONE);
            resetRedPack();
        }
    }

    /**
     * Handles each title the WebView receives. The first call only records the URL and title.
     * Later calls with a new URL report the new title, unless the change came from a web back,
     * then report stay time for the previous page and restart timing. The order matters:
     * reportReadComplete reads currentUrl and mFragmentTitle before they are replaced at the end.
     */
    @Override
    public void onReceiveTitle(final String title, final String url) {
        NewsLog.error("ReportReadComplete","onReceiveTitle--title="+title+"  url="+url);
        if (isActivityGone()) {
            return;
        }
        // This instance counts as the top page when DetailStackManager's tag equals this
        // fragment's toString value; task actions below run only then.
        boolean toReportTaskEnd = DetailStackManager.currentFragmentTag != null && DetailStackManager.currentFragmentTag.equals(toString());
        if (skipFirstTitle) {
            skipFirstTitle = false;
        } else {
            if (!TextUtils.equals(lastReportedUrl, url)) {
                if (!backPressed) {
                    ReportHelper.reportNewsTitle(mediaId, title, url);
                } else {
                    backPressed = false;
                }
                reportReadComplete(currentUrl, mFragmentTitle);
                resetRecordTime();
                TaskListManager.getInstance().refreshIfNeeded();
            }

            // Each later title restarts the dispatcher's task for the new URL. The resumeTask
            // below runs on every call, the first one included.
            if (toReportTaskEnd) {
                TaskDispatcher.getInstance().finishTasks();
                TaskDispatcher.getInstance().startTask(url, TaskDispatcher.newsTypeOf(newsItem), mediaId);
            }
        }
        if (toReportTaskEnd) {
            TaskDispatcher.getInstance().resumeTask();
        }
        mFragmentTitle = title;
        currentUrl = url;
        if (null != readTracker) {
            readTracker.onPageChanged(currentUrl, mFragmentTitle, mPageFrom);
        }
        lastReportedUrl = url;
    }

    @Override
    public void onCopyUrl() {
        ClipboardUtil.copyText(getContext(), currentUrl);
    }

    /**
     * Routes a link opened from the page through loadUrl, which checks it and ends in
     * notifyPageStarted.
     */
    @Override
    public void createNewsPageFragment(String url) {
        loadUrl(url);
    }

    @Override
    public long getNewsReadTime() {
        return newsReadTime;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public long getVideoPlayTime() {
        return videoPlayTime;
    }

    public void resumeWebView() {
        if (null != webView) {
            webView.onResume();
        }
    }

    private void pauseWebView() {
        if (null != webView) {
            webView.onPause();
        }
    }

    /**
     * Tells the read tracker that a video has started; nothing happens without a tracker.
     */
    @Override
    public void isPayCoin() {
        if (null != readTracker) {

            readTracker.onVideoStart();
        }
    }

    @Override
    public boolean isRedPackNews() {
        return redPackFlag;
    }

    /**
     * Returns an empty string instead of null when there is no item or id, so callers can pass it
     * straight into requests.
     */
    public String getNewsId() {
        String newsId = null;
        if (newsItem != null) {
            newsId = newsItem.iGetNewsId();
        }
        return newsId == null ? "" : newsId;
    }

    /**
     * Reacts to ProgressNotifier codes. Codes 1 and 5 run updateRedPackState again, 3 adds one
     * roll and may switch to the ready image, and 4 clears the count and hides the packet. Other
     * codes, such as the 2 that requestRedPack sends, are ignored.
     */
    @Override
    public void notify(int progress) {
        if (isActivityGone()) {
            return;
        }
        if (progress == 1 || progress == 5) {
            updateRedPackState();
        } else if (progress == 3) {
            // Code 3 raises both the local count and the count stored in the task rules, so a
            // later updateRedPackState that copies from the rules keeps the new value. With
            // nextTaskRolls 3 and a count of 2, one call brings the count to 3 and loads the ready
            // image; the surprise image is used when isNextTaskSurprise is 1 and its URL is not
            // empty.
            TaskListDataModel taskListDataModel = TaskListManager.getInstance().getRedPacketTask();
            if(null != taskListDataModel && null != taskListDataModel.rules) {
                scrolledRolls++;
                taskListDataModel.rules.scrolledRolls++;
            }

            if (!ListRedPacketManager.getInstance().shouldShowRedPacket(taskListDataModel)) {
                resetRedPack();
                return;
            }

            int nextTaskRolls = taskListDataModel.rules.nextTaskRolls;
            if (scrolledRolls >= nextTaskRolls) {
                String detailImgUrl = null;
                if (taskListDataModel.rules.isNextTaskSurprise == 1) {
                    detailImgUrl = taskListDataModel.rules.detailSurpriseImgUrl;
                } else {
                    detailImgUrl = taskListDataModel.rules.detailImgUrl;
                }

                if (TextUtils.isEmpty(detailImgUrl)) {
                    GlideImageLoader.loadResource(redPackButton, R.drawable.news2345_icon_red_pack_select);
                } else {
                    GlideImageLoader.loadUrlWithPlaceholder(redPackButton, detailImgUrl, R.drawable.news2345_icon_red_pack_select);
                }
            }
        }else if(progress == 4){
            scrolledRolls = 0;
            resetRedPack();
        }
    }

    /**
     * An open more menu is dismissed and the press is reported as consumed. Otherwise the WebView
     * goes back if it can, or else the base class handles the press; in both of these cases false
     * is returned.
     */
    @Override
    public boolean onBackPressed() {
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
            return true;
        }
        if (!handleWebBack("phys_back")) {
            super.onBackPressed();
        }
        return false;
    }

    /**
     * Steps the WebView back when it has history, records the source in a page_back event and sets
     * backPressed so the next title is not reported.
     */
    private boolean handleWebBack(String source) {
        if (null != webView && webView.canGoBack()) {
            EventTracker.onEvent(new String[]{"page_back", source});
            webView.goBack();
            backPressed = true;
            return true;
        }
        return false;
    }

    /**
     * The title-bar and nav-bar variants of each button share one branch. Back first tries web
     * history and only then leaves the page, while close always leaves it. A tap on the error page
     * reloads, and taps on the title bar go to the debug info manager.
     */
    @Override
    public void onClick(View view) {
        if (null == view) {
            return;
        }
        int id = view.getId();
        if (id == R.id.news2345_img_more_btn || id == R.id.news2345_toolbar_img_more_btn) {
            showMoreDialog();
            EventTracker.onEvent(new String[]{"page_more"});
        } else if (id == R.id.news2345_img_share_btn || id == R.id.news2345_toolbar_img_share_btn) {
            showShareDialog();
            if (mPageFrom == PageFrom.MODULE) {
                EventTracker.onEvent(new String[]{"share_page", "grouppage"});
            } else if (newsItem != null) {
                EventTracker.onEvent(new String[]{"share_page", newsItem.iGetNewsType() == 2 ? "video" : "news"});
            }
            // The share_button event needs the host's user callback for the user type; without it,
            // only the share_page event is sent.
            if (AppCallbacks.userCallback == null) {
                return;
            }
            EventTracker.onEvent(new String[]{"share_button", AppCallbacks.userCallback.getUserType()});
        } else if (id == R.id.news2345_img_back || id == R.id.news2345_toolbar_img_back) {
            if (handleWebBack("button_single")) {
                return;
            }
            handleNewsPageBackKey("");
        } else if (id == R.id.close_windows_btn || id == R.id.close_toolbar_windows_btn) {
            handleNewsPageBackKey("");
        } else if (id == R.id.news2345_live_error_page) {
            onRefresh();
        } else if (id == R.id.news2345_titlebar) {
            DebugInfoManager.getInstance().recordClick(getActivity());
        }
    }

    /**
     * Copies the detail model into fields before any view exists, so that onCreateView and
     * onViewCreated can use newsItem, the URLs and the ids. The read tracker is created even when
     * there is no model.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != mDetailModel) {
            newsItem = mDetailModel.getNewsItem();
            if (null != newsItem) {
                sdkDataBox = newsItem.iGetSDKDataBox();
                dataBox = newsItem.iGetDataBox();
            }
            detailUrl = mDetailModel.getUrl();
            taskPageFrom = mDetailModel.getTaskPageFrom();
            sourceId = mDetailModel.getSourceId();
            textSize = mDetailModel.getTextSize();
            mediaId = mDetailModel.getMediaId();
            channelType = mDetailModel.getChannelType();
            DebugInfoManager.getInstance().bindNewsDetail(mDetailModel);
        }
        readTracker = new ReadTracker();
    }

    /**
     * Builds the view tree in one of two modes. Without a bookmark listener from the SDK's custom
     * settings, the title bar supplies back, close, share, more and the title view; with one, the
     * nav bar supplies back, close, share, more and save. The returned view is mSwipeBackLayout,
     * after rootView has been attached to it. If the WebView cannot be created, the activity is
     * finished and the swipe layout is returned before the presenter, listeners and buttons are
     * set up.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.news2345_fragment_news_detail, container, false);
        if (StatusBarUtils.isImmersiveEnabled()) {
            StatusBarUtils.setTransparentStatusBar(getActivity());
            statusBarView = rootView.findViewById(R.id.immersion_bar_news_fragment);
            StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, ResourceUtils.parseColor(AppConfig.titleBarColor));
        }
        detailRoot = (RelativeLayout) rootView.findViewById(R.id.news2345_detail_root);
        errorPage = (ErrorPageView) rootView.findViewById(R.id.news2345_live_error_page);
        webViewContainer = (FrameLayout) rootView.findViewById(R.id.news2345_webview_container);
        progressBar = (NewsProgressBar) rootView.findViewById(R.id.news2345_webview_process);
        fullScreenContainer = (FrameLayout) rootView.findViewById(R.id.news2345_video_full_screen);
        backButton = (ImageView) rootView.findViewById(R.id.news2345_img_back);
        titleBar=rootView.findViewById(R.id.news2345_titlebar);
        titleBar.setOnClickListener(this);
        navBar=(NewsNavBar)rootView.findViewById(R.id.news2345_nav_bar);
        bookmarksListener=StarNewsSdk.getCustomBrowseSettings().getBookmarksListener();
        if(bookmarksListener==null){
            backButton = (ImageView) rootView.findViewById(R.id.news2345_img_back);
            closeButton = (ImageView) rootView.findViewById(R.id.close_windows_btn);
            closeButton.setVisibility(View.VISIBLE);
            shareButton = (ImageView) rootView.findViewById(R.id.news2345_img_share_btn);
            moreButton = (ImageView) rootView.findViewById(R.id.news2345_img_more_btn);
            titleView=(TextView)rootView.findViewById(R.id.news2345_tv_title);
        }else{
            backButton = navBar.getBackBtn();
            closeButton = navBar.getCloseTv();
            shareButton = navBar.getShareBtn();
            moreButton = navBar.getMoreBtn();
            saveButton = navBar.getSaveBtn();
            navBarLine= rootView.findViewById(R.id.view_nav_bar_line);
            navBarLine.setVisibility(View.VISIBLE);
        }
        mSwipeBackLayout.attachToFragment(this, rootView);

        try {
            webView = new BrowserWebView(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                getActivity().finish();
            }
            return mSwipeBackLayout;
        }

        // Without a news item, the presenter is built with type 2 and empty third-source and news
        // ids.
        if (newsItem != null) {
            presenter = new DetailPresenter(getActivity(), this, newsItem.iGetNewsType(), mediaId, newsItem.iGetThirdSource(), newsItem.iGetNewsId());
        } else {
            presenter = new DetailPresenter(getActivity(), this, 2, mediaId, "", "");
        }
        // configureWebView runs before the WebView is added to its container. currentUrl is set
        // before bindWebView so the presenter is bound with it; item style 7 uses the module-more
        // URL.
        configureWebView(webView);
        webViewContainer.addView(webView);
        webView.addScrollListener(this);
        if (newsItem != null) {
            currentUrl = newsItem.iGetItemStyle() == 7 ? newsItem.iGetModuleMoreUrl() : newsItem.iGetUrl();
        }

        presenter.bindWebView(webView,currentUrl);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        errorPage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // Points the shared dispatcher at this fragment and its float helper; reshow repeats this
        // when the fragment comes back to the top.
        taskHelper = new RedPacketManager(rootView);
        taskHelper.showFloat(TaskDispatcher.newsTypeOf(newsItem));
        progressBar.setProgressProvider(progressProvider);
        TaskDispatcher.getInstance().setListener(taskHelper);
        TaskDispatcher.getInstance().setDetailFragment(this);
        TaskListManager.getInstance().refreshIfNeeded();
        setupToolbar();

        FragmentActivity activity = getActivity();
        // Long-press handling for images is set up only when the host is a live
        // StarNewsDetailActivity.
        if (ContextUtils2.isActivityAlive(activity) && activity instanceof StarNewsDetailActivity) {
            StarNewsDetailActivity tmp = (StarNewsDetailActivity) activity;
            tmp.setupImageLongClick(webView);
        }

        // The swipe-back gesture is turned off. Module pages lay out the buttons as hidden, which
        // in applyButtonPadding affects only the more button.
        mSwipeBackLayout.setEnableGesture(false);
        if (mPageFrom == PageFrom.MODULE) {
            applyButtonPadding(View.GONE);
        } else {
            applyButtonPadding(View.VISIBLE);
        }

        // Registers for progress codes and shows the red-packet state. This runs after newsItem
        // and the title view are set, which canShowRedPack and updateRedPackState read.
        initRedPackButton();

        // Every touch seen by the swipe layout is forwarded to the read tracker.
        mSwipeBackLayout.setOnTouchEventListener(new SwipeBackLayout.OnTouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent ev) {
                if (null != readTracker) {
                    readTracker.onTouchEvent(ev);
                }
            }
        });
        return mSwipeBackLayout;
    }

    /**
     * Tears down inside a single try block: it detaches the WebView, destroys the presenter,
     * removes and releases the progress bar, drops its provider and dismisses an open menu. An
     * exception in any step skips the steps after it and is only printed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webViewContainer != null && webView != null) {
                webViewContainer.removeView(webView);
            }
            if (presenter != null) {
                presenter.destroy();
            }
            if (progressBar != null) {
                ((ViewGroup) progressBar.getParent()).removeView(progressBar);
                progressBar.release();
                progressProvider = null;
            }
            if (moreDialog != null && moreDialog.isShowing()) {
                moreDialog.dismiss();
                moreDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the red-packet UI and unregisters from ProgressNotifier, balancing addListener in
     * initRedPackButton so notify is no longer called once the views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        resetRedPack();
        ProgressNotifier.getInstance().removeListener(this);
    }

    /**
     * When the task list arrives and this fragment is on top, the dispatcher's task is restarted
     * for the current URL so that it runs against the new list.
     */
    @Override
    public void onFetchTaskListSuccess() {
        super.onFetchTaskListSuccess();

        if (null != DetailStackManager.currentFragmentTag && DetailStackManager.currentFragmentTag.equals(toString())) {
            NewsLog.error("TaskListUpdate","onFetchTaskListSuccess--当前fragment");
            TaskDispatcher.getInstance().finishTasks();
            TaskDispatcher.getInstance().startTask(currentUrl, TaskDispatcher.newsTypeOf(newsItem), mediaId);
            TaskDispatcher.getInstance().resumeTask();
        }
    }

    /**
     * Pauses the WebView and closes the current read-time slice; markPlaying is sent only for the
     * top fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseWebView();
        if (DetailStackManager.currentFragmentTag != null && DetailStackManager.currentFragmentTag.equals(toString())) {
            TaskDispatcher.getInstance().markPlaying();
        }
        updateNewsReadTime();
    }

    /**
     * Only the top fragment resumes its WebView and resets the dispatcher handlers, but WebView
     * timers are resumed for every instance. Read timing restarts here, so the time between
     * onPause and onResume is not counted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != DetailStackManager.currentFragmentTag && DetailStackManager.currentFragmentTag.equals(toString())) {
            resumeWebView();
            TaskDispatcher.getInstance().onHandlersReset();
        }
        if (webView != null) {
            webView.resumeTimers();
        }

        readStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Chooses the first URL. LINK pages use the model's URL, and other pages use the item's URL,
     * or its module-more URL for item style 7. A non-LINK page without an item returns before
     * loading, tracking or applying night mode. Pages from the news list request a list red-packet
     * reward once, when ListRedPacketManager allows it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mPageFrom == PageFrom.LINK) {
            currentUrl = detailUrl;
        } else if (newsItem != null) {
            currentUrl = newsItem.iGetItemStyle() == 7 ? newsItem.iGetModuleMoreUrl() : newsItem.iGetUrl();
        } else {
            return;
        }

        if (null != presenter) {
            presenter.loadUrl(currentUrl, TaskDispatcher.newsTypeOf(newsItem), taskPageFrom);

        }

        if (null != readTracker) {
            readTracker.setNewsInfo(currentUrl, mPageFrom, channelType, newsItem);
        }

        if (mPageFrom == PageFrom.PUSH) {
            ReadPushTaskManager.getInstance().scheduleRead(currentUrl, NewsDetailFragment.this);
        }
        if (needsRedPackCheck && newsItem != null && mPageFrom == PageFrom.NEWS_LIST
                && ListRedPacketManager.getInstance().isCanRequestReward(channelType, newsItem.iGetNewsId(), mediaId)) {
            needsRedPackCheck = false;
            redPackFlag = true;
            ListRedPacketManager.getInstance().requestReward(getNewsId(), mediaId, NewsDetailFragment.this);
        }

        updateNightMode(isNightMode);
    }

    /**
     * Sends the anti-cheating read summary with the current read and video totals. Callers update
     * those totals first, as reportReadComplete does.
     */
    @Override
    public void reportReadCompleteAntiCheatingData() {
        if (null != readTracker) {
            readTracker.reportReadComplete(getNewsReadTime(), getVideoPlayTime());
        }
    }

    /**
     * Starts a new measuring window: both totals go to zero and the read mark moves to now.
     */
    @Override
    public void resetRecordTime() {
        newsReadTime = 0L;
        readStartTime = SystemClock.elapsedRealtime();
        videoPlayTime = 0L;
    }

    /**
     * Runs when this fragment is shown again. It points the shared dispatcher back at this
     * fragment and its helper, restarts the task for currentUrl, resumes the WebView, reports the
     * page to the read tracker again and restarts timing.
     */
    @Override
    public void reshow() {
        TaskDispatcher.getInstance().setListener(taskHelper);
        TaskDispatcher.getInstance().setDetailFragment(NewsDetailFragment.this);
        TaskDispatcher.getInstance().restartNewsTask(currentUrl, TaskDispatcher.newsTypeOf(newsItem), taskPageFrom, mediaId);
        resumeWebView();
        if (null != readTracker) {
            readTracker.setNewsInfoAndReport(currentUrl, mPageFrom, channelType, newsItem);
        }
        resetRecordTime();
    }

    @Override
    public void setNewsDetailListener(BaseNewsDetailFragment.NewsDetailListener listener) {
        this.newsDetailListener = listener;
    }

    public String getMediaId() {
        return mediaId;
    }

    /**
     * Leaving full-screen video reverses onShowCustomView: it removes the black frame, disables
     * the dispatcher handlers, hides the container, shows the WebView and clears the full-screen
     * flag. Portrait is requested unless the device is on API 26 and the app targets 27 or higher.
     */
    @Override
    public void onHideCustomView() {
        if (isActivityGone()) {
            return;
        }
        Activity context = null;
        if (getActivity() != null && !getActivity().isFinishing()) {
            context = getActivity();
        }
        if (fullScreenContainer != null && fullScreenView != null) {
            fullScreenContainer.removeView(fullScreenView);
        }
        TaskDispatcher.getInstance().setHandlersEnabled(false);
        if (null != fullScreenContainer) {
            fullScreenContainer.setVisibility(View.GONE);
        }
        if (null != webView) {
            webView.setVisibility(View.VISIBLE);
        }
        if (context != null && context.getWindow() != null) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O
                || StarNewsSdk.getContext() == null
                || StarNewsSdk.getContext().getApplicationInfo() == null
                || StarNewsSdk.getContext().getApplicationInfo().targetSdkVersion < 27) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        fullScreenView = null;
    }

    /**
     * Ignores invalid URLs. A valid one reaches notifyPageStarted on the main thread, posted
     * through rootView when the call comes from another thread; if rootView is null, such a call
     * is dropped.
     */
    public void loadUrl(final String url) {
        if (URLUtil.isValidUrl(url)) {

            if (Looper.getMainLooper() == Looper.myLooper()) {
                notifyPageStarted(webView, url);
            } else {
                if (null != rootView) {
                    rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isActivityGone()) {
                                return;
                            }

                            notifyPageStarted(webView, url);
                        }
                    });
                }
            }
        }
    }

    /**
     * Closes the current read and video slices. It then sends the stay-time report that matches
     * mPageFrom, each built from its own fields of mDetailModel, followed by the anti-cheating
     * data. Afterwards mPageFrom becomes LINK, so later calls for this fragment send only the link
     * stay-duration report with the URL and title they are given.
     */
    public void reportReadComplete(String url, String title) {
        updateNewsReadTime();
        updateVideoPlayTime();
        NewsLog.error("ReportReadComplete","reportReadComplete--"+mPageFrom+"--"+getNewsReadTime());
        if (mPageFrom == PageFrom.NEWS_LIST) {
            ReportHelper.reportStayTime(mDetailModel.getMediaId(),
                    mDetailModel.getNewsItem(),
                    ReportHelper.getNewsCacheType(mDetailModel),
                    getNewsReadTime(), getVideoPlayTime(),   mDetailModel.getChannelType(), mDetailModel.getSourceId(), mDetailModel.getTextSize(), redPackFlag);
        } else if (mPageFrom == PageFrom.LINK) {
            ReportHelper.reportNewsStayDuration(mediaId, url, title, getNewsReadTime(), getVideoPlayTime());
        } else if (mPageFrom == PageFrom.MODULE) {
            ReportHelper.reportVideoStayTime(mediaId, mDetailModel.getNewsItem(), getNewsReadTime(),
                    getVideoPlayTime(), mDetailModel.getGroupId(), mDetailModel.getModuleId(), mDetailModel.getTextSize());
        } else if (mPageFrom == PageFrom.VIDEO) {
            ReportHelper.reportVideoProgress(mediaId,
                    mDetailModel.getGroupId(),
                    mDetailModel.getNewsItem(), getNewsReadTime(), getVideoPlayTime(),
                    mDetailModel.getTextSize());
        }else if(mPageFrom == PageFrom.HOT_WORDS){
            ReportHelper.reportWordsStayTime(mediaId,
                    mDetailModel.getNewsItem(),getNewsReadTime());
        }else if(mPageFrom == PageFrom.PUSH){
            ReportHelper.reportOpenDetail(mediaId,
                    mDetailModel.getNewsItem(),getNewsReadTime(),
                    mDetailModel.getPushId(),mDetailModel.getPushType());
        }

        reportReadCompleteAntiCheatingData();

        //上报完只上报一次
        mPageFrom = PageFrom.LINK;
    }

    /**
     * Adds the time since the last mark and moves the mark to now, so repeated calls never count
     * the same span twice. With the mark at 10000 ms and a call at 13500 ms, 3500 is added and the
     * mark becomes 13500.
     */
    @Override
    public void updateNewsReadTime() {
        newsReadTime += SystemClock.elapsedRealtime() - readStartTime;
        readStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Reapplies every color that depends on the mode: page background, presenter, an injected web
     * script, the back button's parent, icon tints, error page, save icon, title, status bar,
     * nav-bar line and nav bar. The night status-bar color is used only when NightModeResources
     * returns something other than -1.
     */
    @Override
    public void updateNightMode(boolean isNightMode) {
        this.setNightMode(isNightMode);
        if (isNightMode) {
            ViewStyleUtils.applySecondaryBackgroundColor(detailRoot);
        } else {
            detailRoot.setBackgroundColor(ResourceUtils.getColor(R.color.news2345_B010));
        }
        if (null != presenter) {
            presenter.setNightMode(isNightMode);
        }
        ViewStyleUtils.injectWebViewScript(isNightMode, webView);
        ViewGroup backGroup = (ViewGroup) backButton.getParent();
        if (null != backGroup) {
            if (isNightMode) {
                ViewStyleUtils.applyAccentBackgroundColor(backGroup);
            } else {
                backGroup.setBackgroundColor(ResourceUtils.parseColor(AppConfig.titleBarColor));
            }
        }

        applyIconTint(backButton, AppConfig.iconColor);
        applyIconTint(shareButton, AppConfig.iconColor);
        applyIconTint(moreButton, AppConfig.iconColor);
        applyIconTint(closeButton, AppConfig.iconColor);

        errorPage.setNightMode(isNightMode);
        updateSaveIcon(isNightMode);
        if (isNightMode) {
            if (null != titleView) {
                ViewStyleUtils.applyTextColor(titleView);
            }
            if (NightModeResources.getStatusBarColor() != -1) {
                if (statusBarView != null) {
                    StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, NightModeResources.getStatusBarColor());
                }
            }
            if(navBarLine!=null){
                ViewStyleUtils.applyDividerColor(navBarLine);
            }
        } else {
            if (null != titleView) {
                titleView.setTextColor(ResourceUtils.parseColor(AppConfig.titleTextColor));
            }
            if (statusBarView != null) {
                StatusBarUtils.setStatusBarColor(getActivity(), statusBarView, ResourceUtils.parseColor(AppConfig.titleBarColor));
            }
            if (navBarLine != null) {
                ViewStyleUtils.applyBackgroundColorOrSkip(navBarLine,
                        ResourceUtils.getColor(R.color.news2345_e6e6e6), isNightMode);
            }
        }
        if (navBar!=null) {
            navBar.setNightMode(isNightMode);
        }
    }

    /**
     * Sets image loading from the SDK's no-picture switch, then reloads the page unless a load is
     * already in progress.
     */
    @Override
    public void updateNoPicture() {
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            if (settings != null) {
                settings.setLoadsImagesAutomatically(!StarNewsSdk.isNoPicture());
            }
        }
        if (!refreshing) {
            onRefresh();
        }
    }

    /**
     * For type 2 items whose video has started, adds the time since the bridge's recorded start;
     * other items leave the total unchanged.
     */
    @Override
    public void updateVideoPlayTime() {
        if (null != newsItem && newsItem.iGetNewsType() == 2 && null != videoBridge && videoBridge.getmVideoStartTime() > 0) {
            videoPlayTime += SystemClock.elapsedRealtime() - videoBridge.getmVideoStartTime();
        }
    }

    /**
     * Reads the bookmark state again for the WebView's current URL and redraws the save icon.
     * Nothing happens without a URL or a bookmark listener.
     */
    @Override
    public void refreshBookmarkState() {
        String url = null;
        if(webView!=null){
            url=webView.getUrl();
        }
        if(TextUtils.isEmpty(url)){
            return;
        }
        if(bookmarksListener==null){
            return;
        }
        bookmarked=bookmarksListener.isSaveBookmarks(getActivity(),url);
        updateSaveIcon(isNightMode);

    }

    /**
     * Reloads currentUrl through the presenter and tells the read tracker to skip its handling of
     * the next load.
     */
    @Override
    public void onRefresh() {
        if (presenter != null) {
            presenter.reload(currentUrl, TaskDispatcher.newsTypeOf(newsItem), taskPageFrom);

        }

        if(readTracker!=null){
            readTracker.markSkipNextLoad();
        }
    }

    /**
     * Reuses one event model per fragment. News id, title, URL, media id and data boxes are filled
     * only when the model has a news item, while channel, task source and open type are always
     * set. Returns the model as JSON for the bookmark save.
     */
    private String buildEventData(String savedUrl) {
        if (null == eventModel) {
            eventModel = new DetailEventModel();

        }
        NewsItem item = null;
        if (mDetailModel != null) {
            item = mDetailModel.getNewsItem();
        }
        if (null != item) {
            eventModel.setNewsId(item.iGetNewsId());
            eventModel.setTitle(mFragmentTitle);
            eventModel.setUrl(savedUrl);
            eventModel.setMediaId(mediaId);
            eventModel.setSdkDataBox(item.iGetSDKDataBox());
            eventModel.setDataBox(item.iGetDataBox());
        }
        eventModel.setChannelType(channelType);
        eventModel.setTaskPageFrom(taskPageFrom);
        eventModel.setPageOpenType(PageType.VIDEO);
        return GsonUtils2.getInstance().toJson(eventModel);
    }

    /**
     * Module pages share the item's module share title and URL, falling back to the plain title
     * and URL when those are empty; other pages share the WebView's current title and URL.
     * Dispatcher handlers are paused and the read tracker is notified only when the built dialog
     * says it should show.
     */
    private void showShareDialog() {
        if(webView!=null){
            if(!isAdded()){
                return ;
            }
            String title="";
            String url="";
            if (mPageFrom == PageFrom.MODULE) {
                if(null != newsItem){
                    title= TextUtils.isEmpty(newsItem.iGetModuleShareTitle()) ? newsItem.iGetTitle() :
                            newsItem.iGetModuleShareTitle();
                    url= TextUtils.isEmpty(newsItem.iGetModuleShareUrl()) ? newsItem.iGetUrl() :
                            newsItem.iGetModuleShareUrl();
                }
            } else {
                title=webView.getTitle();
                url=webView.getUrl();
            }

            NewsShareDialog dialog = new NewsShareDialog.Builder().setActivity(getActivity()).
                    setMediaId(getMediaId()).setTitle(title).
                    setContent(title).setUrl(url).setSdkDatabox(sdkDataBox).
                    setDatabox(dataBox).setBitmap(webView.getDrawingCache())
                    .setNewsId(getNewsId()).setShareCallback(new ShareEventCallback()).build();
            if(dialog==null||!dialog.isShouldShowShareDialog()){
                return ;
            }
            TaskDispatcher.getInstance().pauseHandlers();
            if (readTracker != null) {
                readTracker.onShare();
            }
            dialog.show();
        }
    }

    /**
     * Turns share results into sharecat_succ, sharecat_fail or sharecat_cancel events, each with a
     * channel value set per share target. Targets outside the six listed return without an event,
     * and onStart records nothing.
     */
    private static class ShareEventCallback implements NewsShareCallback {
        @Override
        public void onStart(NewsShareMedia shareMedia) {

        }

        @Override
        public void onSuccess(NewsShareMedia shareMedia) {
            String eventChannel="";
            if(shareMedia== NewsShareMedia.WECHAT){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.WECHAT_CIRCLE){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.QQ){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.QQ_CIRCLE){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.SYS_SHARE){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.COPY_LINK){
                eventChannel="";
            }else{
                return;
            }
            EventTracker.onEvent(new String[]{"sharecat_succ", eventChannel});
        }

        @Override
        public void onFail(NewsShareMedia shareMedia) {
            String eventChannel="";
            if(shareMedia== NewsShareMedia.WECHAT){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.WECHAT_CIRCLE){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.QQ){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.QQ_CIRCLE){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.SYS_SHARE){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.COPY_LINK){
                eventChannel="";
            }else{
                return;
            }
            EventTracker.onEvent(new String[]{"sharecat_fail", eventChannel});
        }

        @Override
        public void onCancel(NewsShareMedia shareMedia) {
            String eventChannel="";
            if(shareMedia== NewsShareMedia.WECHAT){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.WECHAT_CIRCLE){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.QQ){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.QQ_CIRCLE){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.SYS_SHARE){
                eventChannel="";
            }else if(shareMedia== NewsShareMedia.COPY_LINK){
                eventChannel="";
            }else{
                return;
            }
            EventTracker.onEvent(new String[]{"sharecat_cancel", eventChannel});
        }
    }
}
