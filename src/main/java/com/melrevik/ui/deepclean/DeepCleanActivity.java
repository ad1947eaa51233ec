/*
 * Shows a score screen with four upkeep tasks: junk cleaning, the wechat clean, notification
 * permission and a shortcut. Each task that counts as done hides its button or row. The starting
 * score comes from the launching intent. refreshStatus, the central method, updates the four done
 * flags and returns a new score. Every resume after a pause runs it again; when the score rises,
 * the number animates and a ScoreChangedEvent is posted. If all tasks are done, no ad is visible
 * and no web url is set, a completed layout replaces the list; otherwise unfinished rows slide in
 * one after another. The screen also loads two ads and may load a web url into the inherited
 * webView.
 */
package com.melrevik.ui.deepclean;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.cache.ScoreChangedEvent;
import com.melrevik.R;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.NativeExpressAdContainnerUtils;
import com.melrevik.ui.base.activity.bridge.BridgeWebViewActivity;
import com.melrevik.ui.dumpclean.DumpCleanHelper;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.dumpclean.ShortcutHelper;
import com.melrevik.ui.dumpclean.main.SilverActivity;
import com.melrevik.ui.dumpclean.tencent.view.TencentCleanActivity;
import com.melrevik.ui.home.manage.accelerationball.BallView;
import com.melrevik.ui.home.manage.accelerationball.NumberAnimTextView;
import com.melrevik.ui.widget.NewsNativeAdView;
import com.melrevik.ui.widget.TitleBar;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.NotificationPermissionUtils;
import com.melrevik.util.AppUtil;
import com.we.bean.DataEntity;
import com.we.model.AdTaskModel;

import de.greenrobot.event.EventBus;

public class DeepCleanActivity extends BridgeWebViewActivity implements View.OnClickListener{

    /**
     * Intent extra key for the starting score. When the extra is missing the score starts at 0.
     */
    public static final String EXTRA_SCORE = "score";
    private int cleanScore;
    private NumberAnimTextView percentNumber;

    private BallView ballView;

    private CapsuleButton cleanRubbishButton;
    private ImageView cleanRubbishFinish;

    private CapsuleButton cleanWechatButton;
    private ImageView cleanWechatFinish;

    private CapsuleButton notificationButton;
    private ImageView notificationFinish;

    private CapsuleButton shortcutButton;

    private TextView rubbishDescView;
    private LinearLayout needCleanLayout;
    private LinearLayout cleanPerfectLayout;

    /**
     * The four done flags only ever change from false to true here. Once set, refreshStatus stops
     * checking that task again.
     */
    private boolean rubbishCleaned;
    private boolean wechatCleaned;
    private boolean notificationEnabled;
    private boolean shortcutAdded;
    /**
     * Stays false until the first onPause, so the first onResume does not recompute the score that
     * initViews has just set.
     */
    private boolean returnedFromPause;

    /**
     * Converted from dp to px once, when the class loads, and used as the starting downward offset
     * for every slide-in.
     */
    private static final float translationDistance = DensityUtil2.dpToPx(50);

    /**************广告***************/
    private FrameLayout adContainer;
    /**
     * Once showCleanComplete sets this, the ad's show callback returns early and the container is
     * never made visible.
     */
    private boolean adShown = false;
    /**
     * Set only when the express ad is shown. It makes isAllCleaned false, so the completed layout
     * does not replace the list while the ad is visible.
     */
    private boolean adVisible = false;
    private View adSpaceLine;

    private View newsAdSpaceLine;
    private NewsNativeAdView newsAdView;
    /**
     * A configured web url also keeps isAllCleaned false, so the task list stays in place
     * alongside the web content.
     */
    private boolean hasWebUrl = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deep_clean;
    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            cleanScore = getIntent().getIntExtra(EXTRA_SCORE, 0);
        }
        ballView = (BallView) findViewById(R.id.ball_deep_clean);
        percentNumber = (NumberAnimTextView) findViewById(R.id.tv_percent_number);
        percentNumber.setText(String.valueOf(cleanScore));

        cleanRubbishButton = (CapsuleButton) findViewById(R.id.tv_clean_rubbish);
        cleanRubbishFinish = (ImageView) findViewById(R.id.iv_clean_rubbish_finish);

        cleanWechatButton = (CapsuleButton) findViewById(R.id.tv_clean_wechat);
        cleanWechatFinish = (ImageView) findViewById(R.id.iv_clean_wechat_finish);

        notificationButton = (CapsuleButton) findViewById(R.id.tv_set_notification);
        notificationFinish = (ImageView) findViewById(R.id.iv_set_notification_finish);

        shortcutButton = (CapsuleButton) findViewById(R.id.tv_add_shortcut_apk);

        needCleanLayout = (LinearLayout) findViewById(R.id.ll_need_clean);
        cleanPerfectLayout = (LinearLayout) findViewById(R.id.ll_clean_perfect);
        rubbishDescView = (TextView) findViewById(R.id.tv_clean_rubbish_desc);

        //////////////////////////初始化广告////////////////////////////
        adContainer = (FrameLayout) findViewById(R.id.native_express_ad_container);
        adSpaceLine = findViewById(R.id.native_express_ad_space_line);
        NativeExpressAdContainnerUtils.loadAd(adContainer, this,
                1,
                new NativeExpressAdContainnerUtils.AdVisibleListener() {
                    @Override
                    public void show(FrameLayout container) {
                        // The ad is ignored if the completed layout is already up, and the hide
                        // callback only hides the divider line.
                        if (container == null)
                            return;
                        if (adShown)
                            return;
                        container.setVisibility(View.VISIBLE);
                        adVisible = true;
                        NativeExpressAdContainnerUtils.reportShow(1);
                        if (adSpaceLine != null) {
                            adSpaceLine.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void hide() {
                        if (adSpaceLine != null) {
                            adSpaceLine.setVisibility(View.GONE);
                        }
                    }
                });

        newsAdSpaceLine = findViewById(R.id.news_native_ad_space_line);
        newsAdView = (NewsNativeAdView) findViewById(R.id.nac_news_ad);
        newsAdView.setAdStateListener(new NewsNativeAdView.AdStateListener() {
            @Override
            public void onExposure(DataEntity entity) {
                // The ad may report after the activity has been torn down, so binding happens only
                // while the activity is alive and the view still exists.
                if (entity != null) {
                    if (ActivityUtils.isActivityDestroyed(DeepCleanActivity.this)
                            || newsAdView == null) {
                        return;
                    }
                    newsAdView.bindAd(entity);
                    if (newsAdSpaceLine != null) {
                        newsAdSpaceLine.setVisibility(View.VISIBLE);
                    }
                    StatisticReporter.reportEvent("manage_cleanmemory_business_nativead_show");
                }
            }

            @Override
            public void onClick() {
                StatisticReporter.reportEvent("manage_cleanmemory_business_nativead_click");
            }
        });
        newsAdView.loadAd(this);

        // The ball gets one color value for a full score of 100 and another for any lower score.
        if (cleanScore == 100) {
            ballView.setBallColor(300);
        } else {
            ballView.setBallColor(301);
        }

        setClickListeners();

        // refreshStatus must run before isAllCleaned, animateItemsIn and trackUnfinishedItems,
        // because those only read the flags it sets. Passing true suppresses the finish events on
        // first entry.
        refreshStatus(true);

        // 加载运营url
        String url = AppUtil.getWebUrl();
        // hasWebUrl is set here, before isAllCleaned is checked, so a configured url alone keeps
        // the task list in place.
        if (!TextUtils.isEmpty(url)) {
            hasWebUrl = true;
        }

        if (isAllCleaned()) {
            showCleanComplete();
        } else {
            animateItemsIn();
        }

        trackUnfinishedItems();

        // The url loads only after the layout choice and the stats, and it uses the same url read
        // above.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Every flag must be true, the express ad must not be visible and no web url may be set. If
     * any one fails, the list is shown instead.
     */
    private boolean isAllCleaned() {
        return (wechatCleaned && rubbishCleaned && notificationEnabled && shortcutAdded
                && !adVisible && !hasWebUrl);
    }

    /**
     * Reports a show event for each task still unfinished at entry, so between zero and four
     * events.
     */
    private void trackUnfinishedItems() {
        if (!rubbishCleaned) {
            StatisticReporter.reportEvent("manage_cleanmemory_clean_show");
        }
        if (!wechatCleaned) {
            StatisticReporter.reportEvent("manage_cleanmemory_cleanwechat_show");
        }
        if (!notificationEnabled) {
            StatisticReporter.reportEvent("manage_cleanmemory_pushpermissions_show");
        }
        if (!shortcutAdded) {
            StatisticReporter.reportEvent("manage_cleanmemory_shortcut_show");
        }
    }

    private void setClickListeners() {
        cleanRubbishButton.setOnClickListener(this);
        findViewById(R.id.rl_clean_rubbish).setOnClickListener(this);

        cleanWechatButton.setOnClickListener(this);
        findViewById(R.id.rl_clean_wechat).setOnClickListener(this);

        notificationButton.setOnClickListener(this);
        findViewById(R.id.rl_set_notification).setOnClickListener(this);

        shortcutButton.setOnClickListener(this);
        findViewById(R.id.rl_add_shortcut_apk).setOnClickListener(this);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar_layout);
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showCleanComplete() {
        adShown = true;             // 完成页显示后不再展示广告
        findViewById(R.id.divider).setAlpha(1);
        needCleanLayout.setVisibility(View.GONE);
        cleanPerfectLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Delays step by 100 ms for each visible row, and rows already done are hidden without adding
     * a step. For example, with junk cleaning done and the other two rows open: the divider starts
     * at 0, wechat at 100 and notification at 200. The final fade-in then starts at 200 + 120 =
     * 320 ms.
     */
    private void animateItemsIn() {
        long startDelay = 0;
        View divider = findViewById(R.id.divider);
        slideIn(divider, 0);

        // 未完成项依次滑入，已完成项隐藏
        if (!rubbishCleaned) {
            // An assignment rather than +=, so the first row always starts at 100 ms.
            slideIn(findViewById(R.id.rl_clean_rubbish), startDelay = 100);
        } else {
            findViewById(R.id.rl_clean_rubbish).setVisibility(View.GONE);
        }

        if (!wechatCleaned) {
            slideIn(findViewById(R.id.rl_clean_wechat), startDelay += 100);
        } else {
            findViewById(R.id.rl_clean_wechat).setVisibility(View.GONE);
        }

        if (!notificationEnabled) {
            slideIn(findViewById(R.id.rl_set_notification), startDelay += 100);
        } else {
            findViewById(R.id.rl_set_notification).setVisibility(View.GONE);
        }

        // With the shortcut task open, the find-more row fades in and its button text follows the
        // shortcut status. Otherwise that row and its divider are hidden, and the clean divider
        // fades in instead.
        final View showTarget;      // 最后淡入显示的视图
        if (!shortcutAdded) {
            showTarget = findViewById(R.id.ll_find_more);
            // Status 0 means the shortcut task is done, as refreshStatus uses it. Status 1 gives
            // the add label, status 2 the update label, and any other value keeps the layout's
            // text.
            int status = ShortcutHelper.getShortcutStatus();
            if (status == 1) {
                shortcutButton.setText(R.string.clear_over_tool_short_cut_btn_add);
            } else if (status == 2) {
                shortcutButton.setText(R.string.update);
            }
        } else {
            findViewById(R.id.ll_find_more).setVisibility(View.GONE);
            findViewById(R.id.divider_shortcut).setVisibility(View.GONE);
            showTarget = findViewById(R.id.clean_divider);
            showTarget.setVisibility(View.VISIBLE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(showTarget, "alpha", 0, 1);
        animator.setDuration(120);
        animator.setStartDelay(startDelay + 120);
        animator.start();
    }

    /**
     * Moves the view up from translationDistance to 0 while fading it from 0 to 1, over 120 ms. A
     * null view is skipped.
     */
    private void slideIn(View view, long delay) {
        if (view == null) {
            return;
        }
        ObjectAnimator ty = ObjectAnimator.ofFloat(view, "translationY", translationDistance, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ty, alpha);
        set.setDuration(120);
        if (delay != 0) {
            set.setStartDelay(delay);
        }
        set.start();
    }

    // 刷新各个按钮的状态，若4小时内清理过显示已清理状态
    private int refreshStatus(boolean firstEntry) {
        // Computes the score as follows. It starts at 4, which drops to 0 if junk cleaning is
        // still open this time. Wechat done adds 3, notifications on adds 3, and 90 is always
        // added; the shortcut never changes the score. Examples: everything done gives
        // 4+3+3+90=100; only junk open gives 0+3+3+90=96; nothing done gives 90. If rubbishCleaned
        // was already true, its block is skipped and the 4 stays.
        int score = 4;

        if (!rubbishCleaned) {
            long lastClean = AppUtil.getLastRubbishCleanTime();
            // 4 * 3600 * 1000 is 14,400,000 ms, which is four hours and fits in an int. A clean
            // within that window counts as done and hides the button.
            if (System.currentTimeMillis() - lastClean < 4 * 3600 * 1000) {    // 4小时内清理则直接显示清理完成
                rubbishCleaned = true;
                cleanRubbishButton.setVisibility(View.GONE);
                cleanRubbishFinish.setVisibility(View.VISIBLE);
                if (!firstEntry) {
                    StatisticReporter.reportEvent("manage_cleanmemory_clean_finish");
                }
            } else {
                long size = DumpCleanHelper.getRubbishSize(ActivityLifecycleManager.getContext(), 0);
                // The measured size is shown only when it exceeds the configured minimum. At or
                // below it, the generic description is used.
                if (size > AppUtil.getMinRubbishSize()) {   // 达到最低垃圾量，显示详细信息
                    String fileSize = FileSizeFormatter.format(size);
                    rubbishDescView.setText(Html.fromHtml(getString(R.string.deep_clean_rubbish_number_desc, fileSize)));
                } else {    // 没达到最低垃圾量，显示泛泛的
                    rubbishDescView.setText(R.string.deep_clean_rubbish_desc);
                }
                score = 0;
            }
        }

        if (!wechatCleaned) {
            long lastClean = AppUtil.getLastWechatCleanTime();
            if (System.currentTimeMillis() - lastClean < 4 * 3600 * 1000) {    // 4小时内清理则直接显示清理完成
                wechatCleaned = true;
                cleanWechatButton.setVisibility(View.GONE);
                cleanWechatFinish.setVisibility(View.VISIBLE);
                if (!firstEntry) {
                    StatisticReporter.reportEvent("manage_cleanmemory_cleanwechat_finish");
                }
                score += 3;
            }
        } else {
            score += 3;
        }

        if (!notificationEnabled) {
            if (NotificationPermissionUtils.isNotificationEnabled(this)) {
                notificationEnabled = true;
                notificationButton.setVisibility(View.GONE);
                notificationFinish.setVisibility(View.VISIBLE);
                if (!firstEntry) {
                    StatisticReporter.reportEvent("manage_cleanmemory_pushpermissions_finish");
                }
                score += 3;
            }
        } else {
            score += 3;
        }

        // Only status 0 counts as added. In that case the find-more row is hidden, and the score
        // is not affected.
        if (!shortcutAdded) {
            if(ShortcutHelper.getShortcutStatus() == 0) {
                findViewById(R.id.ll_find_more).setVisibility(View.GONE);
                shortcutAdded = true;
                if (!firstEntry) {
                    StatisticReporter.reportEvent("manage_cleanmemory_shortcut_finish");
                }
            }
        }

        score += 90;
        return score;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Each task's whole row and its button share one case. Each action runs only while its
        // task is still open, and the shortcut runs only for a nonzero status.
        switch (v.getId()) {
            case R.id.rl_clean_rubbish:     // 垃圾清理
            case R.id.tv_clean_rubbish:
                if (!rubbishCleaned) {
                    Intent intent = new Intent(this, SilverActivity.class);
                    startActivity(intent);
                    StatisticReporter.reportEvent("manage_cleanmemory_clean_click");
                }
                break;

            case R.id.rl_clean_wechat:      // 微信专清
            case R.id.tv_clean_wechat:
                if (!wechatCleaned) {
                    Intent intent = new Intent(this, TencentCleanActivity.class);
                    intent.setAction("clean_wechat");
                    startActivity(intent);
                    StatisticReporter.reportEvent("manage_cleanmemory_cleanwechat_click");
                }
                break;

            case R.id.rl_set_notification:  // 开启通知栏
            case R.id.tv_set_notification:
                if (!notificationEnabled) {
                    NotificationPermissionUtils.openNotificationSettings(this);
                    StatisticReporter.reportEvent("manage_cleanmemory_pushpermissions_click");
                }
                break;

            case R.id.rl_add_shortcut_apk:  // 添加快捷方式
            case R.id.tv_add_shortcut_apk:
                int status = ShortcutHelper.getShortcutStatus();
                if (status != 0) {
                    ShortcutHelper.addShortcut();
                    if (status == 1) {
                        StatisticReporter.reportEvent("manage_cleanmemory_shortcut_add");
                    } else if (status == 2) {
                        StatisticReporter.reportEvent("manage_cleanmemory_shortcut_update");
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a screen opened by onClick, for example the junk cleaner, goes through
        // onPause, so the score is recomputed here. The finish events are reported this time.
        if (returnedFromPause) {
            returnedFromPause = false;
            updateScore();
        }

        AdTaskModel.resume(this);
    }

    //重新计算积分，有变化则变化之
    private void updateScore() {
        int score = refreshStatus(false);
        // A full 100 with everything done switches to the completed layout, even when the score is
        // unchanged. If an ad or url keeps isAllCleaned false, the next branch still animates any
        // increase. A lower score is never shown, because only increases update cleanScore.
        if (score == 100 && isAllCleaned()) {
            showCleanComplete();
            if (cleanScore != score) {  // 刚刚升到清理完成的满分
                percentNumber.animateNumber(cleanScore, score, animatorListener);
                cleanScore = score;
                EventBus.getDefault().post(new ScoreChangedEvent(cleanScore));
            }
        } else if (score > cleanScore) {
            // cleanScore is updated right after the animation starts, so the listener's check sees
            // the new value when the animation ends.
            if (percentNumber != null) {
                percentNumber.animateNumber(cleanScore, score, animatorListener);
                cleanScore = score;
                EventBus.getDefault().post(new ScoreChangedEvent(cleanScore));
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        returnedFromPause = true;
    }

    @Override
    public void finish() {
        // Every exit through finish, including back and the title bar, reports RESULT_OK to the
        // caller.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Passing 0, 0 removes the exit transition for back navigation.
        this.overridePendingTransition(0, 0);
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Once the counter reaches a full score, the ball switches to the same full-score
            // color value used in initViews.
            if (ballView != null && cleanScore == 100) {
                ballView.setBallColor(300);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AdTaskModel.destroy(this);
    }
}
