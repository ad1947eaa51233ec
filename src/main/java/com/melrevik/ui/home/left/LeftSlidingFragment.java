/*
 * Drives the home screen's left slide-out menu. It binds the menu views and shows the account
 * state, points, check-in state, a memory percentage and an upgrade count, and it routes each
 * tapped item to a screen or action. onCreateView binds views and creates the check-in and
 * float-activity presenters. initData then registers with DataCenter, fills the views and asks for
 * the float activity, and onDestroy undoes the EventBus, presenter and observer links. Presenters
 * call back through the view interface methods, and EventBus sign-in and avatar events and
 * DataCenter updates refresh parts of the screen.
 */
package com.melrevik.ui.home.left;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.ui.about.AboutActivity;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.PrivateInfoActivity;
import com.melrevik.ui.account.gift.GiftCenterActivity;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.account.model.event.GetAvartarEvent;
import com.melrevik.ui.account.model.event.SignInResultEvent;
import com.melrevik.ui.applist.activity.WonderfulFoundActivity;
import com.melrevik.ui.applist.mvpview.FloatActView;
import com.melrevik.ui.dumpclean.MobileCleanLauncher;
import com.melrevik.ui.dumpclean.tencent.view.TencentCleanActivity;
import com.melrevik.ui.feedback.FeedBackActivity;
import com.melrevik.ui.filebrowser.FileCategoryActivity;
import com.melrevik.ui.home.StatusBarUtil;
import com.melrevik.ui.home.presenter.FloatActPresenter;
import com.melrevik.ui.manager.UpdateAppActivity;
import com.melrevik.ui.settings.SettingActivity;
import com.melrevik.ui.shortcut.MemoryInfo;
import com.melrevik.ui.shortcut.PercentCalculator;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.ui.usercenter.view.activity.PointMallActivity;
import com.melrevik.ui.usercenter.view.activity.TaskCenterActivity;
import com.melrevik.ui.widget.MarketDialog;
import com.melrevik.util.AppUtil;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.notificationmanage.residentnotification.view.AccelerateActivity;

import de.greenrobot.event.EventBus;

public class LeftSlidingFragment extends BaseFragment implements MarketObserver, FloatActView, LeftSlideView {
    /**
     * Cooldown in milliseconds between accelerate launches; startAccelerate needs strictly more
     * than 10000 ms since the last launch.
     */
    private static final int ACCELERATE_INTERVAL = 10000;//加速冷却期
    /**
     * Static, so the cooldown is shared by every instance of this fragment in the process and
     * survives the fragment being recreated; 0 means no launch yet, which lets the first tap
     * through.
     */
    private static long lastAccelerateTime = 0;//最后加速时间

    private TextView userNameText, pointText, doneTaskText, dotaskTipText, activityText, badgeCountText, speedText
            , dotaskTitleText;
    private LinearLayout topLayout, userInfoLayout, onkeySpeedLayout, mobileCleanLayout, giftCenterLayout, doneTaskLayout,
            settingButton, aboutButton, boardButton;
    private RelativeLayout loginLayout, unloginLayout, dotaskLayout, updateLayout, activityLayout, mustAppLayout,
            wechatCleanLayout, qqCleanLayout, fileManagerLayout, checkinLayout;//左侧栏分类
    private CapsuleButton loginButton, checkinButton;//按钮
    private SimpleDraweeView avatarImage, activityImage;
    private ImageView speedImage, checkinBadge, loginBadge;//加速图标 签到红点 登录奖励图标
    /**
     * Set in initData; also supplies the upgrade count read by refreshUpgradeBadge.
     */
    private DataCenter messageCenter;//数据中心
    private ProgressBar doneTaskProgress;//该进度条

    private CheckinPresenter checkinPresenter;//签到功能
    private FloatActPresenter floatActPresenter;

    /**
     * Last item passed to showFloatActView; handed to TopicNavigator when the activity row is
     * tapped.
     */
    private ActItem floatActItem;

    /**
     * Avatar URL last loaded into avatarImage; the avatar event handler compares against it to
     * skip reloading the same image.
     */
    private String avatarUrl;
    /**
     * Login state seen by the last refreshUserInfo; the sign-in handler treats a change from false
     * as a new login.
     */
    private boolean loggedIn;
    /**
     * Both start as empty strings so the equals calls on them in the sign-in handler have a
     * non-null receiver; phoneNumber is only overwritten when the account has a phone.
     */
    private String phoneNumber = "";
    private String userNickname = "";

    /**
     * Created in bindViews; its getMemoryPercent reading feeds the speed score shown in the menu.
     */
    private MemoryInfo speedMonitor;

    /**
     * One listener shared by every clickable item; handleClick tells the items apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            handleClick(v.getId());
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
        // sign-in and avatar events for the fragment's whole life.
        EventBus.getDefault().register(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Views and presenters must already exist here: refreshState touches bound views, and
        // loadFloatAct below uses the presenter created in onCreateView.
        messageCenter = DataCenter.getInstance(getActivity());
        messageCenter.addObserver(this);
        refreshState();
        floatActPresenter.loadFloatAct();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.left_menu_new, container, false);
        bindViews(view);
        // Presenters are created with the views rather than in onCreate, and each gets this
        // fragment as its view.
        checkinPresenter = new CheckinPresenter();
        checkinPresenter.setView(this);
        floatActPresenter = new FloatActPresenter(10);
        floatActPresenter.setView(this);
        return view;

    }

    /**
     * Only Pair payloads whose first element is the key "pref.upgrade.num" refresh the upgrade
     * badge. The event type is not checked, and every other payload is ignored.
     */
    @Override
    public void update(DataCenterEvent type, Object data) {

        //刷新更新状态
        if (data instanceof Pair) {
            if (((String) ((Pair) data).first).equals("pref.upgrade.num")) {
                refreshUpgradeBadge();
            }
        }

    }
    //点击事件
    private void handleClick(int id) {
        switch (id) {
            case R.id.left_setting_button:
                StatisticReporter.reportEvent("usercenter_setting");
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.left_board_button:
                StatisticReporter.reportEvent("usercenter_message");
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.left_about_button:
                StatisticReporter.reportEvent("usercenter_about");
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            // The user info row doubles as a login entry: logged-in users go to their profile,
            // while others start login and have the login reward badge hidden at once.
            case R.id.layout_userinfo:
                if (Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext()))
                {
                    StatisticReporter.reportEvent("usercenter_information");
                    startActivity(new Intent(getActivity(), PrivateInfoActivity.class));
                }
                else
                {
                    //未登录，跳转登录
                    StatisticReporter.reportEvent("usercenter_login");
                    AccountManager2.getInstance().login();
                    loginBadge.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_checkin:
                StatisticReporter.reportEvent("usercenter_qiandao");
                checkinPresenter.checkin();
                break;
            case R.id.btn_login:
                StatisticReporter.reportEvent("usercenter_login");
                AccountManager2.getInstance().login();
                loginBadge.setVisibility(View.GONE);
                break;
            case R.id.layout_onkey_speed:
                StatisticReporter.reportEvent("usercenter_sclean");
                // The cooldown check happens inside startAccelerate, after the event is already
                // reported.
                this.startAccelerate();
                break;
            case R.id.layout_mobile_clean:
                StatisticReporter.reportEvent("usercenter_clean");
                MobileCleanLauncher.launch(getActivity());
                break;
            case R.id.layout_gift_center:
                StatisticReporter.reportEvent("usercenter_libaocenter");
                startActivity(new Intent(getActivity(), GiftCenterActivity.class));
                break;
            // The target depends on AppUtil.isPointMallEnabled: the point mall when enabled,
            // otherwise the task center, each with its own statistics event.
            case R.id.layout_dotask:
                if (AppUtil.isPointMallEnabled()) {
                    StatisticReporter.reportEvent("usercenter_zhuanjifen_jifenduihuan");
                    startActivity(PointMallActivity.createCreditMallIntent());
                } else {
                    StatisticReporter.reportEvent("usercenter_zhuanjifen");
                    startActivity(TaskCenterActivity.createIntent(getActivity()));
                }
                break;
            case R.id.layout_update:
                StatisticReporter.reportEvent("usercenter_update");
                Intent intent = new Intent(getActivity(), UpdateAppActivity.class);
                intent.putExtra("posi", 0);
                startActivity(intent);
                break;
            case R.id.layout_activity:
                StatisticReporter.reportEvent("usercenter_ad");
                // Opens the item stored by showFloatActView, tagged with the source "floatact".
                TopicNavigator.open(getActivity(), floatActItem, "floatact");
                break;
            case R.id.layout_mustapp:
                StatisticReporter.reportEvent("usercenter_zjbb");
                startActivity(new Intent(getActivity(), WonderfulFoundActivity.class)
                        .putExtra("title", getString(R.string.title_btn_recommend_necessary))
                        .putExtra("type", getString(R.string.type_install_necessary)));

                break;
            case R.id.layout_wechat_clean:
                StatisticReporter.reportEvent("usercenter_cleanwechat");
                Intent cleanWechatIntent = new Intent(getActivity(), TencentCleanActivity.class);
                // Both chat clean rows open TencentCleanActivity and differ only in the intent
                // action, clean_wechat or clean_qq.
                cleanWechatIntent.setAction("clean_wechat");
                startActivity(cleanWechatIntent);
                break;
            case R.id.layout_qq_clean:
                StatisticReporter.reportEvent("usercenter_cleanqq");
                Intent cleanQQIntent = new Intent(getActivity(), TencentCleanActivity.class);
                cleanQQIntent.setAction("clean_qq");
                startActivity(cleanQQIntent);
                break;
            case R.id.layout_file_manager:
                StatisticReporter.reportEvent("usercenter_filemanage");
                Intent intentFile = new Intent(getActivity(), FileCategoryActivity.class);
                startActivity(intentFile);
                break;
        }
    }


    /**
     * Reads the count from DataCenter on each call. For example, 3 shows "3" on the badge, while 0
     * or less hides it. The null checks cover a call before bindViews has run.
     */
    private void refreshUpgradeBadge() {
        int upgrades = messageCenter.getUpgradeNum();
        if (upgrades > 0) {
            if (badgeCountText != null) {
                badgeCountText.setText("" + upgrades);
                badgeCountText.setVisibility(View.VISIBLE);
            }
        } else if (badgeCountText != null) {
            badgeCountText.setVisibility(View.GONE);
        }
    }
      /**
       * The refresh methods use most of these fields without null checks, so this has to run
       * before any of them.
       */
      private void bindViews(View view) {
        if (view == null)
            return;
        userNameText = (TextView) view.findViewById(R.id.tv_username);
        pointText = (TextView) view.findViewById(R.id.tv_point);
        doneTaskText = (TextView) view.findViewById(R.id.tv_done_task);

        dotaskTipText = (TextView) view.findViewById(R.id.tv_dotask_tip);
        activityText = (TextView) view.findViewById(R.id.tv_activity);
        badgeCountText = (TextView) view.findViewById(R.id.tv_count);

        speedText = (TextView) view.findViewById(R.id.tv_speed);

        topLayout = (LinearLayout) view.findViewById(R.id.layout_top);
        userInfoLayout = (LinearLayout) view.findViewById(R.id.layout_userinfo);
        loginLayout = (RelativeLayout) view.findViewById(R.id.layout_loginin);
        unloginLayout = (RelativeLayout) view.findViewById(R.id.layout_unlogin);
        onkeySpeedLayout = (LinearLayout) view.findViewById(R.id.layout_onkey_speed);
        mobileCleanLayout = (LinearLayout) view.findViewById(R.id.layout_mobile_clean);
        giftCenterLayout = (LinearLayout) view.findViewById(R.id.layout_gift_center);

        doneTaskLayout = (LinearLayout) view.findViewById(R.id.layout_done_task);
        dotaskLayout = (RelativeLayout) view.findViewById(R.id.layout_dotask);

        updateLayout = (RelativeLayout) view.findViewById(R.id.layout_update);
        activityLayout = (RelativeLayout) view.findViewById(R.id.layout_activity);
        mustAppLayout = (RelativeLayout) view.findViewById(R.id.layout_mustapp);

        wechatCleanLayout = (RelativeLayout) view.findViewById(R.id.layout_wechat_clean);
        qqCleanLayout = (RelativeLayout) view.findViewById(R.id.layout_qq_clean);
        fileManagerLayout = (RelativeLayout) view.findViewById(R.id.layout_file_manager);


        loginButton = (CapsuleButton) view.findViewById(R.id.btn_login);
        checkinButton = (CapsuleButton) view.findViewById(R.id.btn_checkin);

        avatarImage = (SimpleDraweeView) view.findViewById(R.id.avatar);
        activityImage = (SimpleDraweeView) view.findViewById(R.id.iv_activity);
        speedImage = (ImageView) view.findViewById(R.id.iv_speed);
        checkinBadge = (ImageView) view.findViewById(R.id.checkin_badge);
        loginBadge = (ImageView) view.findViewById(R.id.login_badge);
        // The login reward badge shows only when the reward is enabled and not yet shown; later
        // login actions hide it.
        loginBadge.setVisibility(AppUtil.isLoginRewardEnabled() && !AppUtil.isLoginRewardShown() ? View.VISIBLE : View.GONE);

        doneTaskProgress = (ProgressBar) view.findViewById(R.id.pb_donetask);

        settingButton = (LinearLayout) view.findViewById(R.id.left_setting_button);
        boardButton = (LinearLayout) view.findViewById(R.id.left_board_button);
        aboutButton = (LinearLayout) view.findViewById(R.id.left_about_button);

        // Uses topLayout, which is bound above.
        applyStatusBarPadding();
        speedMonitor = new MemoryInfo(ActivityLifecycleManager.getContext());
        // refreshDotaskVisibility below uses checkinLayout and dotaskTitleText, so these two must
        // be bound before that call.
        checkinLayout = (RelativeLayout) view.findViewById(R.id.layout_checkin);
        dotaskTitleText = (TextView) view.findViewById(R.id.tv_dotask_title);

        refreshDotaskVisibility();
    }

    /**
     * Applies point-mall mode only when both points and the point mall are enabled; otherwise it
     * changes nothing. In that mode the task row is hidden for logged-out users. For logged-in
     * users the check-in row and point text are also hidden, and they stay hidden if the user info
     * value read with key 10 is "0". Otherwise the point text and task row come back, titled as
     * the point mall, with the tip and progress rows hidden.
     */
    private void refreshDotaskVisibility() {
        if (!AppUtil.isPointEnabled() || !AppUtil.isPointMallEnabled()) {
            return;
        }
        dotaskLayout.setVisibility(View.GONE);
        if (!Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext()))
            return;
        checkinLayout.setVisibility(View.GONE);
        pointText.setVisibility(View.GONE);

        String hasTask = Account.getExistedInstance().getUserInfo(10, ActivityLifecycleManager.getContext());
        if ("0".equals(hasTask))
            return;

        pointText.setVisibility(View.VISIBLE);
        dotaskLayout.setVisibility(View.VISIBLE);

        dotaskTipText.setVisibility(View.GONE);
        doneTaskLayout.setVisibility(View.GONE);
        dotaskTitleText.setText(R.string.title_activity_point_mall);
    }

    /**
     * Returns without effect when the fragment is not added or the views are not bound yet.
     */
    public void hideLoginBadge() {
        if (!isAdded() || loginBadge == null) {
            return;
        }
        if (loginBadge.getVisibility() != View.GONE)
            loginBadge.setVisibility(View.GONE);
    }

    private void applyStatusBarPadding() {
        // Pads the top layout down by the status bar height so its content sits below the status
        // bar, only when NetworkUtils2.isSdkAtLeast(14) holds.
        if (NetworkUtils2.isSdkAtLeast(14)) {
            topLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0);
        }
    }

    /**
     * Takes a fresh memory reading as the baseline currentSpeed, then refreshes the user info and
     * upgrade badge.
     */
    private void loadSpeedScore() {

        currentSpeed = speedMonitor.getMemoryPercent();
        showSpeedScore(currentSpeed);

        refreshUserInfo();
        refreshUpgradeBadge();
    }

    /**
     * Re-reads memory and resets the baseline used by onResume without touching user info.
     */
    public void refreshSpeed() {
        currentSpeed = speedMonitor.getMemoryPercent();
        showSpeedScore(currentSpeed);
    }

    /**
     * Picks the icon by band: 85 gives red (80 and up), 70 gives orange (60 to 79), and 59 or less
     * gives blue.
     */
    private void showSpeedScore(int score) {
        speedText.setText("" + score);
        if (score >= 80) {
            speedImage.setImageResource(R.drawable.left_speed_red);
        } else if (score >= 60
                && score < 80) {
            speedImage.setImageResource(R.drawable.left_speed_orange);
        } else {
            speedImage.setImageResource(R.drawable.left_speed_blue);
        }
    }

    private void refreshUserInfo() {
        // Rounding is reset to a circle with a 0.5 dp border on every call, before the image is
        // chosen.
        RoundingParams roundingParams = RoundingParams.asCircle();
        roundingParams.setBorder(getResources().getColor(R.color.title_bar_avatar_stroke), DensityUtil2.dip2px(ActivityLifecycleManager.getContext(), 0.5f));
        avatarImage.getHierarchy().setRoundingParams(roundingParams);

        if (Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
            loggedIn = true;
            avatarImage.getHierarchy().setPlaceholderImage(R.drawable.logged_in_default_avatar);

            avatarUrl = Account.getExistedInstance().getUserInfo(6, ActivityLifecycleManager.getContext());
            // An empty avatar URL falls back to a bundled resource URI.
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = "res:///2130838114";
            }
            avatarImage.setImageURI(UriUtil.parseUriOrNull(avatarUrl));

            userNickname = Account.getExistedInstance().getUserInfo(1, ActivityLifecycleManager.getContext());
            userNameText.setText(userNickname);

            // With points enabled, the point text and check-in button reflect the account. The
            // button is disabled once checked in, and the red dot shows only while not checked in.
            if (AppUtil.isPointEnabled()) {
                String point = Account.getExistedInstance().getUserInfo(10, ActivityLifecycleManager.getContext());
                pointText.setText(Html.fromHtml(getResources().getString(R.string.privatecenter_task_point, point)));
                if (Account.getExistedInstance().isLocalAccountCheckin(ActivityLifecycleManager.getContext())) {
                    checkinButton.setText("已签到");
                    checkinButton.setEnabled(false);
                    checkinBadge.setVisibility(View.GONE);
                } else {
                    checkinButton.setText("签到");
                    checkinButton.setEnabled(true);
                    checkinBadge.setVisibility(View.VISIBLE);
                }
                checkinButton.setVisibility(View.VISIBLE);
            } else {
                checkinLayout.setVisibility(View.GONE);
                pointText.setVisibility(View.GONE);
                dotaskLayout.setVisibility(View.GONE);
            }
            checkinPresenter.refreshTaskInfo();
            loginLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);

            // The phone is cached only when the account has one, so phoneNumber otherwise keeps
            // its old value for the sign-in handler to compare against.
            if(Account.getExistedInstance().hasPhone(ActivityLifecycleManager.getContext())){
                phoneNumber = Account.getExistedInstance().getUserInfo(4, ActivityLifecycleManager.getContext());
            }

        } else {
            // Logged-out branch: clears the cached flag, swaps in the not-logged-in avatar and
            // shows the login layout instead of the user layout. The task row stays, showing its
            // tip, only when points are enabled.
            loggedIn = false;
            avatarImage.getHierarchy().setPlaceholderImage(R.drawable.user_avatar_notlogged);
            avatarImage.setImageURI(UriUtil.parseUriOrNull("res:///2130838770"));
            loginLayout.setVisibility(View.GONE);
            checkinButton.setVisibility(View.GONE);

            unloginLayout.setVisibility(View.VISIBLE);
            doneTaskLayout.setVisibility(View.GONE);

            if (AppUtil.isPointEnabled()) {
                dotaskTipText.setVisibility(View.VISIBLE);
            } else {
                dotaskLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the views first, then attaches the shared click listener to each item.
     */
    private void refreshState() {

        loadSpeedScore();
        bindClickListeners();
    }

    @Override
    public void updateInfo() {
        refreshUserInfo();//刷新用户信息
        refreshDotaskVisibility();
    }

    @Override
    public void showDoneTask(int doneTaskCount, int totalTaskCount) {
        // A total of 0 leaves the views unchanged, which also avoids dividing by zero below.
        if (totalTaskCount > 0) {
            doneTaskText.setText(getString(R.string.slide_done_task_progress, doneTaskCount + "/" + totalTaskCount));
            // Integer percent rounded down; for example, 3 of 7 gives 300 / 7 = 42.
            int percent = doneTaskCount * 100 / totalTaskCount;
            doneTaskProgress.setProgress(percent);
            dotaskTipText.setVisibility(View.GONE);
            doneTaskLayout.setVisibility(View.VISIBLE);
            // Re-applied last so point-mall mode can hide the progress row shown just above.
            refreshDotaskVisibility();
        }
    }

    /**
     * currentSpeed is the last memory figure shown; resumeSpeed holds the figure computed in
     * onResume.
     */
    int resumeSpeed = 0;
    int currentSpeed = 0;

    @Override
    public void onResume() {
        super.onResume();

        // needSpeedRefresh is set only by startAccelerate, so the score is recomputed only on the
        // first resume after an accelerate launch; speedMonitor stays null until bindViews runs.
        if (needSpeedRefresh&&speedMonitor!=null) {
            resumeSpeed = speedMonitor.getMemoryPercent();
            // PercentCalculator combines the old baseline with the new reading. Its result is
            // shown and becomes the new baseline, and the flag is cleared so later resumes skip
            // this block.
            resumeSpeed = PercentCalculator.calculatePercent(currentSpeed, resumeSpeed);

            showSpeedScore(resumeSpeed);
            currentSpeed = resumeSpeed;
            needSpeedRefresh = false;
        }
        if (checkinPresenter != null) {
            // The check-in presenter is resumed on every resume, whether or not a speed refresh
            // happened.
            checkinPresenter.resume();
        }

    }

    @Override
    public void onDestroy() {
        // Tears down what onCreate, onCreateView and initData set up. The null checks cover a
        // fragment destroyed before those fields were assigned.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (checkinPresenter != null) {
            checkinPresenter.destroy();
        }
        if (floatActPresenter != null) {
            floatActPresenter.destroy();
        }
        if (messageCenter != null) {
            messageCenter.removeObserver(this);
        }
    }

    private void bindClickListeners() {
        userInfoLayout.setOnClickListener(clickListener);

        loginButton.setOnClickListener(clickListener);
        checkinButton.setOnClickListener(clickListener);

        onkeySpeedLayout.setOnClickListener(clickListener);
        mobileCleanLayout.setOnClickListener(clickListener);
        giftCenterLayout.setOnClickListener(clickListener);

        dotaskLayout.setOnClickListener(clickListener);
        updateLayout.setOnClickListener(clickListener);

        activityLayout.setOnClickListener(clickListener);
        mustAppLayout.setOnClickListener(clickListener);

        wechatCleanLayout.setOnClickListener(clickListener);
        qqCleanLayout.setOnClickListener(clickListener);
        fileManagerLayout.setOnClickListener(clickListener);

        settingButton.setOnClickListener(clickListener);
        aboutButton.setOnClickListener(clickListener);
        boardButton.setOnClickListener(clickListener);
    }

    /**
     * Set when the accelerate screen is launched and cleared once onResume has refreshed the
     * score.
     */
    private boolean needSpeedRefresh = false;

    /**
     * Take a last launch at t. A tap at t + 5000 ms shows a toast, while a tap at t + 10001 ms
     * launches and moves the stamp. A tap at exactly t + 10000 is still refused because the test
     * is strictly greater.
     */
    public void startAccelerate() {
        long now = System.currentTimeMillis();
        if (now - lastAccelerateTime > ACCELERATE_INTERVAL) {
            lastAccelerateTime = now;
            needSpeedRefresh = true;
            startActivity(new Intent(getActivity(), AccelerateActivity.class));
        } else {
            ToastUtil.show("您的爱机刚刚已加速过，请稍后再加速");
        }
    }

    /**
     * The check-in callbacks check isAdded so they don't read resources after detach. The
     * unchecked state enables the button and shows the red dot.
     */
    @Override
    public void setUnCheckin() {
        if (isAdded()) {
            checkinButton.setText(getResources().getText(R.string.left_not_check_title));
            checkinButton.setEnabled(true);
            checkinBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCheckining() {
        if (isAdded()) {
            // The button is disabled while checking in, so further taps produce no clicks until
            // another state re-enables it.
            checkinButton.setText(getResources().getText(R.string.left_checking_title));
            checkinButton.setEnabled(false);
        }
    }

    @Override
    public void setCheckinFinished() {
        if (isAdded()) {
            // The finished state leaves the button disabled and hides the red dot.
            checkinButton.setText(getResources().getText(R.string.left_checked_title));
            checkinButton.setEnabled(false);
            checkinBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void openTaskCenter() {
        startActivity(TaskCenterActivity.createIntent(getActivity()));
    }

    @Override
    public void showUnloginDialog() {
        // The negative button only cancels the dialog; the positive one dismisses it and then
        // starts login.
        if (isAdded()) {
            final MarketDialog dialog = new MarketDialog(getActivity());
            dialog.withTitle(R.string.unlogin_dialog_title)
                    .withContent(R.string.unlogin_dialog_content)
                    .withButtons(R.string.unlogin_dialog_negative, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    }, R.string.unlogin_dialog_positive, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            AccountManager2.getInstance().login();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public void showFloatActView(ActItem actItem) {
        // A null item is ignored, leaving the activity row as it was. The stored item is the same
        // object passed in, so setting source to 101 changes the caller's item too.
        if (actItem != null) {
            floatActItem = actItem;
            activityText.setText(actItem.title);
            floatActItem.source = 101;
            // An animated GIF icon wins and gets a Fresco controller that auto-plays. Otherwise
            // the static icon URI is used if present, and with neither the image is left as it
            // was.
            if (!TextUtils.isEmpty(actItem.gifIcon)) {
                AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true))
                        .setUri(UriUtil.parseUriOrNull(actItem.gifIcon))
                        .build();
                activityImage.setController(controller);
            } else if (!TextUtils.isEmpty(actItem.icon)) {
                activityImage.setImageURI(UriUtil.parseUriOrNull(actItem.icon));
            }
            activityLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This and the following banner, XQ, business and full-ad callbacks are empty, so calls to
     * them leave the menu unchanged.
     */
    @Override
    public void showBannerXQView(XQEntranceEntity xq) {

    }

    @Override
    public void hideBannerActView() {

    }

    @Override
    public void showFloatActXQ(XQEntranceEntity xqEntranceEntity) {

    }
    @Override
    public void showFloatActBusiness() {

    }

    @Override
    public void showBannerActView(ActItem bannerAct) {

    }

    @Override
    public void showFullAdView(ActItem adView) {

    }

    /**
     * Acts only on a successful sign-in that changed something: the user was logged out at the
     * last refresh, or the nickname (key 1) or phone (key 4) now differ from the cached values. In
     * that case the check-in presenter resumes and the login reward badge is hidden.
     */
    public void onEventMainThread(SignInResultEvent event) {
        if (!super.isAdded()) {
            return;
        }
        if (event.success && checkinPresenter != null
                && (!loggedIn
                || !userNickname.equals(Account.getExistedInstance().getUserInfo(1, ActivityLifecycleManager.getContext()))
                || !phoneNumber.equals(Account.getExistedInstance().getUserInfo(4, ActivityLifecycleManager.getContext())))) {
            checkinPresenter.resume();
            if (loginBadge != null) {
                loginBadge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads the avatar only for a logged-in user whose stored URL is non-empty and differs from
     * avatarUrl, so the same image is not fetched again.
     */
    public void onEventMainThread(GetAvartarEvent event) {
        if (!super.isAdded()) {
            return;
        }
        if (avatarImage == null) {
            return;
        }
        if (Account.getExistedInstance().isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
            String url = Account.getExistedInstance().getUserInfo(6, ActivityLifecycleManager.getContext());
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (url.equals(avatarUrl)) {
                return;
            }
            avatarUrl = url;
            avatarImage.setImageURI(UriUtil.parseUriOrNull(avatarUrl));
        }
    }

}
