package com.melrevik.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.App;
import com.melrevik.data.model.HotSearchWord;
import com.melrevik.data.model.TopicItem;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.ResponseCallback;
import com.melrevik.library.http.bean.ListBean;
import com.melrevik.library.http.bean.ListResponse;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.datacenter.DataCenterEvent;
import com.melrevik.os.datacenter.MarketObserver;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.os.download.DownloadTask;
import com.melrevik.os.tamper.FakeMarketWarningFragment;
import com.melrevik.ui.applist.AppListActivity;
import com.melrevik.ui.applist.activity.ClassifyListActivity;
import com.melrevik.ui.applist.activity.WonderfulFoundActivity;
import com.melrevik.ui.base.activity.BackEventListener;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.ui.base.activity.StatusBarImmersiveListener;
import com.melrevik.ui.dumpclean.main.SilverActivity;
import com.melrevik.ui.dumpclean.tencent.view.TencentCleanActivity;
import com.melrevik.ui.filebrowser.FileApkActivity;
import com.melrevik.ui.home.bottom.BottomTabItem;
import com.melrevik.ui.home.bottom.BottomTabManager;
import com.melrevik.ui.home.presenter.ExitDialogDataProvider;
import com.melrevik.ui.search.view.activity.CleanSearchActivity;
import com.melrevik.ui.topic.TopicNavigator;
import com.melrevik.ui.videoclean.view.VideoCleanActivity;
import com.melrevik.ui.widget.HomeBottomView;
import com.melrevik.ui.widget.MarketDialog;
import com.melrevik.ui.xingqiu.view.XQTaskActivity;
import com.melrevik.util.InstallUtils;
import com.melrevik.util.PrefUtil;
import com.melrevik.util.ToastUtil;
import com.app.cache.DraweeImageLoader;
import com.app.cache.FragmentList;

import java.util.List;

/**
 * The home screen: bottom tabs (from {@link BottomTabManager}), the rotating hot search word, the
 * pages that a notification, shortcut or deeplink asks for (extra "notification"), and the fly to
 * download animation of the list screens.
 */
public class HomeTabActivity extends BaseActivity implements MarketObserver {

    private static final String TAG_TAB_PREFIX = "home_tab_";
    private static final long EXIT_INTERVAL = 2000;
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    // read and written by HomeTabHandler
    TextView searchWordView;
    List<HotSearchWord> hotSearchWords;
    HotSearchWord hotSearchWord;
    boolean destroyed;

    /**
     * The "notification" extra of the last intent; NavigationTrigger skips one warm start ad while
     * it is set and then resets it.
     */
    public int notificationType;

    private HomeTabHandler handler;
    private HomeBottomView bottomView;
    private View searchBar;
    private View statusBarView;
    private final FragmentList<BottomTabItem> tabs = new FragmentList<>();
    private int currentPosition = -1;
    private long lastBackTime;
    private boolean fakeMarketWarningShown;
    // set once a search task's word is shown in the search bar; the hot words then do not rotate
    private boolean searchTaskWordShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tab);
        handler = new HomeTabHandler(this);
        statusBarView = findViewById(R.id.home_status_bar);
        searchBar = findViewById(R.id.home_search_bar);
        searchWordView = (TextView) findViewById(R.id.home_search_word);
        bottomView = (HomeBottomView) findViewById(R.id.home_bottom_view);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(CleanSearchActivity.createIntent(HomeTabActivity.this, hotSearchWord, false));
            }
        });
        // downloads finished after this start are the ones the exit dialog offers to install
        PrefUtil.putLong(ExitDialogDataProvider.KEY_LAST_START_TIME_HOMETAB, System.currentTimeMillis());

        initViews();
        DataCenter.getInstance(this).addObserver(this);

        handler.sendEmptyMessage(HomeTabHandler.MSG_ACTIVITY_REFRESH);
        handler.sendEmptyMessageDelayed(HomeTabHandler.MSG_DELAYED_STARTUP, 500);
        handler.sendEmptyMessageDelayed(HomeTabHandler.MSG_SYNC_ACCOUNT, 1500);
        handler.sendEmptyMessageDelayed(HomeTabHandler.MSG_CHECK_UPDATE, 3000);
        handler.sendEmptyMessageDelayed(HomeTabHandler.MSG_WARM_CACHE, 4000);
        handler.sendEmptyMessageDelayed(HomeTabHandler.MSG_SYNC_CACHE, 5000);
        handler.sendEmptyMessageDelayed(HomeTabHandler.MSG_OPEN_GAME_CENTER, 7000);
        handler.sendEmptyMessageDelayed(HomeTabHandler.MSG_RUN_BACKGROUND_TASK, 8000);
        handler.sendEmptyMessageDelayed(HomeTabHandler.MSG_CLEAR_CACHE, 10000);

        handleIntent(getIntent());
    }

    /**
     * Builds the bottom bar and shows the first tab; does nothing once the tabs exist, so the
     * handler may call it again.
     */
    void initViews() {
        if (tabs.size() > 0 || bottomView == null) {
            return;
        }
        List<BottomTabItem> items = loadTabs();
        for (BottomTabItem item : items) {
            tabs.add(item);
        }
        if (tabs.size() == 0) {
            return;
        }
        // fragments restored by the fragment manager are taken over by their tab
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < tabs.size(); i++) {
            BottomTabItem item = tabs.get(i);
            item.setFragment(fm.findFragmentByTag(TAG_TAB_PREFIX + item.getTabType()));
        }
        bottomView.setItems(tabs);
        bottomView.setOnItemClickListener(new HomeBottomView.OnItemClickListener() {
            @Override
            public void onClick(String key, View view, int position) {
                selectTab(position);
            }
        });
        refreshBadgeCount();
        selectTab(0);
    }

    protected List<BottomTabItem> loadTabs() {
        return BottomTabManager.getInstance().getTabs();
    }

    private int findTab(String key) {
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(key, tabs.get(i).getTabType())) {
                return i;
            }
        }
        return -1;
    }

    private boolean selectTab(String key) {
        int position = findTab(key);
        if (position < 0) {
            return false;
        }
        selectTab(position);
        return true;
    }

    private void selectTab(int position) {
        BottomTabItem item = tabs.get(position);
        if (item == null || isFinishing() || getSupportFragmentManager().isDestroyed()) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction trx = fm.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment other = tabs.get(i).getFragment();
            if (i != position && other != null && other.isAdded()) {
                trx.hide(other);
            }
        }
        Fragment fragment = item.getFragment();
        if (fragment == null) {
            fragment = item.createFragment();
            item.setFragment(fragment);
        }
        if (fragment.isAdded()) {
            trx.show(fragment);
        } else {
            trx.add(R.id.home_tab_content, fragment, TAG_TAB_PREFIX + item.getTabType());
        }
        trx.commitNowAllowingStateLoss();
        currentPosition = position;
        bottomView.setSelectedItemView(position);

        String key = item.getTabType();
        boolean withSearch = BottomTabItem.TAB_RECOMMEND.equals(key) || BottomTabItem.TAB_GAME.equals(key)
                || BottomTabItem.TAB_SOFT.equals(key) || BottomTabItem.TAB_SINGLE_GAME.equals(key);
        searchBar.setVisibility(withSearch ? View.VISIBLE : View.GONE);
        statusBarView.setVisibility(withSearch ? View.VISIBLE : View.GONE);
        if (fragment instanceof StatusBarImmersiveListener) {
            ((StatusBarImmersiveListener) fragment).setImmersiveMode(statusBarView);
        }
    }

    private Fragment getCurrentFragment() {
        BottomTabItem item = tabs.get(currentPosition);
        return item == null ? null : item.getFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tabs.size() == 0) {
            handler.sendEmptyMessage(HomeTabHandler.MSG_ENSURE_TAB);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Opens what the launch intent asks for: the "notification" extra names the page (values set
     * by the notifiers, shortcuts, deeplinks of NavigationActivity and the task pages).
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        App downloadApp = null;
        try {
            downloadApp = (App) intent.getSerializableExtra("download_task");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (downloadApp != null) {
            intent.removeExtra("download_task");
            DownloadManager2.getInstance().startDownload(this, new App[]{downloadApp});
        }

        notificationType = intent.getIntExtra("notification", 0);
        switch (notificationType) {
            case 1:
            case 2:
                // installed / auto-downloaded notifications: the manage tab lists them
                selectTab(BottomTabItem.TAB_MANAGE);
                break;
            case 10:
                startActivity(new Intent(this, SilverActivity.class));
                break;
            case 12:
                if (!selectTab(BottomTabItem.TAB_GAME)) {
                    selectTab(BottomTabItem.TAB_SINGLE_GAME);
                }
                break;
            case 20:
                TopicItem topicItem = (TopicItem) intent.getSerializableExtra(HomeNavigator.KEY_SERIALIZABLE);
                if (topicItem != null) {
                    TopicNavigator.open(this, topicItem, HomeNavigator.SOURCE_NOTIFICATION);
                }
                break;
            case 21:
                // category pages of a notification: the extras are ClassifyListActivity's
                Intent classifyIntent = new Intent(this, ClassifyListActivity.class);
                classifyIntent.putExtras(intent);
                classifyIntent.removeExtra("notification");
                startActivity(classifyIntent);
                break;
            case 22:
                // app lists of a notification: a list type ("type") or the apps of a tag
                Intent listIntent = new Intent(this, intent.hasExtra(WonderfulFoundActivity.EXTRA_TYPE)
                        ? WonderfulFoundActivity.class : AppListActivity.class);
                listIntent.putExtras(intent);
                listIntent.removeExtra("notification");
                startActivity(listIntent);
                break;
            case 24:
            case 27:
                if (!selectTab(BottomTabItem.TAB_XINGQIU)) {
                    Intent taskIntent = new Intent(this, XQTaskActivity.class);
                    taskIntent.putExtra("from", intent.getIntExtra(HomeNavigator.KEY_HOMEPAGE_FROM, 0));
                    taskIntent.putExtra("deep_link_task_id", intent.getIntExtra(HomeNavigator.KEY_DEEPLINK_TASK_ID, Integer.MIN_VALUE));
                    taskIntent.putExtra("deep_link_task_content", intent.getStringExtra(HomeNavigator.KEY_DEEPLINK_CONTENT));
                    startActivity(taskIntent);
                }
                break;
            case 25:
                // search task: the word to search for is shown in the search bar, which opens the
                // search with it
                String word = intent.getStringExtra("key_search_word");
                selectTab(BottomTabItem.TAB_RECOMMEND);
                if (!TextUtils.isEmpty(word)) {
                    handler.removeMessages(HomeTabHandler.MSG_ROTATE_HOT_WORD);
                    searchTaskWordShown = true;
                    hotSearchWord = new HotSearchWord();
                    hotSearchWord.setTitle(word);
                    searchWordView.setText(word);
                    searchWordView.setVisibility(View.VISIBLE);
                }
                break;
            case 26:
                Intent cleanIntent = new Intent(this, SilverActivity.class);
                cleanIntent.putExtra("from", 3);
                startActivity(cleanIntent);
                break;
            case 30:
                Intent tencentIntent = new Intent(this, TencentCleanActivity.class);
                tencentIntent.setAction(intent.getStringExtra(HomeNavigator.KEY_OBJECT_ACTION));
                startActivity(tencentIntent);
                break;
            case 31:
                // "show_apk_files" opens the apk browser, "show_video_clean" the video clean
                if ("show_apk_files".equals(intent.getStringExtra(HomeNavigator.KEY_OBJECT_ACTION))) {
                    startActivity(new Intent(this, FileApkActivity.class));
                } else {
                    startActivity(new Intent(this, VideoCleanActivity.class));
                }
                break;
            case 34:
                selectTab(BottomTabItem.TAB_RECOMMEND);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the hot search words and starts their rotation in the search bar, unless a search
     * task's word is shown there.
     */
    void refreshHotSearch() {
        TempApiProvider.getTempApi().getNewHotSearchWord().enqueue(new ResponseCallback<ListResponse<HotSearchWord>>() {
            @Override
            public void onResponse(Call<ListResponse<HotSearchWord>> call, ListResponse<HotSearchWord> response) {
                if (destroyed || searchTaskWordShown || !HttpResponseUtil.isSuccess(response)) {
                    return;
                }
                ListBean<HotSearchWord> bean = (ListBean) response.getData();
                if (bean == null || bean.getList() == null || bean.getList().isEmpty()) {
                    return;
                }
                hotSearchWords = bean.getList();
                handler.sendEmptyMessage(HomeTabHandler.MSG_ROTATE_HOT_WORD);
            }
        });
    }

    /**
     * Shows the number of available upgrades on the tab that has a badge.
     */
    void refreshBadgeCount() {
        int upgrades = DataCenter.getInstance(this).getUpgradeNum();
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setBadgeCount(upgrades);
        }
    }

    @Override
    public void update(DataCenterEvent type, Object data) {
        if (data instanceof Pair && "pref.upgrade.num".equals(((Pair) data).first)) {
            refreshBadgeCount();
        }
    }

    void showFakeMarketWarning() {
        if (fakeMarketWarningShown || isFinishing() || getSupportFragmentManager().isDestroyed()) {
            return;
        }
        fakeMarketWarningShown = true;
        FakeMarketWarningFragment.newInstance().show(getSupportFragmentManager(), FakeMarketWarningFragment.class.getName());
    }

    /**
     * Flies a copy of the app icon from the list item to the manage tab, where downloads are shown.
     */
    public void animateAppIconToDownload(ImageView iconView, String iconUrl) {
        if (iconView == null || destroyed || iconView.getWidth() == 0) {
            return;
        }
        int index = findTab(BottomTabItem.TAB_MANAGE);
        View target = index >= 0 ? tabs.get(index).getTabView() : null;
        if (target == null) {
            target = bottomView;
        }
        final ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        int[] from = new int[2];
        int[] to = new int[2];
        iconView.getLocationInWindow(from);
        target.getLocationInWindow(to);
        int width = iconView.getWidth();
        int height = iconView.getHeight();

        final SimpleDraweeView flyView = new SimpleDraweeView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.leftMargin = from[0];
        lp.topMargin = from[1];
        decor.addView(flyView, lp);
        DraweeImageLoader.displayImage(flyView, iconUrl);
        flyView.animate()
                .translationX(to[0] + target.getWidth() / 2 - from[0] - width / 2)
                .translationY(to[1] + target.getHeight() / 2 - from[1] - height / 2)
                .scaleX(0.3f).scaleY(0.3f).alpha(0.4f)
                .setDuration(600)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        decor.removeView(flyView);
                    }
                }).start();
    }

    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        if (current instanceof BackEventListener && ((BackEventListener) current).interceptBackEvent()) {
            return;
        }
        if (afterSaveInstance) {
            finish();
            return;
        }
        if (showExitDialog()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastBackTime < EXIT_INTERVAL) {
            finish();
        } else {
            lastBackTime = now;
            ToastUtil.show(R.string.home_exit_tip);
        }
    }

    /**
     * Offers to install the apps downloaded since this start but not installed, once a day and
     * three times in all (ExitDialogDataProvider counts the times).
     */
    private boolean showExitDialog() {
        long lastShown = PrefUtil.getLong(ExitDialogDataProvider.KEY_LAST_SHOW_DIALOG_TIME, 0L);
        if (System.currentTimeMillis() - lastShown < DAY_MILLIS) {
            return false;
        }
        final List<DownloadTask> tasks = new ExitDialogDataProvider().getPendingExitApps();
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        PrefUtil.putLong(ExitDialogDataProvider.KEY_LAST_SHOW_DIALOG_TIME, System.currentTimeMillis());
        PrefUtil.putInt(ExitDialogDataProvider.KEY_EXIT_DIALOG_SHOW_TIMES,
                PrefUtil.getInt(ExitDialogDataProvider.KEY_EXIT_DIALOG_SHOW_TIMES, 0) + 1);
        final MarketDialog dialog = new MarketDialog(this);
        dialog.setTitle(R.string.home_exit_title)
                .setMessage(getString(R.string.home_exit_message, tasks.size()))
                .setButtons(getString(R.string.home_exit_leave), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        finish();
                    }
                }, getString(R.string.home_exit_install), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        for (DownloadTask task : tasks) {
                            InstallUtils.installTask(ActivityLifecycleManager.getContext(), task);
                        }
                    }
                });
        dialog.show();
        return true;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        DataCenter.getInstance(this).removeObserver(this);
        super.onDestroy();
    }
}
