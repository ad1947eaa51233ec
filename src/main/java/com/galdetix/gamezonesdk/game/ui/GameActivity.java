/*
 * Hosts a web game page either full screen or with a title bar. startWithOptions packs the URL and
 * display options into intent extras, and onCreate reads them back, picks applyFullScreenStyle or
 * applyTitleBarStyle, and attaches a single GameFragment under a fixed tag. Back presses and taps
 * on any back icon go to goBack, which lets the fragment handle the step before the activity
 * finishes. Page titles arriving through onReceiveTitle update the title view only in title-bar
 * mode.
 */
package com.galdetix.gamezonesdk.game.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetix.gamezonesdk.R;
import com.galdetix.gamezonesdk.bean.GameSDKConfig;
import com.galdetix.gamezonesdk.bean.UIConfig;
import com.galdetix.gamezonesdk.game.webview.CustomWebChromeClient;
import com.app.cache.StatusBarHelper;

public class GameActivity extends FragmentActivity implements View.OnClickListener, CustomWebChromeClient.WebTitleReceiveCallback {

    /**
     * Intent extra keys: each one written in startWithOptions has a matching read in onCreate or a
     * style method, so renaming one side breaks the other.
     */
    private static final String KEY_URL = "key_url";
    private static final String KEY_FULL_SCREEN = "key_full_screen";
    private static final String KEY_SHOW_TITLE_BAR = "key_show_title_bar";
    private static final String KEY_BACK_STYLE = "key_back_style";
    private static final String KEY_STATUS_BAR_COVER = "key_status_bar_cover";
    private static final String KEY_DEEP_STATUS_BAR_COLOR = "key_deep_status_bar_color";

    /**
     * Lets onCreate find a fragment the fragment manager has already restored, so it does not add
     * a second one.
     */
    private static final String TAG_FRAGMENT = "tag_fragment";

    /**
     * Null until onCreate attaches or restores it, and it stays null if the tagged fragment is not
     * a GameFragment; in that case goBack just finishes.
     */
    private GameFragment fragment;
    /**
     * Set only in title-bar mode with the bar shown; otherwise it stays null and onReceiveTitle
     * ignores titles.
     */
    private TextView titleView;
    private boolean fullScreen = false;


    /**
     * Shortcut that shows the title bar, does not cover the status bar and uses dark status bar
     * text; showTitleBar only matters when fullScreen is false.
     */
    public static void start(String url, boolean fullScreen, int backStyle, Context context) {
        startWithOptions(url, fullScreen, true, false, true, backStyle, context);
    }

    /**
     * <pre>
     * 启动游戏页面
     * @param url                原始URL
     * @param fullScreen         是否全屏 true: 全屏模式 ; false: 标题栏模式
     * @param showTitleBar       非全屏模式下，是否显示标题栏
     * @param statusBarCover     隐藏标题栏时，页面是否覆盖状态栏
     * @param deepStatusBarColor 隐藏标题栏时，状态栏是否为深色模式
     * @param backStyle          全屏模式下 0:不显示返回按钮; 1: 左上角返回键; 2: 右上角返回键
     * @param context            上下文对象
     * </pre>
     */
    public static void startWithOptions(String url, boolean fullScreen, boolean showTitleBar, boolean statusBarCover, boolean deepStatusBarColor,
                                        int backStyle, Context context) {
        // A null context or an empty URL silently launches nothing.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, GameActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_FULL_SCREEN, fullScreen);
        intent.putExtra(KEY_SHOW_TITLE_BAR, showTitleBar);
        intent.putExtra(KEY_STATUS_BAR_COVER, statusBarCover);
        intent.putExtra(KEY_DEEP_STATUS_BAR_COLOR, deepStatusBarColor);
        intent.putExtra(KEY_BACK_STYLE, backStyle);
        // Starting an activity from a context that is not an Activity, such as an application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent, no layout or fragment is created.
        if (intent == null) {
            return;
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.game_sdk_layout_activity_game);
        ViewGroup titleBar = findViewById(R.id.game_sdk_titleBar);
        String url = intent.getStringExtra(KEY_URL);
        // Kept in a field because onReceiveTitle checks it later.
        fullScreen = intent.getBooleanExtra(KEY_FULL_SCREEN, false);
        if (fullScreen) {
            applyFullScreenStyle(intent, titleBar);
        } else {
            applyTitleBarStyle(intent, titleBar);
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation, the fragment manager has already restored the tagged fragment, so it
        // is reused instead of a duplicate being stacked on the container.
        Fragment oldFragment = fragmentManager.findFragmentByTag(TAG_FRAGMENT);
        if (oldFragment == null) {
            fragment = GameFragment.newInstance(url);
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved, but the add can then be lost.
            fragmentManager.beginTransaction().add(R.id.game_sdk_fragmentContainer, fragment, TAG_FRAGMENT).commitAllowingStateLoss();
        } else if (oldFragment instanceof GameFragment) {
            fragment = (GameFragment) oldFragment;
        }
    }

    private void applyFullScreenStyle(Intent intent, ViewGroup titleBar) {
        if (titleBar == null || intent == null) {
            return;
        }
        // A missing extra defaults to 0, which shows no back button. For example, backStyle 2
        // shows only the right icon and wires it to onClick, which calls goBack.
        final int backStyle = intent.getIntExtra(KEY_BACK_STYLE, 0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView rightIcon = findViewById(R.id.game_sdk_ivBack_right);
        ImageView leftIcon = findViewById(R.id.game_sdk_ivBack_left);
        titleBar.setVisibility(View.GONE);
        if (backStyle == 1) {
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setOnClickListener(this);
        } else if (backStyle == 2) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setOnClickListener(this);
        } else {
            leftIcon.setVisibility(View.GONE);
            leftIcon.setVisibility(View.GONE);
        }
    }

    private void applyTitleBarStyle(Intent intent, ViewGroup titleBar) {
        if (titleBar == null || intent == null) {
            return;
        }
        // These defaults match start(): title bar shown, status bar not covered, dark status bar
        // text.
        boolean showTitleBar = intent.getBooleanExtra(KEY_SHOW_TITLE_BAR, true);
        if (!showTitleBar) {
            boolean deepStatusBarColor = intent.getBooleanExtra(KEY_DEEP_STATUS_BAR_COLOR, true);
            boolean statusBarCover = intent.getBooleanExtra(KEY_STATUS_BAR_COVER, false);
            titleBar.setVisibility(View.GONE);
            if (!statusBarCover) {
                StatusBarHelper.applyPaddingTop(findViewById(R.id.game_sdk_root_activity));
            }
            StatusBarHelper.setDarkFont(this, deepStatusBarColor);
        } else {
            UIConfig uiConfig = GameSDKConfig.getUiConfig();
            titleBar.setVisibility(View.VISIBLE);

            titleView = findViewById(R.id.game_sdk_title);
            ImageView backView = findViewById(R.id.game_sdk_ivBack);

            // A value of 0 counts as unset, so a UIConfig color of 0 keeps the layout's own color.
            // A null drawable keeps the layout's back icon.
            if (uiConfig != null) {
                if (uiConfig.getBackgroundColor() != 0) {
                    titleBar.setBackgroundColor(uiConfig.getBackgroundColor());
                }
                if (uiConfig.getTitleTextColor() != 0) {
                    titleView.setTextColor(uiConfig.getTitleTextColor());
                }
                if (uiConfig.getBackDrawable() != null) {
                    backView.setImageDrawable(uiConfig.getBackDrawable());
                }
            }
            backView.setOnClickListener(this);
        }
    }

    /**
     * The fragment gets the first chance. If goBack(false) returns true, the activity stays open;
     * otherwise, or when there is no fragment, it finishes.
     */
    private void goBack() {
        if (fragment != null && fragment.goBack(false)) {
            return;
        }
        finish();
    }

    @Override
    public void onReceiveTitle(String title) {
        // In full-screen mode, or when titleView was never looked up, titles are dropped.
        if (!fullScreen && titleView != null) {
            if (isShowableTitle(title)) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                // INVISIBLE rather than GONE keeps the title's space in the bar.
                titleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean isShowableTitle(String title) {
        return !TextUtils.isEmpty(title) && !title.startsWith("http");
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Shared by the full-screen back icons and the title bar back icon.
     */
    @Override
    public void onClick(View v) {
        goBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarHelper.resetStatusBar(this);
    }
}
