/*
 * Runs a junk scan-and-clean screen. onCreate shows a scanning fragment, then either replays a
 * clean result from the last three minutes or starts a JunkScanner that reports back through the
 * IScanResult callbacks. Those callbacks are posted to the UI thread, where they update the
 * scanning fragment's path, size readout and a header colour that steps from blue through green
 * and orange to red as junk grows. On completion a ScanFinishFragment replaces it. The bottom
 * button's tag then moves from stop to scanFinish to cleaning, and that tag alone decides what a
 * press does. The cleaning fragment's end callback records the result and shows
 * CleanOverFragment2.
 */
package com.melrevik.ui.dumpclean.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.melrevik.R;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.dumpclean.BackgroundDoSomethingService;
import com.melrevik.ui.dumpclean.CleanOverFragment2;
import com.melrevik.ui.dumpclean.CleanSetActivity;
import com.melrevik.ui.dumpclean.DumpCleanHelper;
import com.melrevik.ui.dumpclean.JunkScanner;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.dumpclean.animation.AnimationHelper;
import com.melrevik.ui.dumpclean.scan.IScanResult;
import com.melrevik.ui.home.StatusBarUtil;
import com.melrevik.ui.widget.PressedRippleLayout;
import com.melrevik.ui.xingqiu.GuideComponent;
import com.melrevik.ui.xingqiu.XQTaskCallBack;
import com.melrevik.ui.xingqiu.XingQiuTaskManager;
import com.melrevik.ui.xingqiu.model.XQTaskGoldEntity;
import com.melrevik.ui.xingqiu.view.TaskDoneDialogFragment;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.NumberFormatter;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.clearStrategy.ClearStrategy;
import com.galdetix.goldcoin.GoldCoinUtils;
import com.app.cache.AppJunkItem;
import com.app.cache.JunkItem;
import com.app.cache.CacheGroupItem;
import com.app.cache.ScanResult;
import com.app.cache.StorageEvent;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.pelvivia.IWlbClient;
import com.pelvivia.WlbStatistic;
import com.we.model.AdTaskModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the listener for the scanner, the scan-finish fragment, the cleaning fragment and the
 * clean-over fragment, so every stage change comes back through this activity.
 */
public class SilverActivity extends BaseActivity implements View.OnClickListener, CleanOverFragment2.UpdateTitleCallback,
        CleaningFragment.OnCleanFragmentEndListener, ScanFinishFragment.OnScanFinishFragmentInteractionListener, IScanResult {
    /**
     * Fragment tag used both to add the scanning fragment and to look it up again from scanner
     * callbacks.
     */
    private static final String TAG_SCANNING = "scanning";
    /**
     * The button tags below form its state: stop while scanning, scanFinish once results are
     * shown, cleaning after a clean starts; onClick acts only on the first two.
     */
    private static final String TAG_STOP = "stop";
    private static final String TAG_SCAN_FINISH = "scanFinish";
    private static final String TAG_CLEANING = "cleaning";
    public static final int SCAN_STEP_LIMIT = 3;
    /**
     * Intent extra that turns on the highlighted guide over the clean button once results appear.
     */
    public static final String KEY_SHOW_GUIDER = "key_show_guider";
    private RelativeLayout titleLayout;
    private CapsuleButton stopButton;
    private View aniView;
    private TextView junkTitleText;
    /**
     * Scanner in use; replaced on every startScan and stays null when a cached result is replayed,
     * which is why several methods check it first.
     */
    private JunkScanner cleaner;
    /**
     * Results taken from the scanner when it finishes; saved in onDestroy and copied into the
     * CleanRecord after cleaning.
     */
    private List<ScanResult> junkItems;
    /**
     * Size handed to the clean-over fragment: -1 when a cached result is replayed, otherwise the
     * selected size captured when cleaning starts.
     */
    private long junkSize;
    /**
     * True only between a finished scan and a stop or clean; onDestroy saves results to DataCenter
     * only while it is true.
     */
    private boolean junkReady = false;
    public int fromPage = -1;
    private Resources resources;
    /**
     * Each colour step is loaded as separate title, fragment-header and mask instances so each
     * view runs its own transition.
     */
    private TransitionDrawable primaryBlueToGreen;
    private TransitionDrawable primaryGreenToOrange;
    private TransitionDrawable primaryOrangeToRed;
    private TransitionDrawable fragmentBlueToGreen;
    private TransitionDrawable fragmentGreenToOrange;
    private TransitionDrawable fragmentOrangeToRed;
    /**
     * Marks the last colour step applied (null for none); tintByJunkSize compares against it so a
     * step runs once and the colour only moves forward.
     */
    private TransitionDrawable currentDrawable;
    /**
     * Set once a reward task request is made, so the scan-finish and clean-over paths do not
     * request it twice.
     */
    private boolean xqTaskStarted = false;
    /**
     * Stays 0 unless applyStatusBarMask found a positive status bar height on KitKat or later.
     */
    private int statusBarHeight;
    private View maskView;
    private View divider;
    private LinearLayout bottomLayout;
    /**
     * Read from the intent extra and cleared when the user starts cleaning from the button;
     * decides whether the guide and the task-done dialog are shown.
     */
    private boolean showGuide;
    /**
     * Guide currently built, or null; its dismiss listener resets it to null.
     */
    private Guide guideController;
    /**
     * True while the guide is on screen; onBackPressed ignores back presses during that time.
     */
    private boolean guideShowing;
    private TransitionDrawable maskBlueToGreen;
    private TransitionDrawable maskGreenToOrange;
    private TransitionDrawable maskOrangeToRed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops saved fragment state before super.onCreate restores it, so a recreated activity
        // starts with a fresh scan instead of restoring old stage fragments.
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_silver);

        resources = getResources();

        // Drawables must exist before scanning starts, because the first size update tints the
        // header with them.
        loadTransitionDrawables();

        // bindViews runs before showScanningFragment because it finds aniView and sets
        // statusBarHeight, which that method uses.
        bindViews();
        showScanningFragment();
        startScan();
        fromPage = getIntent().getIntExtra("from", -1);


        showGuide = getIntent().getBooleanExtra(KEY_SHOW_GUIDER, false);

        AppUtil.onCleanPageCreated();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When another part of the app has flagged the clean cache as stale, the whole scan
        // restarts here: the flag is cleared, the colour stage reset and the stop button restored.
        if (DataCenter.getInstance(
                ActivityLifecycleManager.getContext()).shouldRefreshCleanCache()) {
            DataCenter.getInstance(
                    ActivityLifecycleManager.getContext()).setRefreshCleanCache(false);
            // 重置背景
            currentDrawable = null;
            int color = ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.main_blue_new1);
            titleLayout.setBackgroundColor(color);
            if (maskView != null) {
                maskView.setBackgroundColor(color);
            }
            showScanningFragment();
            updateStopButton();
            startScan();
        }
        // Forwarded on every resume, whether or not a rescan started.
        AdTaskModel.resume(SilverActivity.this);
    }

    private void loadTransitionDrawables() {
        primaryBlueToGreen = (TransitionDrawable) ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.drawable_blue2green);
        fragmentBlueToGreen = (TransitionDrawable) ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.drawable_blue2green);

        primaryGreenToOrange = (TransitionDrawable) ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.drawable_green2oragle);
        fragmentGreenToOrange = (TransitionDrawable) ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.drawable_green2oragle);

        primaryOrangeToRed = (TransitionDrawable) ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.drawable_oragle2red);
        fragmentOrangeToRed = (TransitionDrawable) ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.drawable_oragle2red);

        maskBlueToGreen = (TransitionDrawable) ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.drawable_blue2green);
        maskGreenToOrange = (TransitionDrawable) ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.drawable_green2oragle);
        maskOrangeToRed = (TransitionDrawable) ContextCompat.getDrawable(ActivityLifecycleManager.getContext(), R.drawable.drawable_oragle2red);
    }

    private void startScan() {
        // The old scanner's listener is detached before it is disabled and released, so late
        // callbacks cannot reach this activity.
        if (cleaner != null) {
            cleaner.setScanResultListener((IScanResult) null);

            cleaner.setScanEnabled(false);
            cleaner.release();
            cleaner = null;
        }
        // A recent cached result skips scanning entirely: after one second the clean-over screen
        // is shown with size -1.
        if (isCleanResultCached()) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    junkSize = -1;
                    AppUtil.updateCleanState(2);
                    showCleanOverFragment();
                }
            }, 1000);
        } else {
            // A new scanner gets a database from ClearStrategy and this activity as its listener;
            // startScan is called only after scanning is enabled.
            SQLiteDatabase db = new ClearStrategy().openDatabase();
            cleaner = JunkScanner.getInstance(this, false);
            cleaner.setDatabase(db);
            cleaner.setScanResultListener(this);

            cleaner.setScanEnabled(true);
            cleaner.startScan(false);
        }
    }

    private void showScanningFragment() {
        ScanningFragment fragment = ScanningFragment.newInstance();
        // Replaced under TAG_SCANNING so findScanningFragment can reach it; state loss is allowed
        // because this can run from onResume or delayed paths.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment, TAG_SCANNING)
                .commitAllowingStateLoss();
        // The animated view grows by the status bar height so it reaches under the translucent
        // bar; when no mask was applied the height is unchanged.
        aniView.getLayoutParams().height += statusBarHeight;
        aniView.requestLayout();
        aniView.setVisibility(View.VISIBLE);
        AnimationHelper.startLoopAnimation(this, aniView);
    }

    private ScanningFragment findScanningFragment() {
        // Returns null whenever no fragment carries the tag, such as after another stage fragment
        // has replaced it.
        Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_SCANNING);
        return f != null ? (ScanningFragment) f : null;
    }

    private void bindViews() {
        titleLayout = super.findViewById(R.id.rl_page_title);
        stopButton = super.findViewById(R.id.btn_stop);
        aniView = super.findViewById(R.id.ani_view);

        PressedRippleLayout prlBack = super.findViewById(R.id.prl_back);
        prlBack.setOnClickListener(this);
        PressedRippleLayout prlSetting = super.findViewById(R.id.prl_setting);
        prlSetting.setOnClickListener(this);
        // The settings entry is hidden while HomeNavigator reports its flag pending.
        if (com.melrevik.ui.home.HomeNavigator.isFlagPending()) {
            prlSetting.setVisibility(View.GONE);
        }
        junkTitleText = super.findViewById(R.id.junk_title_txt);
        junkTitleText.setOnClickListener(this);

        stopButton.setOnClickListener(this);
        // The button starts in the stop state so the first press halts the scan.
        stopButton.setTag(TAG_STOP);
        junkTitleText.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        // Called before the views below are bound; it sets maskView and statusBarHeight for later
        // use.
        applyStatusBarMask();
        divider = super.findViewById(R.id.divider);
        bottomLayout = super.findViewById(R.id.ll_bottom);
    }

    private void applyStatusBarMask() {
        // Below KitKat, or when the bar height is 0, maskView stays null and every later colour
        // change skips it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight();
            if (statusBarHeight <= 0) {
                return;
            }
            StatusBarUtil.setTranslucentStatusBar(this, true);
            StatusBarUtil.applyStatusBarDark(this, false);
            this.statusBarHeight = statusBarHeight;
            maskView = super.findViewById(R.id.mask_view);
            LinearLayout.LayoutParams maskParams = (LinearLayout.LayoutParams) maskView.getLayoutParams();
            // The mask is sized to the status bar so the title colour appears to extend under the
            // translucent bar.
            maskParams.height = statusBarHeight;
            maskView.setVisibility(View.VISIBLE);
            maskView.setLayoutParams(maskParams);
        }
    }

    /**
     * Puts the button back into its stop state and shows the bottom area again, which
     * showCleanOverFragment hides, before a rescan.
     */
    private void updateStopButton() {
        if (stopButton != null) {
            stopButton.setText(getString(R.string.bt_stop));
            stopButton.setStyle(105);
            stopButton.setTag(TAG_STOP);
            stopButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prl_back:
                finish();
                break;
            case R.id.prl_setting:
                Intent clean_setting = new Intent(this, CleanSetActivity.class);
                startActivity(clean_setting);
                StatisticReporter.reportEvent("clean_setting");
                break;
            // Tapping the title also closes the screen, the same as the back control.
            case R.id.junk_title_txt:
                finish();
                break;
            case R.id.btn_stop: {
                // Only tagged presses are handled; a press in the cleaning state matches neither
                // branch and does nothing.
                if (v.getTag() == null) {
                    return;
                }
                String state = v.getTag().toString();
                if (TAG_STOP.equals(state)) {
                    if (cleaner != null) {
                        // Stopping only disables an active scan. junkReady is cleared so onDestroy
                        // does not save partial results.
                        if (cleaner.isScanning()) {
                            cleaner.setScanEnabled(false);
                        }
                    }
                    junkReady = false;
                    StatisticReporter.reportEvent("clean_scanstop");
                } else if (TAG_SCAN_FINISH.equals(state)) {
                    // Starting a clean from the button ends the guide flow, so the reward shows as
                    // a gold toast rather than the guide dialog.
                    showGuide = false;
                    if (guideController != null) {
                        guideController.dismiss();
                    }
                    startCleaning();
                    StatisticReporter.reportEvent("clean_clear");
                }
                break;
            }
            default:
                break;
        }
    }

    private void startXingQiuTask() {
        // An abnormal account only shows a toast and leaves xqTaskStarted false, so a later stage
        // may try again.
        if (AppUtil.isAccountAbnormal()) {
            ToastUtil.show("您的账号异常，请稍后重试");
            return;
        }
        if (AppUtil.isXingQiuEnabled()) {
            // The task is requested only for a locally logged-in account that has a phone number;
            // otherwise nothing happens and the flag stays false.
            if (Account.getExistedInstance().isLocalAccountLogin(
                    ActivityLifecycleManager.getContext())
                    && Account.getExistedInstance().hasPhone(
                    ActivityLifecycleManager.getContext())) {
                // Set before the request is sent, so a failed request is not retried from this
                // activity.
                xqTaskStarted = true;
                XQTaskCallBack xqTaskCallBack = new XQTaskCallBack() {
                    @Override
                    public void taskStart() {
                        StatisticReporter.reportEvent("xq_clean_finish");
                    }

                    @Override
                    public void taskDone(int type, int modifyGold, String message,
                                         XQTaskGoldEntity.AdConf object, List<String> data, int currentitem) {
                        // Only a positive gold change is shown and reported; zero or negative
                        // changes are ignored.
                        if (modifyGold > 0) {
                            if (!ActivityUtils.isActivityDestroyed(SilverActivity.this)) {
                                // In the guide flow the reward appears as a dialog. Otherwise a
                                // gold animation is shown only when this activity's simple class
                                // name matches the top activity.
                                if (showGuide) {
                                    TaskDoneDialogFragment.newInstance(
                                            modifyGold, getString(R.string.clean_up_over))
                                            .show(getSupportFragmentManager(), "xq_clean_up_dialog");
                                } else if (ActivityLifecycleManager
                                        .getInstance().getTopActivityName()
                                        .equals(SilverActivity.this.getClass()
                                                .getSimpleName())) {
                                    GoldCoinUtils.showGoldReward(
                                            SilverActivity.this, modifyGold);
                                }
                            }

                            // The event records the trigger time in whole seconds, computed as
                            // milliseconds divided by 1000.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("trigger_time", System
                                        .currentTimeMillis() / 1000);
                                jsonObject.put("task_name", "lajiqingli");
                                jsonObject.put("task_cat", "trigger");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            IWlbClient m = WlbStatistic
                                    .getAppClient(ActivityLifecycleManager
                                            .getContext());
                            // The statistics client may be null, in which case the event is
                            // dropped.
                            if (m != null) {
                                m.onSelfDefinedEvent(jsonObject);
                            }
                        }

                    }

                    @Override
                    public void doFailure(int code, int currentCount,
                                          String msg) {
                        // Failures show the server message only when it is non-empty.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.show(msg);
                        }
                    }
                };
                XingQiuTaskManager.getInstance().finishTaskBySearchWord(2, "", xqTaskCallBack);
            }
        }
    }

    private void startCleaning() {
        ArrayList<JunkItem> items = collectCleanableItems();
        // With nothing selected the method returns early, leaving the button in the scanFinish
        // state so the user can press again.
        if (items == null || items.size() == 0) {
            return;
        }
        if (!xqTaskStarted) {
            startXingQiuTask();
        }
        // The selected size, not the total, is captured here; it becomes the CleanRecord size and
        // the figure shown after cleaning.
        junkSize = cleaner.getSelectedJunkSize();
        CleaningFragment fragment = CleaningFragment.newInstance();
        fragment.setData(items, junkSize);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
        // Results now belong to the cleaning step, so onDestroy must not save them as an unused
        // scan.
        junkReady = false;
        // The cleaning tag makes further button presses do nothing.
        stopButton.setTag(TAG_CLEANING);
    }

    @Override
    public void scanning(final String path) {
        // Progress arriving after finish() is dropped before anything is posted to the UI thread.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScanningFragment scanningFragment = findScanningFragment();
                // Path updates only reach the scanning fragment; once another fragment replaces it
                // they are ignored.
                if (scanningFragment != null) {
                    scanningFragment.setProgressText(path);
                    refreshScanStatus();
                }
            }
        });
    }

    @Override
    public void scanState(final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted runnable because the activity may finish between
                // posting and running.
                if (isFinishing() || getSupportFragmentManager().isDestroyed()) {
                    return;
                }
                // 5: scan finished
                if (state == 5) {
                    aniView.clearAnimation();
                    aniView.setVisibility(View.GONE);
                    // The scanner's result list decides the next stage: an empty or null list goes
                    // straight to the clean-over screen; otherwise results are shown for
                    // selection.
                    junkItems = cleaner.getScanResults();

                    if (junkItems == null || junkItems.size() == 0) {
                        AppUtil.updateCleanState(2);
                        showCleanOverFragment();
                    } else {
                        showGuide();
                        ScanFinishFragment fragment = ScanFinishFragment.newInstance();
                        // The finish fragment shows the total size, while updateCleanButton labels
                        // the button with the currently selected size.
                        long junkSize = cleaner.getTotalJunkSize();
                        fragment.setScanResults(junkItems);
                        fragment.setJunkSize(junkSize);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commitAllowingStateLoss();
                        updateCleanButton();
                        junkReady = true;
                        // From here a button press starts cleaning instead of stopping the scan.
                        stopButton.setTag(TAG_SCAN_FINISH);
                    }
                } else {
                    if (findScanningFragment() != null) {
                        // Non-final states are passed to the scanning fragment as the item image
                        // to show.
                        findScanningFragment().showItemImage(state);
                    }
                }
                // Runs for both branches so the final size and colour are applied.
                refreshScanStatus();
            }
        });
    }

    private void showGuide() {
        if (!showGuide) {
            return;
        }

        // An existing guide is dismissed first so only one overlay is attached.
        if (guideShowing && guideController != null) {
            guideController.dismiss();
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(stopButton)
                .setAlpha(150)
                .setHighTargetPadding(10)
                .setHighTargetCorner(super.getResources().getDimensionPixelSize(R.dimen.default_30dp))
                .setOverlayTarget(false)
                .setOutsideTouchable(false)
                .setHighTargetGraphStyle(0)
                .setOnTargetClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guideController != null) {
                            guideController.dismiss();
                        }
                        AppUtil.updateCleanState(2);
                        startCleaning();
                        StatisticReporter.reportEvent("xq_clean_guide_finish");
                    }
                })
                .setAutoDismiss(false)
                .setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                    @Override
                    public void onShown() {
                        guideShowing = true;
                    }

                    @Override
                    public void onDismiss() {
                        guideShowing = false;
                        // Clearing the controller here is why other code checks it for null before
                        // dismissing.
                        guideController = null;
                    }
                });
        GuideComponent component = new GuideComponent();
        component.setImageRes(R.drawable.guide_clean_btn);
        component.setAnchor(2);
        component.setFitPosition(32);
        component.setYOffset(super.getResources().getDimensionPixelSize(R.dimen.xq_manage_gesture_offset));
        builder.addComponent(component);
        guideController = builder.createGuide();
        guideController.setShouldCheckLocInWindow(false);
        if (showGuide) {
            guideController.show(this);
        }
    }

    private void refreshScanStatus() {
        // Nothing is updated when replaying a cached result, since no scanner exists.
        if (cleaner == null) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        long junkSize = cleaner.getTotalJunkSize();
        // The formatter splits the byte count into number and unit strings for the fragment's two
        // text fields.
        final String[] sizeAndJunkSizeUnit = FileSizeFormatter.splitSize(junkSize);

        ScanningFragment scanningFragment = findScanningFragment();
        if (scanningFragment != null) {
            scanningFragment.setSizeAndUnit(sizeAndJunkSizeUnit);
            // Tinting happens only while the scanning fragment is present, the same condition
            // tintByJunkSize checks itself.
            tintByJunkSize(junkSize);
        }
    }

    @SuppressLint("NewApi")
    private void tintByJunkSize(long junkSize) {
        ScanningFragment scanningFragment = findScanningFragment();
        if (scanningFragment == null) {
            return;
        }
        // Views before Jelly Bean lack setBackground(Drawable), so those versions get a solid
        // colour on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (junkSize <= 10 * 1024 * 1024L) {
                // 10MB
                if (currentDrawable == null) {
                    // Recording the step first is what stops repeated progress callbacks from
                    // restarting the one-second transition.
                    currentDrawable = primaryBlueToGreen;
                    scanningFragment.setHeadBackgroundTransition(fragmentBlueToGreen, 1000);
                    titleLayout.setBackground(primaryBlueToGreen);
                    if (maskView != null) {
                        maskView.setBackground(maskBlueToGreen);
                    }
                    primaryBlueToGreen.startTransition(1000);
                    maskBlueToGreen.startTransition(1000);
                }
            } else if (junkSize <= 75 * 1024 * 1024L) {
                // 75MB
                if (currentDrawable == null || currentDrawable == primaryBlueToGreen) {
                    currentDrawable = primaryGreenToOrange;
                    scanningFragment.setHeadBackgroundTransition(primaryGreenToOrange, 1000);
                    titleLayout.setBackground(fragmentGreenToOrange);
                    if (maskView != null) {
                        maskView.setBackground(maskGreenToOrange);
                    }
                    fragmentGreenToOrange.startTransition(1000);
                    maskGreenToOrange.startTransition(1000);
                }
            } else {
                // over 75MB
                if (currentDrawable == null || currentDrawable == primaryGreenToOrange
                        || currentDrawable == primaryBlueToGreen) {
                    currentDrawable = primaryOrangeToRed;
                    scanningFragment.setHeadBackgroundTransition(primaryOrangeToRed, 1000);
                    titleLayout.setBackground(fragmentOrangeToRed);
                    if (maskView != null) {
                        maskView.setBackground(maskOrangeToRed);
                    }
                    fragmentOrangeToRed.startTransition(1000);
                    maskOrangeToRed.startTransition(1000);
                }
            }
        } else {
            if (junkSize <= 10 * 1024 * 1024L) {
                // 10MB
                int color = ContextCompat.getColor(ActivityLifecycleManager.getContext(),
                        R.color.clean_bg_green);
                titleLayout.setBackgroundColor(color);
                if (maskView != null) {
                    maskView.setBackgroundColor(color);
                }
                scanningFragment.setHeadBackgroundColor(color);
            } else if (junkSize <= 75 * 1024 * 1024L) {
                // 75MB
                int color = ContextCompat.getColor(ActivityLifecycleManager.getContext(),
                        R.color.clean_bg_orange);
                titleLayout.setBackgroundColor(color);
                if (maskView != null) {
                    maskView.setBackgroundColor(color);
                }
                scanningFragment.setHeadBackgroundColor(color);
            } else {
                // over 75MB
                int color = ContextCompat.getColor(ActivityLifecycleManager.getContext(),
                        R.color.clean_bg_red);
                titleLayout.setBackgroundColor(color);
                if (maskView != null) {
                    maskView.setBackgroundColor(color);
                }
                scanningFragment.setHeadBackgroundColor(color);
            }
        }
    }

    private void updateCleanButton() {
        // The label joins the clean text with the scanner's currently selected size, so it must be
        // called again whenever the selection changes.
        long selectedJunkSize = cleaner.getSelectedJunkSize();
        String content = resources.getString(R.string.btn_junk_clean)
                + FileSizeFormatter.formatSize(selectedJunkSize);
        stopButton.setText(content);
        stopButton.setStyle(102);
    }

    @Override
    public void callback() {
        // Refreshes the button label from the scanner's current selection.
        updateCleanButton();
    }

    @Override
    public void updateTitleColor(int color) {
        // A colour of 0 is ignored and the current background kept.
        if (titleLayout != null && color != 0) {
            titleLayout.clearAnimation();
            if (currentDrawable != null) {
                // The running transition drawable is mutated and its filter cleared before the
                // title switches to a plain colour.
                currentDrawable.mutate().clearColorFilter();
            }
            titleLayout.setBackgroundColor(color);
            if (maskView != null) {
                maskView.setBackgroundColor(color);
            }
        }
    }

    private ArrayList<JunkItem> collectCleanableItems() {
        List<ScanResult> results = cleaner.getScanResults();
        ArrayList<JunkItem> items = new ArrayList<>();
        // The memory group is recognised by its title matching the header_ram string, not by its
        // type.
        String resident = getString(R.string.header_ram);
        for (ScanResult scanResult : results) {
            if (scanResult == null) {
                continue;
            }
            // memory group
            if (resident.equals(scanResult.getTitle())) {
                AppJunkItem item = new AppJunkItem();
                item.name = scanResult.getTitle();
                item.size = cleaner.getMemoryJunkSize();
                // A memory group with size above 0 is added as one item carrying the scanner's
                // memory total. At 0 it falls through and its own children are checked like any
                // other group.
                if (item.size > 0) {
                    items.add(item);
                    continue;
                }
            }
            List<JunkItem> child = scanResult.getItems();
            if (child == null) {
                continue;
            }

            for (JunkItem junkItem : child) {
                if (junkItem == null) {
                    continue;
                }
                if (junkItem instanceof CacheGroupItem) {
                    CacheGroupItem groupItem = (CacheGroupItem) junkItem;

                    // The system cache group is taken only when the group itself has check state
                    // 1; its children are never looked at.
                    if ("com.android.system.cache".equals(groupItem.packageName)) {
                        if (groupItem.getCheckState() == 1) {
                            items.add(groupItem);
                        }
                        continue;
                    }
                    // Any other group is added whole when it has check state 1. Otherwise it is
                    // added once if any child does, and the break keeps it from being added for
                    // each checked child.
                    if (groupItem.getCheckState() == 1) {
                        items.add(groupItem);
                        continue;
                    }
                    for (JunkItem item : groupItem.children) {
                        if (item.getCheckState() == 1) {
                            items.add(groupItem);
                            break;
                        }
                    }
                } else {
                    if (junkItem.getCheckState() == 1) {
                        items.add(junkItem);
                    }
                }
            }
        }
        return items;
    }

    @Override
    public void onCleanEndCallBack() {
        if (junkItems != null) {
            // Skipped when junkItems is null, as when no scan result was ever taken. The list is
            // copied so the record does not share this activity's list.
            DataCenter.getInstance(
                            ActivityLifecycleManager.getContext())
                    .setCleanRecord(
                            new CleanRecord(new ArrayList<>(junkItems), junkSize));

            DumpCleanHelper.saveCleanSize(this, junkSize);
        }

        BackgroundDoSomethingService.startCleanService(
                ActivityLifecycleManager.getContext(), "", "");
        showCleanOverFragment();
        // The StorageEvent is posted on the default EventBus so subscribers can refresh storage
        // figures after cleaning.
        EventBus.getDefault().post(new StorageEvent());
    }

    @Override
    public void onUpdateActivityTitleColor(long junkSize) {
        // Same thresholds as tintByJunkSize, plus 0 for main blue. For example, 50 MiB (52,428,800
        // bytes) is above 10 MiB and at most 75 MiB, so it is orange.
        if (junkSize == 0) {
            int color = ContextCompat.getColor(ActivityLifecycleManager.getContext(),
                    R.color.main_blue);
            titleLayout.setBackgroundColor(color);
            if (maskView != null) {
                maskView.setBackgroundColor(color);
            }
        } else if (junkSize <= 10 * 1024 * 1024L) {
            // 10MB
            int color = ContextCompat.getColor(ActivityLifecycleManager.getContext(),
                    R.color.clean_bg_green);
            titleLayout.setBackgroundColor(color);
            if (maskView != null) {
                maskView.setBackgroundColor(color);
            }
        } else if (junkSize <= 75 * 1024 * 1024L) {
            // 75MB
            int color = ContextCompat.getColor(ActivityLifecycleManager.getContext(),
                    R.color.clean_bg_orange);
            titleLayout.setBackgroundColor(color);
            if (maskView != null) {
                maskView.setBackgroundColor(color);
            }
        } else {
            // over 75MB
            int color = ContextCompat.getColor(ActivityLifecycleManager.getContext(),
                    R.color.clean_bg_red);
            titleLayout.setBackgroundColor(color);
            if (maskView != null) {
                maskView.setBackgroundColor(color);
            }
        }
    }

    private void showCleanOverFragment() {
        // Guarded because the cached path calls this after a one-second delay, when the activity
        // may already be closing.
        if (isFinishing() || getSupportFragmentManager().isDestroyed()) {
            return;
        }
        AppUtil.onCleanFinished();
        if (aniView.getVisibility() == View.VISIBLE) {
            aniView.clearAnimation();
            aniView.setVisibility(View.GONE);
        }
        // Once done, the button and bottom bar go away, so onClick can no longer be reached from
        // the button.
        stopButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);

        // The title and mask turn main blue after 100 ms, a delay that comes after any colour set
        // synchronously at this point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                titleLayout.setBackgroundResource(R.color.main_blue);
                if (maskView != null) {
                    maskView.setBackgroundResource(R.color.main_blue);
                }
            }
        }, 100);
        CleanOverFragment2 cleanOverFragment = CleanOverFragment2
                .newInstance(junkSize);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added on top of the current content fragment rather than replacing it.
        transaction.add(R.id.fl_content, cleanOverFragment);
        transaction.commitAllowingStateLoss();
        StatisticReporter.reportEvent("clean_finish");
        // The reward task is requested here too, covering the cases where no clean was started,
        // such as an empty scan or a cached replay.
        if (!xqTaskStarted) {
            startXingQiuTask();
        }
    }

    private boolean isCleanResultCached() {
        boolean isCleanResultCached = false;
        long currentTime = System.currentTimeMillis();
        long lastCleanTime = NumberFormatter.getTimeSinceLastClean(
                SilverActivity.this, currentTime);
        boolean hasCache = DumpCleanHelper.getBoolean(
                SilverActivity.this, "clean_result_cache", false);
        boolean shouldRefreshCache = DataCenter.getInstance(
                ActivityLifecycleManager.getContext()).shouldRefreshCleanCache();
        // The cache is used only when the time since the last clean is at most 180000 (three
        // minutes in milliseconds), the cache flag is set and no refresh is pending. For example,
        // 120000 with the flag set uses the cache, while 200000 triggers a fresh scan.
        if (lastCleanTime <= 180000 && hasCache
                && !shouldRefreshCache) {
            isCleanResultCached = true;
        } else {
            // 置标志位，再次扫描结果时不读缓存
            DataCenter.getInstance(
                    ActivityLifecycleManager.getContext()).setRefreshCleanCache(false);
            DumpCleanHelper.putBoolean(SilverActivity.this,
                    "clean_result_cache", false);
        }
        return isCleanResultCached;
    }

    @Override
    public void updateTitle() {
        if (junkTitleText != null) {
            junkTitleText.setText(R.string.btn_junk_clean);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while the guide is showing, because the guide only closes from its
        // target.
        if (!guideShowing) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {

        // Only the title and fragment drawables and the stage marker are cleared; the mask
        // drawables are left as they are.
        primaryBlueToGreen = null;
        primaryGreenToOrange = null;
        primaryOrangeToRed = null;

        fragmentBlueToGreen = null;
        fragmentGreenToOrange = null;
        fragmentOrangeToRed = null;

        currentDrawable = null;

        try {
            if (cleaner != null) {
                cleaner.setScanEnabled(false);
                cleaner.release();

                // Results are saved with the current time only after a completed scan that was
                // neither stopped nor cleaned.
                if (junkReady) {
                    DataCenter.getInstance(
                                    ActivityLifecycleManager.getContext())
                            .saveScanResults(junkItems);
                    DataCenter.getInstance(
                                    ActivityLifecycleManager.getContext())
                            .setLastScanTime(
                                    System.currentTimeMillis());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();

        AdTaskModel.destroy(SilverActivity.this);
    }

    @Override
    public void finish() {
        super.finish();
        // The fragment found in the content container decides which back event is reported:
        // clean_finish_back on the clean-over screen, clean_scan_back otherwise.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment != null && fragment instanceof CleanOverFragment2) {
            StatisticReporter.reportEvent("clean_finish_back");
        } else {
            StatisticReporter.reportEvent("clean_scan_back");
        }
    }

    /**
     * Holds the scan groups and cleaned size stored in DataCenter after a clean; fields are public
     * and mutable.
     */
    public static class CleanRecord {
        public long cleanedSize;
        public List<ScanResult> items;

        CleanRecord(List<ScanResult> items, long cleanedSize) {
            this.items = items;
            this.cleanedSize = cleanedSize;
        }
    }
}
