/*
 * Keeps a ResidentModel in step with device state and server data, and pushes snapshots of it to a
 * ResidentView. Most public entry points first check the settings switch, update part of the
 * model, then call populateFrom on the shared ResidentViewData and hand the result to the view.
 * updateResidentView gathers skin colours, memory use, rubbish size and the upgrade count, then
 * starts a repeating Timer that re-reads memory; showResidentView cancels that timer and hides the
 * view when the switch is off. Icon data is fetched over HTTP at most once per server-given
 * interval, cached as JSON in the model, and decoded through Fresco before the view gets a scaled
 * bitmap. onScreenOn turns a stored push payload into a floating notification.
 */
package com.melrevik.util.notificationmanage.residentnotification.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.app.cache.BitmapScaler;
import com.app.cache.BitmapSubscriber;
import com.app.cache.ResidentViewData;
import com.facebook.datasource.DataSource;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.App;
import com.melrevik.data.model.NotificationIconInfo;
import com.melrevik.data.model.NotificationResponseData;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.push.medium.PushInfo;
import com.melrevik.os.push.presenter.PushPresenterImpl;
import com.melrevik.ui.dumpclean.DumpCleanHelper;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.melrevik.ui.shortcut.MemoryInfo;
import com.melrevik.util.AppUtil;
import com.melrevik.util.DateUtil;
import com.melrevik.util.notificationmanage.AppNotificationManager;
import com.melrevik.util.notificationmanage.NotificationHandleService;
import com.melrevik.util.notificationmanage.residentnotification.model.ModelFactory;
import com.melrevik.util.notificationmanage.residentnotification.model.ResidentModel;
import com.melrevik.util.notificationmanage.residentnotification.settings.model.SettingsModel;
import com.melrevik.util.notificationmanage.residentnotification.view.ResidentView;

import java.util.Timer;
import java.util.TimerTask;

public class ResidentPresenterImpl implements ResidentPresenter{

    /**
     * The first memory refresh runs 10,000 ms after the timer is scheduled.
     */
    private static final int memoryTimerDelay = 10 * 1000;
    /**
     * After the first run, the memory percent is re-read every 60,000 ms until the task is
     * cancelled.
     */
    private static final int memoryTimerPeriod = 60 * 1000;

    private SettingsModel settingsModel;                     //常驻设置model
    private ResidentModel residentModel;                     //常驻model
    /**
     * Shared builder: populateFrom is called on it each time the view needs a snapshot of
     * residentModel.
     */
    private ResidentViewData residentViewBuilder;            //View的数据集
    @SuppressLint("CONTEXT_LEAK") private ResidentView view;
    /**
     * Current repeating memory task, kept so scheduleMemoryTimer and showResidentView can cancel
     * it before replacing it or hiding the view.
     */
    private TimerTask memoryTimerTask;


    /**
     * Package-private constructor; view may be null, and most methods that touch it check for null
     * first.
     */
    ResidentPresenterImpl(ResidentView view) {
        this.view            = view;
        this.settingsModel   = ModelFactory.createSettingsModel();
        this.residentModel   = ModelFactory.createResidentModel();
        this.residentViewBuilder = new ResidentViewData();
    }

    /**
     * Also called from the memory Timer thread; it stores the new percent and sends a fresh
     * snapshot through the view's memory-specific update.
     */
    @Override public void updateMemoryPercent(int percent) {
        if(!settingsModel.getSettingsSwitchStatus())
            return;

        residentModel.setMemoryPercent(percent);
        if (view != null){
            view.updateMemoryPercent(residentViewBuilder.populateFrom(residentModel));
        }
    }

    @Override public void updateRedPoint() {
        if(!settingsModel.getSettingsSwitchStatus())
            return;

        // shouldShowRedPoint updates the stored upgrade count as a side effect whenever a red
        // point is due.
        shouldShowRedPoint();
    }
    /**
     * Records the click time so shouldShowRedPoint stays false for the next 24 hours, and zeroes
     * the stored count so any nonzero upgrade number later counts as a change; this is not gated
     * by the settings switch.
     */
    @Override public void removeRedPoint() {
        residentModel.setTipsClickTime(System.currentTimeMillis());
        residentModel.setUpgradeCount(0);
    }

    /**
     * A red point is due only when more than 86,400,000 ms (24 hours) have passed since the last
     * tips click and the current upgrade number differs from the stored one; e.g. clicked 25 hours
     * ago with 3 upgrades pending against a stored 2 gives true and stores 3, so a second call
     * right after returns false.
     */
    private boolean shouldShowRedPoint() {
        long currentTime = System.currentTimeMillis();
        // 有待更新软件
        int currentCount = DataCenter
                .getInstance(ActivityLifecycleManager.getContext())
                .getUpgradeNum();

        // The test is strictly greater than, so exactly one day after the click does not yet
        // qualify.
        boolean timeToShow = currentTime - residentModel.getTipsClickTime() > 24 * 60 * 60 * 1000;
        boolean countChanged = currentCount != residentModel.getUpgradeCount();
        if (timeToShow && countChanged) {
            residentModel.setUpgradeCount(currentCount);
            return true;
        }
        return false;
    }

    /**
     * Reapplies colours and icons from the current style setting and shows the full view, without
     * touching memory, rubbish size or the timer.
     */
    @Override public void updateSkinStyle() {
        boolean status = settingsModel.getSettingsSwitchStatus();
        if(view != null && status){
            applySkinStyle();
            view.showResidentView(residentViewBuilder.populateFrom(residentModel));
        }
    }

    /**
     * Full refresh path: both a view and an enabled switch are required, then the model is rebuilt
     * and the whole view is shown.
     */
    @Override public void updateResidentView() {
        if (view == null)
            return;
        if(!settingsModel.getSettingsSwitchStatus())
            return;

        refreshResidentData  ();
        view.showResidentView(residentViewBuilder.populateFrom(residentModel));

    }

    /**
     * Rebuilds the model from live sources and also restarts the memory timer, so each full
     * refresh resets its 10-second initial delay.
     */
    private void refreshResidentData() {
        applySkinStyle();

        int percent = getMemoryPercent();
        if (residentModel.getMemoryPercent() != percent){
            residentModel.setMemoryPercent(percent);
        }
        // The rubbish text is replaced only when the measured size exceeds the app's minimum;
        // otherwise the previously stored text stays as it is.
        long rubbishSize = DumpCleanHelper.getRubbishSize(ActivityLifecycleManager.getContext(), 0);
        if(rubbishSize > AppUtil.getMinRubbishSize()){
            // Appends the word for rubbish to the formatted size to form the label shown in the
            // view.
            residentModel.setRubbishSize(FileSizeFormatter.format(rubbishSize) + "垃圾");
        }

        shouldShowRedPoint();
        scheduleMemoryTimer();
    }

    /**
     * With the switch off, this stops the memory timer and hides the view; with it on, it does a
     * full refresh through updateResidentView.
     */
    @Override public void showResidentView() {
        if (view == null)
            return;
        if(!settingsModel.getSettingsSwitchStatus()){
            // Cancelling stops background memory refreshes while the view is hidden; nulling lets
            // scheduleMemoryTimer start cleanly later.
            if(memoryTimerTask != null){
                memoryTimerTask.cancel();
                memoryTimerTask = null;
            }
            view.hideResidentView();
        }else {
            updateResidentView();
        }
    }

    /**
     * Null or empty strings are ignored, leaving the previous rubbish text in place.
     */
    @Override public void updateRubbishSize(String rubbishSize) {
        boolean status = settingsModel.getSettingsSwitchStatus();
        if (TextUtils.isEmpty(rubbishSize) || !status)
            return;
        residentModel.setRubbishSize(rubbishSize);

        if (view != null){
            view.updateRubbishInfo(residentViewBuilder.populateFrom(residentModel));
        }
    }

    /**
     * The model decides whether anything was reset, and the view is refreshed only when it reports
     * a change.
     */
    @Override public void resetRubbishSize() {
        boolean resetSuccessful = residentModel.resetRubbishSize();
        if(!resetSuccessful)
            return;

        if (view != null){
            view.updateRubbishInfo(residentViewBuilder.populateFrom(residentModel));
        }
    }

    /**
     * Throttles icon fetching: if a fetch time and a server interval are both stored and the
     * interval has not yet elapsed, it only schedules the next sync and reuses the cached data;
     * otherwise it stamps the fetch time and calls the API.
     */
    @Override public void fetchResidentViewIcon() {
        if (!settingsModel.getSettingsSwitchStatus())
            return;

        long time = residentModel.getIconFetchTime();
        long intervalTime = residentModel.getSyncIconIntervalTime();
        /* 如果间隔的时候大于下次同步时间，就继续请求 */
        if (time != 0 && intervalTime != 0) {
            // e.g. fetched at T with a 3,600,000 ms interval and now at T + 1,000,000: the elapsed
            // 1,000,000 is below the limit, so the next sync is scheduled in 2,600,000 ms.
            long interval = System.currentTimeMillis() - time;
            if (interval < intervalTime) {
                scheduleIconSync(intervalTime - interval);
                // When no icon info is held in memory, it is rebuilt from the stored entrance
                // JSON; parse failures are logged and leave the icon unchanged.
                if(residentModel.getNotificationIconInfo() == null){
                    try{
                        NotificationIconInfo info = new Gson().fromJson(
                                residentModel.getEntranceInfo(),
                                NotificationIconInfo.class);
                        loadNotificationIcon(info);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                return;
            }
        }
        // The time is stamped before the request is sent, so a failed request still counts as a
        // fetch for the next throttle check.
        residentModel.setIconFetchTime(System.currentTimeMillis());
        // Only a successful response that carries data updates the interval, the cached JSON and
        // the icon.
        Callback<Response<NotificationResponseData>> cb = new Callback<Response<NotificationResponseData>>() {
            @Override public void onResponse(Call<Response<NotificationResponseData>> call,
                    Response<NotificationResponseData> resp) {
                if (resp != null && HttpResponseUtil.isSuccess(resp)) {
                    NotificationResponseData data = resp.getData();
                    if(data != null){
                        // The server interval is in seconds; e.g. 3600 becomes 3,600,000 ms, which
                        // is stored for the throttle check and used to schedule the next sync.
                        long time = data.time * 1000L;
                        residentModel.setSyncIconIntervalTime(time);
                        scheduleIconSync(time);

                        try{
                            // Cached as JSON so the throttled path above can rebuild the icon
                            // without a network call.
                            residentModel.saveEntranceInfo(new Gson().toJson(data.icon, NotificationIconInfo.class));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        loadNotificationIcon(data.icon);
                    }
                }
            }
            @Override public void onFailure(Call call, Throwable t) {
                // Retries after the interval read at method entry, or after 600,000 ms (ten
                // minutes) when none has been stored yet.
                scheduleIconSync(intervalTime == 0 ? 10 * 60 * 1000 : intervalTime);
            }
        };
        Call call2 = TempApiProvider.getTempApi().getNotificationIcon();
        call2.enqueue(cb);
    }



    /**
     * Reads the stored push JSON and shows it as a floating notification only when styleId is 11
     * and clientTopStyle is 1; any parse or build error is logged and nothing is shown.
     */
    @Override public void onScreenOn() {
        String pushJson = AppUtil.getPushInfoJson();
        if(TextUtils.isEmpty(pushJson))
            return;

        try{
            PushInfo pushInfo = new Gson().fromJson(pushJson, PushInfo.class);
            if(pushInfo.styleId == 11 && pushInfo.clientTopStyle == 1){
                // Title and content are highlighted separately by PushPresenterImpl, each with its
                // own word list and colour.
                CharSequence title = PushPresenterImpl.highlightText(
                        pushInfo.title, pushInfo.titleWords, pushInfo.tWordsColor);
                CharSequence content = PushPresenterImpl.highlightText(
                        pushInfo.content, pushInfo.contentWords, pushInfo.cWordsColor);

                // The main intent targets NotificationHandleService and carries the notification
                // id, the whole push object and from_notification set to false.
                Intent mainIntent = new Intent("action.2345.jpush.template.title.fromnotifition");
                mainIntent.setClass(ActivityLifecycleManager.getContext(), NotificationHandleService.class);
                mainIntent.putExtra("key_notification_id", pushInfo.notificationId);
                mainIntent.putExtra("com.melrevik.dingzhi.parcelable", pushInfo);
                mainIntent.putExtra("from_notification", false);

                // The second intent stays null unless getYybApp returns an app and the push has
                // isYybPush set to 1; it also carries that app.
                Intent liteIntent = null;
                App liteApp = AppUtil.getYybApp();
                if(liteApp != null && pushInfo.isYybPush == 1){
                    liteIntent = new Intent("action.yyb.jpush.download.fromnotifition");
                    liteIntent.setClass(ActivityLifecycleManager.getContext(), NotificationHandleService.class);
                    liteIntent.putExtra("key_notification_id", pushInfo.notificationId);
                    liteIntent.putExtra("com.melrevik.dingzhi.parcelable", pushInfo);
                    liteIntent.putExtra("key_notification_serializable", liteApp);
                    liteIntent.putExtra("from_notification", false);
                }


                // The time shown is the current clock as hours and minutes, e.g. 09:05.
                view.showFloatingNotification(
                        pushInfo.pushId, pushInfo.urlIcon,
                        title, DateUtil.format(System.currentTimeMillis(), "HH:mm"),
                        content, pushInfo.isYybPush, mainIntent, liteIntent);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Delays of zero or less schedule nothing. new Handler() binds to the calling thread's Looper,
     * and after the delay it only notifies the view through readyToSyncIcon.
     */
    private void scheduleIconSync(long delay) {
        if (delay <= 0) {
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                if (view != null) {
                    view.readyToSyncIcon();
                }
            }
        }, delay);
    }

    /**
     * Null info and typeId 24 are skipped without touching the model; otherwise the info is stored
     * and its image is decoded through the Fresco pipeline, with callbacks delivered on the UI
     * thread.
     */
    private void loadNotificationIcon(NotificationIconInfo info) {
        if(info == null)
            return;
        if(info.typeId == 24){
            return;
        }

        residentModel.setNotificationIconInfo(info);
        ImageRequest imageRequest = ImageRequest.fromUri(UriUtil.parseUriOrNull(info.image));
        Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, "jpush")
                .subscribe(
                        new BitmapSubscriber(){
                            @SuppressLint("NULL_DEREFERENCE") @Override
                            protected void onBitmapLoaded(Bitmap bitmap) {
                                boolean status = settingsModel.getSettingsSwitchStatus();
                                if(!status)
                                    return;

                                // If no icon set has been applied yet, a full model refresh fills
                                // it first, which also restarts the memory timer.
                                if(residentModel.getIconResIds() == null)
                                    refreshResidentData();


                                // A fresh snapshot is built for each bitmap, and the scaled bitmap
                                // is attached to that snapshot rather than to the model.
                                ResidentViewData viewData = residentViewBuilder.populateFrom(residentModel);
                                try{
                                    // Scaled to a 30 dp square in pixels, e.g. 90 px at a density
                                    // of 3.
                                    int size = DensityUtil2.dpToPx(30);
                                    bitmap = BitmapScaler.scale(bitmap, size, size);
                                    viewData.setIconBitmap(bitmap);
                                    if (ResidentPresenterImpl.this.view != null) {
                                        ResidentPresenterImpl.this.view.updateNotificationIcon(viewData);
                                    }
                                }catch(Throwable e){
                                    e.printStackTrace();
                                }
                            }
                            // Load failures are ignored, so the view keeps whatever icon it
                            // already had.
                            @Override protected void onLoadFailed(DataSource<CloseableReference<CloseableImage>> dataSource) {}
                        },
                com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Cancels any previous task before scheduling, so repeated refreshes do not stack memory
     * updates; each call creates a new Timer with its own thread.
     */
    private void scheduleMemoryTimer() {
        if(memoryTimerTask != null) {
            memoryTimerTask.cancel();
            memoryTimerTask = null;
        }
        memoryTimerTask = new TimerTask() {
            @Override public void run() {
                try {
                    // Runs on the Timer's background thread, and the catch matters because an
                    // uncaught exception would end the Timer thread and stop later runs.
                    updateMemoryPercent(getMemoryPercent());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        new Timer().schedule(memoryTimerTask, memoryTimerDelay, memoryTimerPeriod);
    }

    /**
     * Builds a new MemoryInfo from the app context on each call and returns its used percentage.
     */
    private int getMemoryPercent() {
        MemoryInfo info = new MemoryInfo(ActivityLifecycleManager.getContext());
        return info.getUsedPercent();
    }

    /**
     * Sets the text colour, background colour and six icon resources from the style setting: 1
     * gives dark icons on white, 2 gives light icons on black, and 0 follows the system
     * notification title colour; any other value leaves the model unchanged.
     */
    private void applySkinStyle(){
        int settingsStyle = settingsModel.getSettingsStyle();
        Resources resources = ActivityLifecycleManager.getContext().getResources();
        switch (settingsStyle){
            case 1:
                int textColor = resources.getColor(R.color.main_text_color);
                int skinBg = resources.getColor(android.R.color.white);

                residentModel.setTextColor(textColor);
                residentModel.setSkinColor(skinBg);

                //深色系样式的Icon
                residentModel.setIconResIds(new int[]{
                        R.drawable.icon_searchgame_dark,
                        R.drawable.icon_clean_dark2,
                        R.drawable.icon_strategy_dark,
                        R.drawable.icon_gift_dark,
                        R.drawable.icon_game_dark,
                        R.drawable.icon_set_dark2});
                break;
            case 2:
                textColor = resources.getColor(android.R.color.white);
                skinBg = resources.getColor(android.R.color.black);

                residentModel.setTextColor(textColor);
                residentModel.setSkinColor(skinBg);

                //浅色系的Icon
                residentModel.setIconResIds(new int[]{
                        R.drawable.icon_searchgame_light,
                        R.drawable.icon_clean_light2,
                        R.drawable.icon_strategy_light,
                        R.drawable.icon_gift_light,
                        R.drawable.icon_game_light,
                        R.drawable.icon_set_light2});
                break;
            case 0:
                // 通知标题的颜色，和系统保持一致
                AppNotificationManager manager = AppNotificationManager.getInstance(
                        ActivityLifecycleManager.getContext());
                // A zero colour keeps the defaults of white text, a transparent background and
                // light icons.
                int color = manager.getTitleTextColor();
                boolean isDefaultIcon = true;

                textColor = resources.getColor(android.R.color.white);
                skinBg  = resources.getColor(android.R.color.transparent);
                if(color != 0){
                    textColor = color;

                    // 非默认背景时使用深色图标
                    if (!manager.isDefaultBackground()) {
                        isDefaultIcon = false;
                    }
                    // 设置图标
                    if (isDefaultIcon) {
                        // 如果是默认的系统白色
                        residentModel.setIconResIds(
                                new int[]{
                                        R.drawable.icon_searchgame_light,
                                        R.drawable.icon_clean_light2,
                                        R.drawable.icon_strategy_light,
                                        R.drawable.icon_gift_light,
                                        R.drawable.icon_game_light,
                                        R.drawable.icon_set_light2});
                    }else {
                        // 系统是深色
                        residentModel.setIconResIds(
                                new int[]{
                                        R.drawable.icon_searchgame_dark,
                                        R.drawable.icon_clean_dark2,
                                        R.drawable.icon_strategy_dark,
                                        R.drawable.icon_gift_dark,
                                        R.drawable.icon_game_dark,
                                        R.drawable.icon_set_dark2});
                    }
                }else {
                    // 如果是默认的系统白色
                    residentModel.setIconResIds(
                            new int[]{
                                    R.drawable.icon_searchgame_light,
                                    R.drawable.icon_clean_light2,
                                    R.drawable.icon_strategy_light,
                                    R.drawable.icon_gift_light,
                                    R.drawable.icon_game_light,
                                    R.drawable.icon_set_light2});
                }
                residentModel.setTextColor(textColor);
                residentModel.setSkinColor(skinBg);
                break;
        }
    }

}
