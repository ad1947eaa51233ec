package com.melrevik.ui.home.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.melrevik.data.model.App;
import com.melrevik.data.repository.management.ManagementItem;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.activity.DownloadActivity;
import com.melrevik.ui.dumpclean.main.SilverActivity;
import com.melrevik.ui.dumpclean.tencent.view.TencentCleanActivity;
import com.melrevik.ui.feedback.FeedBackActivity;
import com.melrevik.ui.filebrowser.FileApkActivity;
import com.melrevik.ui.home.game.model.GameRankData;
import com.melrevik.ui.manager.ReadingHistoryActivity;
import com.melrevik.ui.manager.UpdateAppActivity;
import com.melrevik.ui.mygame.MyGameActivity;
import com.melrevik.ui.mygame.model.GameUseInfo;
import com.melrevik.ui.settings.SettingActivity;
import com.melrevik.ui.shortcut.MemoryInfo;
import com.app.cache.UserPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the management page: builds its tool list (with the red points of new entries and
 * the update count), runs the acceleration ball (memory score, one-key speed-up) and loads the
 * user's game ranking.
 */
public class ManagePresenterImpl implements ManagePresenter {

    private static final String PREFS = "management_page";
    private static final String KEY_RED_POINT_SEEN = "red_point_seen_";
    private static final String KEY_PRE_REFRESH_TIME = "pre_refresh_time";

    // item types; 16 (check for updates) and 20 (permission settings) are handled by the page
    public static final int TYPE_CLEAN = 1;
    public static final int TYPE_WECHAT_CLEAN = 2;
    public static final int TYPE_QQ_CLEAN = 3;
    public static final int TYPE_APK_FILES = 4;
    public static final int TYPE_UPDATE = 5;
    public static final int TYPE_DOWNLOAD = 6;
    public static final int TYPE_MY_GAME = 7;
    public static final int TYPE_HISTORY = 8;
    public static final int TYPE_CHECK_UPDATE = 16;
    public static final int TYPE_FEEDBACK = 17;
    public static final int TYPE_SETTING = 18;
    public static final int TYPE_PERMISSION = 20;

    protected final ManagementView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> items = new ArrayList<>();
    private int ballScore = 100;
    private boolean accelerating;

    public ManagePresenterImpl(ManagementView view) {
        this.view = view;
    }

    private SharedPreferences prefs() {
        return ActivityLifecycleManager.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        buildItems();
        ballScore = scoreOf(new MemoryInfo(ActivityLifecycleManager.getContext()).getMemoryPercent());
    }

    /**
     * The rows of the tool list: a title (String), rows of items (List) and dividers (Integer).
     */
    protected void buildItems() {
        items.clear();
        items.add(ActivityLifecycleManager.getContext().getString(com.melrevik.R.string.management_tools_title));
        items.add(Arrays.asList(
                item(TYPE_CLEAN, "manage_clean", SilverActivity.class, null),
                item(TYPE_WECHAT_CLEAN, "manage_cleanwechat", TencentCleanActivity.class, "clean_wechat"),
                item(TYPE_QQ_CLEAN, "manage_cleanqq", TencentCleanActivity.class, "clean_qq"),
                item(TYPE_APK_FILES, "manage_apkfile", FileApkActivity.class, null)));
        items.add(Arrays.asList(
                item(TYPE_UPDATE, "manage_update", UpdateAppActivity.class, null),
                item(TYPE_DOWNLOAD, "manage_download", DownloadActivity.class, null),
                item(TYPE_MY_GAME, "manage_mygame", MyGameActivity.class, null),
                item(TYPE_HISTORY, "manage_history", ReadingHistoryActivity.class, null)));
        items.add(Integer.valueOf(0));
        items.add(item(TYPE_CHECK_UPDATE, "manage_checkupdate", null, null));
        items.add(item(TYPE_PERMISSION, "manage_permission", SettingActivity.class, null));
        items.add(item(TYPE_FEEDBACK, "manage_feedback", FeedBackActivity.class, null));
        items.add(item(TYPE_SETTING, "manage_setting", SettingActivity.class, null));
    }

    private ManagementItem item(int type, String eventName, Class<?> target, String action) {
        ManagementItem item = new ManagementItem();
        item.type = type;
        item.eventName = eventName;
        item.targetClass = target;
        item.activityClass = target;
        item.action = action;
        item.showRedPoint = type == TYPE_UPDATE;
        item.redPoint = item.showRedPoint && !prefs().getBoolean(KEY_RED_POINT_SEEN + type, false);
        item.redPointId = type;
        return item;
    }

    @Override
    public void onInitView() {
        view.initAdapter(items);
        view.refreshBallStatus(null, ballScore);
        view.updateTaskEntry();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private static int scoreOf(int usedPercent) {
        return Math.max(0, Math.min(100, 100 - usedPercent));
    }

    @Override
    public int getBallScore() {
        return ballScore;
    }

    @Override
    public void killBackgroundProcess() {
        if (accelerating) {
            return;
        }
        accelerating = true;
        view.showProgress(0);
        final MemoryInfo memoryInfo = new MemoryInfo(ActivityLifecycleManager.getContext());
        memoryInfo.measure(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                updateScore(scoreOf(memoryInfo.getMemoryPercent()));
                setAccelerationOver();
                // the speed-up ends on the deep clean page, which starts from the new score
                view.jumpToDeepClean();
            }
        });
        StatisticReporter.reportEvent("manage_ball_speedup");
    }

    @Override
    public void onBallAnimEnd() {
        view.refreshBallStatus(null, ballScore);
    }

    @Override
    public void setAccelerationOver() {
        accelerating = false;
    }

    @Override
    public void onMeminfoUpdate(int usedPercent) {
        if (!accelerating) {
            updateScore(scoreOf(usedPercent));
        }
    }

    @Override
    public void updateScore(int score) {
        ballScore = score;
        view.refreshBallStatus(null, score);
    }

    @Override
    public void updateClean() {
        for (Object row : items) {
            if (row instanceof List) {
                for (Object o : (List<?>) row) {
                    if (o instanceof ManagementItem && ((ManagementItem) o).type == TYPE_CLEAN) {
                        ((ManagementItem) o).rubbishTag = null;
                    }
                }
            }
        }
        view.notifyDataSetChanged();
    }

    @Override
    public void updatePreRefreshTime() {
        prefs().edit().putLong(KEY_PRE_REFRESH_TIME, System.currentTimeMillis()).apply();
    }

    @Override
    public void onRedPointClick(int type) {
        prefs().edit().putBoolean(KEY_RED_POINT_SEEN + type, true).apply();
        for (Object row : items) {
            List<?> group = row instanceof List ? (List<?>) row : Arrays.asList(row);
            for (Object o : group) {
                if (o instanceof ManagementItem && ((ManagementItem) o).type == type) {
                    ((ManagementItem) o).redPoint = false;
                }
            }
        }
        view.notifyDataSetChanged();
    }

    @Override
    public void sendEvent(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            StatisticReporter.reportEvent(eventName);
        }
    }

    /**
     * The update check guards itself against repeats, so a new check is never held back here.
     */
    @Override
    public boolean isCheckUpdating() {
        return false;
    }

    /**
     * The user's game ranking as last stored; games are shown by the page's own game list.
     */
    @Override
    public void fetchGameData() {
        GameRankData rankData = null;
        String json = UserPrefs.getGameRankJson();
        if (!TextUtils.isEmpty(json)) {
            try {
                rankData = new Gson().fromJson(json, GameRankData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.updateRankLayout(rankData, false);
        view.updateGameLayout(new ArrayList<GameUseInfo>(), false);
    }

    @Override
    public void updateUnReadNewsCount() {
        view.updateNewsNum(0);
    }

    /**
     * After the delay, the number of app updates and their icons go to the page's update header.
     */
    @Override
    public void updateUpgradeCountDelay(long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(view instanceof ManagementAdapter.LayoutCallback)) {
                    return;
                }
                DataCenter dataCenter = DataCenter.getInstance(ActivityLifecycleManager.getContext());
                int count = dataCenter.getUpgradeNum();
                ArrayMap<String, LinearLayout.LayoutParams> icons = new ArrayMap<>();
                int size = (int) (24 * ActivityLifecycleManager.getContext().getResources().getDisplayMetrics().density);
                Map<String, App> updates = dataCenter.getUpdateApps();
                if (updates != null) {
                    for (String packageName : updates.keySet()) {
                        if (icons.size() == 3) {
                            break;
                        }
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                        lp.leftMargin = size / 4;
                        icons.put("app://" + packageName, lp);
                    }
                }
                ((ManagementAdapter.LayoutCallback) view).updateUpgradeItem(new ColorDrawable(0), count, icons);
            }
        }, delayMillis);
    }
}
