/*
 * Shows a full-screen upgrade prompt whose content card slides up from below the screen once it
 * has been laid out, and slides down while the backdrop fades when the user closes it. The static
 * start method packs the title and body into extras, and onCreate sizes the window, binds views
 * and reports a "show" statistic. onGlobalLayout runs the slide-in once, and the close and ok
 * buttons share one click handler. The ok button either installs an already-downloaded package or
 * hands the upgrade model to NavigationActivity for download, then reports which path it took. The
 * back key is ignored.
 */
package com.melrevik.ui.update;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.model.SelfUpgradeModel;
import com.melrevik.library.util.statistic.StatisticEvent;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.navigation.NavigationActivity;
import com.melrevik.util.AppUtil;
import com.melrevik.util.InstallUtils;
import com.app.cache.StringUtils;

import java.io.File;
import java.util.Map;

public class UpgradeDesktopWindowActivity extends ImmersiveActivity implements View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Extra keys shared by start, which writes them, and initViews, which reads them back.
     */
    private static final String TITLE_EXTRA = "title";
    private static final String BODY_EXTRA = "body";
    private ObjectAnimator slideInAnimator;
    private AnimatorSet exitAnimator;
    private View contentLayout;
    private TextView titleView;
    private TextView subtitleView;
    private View rootLayout;
    /**
     * Extra distance added to the card height so slide-in starts, and slide-out ends, fully below
     * the bottom edge including the bottom margin.
     */
    private int bottomInset;

    /**
     * A null context returns without launching anything.
     */
    public static void start(Context t, String title, String subtitle) {
        if (t == null)
            return;
        // Null or empty arguments are replaced through firstNonEmpty with an empty fallback, so
        // the extras hold "" rather than null; initViews then swaps an empty value for the string
        // resource.
        title = (String) StringUtils.firstNonEmpty(title, "");
        subtitle = (String) StringUtils.firstNonEmpty(subtitle, "");
        Intent intent = new Intent(t, UpgradeDesktopWindowActivity.class);
        intent.putExtra(TITLE_EXTRA, title);
        intent.putExtra(BODY_EXTRA, subtitle);
        // NEW_TASK is required when the given context is not an Activity, such as an application
        // or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        t.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_desktop_popup);
        // The window attributes are adjusted after setContentView and before the views are bound.
        initWindow2();
        initViews();
        AppUtil.onUpgradeDesktopWindowShown();

        StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder()
                .setActionId("show")
                .setType("desktopNotificationSelfupdate")
                .setPageName("desktopNotification")
                .build());
    }

    private void initViews() {
        contentLayout = find(R.id.content_layout);
        // INVISIBLE rather than GONE keeps the card in measurement, so onGlobalLayout can read a
        // real height; with GONE the height would be 0 and the slide would not move.
        contentLayout.setVisibility(View.INVISIBLE);
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        titleView = (TextView) find(R.id.tv_title);
        subtitleView = (TextView) find(R.id.tv_subtitle);
        rootLayout = find(R.id.root_layout);
        find(R.id.tv_cloase).setOnClickListener(this);
        find(R.id.tv_ok).setOnClickListener(this);
        // The bottom margin is raised to at least the navigation bar height. For example, a 126 px
        // bar and a 90 px margin give 126, which then serves as both the margin and bottomInset.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        if (params != null) {
            bottomInset = Math.max(getNavigationBarHeight(), params.bottomMargin);
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomInset);
            contentLayout.setLayoutParams(params);
        } else {
            // Without margin params there is no margin to adjust, so a fixed dimension resource is
            // used as the slide offset.
            bottomInset = (int) getResources().getDimension(R.dimen.news2345_dimen_30dp);
        }
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra(TITLE_EXTRA);
            String body = intent.getStringExtra(BODY_EXTRA);
            // A title or body that is empty after start falls back to the string resource, and any
            // bracketed segment is then replaced with the app name.
            titleView.setText(replaceBracketedText(
                    (String) StringUtils.firstNonEmpty(title, getResources().getString(R.string.update_desktop_dialog_title))));
            subtitleView.setText(replaceBracketedText(
                    (String) StringUtils.firstNonEmpty(body, getResources().getString(R.string.update_desktop_dialog_subtitle))));
        }
    }

    private void initWindow2() {
        // Forces the window to match the screen in both directions and clears the decor view
        // padding, so the backdrop covers the whole display.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener and cancelling both animators keeps their callbacks from touching
        // views after destruction.
        if (contentLayout != null)
            contentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (slideInAnimator != null)
            slideInAnimator.cancel();
        if (exitAnimator != null)
            exitAnimator.cancel();
    }

    @Override
    public void finish() {
        super.finish();
        // Suppresses the system close transition, so the only visible exit is the custom slide and
        // fade.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cloase) {
            // Close does not finish here; the exit animation's end listener finishes the activity
            // and reports the "close" event.
            playExitAnimation();
        } else if (id == R.id.tv_ok) {
            performUpdateAction();
            // Ok finishes at once with no exit animation, after starting the install or the
            // navigation screen.
            finish();
        }
    }

    /**
     * Left empty so the back key cannot dismiss the prompt; only the two buttons close it.
     */
    @Override
    public void onBackPressed() {
    }

    private void playExitAnimation() {
        if (contentLayout == null) {
            finish();
            return;
        }
        // Cancelling first restarts the animation from the beginning rather than running two sets
        // against the same views.
        if (exitAnimator != null)
            exitAnimator.cancel();
        // Slides the card by its own height plus the inset, so it ends just off screen. For
        // example, a 600 px card with a 126 px inset moves 726 px.
        float outDistance = contentLayout.getHeight() + bottomInset;
        exitAnimator = new AnimatorSet();
        ObjectAnimator contentAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", 0.0f, outDistance);
        ObjectAnimator rootAnimator = ObjectAnimator.ofFloat(rootLayout, "alpha", 1.0f, 0.0f);
        exitAnimator.setDuration(200L);
        exitAnimator.setInterpolator(new AccelerateInterpolator());
        exitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel also calls onAnimationEnd, so this guard stops onDestroy's
                // cancel from calling finish again or reporting a close.
                if (!isFinishing() && !isDestroyed()) {
                    finish();
                    StatisticReporter.reportStatisticEvent(new StatisticEvent.Builder()
                            .setActionId("close")
                            .setType("desktopNotificationSelfupdate")
                            .setPageName("desktopNotification")
                            .build());
                }
            }
        });
        exitAnimator.playTogether(contentAnimator, rootAnimator);
        exitAnimator.start();
    }

    @Override
    public void onGlobalLayout() {
        // Global layout fires on every layout pass; nothing is started once the activity is
        // leaving.
        if (isFinishing() || isDestroyed())
            return;
        // A non-null slideInAnimator makes the slide-in run once, even though the listener stays
        // registered until onDestroy.
        if (slideInAnimator != null || contentLayout == null)
            return;
        // Starts the card below the screen by its height plus the inset, then animates it back to
        // translation 0 over 300 ms.
        float inDistance = contentLayout.getHeight() + bottomInset;
        slideInAnimator = ObjectAnimator.ofFloat(contentLayout, "translationY", inDistance, 0.0f);
        slideInAnimator.setDuration(300L);
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The card is made visible only when the animation starts, at its offset position,
                // so it never flashes at its final place first.
                if (!isFinishing() && !isDestroyed()) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        slideInAnimator.setInterpolator(new DecelerateInterpolator());
        slideInAnimator.start();
    }

    private void performUpdateAction() {
        // Without an upgrade model or app entry, nothing is launched and no click is reported,
        // although onClick still finishes.
        SelfUpgradeModel model = UpdateUtils.getInstance().getSelfUpgradeModel();
        if (model == null || model.app == null) {
            return;
        }
        Map<String, DownloadTask> taskMap = DownloadManager2.getInstance().getFinishedTasks();
        DownloadTask task = null;
        // Finished downloads are keyed by download URL, and the app's URL selects the matching
        // task.
        if (taskMap != null && !taskMap.isEmpty() && taskMap.containsKey(model.app.url)) {
            task = taskMap.get(model.app.url);
        }
        StatisticEvent.Builder builder = new StatisticEvent.Builder()
                .setActionId("click")
                .setType("desktopNotificationSelfupdate")
                .setPageName("desktopNotification");
        // Installs only when a finished task has a path and the file is still on disk. A missing
        // task or a deleted file both fall back to the download screen.
        if (task != null && !TextUtils.isEmpty(task.filePath)) {
            File file = new File(task.filePath);
            if (file.exists()) {
                InstallUtils.install(this, task);
                builder.setPosition("install");
            } else {
                Intent intent = new Intent(this, NavigationActivity.class);
                intent.putExtra("download_task", model.app);
                startActivity(intent);
                builder.setPosition("download");
            }
        } else {
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.putExtra("download_task", model.app);
            startActivity(intent);
            builder.setPosition("download");
        }
        StatisticReporter.reportStatisticEvent(builder.build());
    }

    private String replaceBracketedText(String text) {
        if (TextUtils.isEmpty(text))
            return text;
        // The non-greedy pattern replaces each 【...】 segment separately, including ones spanning
        // line breaks, with the app name string. For example, "Get 【a】 and 【b】" has two segments
        // replaced.
        return text.replaceAll("【([\\s\\S]*?)】", getResources().getString(R.string.app_name_new_logo));
    }

    public int getNavigationBarHeight() {
        try {
            Resources resources = getResources();
            // Looks up the platform's navigation_bar_height dimension by name; a zero id, meaning
            // not found, or any exception yields 0.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns a color resource id, not a resolved color value.
     */
    @Override
    protected int getColor() {
        return R.color.transparent_black_96;
    }
}
