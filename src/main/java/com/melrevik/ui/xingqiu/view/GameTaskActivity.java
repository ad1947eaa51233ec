/*
 * Hosts one or two game task pages, a native hot game list and a WebView mini game page, and
 * switches between them with a two-tab bar. onCreate reads the tab config and show type from the
 * intent, applies custom tab titles, restores fragments kept by the FragmentManager, wires the
 * views and then calls resolveTabs. resolveTabs turns the show type into flags for setupTabs,
 * which shows the tab bar when both pages apply or opens the single page directly. switchFragment
 * creates each page lazily and hides the current one rather than removing it, so a page keeps its
 * state while the other is shown.
 */
package com.melrevik.ui.xingqiu.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.DeviceInfo2;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.base.activity.BackEventListener;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.infostream.fragment.WebViewAdFragment;
import com.melrevik.ui.widget.TitleBar;
import com.melrevik.ui.xingqiu.model.TabConfig;
import com.melrevik.util.clearStrategy.RequestSigner;

import java.util.ArrayList;

/**
 * 游戏任务页，作为Fragment容器，可包含两个页签：热门手游/休闲小游戏（WebView）；
 */
public class GameTaskActivity extends ImmersiveActivity {

    /**
     * Intent extras: a parcelable TabConfig, an int show type, and the title-bar text, which is
     * read only when showsTitleBar() is true.
     */
    public static final String KEY_TAB_CONFIG = "key_tab_config";
    public static final String KEY_SHOW_TYPE = "key_show_type";
    public static final String KEY_TITLE = "key_title";

    /**
     * Values 1 and 2 passed as KEY_SHOW_TYPE turn on the title bar and select a single page.
     */
    public static final int TYPE_HOT_GAME = 1;
    public static final int TYPE_MINI_GAME = 2;
    public static final int TYPE_ALL = 1;
    public static final int SHOW_TYPE_NONE = 0;//默认值

    /**
     * APP_ID and PTYPE go into both the signed string and the query in buildAdUrl; SIGN_SECRET
     * goes only into the signed string.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String PTYPE = "2";
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    /**
     * These tags serve both as tab view tags, so a tab click names the fragment to show, and as
     * FragmentManager tags used to find fragments after recreation.
     */
    private static final String TAG_HOT_FRAGMENT = "hotfragment";
    private static final String TAG_XW_FRAGMENT = "xwfragment";

    private static final int TAB_HOT_INDEX = 0;//热门手游
    private static final int TAB_XW_INDEX = 1;//休闲小游戏

    /**
     * TabConfig.showType values read in resolveTabs when no title bar is shown; any other value
     * there leaves only the hot page.
     */
    private static final int SHOW_TYPE_BOTH = 3;//都显示
    private static final int SHOW_TYPE_XW_ONLY = 4;

    private TabConfig tabConfig;

    protected LinearLayout tabContainer;
    /**
     * Default titles, overwritten per index by TabConfig names in onCreate before initViews reads
     * them.
     */
    protected String[] tabTitles = new String[]{"热门手游", "休闲小游戏"};
    private View hotTabView;
    private TextView hotTitleView;//TabTitle默认为：热门手游
    private View xwTabView;
    private TextView xwTitleView;

    private FragmentManager fragmentManager;
    private BaseFragment currentFragment;
    private BaseFragment hotFragment;
    private BaseFragment xwFragment;
    /**
     * Built in setupTabs and attached only when the mini game fragment is first created in
     * switchFragment.
     */
    private Bundle xwArgs;

    private View badgeView;//小游戏角标

    //显示类型，决定哪个Fragment要被加载
    private int showType = SHOW_TYPE_NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_task);

        if (getIntent() != null) {

            Parcelable data = getIntent().getParcelableExtra(KEY_TAB_CONFIG);
            if (data instanceof TabConfig) {
                tabConfig = (TabConfig) data;
            }
            //作为优先级最高的判断依据
            showType = getIntent().getIntExtra(KEY_SHOW_TYPE, SHOW_TYPE_NONE);

            // showType must already be read because showsTitleBar() depends on it; a missing title
            // extra becomes an empty title.
            if (showsTitleBar()) {
                String title = getIntent().getStringExtra(KEY_TITLE);
                TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar_layout);
                titleBar.setTitle(TextUtils.isEmpty(title) ? "" : title);
            }
        }

        //根据传入的配置，确定TabBar的标题
        if (tabConfig != null) {
            if (!TextUtils.isEmpty(tabConfig.wyName)) {
                tabTitles[TAB_HOT_INDEX] = tabConfig.wyName;
            }
            if (!TextUtils.isEmpty(tabConfig.xwName)) {
                tabTitles[TAB_XW_INDEX] = tabConfig.xwName;

            }
        }

        // Restoring first lets switchFragment find recreated fragments by tag and show them
        // instead of adding second copies.
        restoreFragments(savedInstanceState);

        initViews();

        bindClickListeners();

        resolveTabs();

    }

    private void restoreFragments(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            hotFragment = (BaseFragment) fragmentManager.findFragmentByTag(TAG_HOT_FRAGMENT);
            xwFragment = (BaseFragment) fragmentManager.findFragmentByTag(TAG_XW_FRAGMENT);
        }
    }

    /**
     * 根据参数决定显示哪些页签；showType为0时按默认顺序排列，否则交换两个页签
     */
    public void setupTabs(int showType, int showHot, int showXW, String xwUrl) {
        // Tags are collected hot first; the list size then chooses the tab bar for two, a single
        // page without tabs for one, and nothing for zero.
        ArrayList<String> listTags = new ArrayList<>();

        if (showHot == TYPE_HOT_GAME) {
            listTags.add(TAG_HOT_FRAGMENT);
        }

        // The mini game page needs both a non-empty url and showXW of 1; its arguments carry the
        // signed url and ask the web fragment to hide its own title.
        if (!TextUtils.isEmpty(xwUrl) && showXW == 1) {
            xwArgs = new Bundle();
            xwArgs.putInt("key_ad_url_source", 3);
            xwArgs.putString("key_ad_url", buildAdUrl(xwUrl));
            xwArgs.putBoolean("key_hide_title", true);
            listTags.add(TAG_XW_FRAGMENT);
            //没有设备号时上报；
            if (TextUtils.isEmpty(DeviceInfo2.getDeviceId())) {
                // A missing device id is only reported; the page is still set up.
                StatisticReporter.reportEvent("xq_game_nopermission");
            }
        }

        //同时显示两个TAB时，更新TabBar标题；
        if (listTags.size() > 1) {
            tabContainer.setVisibility(View.VISIBLE);
            updateTabs(showType);
        } else if (listTags.size() == 1) {
            switchFragment(listTags.get(0));
        }

    }

    private void updateTabs(int showType) {

        // With 0 the left tab (hotTabView) keeps the hot page; otherwise it takes the mini game
        // title and tag, so with swapped tabs the mini game page opens first.
        if (showType == 0) {
            hotTitleView.setText(tabTitles[TAB_HOT_INDEX]);
            xwTitleView.setText(tabTitles[TAB_XW_INDEX]);
            hotTabView.setTag(TAG_HOT_FRAGMENT);
            xwTabView.setTag(TAG_XW_FRAGMENT);
        } else {
            hotTitleView.setText(tabTitles[TAB_XW_INDEX]);
            xwTitleView.setText(tabTitles[TAB_HOT_INDEX]);
            hotTabView.setTag(TAG_XW_FRAGMENT);
            xwTabView.setTag(TAG_HOT_FRAGMENT);
        }
        //将界面状态置为TabBar选中，并创建Fragment；
        onTabClick(hotTabView, hotTabView.getTag());
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tabContainer = (LinearLayout) findViewById(R.id.ll_tab_container);
        tabContainer.setVisibility(View.GONE);
        hotTabView = findViewById(R.id.hotTabView);
        hotTitleView = (TextView) hotTabView.findViewById(R.id.tab_title);
        hotTitleView.setText(tabTitles[TAB_HOT_INDEX]);
        hotTabView.setTag(TAG_HOT_FRAGMENT);
        xwTabView = findViewById(R.id.xwTabView);
        xwTitleView = (TextView) xwTabView.findViewById(R.id.tab_title);
        badgeView = xwTabView.findViewById(R.id.badge);
        // The badge starts visible and is hidden the first time xwTabView itself is clicked, in
        // onTabClick.
        badgeView.setVisibility(View.VISIBLE);
        xwTitleView.setText(tabTitles[TAB_XW_INDEX]);
        xwTabView.setTag(TAG_XW_FRAGMENT);
    }

    /**
     * 绑定Tab点击事件，切换Fragment
     */
    private void bindClickListeners() {
        hotTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at click time, so the swap done in updateTabs takes effect
                // without rebinding.
                onTabClick(v, v.getTag());
            }
        });
        xwTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(v, v.getTag());
            }
        });
    }

    private void resolveTabs() {
        boolean swapTabs = false;
        boolean isHotShow = true;
        boolean isXWShow = false;
        String xwUrl = "";

        if (tabConfig != null) {

            // With a title bar the intent's type takes precedence; otherwise TabConfig.showType
            // decides.
            int showType = showsTitleBar() ? this.showType : tabConfig.showType;

            xwUrl = tabConfig.xwUrl;
            // With a title bar, the intent type selects the single tab to show. Otherwise a value
            // of 1 here hides the hot tab and shows only the mini game tab. It does not
            // select the hot tab. Types 3 and 4 also enable mini games, and 3 additionally swaps
            // the tab order.
            if (showsTitleBar()) {
                isHotShow = TYPE_HOT_GAME == showType;
                isXWShow = TYPE_MINI_GAME == showType;
            } else if (TYPE_HOT_GAME == showType) {
                isHotShow = false;
                isXWShow = true;
            } else if (SHOW_TYPE_BOTH == showType) {
                isXWShow = true;
                swapTabs = true;
            } else if (SHOW_TYPE_XW_ONLY == showType) {
                isXWShow = true;
            }
        }
        // Example: TabConfig.showType 3 without a title bar gives setupTabs(1, 1, 1, xwUrl), both
        // tabs with mini games first; intent type 2 gives setupTabs(0, 0, 1, xwUrl), only the mini
        // game page; with no TabConfig the call is setupTabs(0, 1, 0, ""), the hot page alone.
        setupTabs(swapTabs ? 1 : 0, isHotShow ? 1 : 0, isXWShow ? 1 : 0, xwUrl);
    }

    private void onTabClick(View tab, Object tag) {

        //tag存储着目标Fragment的标示
        if (tag != null && tag instanceof String) {
            switchFragment((String) tag);
        }

        //更新Tab样式；
        if (tab == hotTabView) {
            hotTabView.setSelected(true);
            xwTabView.setSelected(false);
        } else if (tab == xwTabView) {
            hotTabView.setSelected(false);
            xwTabView.setSelected(true);
            //点开后隐藏角标
            badgeView.setVisibility(View.GONE);

        }
    }

    private void switchFragment(String tag) {

        BaseFragment targetFragment = null;//指定tag的Fragment，将显示在前台

        if (TAG_HOT_FRAGMENT.equals(tag)) {
            if (hotFragment == null) {
                hotFragment = new HotGameTaskFragment();
            }
            targetFragment = hotFragment;

        } else if (TAG_XW_FRAGMENT.equals(tag)) {
            if (xwFragment == null) {
                xwFragment = new WebViewAdFragment();
                xwFragment.setArguments(xwArgs);
            }
            targetFragment = xwFragment;
        }

        // Re-selecting the shown page does nothing; a fragment already added is only shown,
        // otherwise it is added to R.id.container under its tag so restoreFragments can find it
        // later.
        if (targetFragment != null && currentFragment != targetFragment) {
            try {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                if (targetFragment.isAdded()) {
                    transaction.show(targetFragment);
                } else {
                    transaction.add(R.id.container, targetFragment, tag);
                }
                // commit() throws IllegalStateException after the state has been saved; the catch
                // logs it, and currentFragment stays unchanged because it is assigned only after
                // the commit.
                transaction.commit();
                if (TAG_HOT_FRAGMENT.equals(tag)) {
                    // Title-bar mode and tab mode report different event names for the same page.
                    StatisticReporter.reportEvent(showsTitleBar() ? "xq_mobilegames_page_show" : "xq_game_onlinegame");
                } else if (TAG_XW_FRAGMENT.equals(tag)) {
                    StatisticReporter.reportEvent(showsTitleBar() ? "xq_smallgames_page_show" : "xq_game_minigame");
                }
                currentFragment = targetFragment;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private String buildAdUrl(String xwUrl) {
        String userId = Account.getExistedInstance().getUserInfo(5, ActivityLifecycleManager.getContext());
        String userToken = Account.getExistedInstance().getUserInfo(2, ActivityLifecycleManager.getContext());
        String deviceId = DeviceInfo2.getDeviceId();
        // appSign joins user id and token with an underscore, e.g. "u1_t9"; the signed string
        // concatenates APP_ID, device id, PTYPE, appSign and SIGN_SECRET with no separators, in
        // that order.
        String appSign = userId + "_" + userToken;

        String stringToSign = APP_ID + deviceId + PTYPE + appSign + SIGN_SECRET;
        String keyCode = RequestSigner.sign(stringToSign);

        StringBuilder builder = new StringBuilder(xwUrl);
        // The query begins with '?' directly after xwUrl, and each value is appended as is,
        // without URL encoding.
        builder.append("?ptype=").append(PTYPE)
                .append("&deviceid=").append(deviceId)
                .append("&appid=").append(APP_ID)
                .append("&appsign=").append(appSign)
                .append("&keycode=").append(keyCode);

        return builder.toString();
    }

    /**
     * True only for intent show types 1 and 2; the default 0 and any other value mean tab mode.
     */
    private boolean showsTitleBar() {
        return showType == TYPE_HOT_GAME || showType == TYPE_MINI_GAME;
    }

    @Override
    public void onBackPressed() {
        // A current fragment implementing BackEventListener can consume the back press; otherwise
        // the activity handles it as usual.
        if (currentFragment != null && currentFragment instanceof BackEventListener
                && ((BackEventListener) currentFragment).interceptBackEvent()) {
            return;
        }
        super.onBackPressed();
    }

}
