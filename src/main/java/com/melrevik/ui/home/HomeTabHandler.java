/*
 * Routes home-tab messages to a HomeTabActivity held through a weak reference, so queued or
 * delayed messages never keep the activity alive and are dropped once it is gone. dispatchMessage
 * is overridden rather than handleMessage, so each known code is handled directly, and anything
 * else goes to the Handler base dispatch. The hot-word rotation reschedules itself every eight
 * seconds. The delayed-startup message can set a flag that makes later update-check messages
 * refresh local data instead of checking for updates. Startup work is staggered at one, three and
 * six seconds, and each step re-reads the weak reference before touching the activity.
 */
package com.melrevik.ui.home;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melrevik.R;
import com.melrevik.data.model.HotSearchWord;
import com.melrevik.library.util.NetworkUtil;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.download.services.DownloadServiceStarter;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.ui.account.AccountManager2;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.dumpclean.DateFormatUtils;
import com.melrevik.ui.mygame.GameUsageUtils;
import com.melrevik.ui.search.HotSearchEvent;
import com.melrevik.ui.update.UpdateUtils;
import com.melrevik.util.AdClickHandler;
import com.melrevik.util.AppUtil;
import com.melrevik.util.LogUploader;
import com.melrevik.util.NetworkUtils2;
import com.melrevik.util.clearStrategy.ClearStrategy;
import com.app.cache.AppSyncHelper;
import com.app.cache.ForegroundProcessChecker;
import com.app.cache.ThreadHelper;
import com.app.cache.VideoCacheUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class HomeTabHandler extends Handler{

    /**
     * Message codes read in dispatchMessage; 8 and 13 have no case and reach the base dispatch,
     * while 15 is consumed without any action.
     */
    public static final int MSG_ROTATE_HOT_WORD = 2;
    public static final int MSG_CHECK_UPDATE = 3;
    public static final int MSG_ACTIVITY_REFRESH = 4;
    public static final int MSG_ENSURE_TAB = 5;
    public static final int MSG_SYNC_CACHE = 6;
    public static final int MSG_CLEAR_CACHE = 7;
    public static final int MSG_RESERVED_8 = 8;
    public static final int MSG_SYNC_ACCOUNT = 9; //登陆 同步账户
    public static final int MSG_DELAYED_STARTUP = 14;
    public static final int MSG_RESERVED_13 = 13;
    public static final int MSG_RESERVED_15 = 15;
    public static final int MSG_RUN_BACKGROUND_TASK = 19;
    public static final int MSG_WARM_CACHE = 20;
    public static final int MSG_OPEN_GAME_CENTER = 21;

    /**
     * Set only when the delayed-startup message finds an invalid signature; from then on
     * MSG_CHECK_UPDATE on this instance always takes the refresh branch.
     */
    private boolean startupHandled = false;

    // default to zero
    private static int hotWordIndex;

    int count = 0;

    WeakReference<HomeTabActivity> activityRef;


    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * built on a looper thread, and every message is dispatched there.
     */
    public HomeTabHandler(HomeTabActivity activity){
        activityRef = new WeakReference<HomeTabActivity>(activity);

    }

    @Override
    public void dispatchMessage(Message msg) {

        // Every message is ignored once the activity has been collected, including codes whose
        // work would not touch it.
        final HomeTabActivity tabActivity = activityRef.get();

        if (tabActivity == null)
            return;

        switch (msg.what){
            case MSG_ROTATE_HOT_WORD:
                if(tabActivity.searchWordView != null && tabActivity.hotSearchWords != null
                        && !tabActivity.hotSearchWords.isEmpty()){
                    int size = tabActivity.hotSearchWords.size();
                    // hotWordIndex is static, so the rotation position is shared by every handler
                    // instance. The modulo keeps the lookup in range even if the list shrank. With
                    // size 3, indexes 0, 1 and 2 pick words 0, 1 and 2, and when the
                    // post-increment reaches 3 the index resets to 0.
                    HotSearchWord word = tabActivity.hotSearchWords.get((hotWordIndex++) % size);
                    // The event is posted only for the first word shown while the activity has no
                    // current hot word.
                    if (tabActivity.hotSearchWord == null) {
                        EventBus.getDefault().post(new HotSearchEvent(word));
                    }
                    tabActivity.hotSearchWord = word;
                    if(hotWordIndex == size){
                        hotWordIndex = 0;
                    }
                    tabActivity.searchWordView.setText(word.getTitle());
                    int color;
                    // Any exception from parsing, such as a malformed or null color string, falls
                    // back to the default search-word color resource.
                    try {
                        color = Color.parseColor(word.getColor());
                    } catch (Exception e) {
                        color = tabActivity.getResources().getColor(R.color.color_search_word);
                    }
                    tabActivity.searchWordView.setTextColor(color);
                    tabActivity.searchWordView.setVisibility(View.VISIBLE);
                    // Removing pending rotations first keeps a single eight-second chain even if
                    // this code is sent again from elsewhere; the chain stops once the view is
                    // null or the list is null or empty.
                    removeMessages(MSG_ROTATE_HOT_WORD);
                    sendMessageDelayed(obtainMessage(MSG_ROTATE_HOT_WORD), 8000);
                }
                break;
            case MSG_CHECK_UPDATE:
                // An update check runs only when no invalid-signature warning was shown and the
                // network is up; otherwise the data center refreshes with -1 and the badge count
                // is recomputed.
                if (!startupHandled && NetworkUtils2.isNetworkAvailable(ActivityLifecycleManager.getContext())) {
                    UpdateUtils.getInstance().checkUpdate(false);
                } else {
                    DataCenter.getInstance(ActivityLifecycleManager.getContext()).refresh(-1);
                    tabActivity.refreshBadgeCount();
                }
                break;
            case MSG_ACTIVITY_REFRESH:
                tabActivity.refreshHotSearch();
                break;
            case MSG_ENSURE_TAB:
                // initViews is skipped when the activity is flagged destroyed, because the weak
                // reference can still be live after destruction.
                if (!tabActivity.destroyed) {
                    tabActivity.initViews();
                }
                break;
            case MSG_SYNC_CACHE:
                NetworkUtils2.syncCache(ActivityLifecycleManager.getContext());
                break;
            case MSG_CLEAR_CACHE:
                ClearStrategy clearStrategy = new ClearStrategy();
                clearStrategy.execute();
                break;
            case MSG_SYNC_ACCOUNT:
                //登录同步账户
                if(Account.getExistedInstance().isLocalExisted()){
                    AccountManager2.getInstance().syncLogin();

                }else{
                    //登出 同步服务器
                    AccountManager2.getInstance().syncLogout();

                }

                //以前登录的 现在可能没有登录 需要同步渠道
                boolean isLoginCacheChanged = AppUtil.isLoginCacheChanged();
                boolean isLogin = AppUtil.isLoggedIn();
                // Channel sync runs only when the login cache changed and the user is now logged
                // out. The flag is cleared only after syncChannel returns, so a throw leaves it
                // set and the next MSG_SYNC_ACCOUNT retries.
                if (isLoginCacheChanged && !isLogin) {
                    try {
                        AccountManager2.getInstance().syncChannel();
                        AppUtil.setLoginCacheChanged(false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                break;
            case MSG_DELAYED_STARTUP:
                final HomeTabActivity activity = activityRef.get();

                // A failed signature check shows the fake-market warning and sets startupHandled,
                // which diverts later update checks.
                if (MarketApplicationLike.getInstance().isSignatureInvalid() && activity != null) {
                    startupHandled = true;
                    activity.showFakeMarketWarning();
                }

                // Each delayed task re-reads the weak reference because the activity may be
                // finished by the time the task runs.
                ThreadHelper.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeTabActivity activity = activityRef.get();
                        if (activity != null) {
                            DownloadServiceStarter.start(activity);
                        }
                    }
                }, 1000);

                ThreadHelper.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Ad-click handling runs only with a live activity, an active connection
                        // and an icon cache that is not already from today.
                        if (activityRef.get() != null && NetworkUtil.isConnected(ActivityLifecycleManager.getContext()) && !DateFormatUtils.isIconCacheToday()) {
                            AdClickHandler.handle();
                        }
                    }
                }, 3000);

                ThreadHelper.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomeTabActivity activity = activityRef.get();
                        if (activity != null) {
                            AppSyncHelper.sync(ActivityLifecycleManager.getContext());
                            LogUploader.upload(activity.getApplicationContext());
                        }
                    }
                }, 6000);

                break;
            case MSG_RESERVED_15:
                break;
            case MSG_RUN_BACKGROUND_TASK:
                ThreadHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        ForegroundProcessChecker.updateForegroundFlag();
                    }
                });
                break;
            case MSG_WARM_CACHE:
                VideoCacheUtils.loadNotificationConfig();
                break;
            case MSG_OPEN_GAME_CENTER:
                GameUsageUtils.startUsageUpdate(true, false);
                break;
            default:
                // The base dispatch is what runs Runnables posted with post(), which arrive with
                // what set to 0.
                super.dispatchMessage(msg);
                break;
        }
    }
}
