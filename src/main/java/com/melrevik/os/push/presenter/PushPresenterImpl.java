/*
 * Turns incoming push messages into notifications. Each public entry point screens a PushInfo,
 * then preparePushImage fetches an icon or banner through Fresco. When the bitmap arrives,
 * buildTemplateNotification fills the shared JPushModel, and showNotification hands it to the
 * view. Pushes flagged isYybPush wait a delay, then fetch an ad through RxJava and rewrite the
 * PushInfo with that ad. If no ad is found, they fall back to the plain app-push path. The model
 * and the pushApp field carry state from one push to the next. Completion is signalled with a
 * PushCompletedEvent on EventBus, which the early-exit paths post in most cases.
 */
package com.melrevik.os.push.presenter;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.ScreenStateUtil;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.os.push.medium.NotificationData;
import com.melrevik.os.push.medium.PushInfo;
import com.melrevik.os.push.model.JPushModel;
import com.melrevik.os.push.model.JPushModelFactory;
import com.melrevik.os.push.model.PushInfoCache;
import com.melrevik.os.push.repository.PushAdRepository;
import com.melrevik.os.push.view.JPushView;
import com.melrevik.ui.detail.model.DetailRecommendAdData;
import com.melrevik.ui.navigation.PushNavigationHelper;
import com.melrevik.ui.search.entity.RecommendAd;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.ui.xingqiu.util.XingqiuUtil;
import com.melrevik.util.AppUtil;
import com.melrevik.util.ApplicationUtils;
import com.melrevik.util.DateUtil;
import com.melrevik.util.log.ExposureLog;
import com.melrevik.util.notificationmanage.AppNotificationManager;
import com.melrevik.util.notificationmanage.NotificationHandleService;
import com.app.cache.AppConverter;
import com.app.cache.BitmapScaler;
import com.app.cache.BitmapSubscriber;
import com.app.cache.DeskPushHandler;
import com.app.cache.Logger3;
import com.app.cache.PushCompletedEvent;
import com.app.cache.PushDisplayManager;
import com.app.cache.SchedulerProvider;
import com.app.cache.ThreadHelper;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Random;

import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 处理业务逻辑
 */
public class PushPresenterImpl implements JPushPresenter {

    private static final String logTag = "O00000Oo";

    /**
     * Created once per presenter and reused for every push. Each build overwrites its fields, so
     * state from the previous notification stays until it is replaced.
     */
    private JPushModel model;
    private JPushView view;
    /**
     * Set only when loadYybPush finds an ad. It keeps that app for later pushes and is read by
     * showNotification and buildDownloadNotification.
     */
    private App pushApp; //应用宝推送对应的应用

    /**
     * Package-private, so instances are built inside this package. The model comes from
     * JPushModelFactory, not from the caller.
     */
    PushPresenterImpl(JPushView view) {
        this.view = view;
        model = JPushModelFactory.create();
    }

    @Override
    public void showDetail(final PushInfo info) {
        // A null push still posts the completion event, so whatever waits on it is not left
        // blocked.
        if (info == null) {
            EventBus.getDefault().post(new PushCompletedEvent());
            return;
        }
        // The "push_all_soft_" statistic is recorded only for pushes tied to a package.
        if (!TextUtils.isEmpty(info.packageName)) {
            StatisticReporter.reportEventWithClient("push_all_soft_" + info.pushId);
        }
        dispatchPush(info);
    }

    @Override
    public void showCachePush(PushInfoCache cacheData) {
        if (cacheData == null || cacheData.mPushInfo == null){
            EventBus.getDefault().post(new PushCompletedEvent());
            return;
        }
        // 剩余延时不足时按1秒计算，在剩余时间内随机选取弹出时刻
        long temTime;
        // Remaining wait is the cached delay minus the time already spent in cache. For example, a
        // delay of 10000 ms cached 4000 ms ago leaves 6000 ms.
        long tempValue = cacheData.delayTime - (System.currentTimeMillis() - cacheData.cacheTime);
        if (tempValue <= 0) {
            // An expired or zero wait is treated as 1000 ms, so the random pick below still has a
            // range of 0 to 1 second.
            temTime = 1000;
        } else {
            temTime = tempValue;
        }
        int time = 0;
        try {
            // Converts to whole seconds, dropping the remainder. For example, 6000 ms gives 6 and
            // 1500 ms gives 1.
            time = (int) (temTime/1000);
        } catch (Exception ignore) {
        }
        Random random = new Random();
        // nextInt(time + 1) returns 0..time inclusive. With time 6, the push fires after 0 to 6000
        // ms, chosen at random. The +1 also keeps the bound above zero.
        long randomSec = random.nextInt(time + 1) * 1000L;

        // isCache true stops a Yyb push from being cached a second time and replaces its delay
        // with this random one.
        dispatchPushWithDelay(cacheData.mPushInfo, randomSec, true);
    }

    private void dispatchPush(PushInfo info) {
       // Fresh pushes start with no delay and are not treated as cached.
       dispatchPushWithDelay(info, 0, false);
    }

    private void dispatchPushWithDelay(final PushInfo info, long delayTime, boolean isCache) {
        try {
            if (!TextUtils.isEmpty(info.packageName)) {
                // Only the Yyb branch waits for the delay. Every other push continues to the
                // checks below and then straight to preparePushImage.
                if (info.isYybPush == 1) {
                    //应用宝push，延时后再加载广告数据
                    if (!isCache) {
                        // A fresh Yyb push takes its delay from AppUtil and is cached along with
                        // it. showCachePush can later replay it with a shortened delay.
                        delayTime = AppUtil.getYybPushDelay();
                        PushDisplayManager.Companion.cachePushInfo(info, delayTime);
                    }
                    ThreadHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Loading the ad runs after the delay on the thread ThreadHelper posts
                            // to. The ad data is therefore fetched close to display time.
                            loadYybPush(info);
                        }

                    }, delayTime);
                    return;
                }
                // A blacklisted package stops the push here.
                if (isPackageInList(info.packageName)) {
                    return;
                }
                // An installed app is pushed only if there is a deeplink to open it. Without one,
                // the push ends with a completion event.
                if (DataCenter.getInstance(ActivityLifecycleManager.getContext()).getInstalledApp(info.packageName) != null) {
                    if(TextUtils.isEmpty(info.deeplink)) {
                        EventBus.getDefault().post(new PushCompletedEvent());
                        return;
                    }
                } else {
                    // For an app that is not installed, a push that has a deeplink and notInstall
                    // set to 1 is dropped.
                    if (!TextUtils.isEmpty(info.deeplink) && (info.notInstall==1)) {
                        return;
                    }
                }
            }
        } catch (Throwable throwable) {
            // A failure in these checks is logged and a completion event is posted.
            Logger3.error(logTag,throwable.getMessage());
            EventBus.getDefault().post(new PushCompletedEvent());
        }
        preparePushImage(info);
    }

    /**
     * 加载应用宝推送广告
     * @param info push信息
     */
    private void loadYybPush(final PushInfo info) {
        // A null push ends here without a completion event.
        if(info == null) {
            return;
        }
        //应用宝推送
        //先拿数据，然后再下载图片
        new PushAdRepository().loadYYBPushData()
                .map(new Func1<DetailRecommendAdData, RecommendAd>() {
                    @Override
                    public RecommendAd call(DetailRecommendAdData detailRecommendAdData) {
                        // The mapping runs on the io scheduler, set by subscribeOn. Only the
                        // subscriber callbacks move to the main thread.
                        return pickRecommendAd(detailRecommendAdData);
                    }
                })
                .observeOn(SchedulerProvider.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RecommendAd>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the Yyb flag is cleared and the push is dispatched again. It
                        // then goes through the normal checks with its own package name instead of
                        // looping back to the ad path.
                        info.isYybPush = 0;
                        dispatchPush(info);
                    }

                    @Override
                    public void onNext(RecommendAd recommendAd) {
                        // No usable ad is handled the same way as an error: the push falls back to
                        // a plain app push.
                        if (recommendAd == null || recommendAd.mApp == null) {
                            info.isYybPush = 0;
                            dispatchPush(info);
                            return;
                        }

                        // The ad overwrites the push's text, icon, package and sid. Style 11 with
                        // showButton 1 routes it through the title template and then
                        // buildDownloadNotification.
                        info.styleId = 11; //标题模板样式
                        info.title = recommendAd.mApp.title;
                        info.content = recommendAd.materialInfo.adText;
                        info.urlIcon = recommendAd.mApp.icon;
                        info.showButton = 1;
                        info.packageName = recommendAd.mApp.packageName;
                        info.sid = recommendAd.mApp.sid;
                        // Stored for showNotification's exposure report and for the app extras in
                        // the download intents.
                        pushApp = recommendAd.mApp;

                        preparePushImage(info);
                    }
                });
    }

    /**
     * 是否在黑名单当中
     */
    private boolean isPackageInList(String packageName) {
        // An empty name is never treated as blacklisted.
        if(TextUtils.isEmpty(packageName)) {
            return false;
        }
        // The list is read again on every call, so changes to the blacklist take effect on the
        // next push.
        List<String> packageNames = AppUtil.getPushBlacklist();
        if(packageNames != null && !packageNames.isEmpty()) {
            for(String name : packageNames) {
                if(packageName.equals(name)) {
                       return true;
                }
            }
        }
        return false;
    }

    private RecommendAd pickRecommendAd(DetailRecommendAdData yybPushData) {
        if(yybPushData == null || yybPushData.adList == null) {
            return null;
        }
        for(RecommendAd recommendAd: yybPushData.adList) {
            // An ad qualifies only with a non-null app info, a non-empty app url, material info
            // and non-empty ad text.
            if (recommendAd != null && recommendAd.appInfo != null && !TextUtils.isEmpty(recommendAd.appInfo.url) && recommendAd.materialInfo != null && !TextUtils.isEmpty(recommendAd.materialInfo.adText)) {
                // Installed and blacklisted apps are skipped. The first ad in list order that
                // passes every check wins.
                if (DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager().isInstalled(recommendAd.appInfo.packageName)) {
                    continue;
                }
                if(isPackageInList(recommendAd.appInfo.packageName)) {
                    continue;
                }
                // Caches the converted App on the ad so later steps can read it through mApp.
                recommendAd.mApp = new AppConverter().convert(recommendAd.appInfo);
                return recommendAd;
            }
        }
        return null;
    }

    @Override
    public void showSpecific(PushInfo info) {
        // Specific, topic and game-booking pushes all share showTopicPush, so they are reported
        // and rendered the same way.
        showTopicPush(info);
    }

    @Override
    public void showTopic(PushInfo info) {
        showTopicPush(info);
    }

    @Override
    public void saveNavigationData(PushInfo info) {
        // Only hands the push to the navigation helper. No notification is built here.
        PushNavigationHelper.handlePush(info);
    }

    @Override
    public void handleDeskData(PushInfo info) {
        // Pushes with jumpType 7 reach the desktop handler only if the Xingqiu switch is on and
        // the user state is valid. Every other non-null push always passes.
        if(info != null &&
                (info.jumpType != 7 || (AppUtil.isXingqiuPushEnabled() && XingqiuUtil.isUserStateValid(info.xqlmUserState)))) {
            StatisticReporter.reportEventWithClient("desktop_push_all_" + info.pushId);

            // A GIF url, when present, replaces the static desktop image.
            if (!TextUtils.isEmpty(info.imgUrlGif)) {
                info.imgUrlDesk = info.imgUrlGif;
            }

            DeskPushHandler.handle(info);
        }

        // Posted whether or not the push was handled, so the queue always moves on.
        EventBus.getDefault().post(new PushCompletedEvent());
    }

    @Override
    public void showGameBooking(PushInfo info) {
        showTopicPush(info);
    }

    @Override
    public void showXingqiu(PushInfo info) {
        // With the Xingqiu switch off, or an invalid user state, the push is dropped and no
        // completion event is posted.
        if(AppUtil.isXingqiuPushEnabled()) {
            if(info == null) {
                EventBus.getDefault().post(new PushCompletedEvent());
                return;
            }
            if (XingqiuUtil.isUserStateValid(info.xqlmUserState)) {
                preparePushImage(info);
            }
        }

    }

    private void showTopicPush(PushInfo info) {
        if (info == null) {
            EventBus.getDefault().post(new PushCompletedEvent());
            return;
        }
        // The "push_all_zhuanti_" statistic is recorded for every non-null push that reaches this
        // method.
        StatisticReporter.reportEventWithClient("push_all_zhuanti_" + info.pushId);

        preparePushImage(info);
    }

    private void preparePushImage(PushInfo info) {
        if (info == null) {
            return;
        }
        // The user's push setting is checked before any package is marked or any image is loaded.
        if(!SettingUtils.isPushEnabled(ActivityLifecycleManager.getContext())) {
            return;
        }

        if (!TextUtils.isEmpty(info.packageName)) {
            // Marks the package as being pushed. onLoadFailed removes the mark if the image cannot
            // be fetched.
            AppUtil.addPushingPackage(info.packageName);
        }

        // Style 11 loads the icon and style 12 the banner. Any other style loads nothing, and no
        // completion event is posted.
        if (info.styleId == 11) {
            loadPushImage(info.urlIcon, info);
        } else if (info.styleId == 12) {
            loadPushImage(info.urlBanner, info);
        }
    }

    private void loadPushImage(String url, final PushInfo info) {
        if (info == null) {
            return;
        }
        // A url that cannot be parsed gives a null Uri, and Fresco treats that request as failed.
        ImageRequest imageRequest = ImageRequest.fromUri(UriUtil.parseUriOrNull(url));

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, "jpush");
        // Callbacks run on the UI thread through UiThreadImmediateExecutorService, so the model
        // and view are touched there.
        dataSource.subscribe(new BitmapSubscriber() {
            @Override
            protected void onBitmapLoaded(Bitmap bitmap) {
                if (info.styleId == 11) {
                    showNotification(bitmap, info);
                } else if (info.styleId == 12) {
                    showNotification(bitmap, info);
                }

                // Completion is posted after showNotification returns, so the next push starts
                // only once this one has been shown.
                EventBus.getDefault().post(new PushCompletedEvent());
            }

            @Override
            protected void onLoadFailed(DataSource<CloseableReference<CloseableImage>> dataSource) {
                EventBus.getDefault().post(new PushCompletedEvent());
                // Undoes the addPushingPackage mark from preparePushImage.
                if (!TextUtils.isEmpty(info.packageName)) {
                    AppUtil.removePushingPackage(info.packageName);
                }
            }
        }, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
    }

    private void showNotification(Bitmap notificationBitmap, PushInfo info) {
        // Returns silently on a missing view, bitmap or push. The completion event is still posted
        // by the image callback.
        if(view == null ||notificationBitmap == null || info == null) {
            return;
        }
        //构造通知数据
        buildTemplateNotification(notificationBitmap, info);

        //构造模板通知
        NotificationData notificationData = new NotificationData();
        // Must follow buildTemplateNotification. NotificationData reads the model as it was just
        // filled.
        view.showJPushNotification(notificationData.fromModel(model));

        // Clears the cached copy so showCachePush will not replay a push that has already been
        // shown.
        PushDisplayManager.Companion.removeCachedPushInfo(info);

        //顶部浮动通知样式
        if(info.styleId == 11 && info.clientTopStyle == 1) {
            // The floating copy is shown only for title-style pushes that ask for clientTopStyle
            // 1.
            boolean screenOn = ScreenStateUtil.isScreenOn();
            //亮屏且应用不在前台时显示浮动通知
            if (screenOn && !ApplicationUtils.isAppForeground()) {  //浮动通知
                // Reuses the texts already put into the model. A missing time text falls back to
                // the current HH:mm.
                CharSequence countText = model.getViewText().get(R.id.tv_time);
                if (countText == null) {
                    countText = DateUtil.format(System.currentTimeMillis(), "HH:mm");
                }
                view.showFloatingNotification(info.pushId, info.urlIcon, model.getViewText().get(R.id.tv_title), countText, model.getViewText().get(R.id.tv_content), info.isYybPush, model.getClickIntent(), model.getTopBannerBtnIntent());
            } else if (!screenOn) { //灭屏时记录通知ID
                // With the screen off, the notification id is saved into the push. It is then
                // serialised with the push just below.
                info.notificationId = model.getNotificationId();
            }
            // Saved whenever the top style applies, including when the screen is on and the app is
            // in the foreground.
            AppUtil.saveTopPushInfo(new Gson().toJson(info));
            AppUtil.saveTopPushApp(pushApp);
        }

        if (info.isYybPush == 1) {
            StatisticReporter.reportEventWithClient("yybpush_show_" + info.pushId);
            //应用宝的要上报曝光
            if (pushApp!= null && !TextUtils.isEmpty(pushApp.extraInfo)) {
                // The exposure report runs only for Yyb pushes whose app carries extraInfo.
                ExposureLog.getInstance().report(pushApp.extraInfo, this);
            }
        } else {
            StatisticReporter.reportEventWithClient("push_show_" + info.pushId);
        }
    }

    private void buildTemplateNotification(Bitmap notificationBitmap, PushInfo info) {
        if(notificationBitmap == null || info == null) {
            return;
        }
        //构造模板通知
        //构造ID
        int notificationId = model.getLastNotificationId();
        if(notificationId >= 512 && notificationId < 514) {
            notificationId += 1;
        }else {
            notificationId = 512;
        }
        model.setNotificationId(notificationId);

        if(info.styleId == 11) {
            //构造模板Title通知
            model.setStyleId(info.styleId);
            //ticker
            model.setTicker(info.title);
            //设置模板Title
            model.setViewParams(new Pair<String, Integer>(ActivityLifecycleManager.getContext().getPackageName(), R.layout.notification_jpush_template_title_layout));
            //Icon
            int iconWidth = DensityUtil2.dip2px(ActivityLifecycleManager.getContext(), 48f);
            // The icon is scaled to a 48dp square. At density 3 that is 144 by 144 pixels.
            model.setViewBitmap(new Pair<Integer, Bitmap>(R.id.iv_jpush_icon, BitmapScaler.scale(notificationBitmap, iconWidth, iconWidth)));
            //为title 文字添加高亮处理
            model.putViewText(R.id.tv_title, highlightText(info.title, info.titleWords, info.tWordsColor));
            //为content 文字添加高亮处理
            model.putViewText(R.id.tv_content,highlightText(info.content, info.contentWords, info.cWordsColor));
            //点击提醒动作/点击删除动作
            if(info.isYybPush == 1) {
                // Yyb pushes call buildDownloadNotification, which sets layout and icon again and
                // replaces the highlighted texts with plain title and content.
                buildDownloadNotification(notificationBitmap, info);
            } else {
                applyNotificationTheme(info);
            }
        } else if(info.styleId == 12) {
            //构造模板Banner通知
            model.setStyleId(info.styleId);
            //ticker
            model.setTicker("");
            // The banner template has no text, so the ticker is left empty.
            model.setViewParams(new Pair<String, Integer>(ActivityLifecycleManager.getContext().getPackageName(), R.layout.notification_jpush_template_banner_layout));
            //设置Banner
            model.setViewBitmap(new Pair<Integer, Bitmap>(R.id.iv_jpush_banner, notificationBitmap));
            //点击提醒动作/点击删除动作
            buildClickIntents("action.2345.jpush.template.banner.fromnotifition", info);
        }
    }

    private void buildDownloadNotification(Bitmap notificationBitmap, PushInfo info) {
        if(EmptyChecker.isEmpty(info)) {
            return;
        }
        //ticker
        model.setStyleId(info.styleId);
        // Same style, ticker, layout and icon as the title branch. Repeating them keeps this
        // method complete when it runs on its own.
        model.setTicker(info.title);
        //设置模板Title
        model.setViewParams(new Pair<String, Integer>(ActivityLifecycleManager.getContext().getPackageName(), R.layout.notification_jpush_template_title_layout));
        //Icon
        int iconWidth = DensityUtil2.dip2px(ActivityLifecycleManager.getContext(), 48f);
        model.setViewBitmap(new Pair<Integer, Bitmap>(R.id.iv_jpush_icon, BitmapScaler.scale(notificationBitmap, iconWidth, iconWidth)));
        //标题
        model.putViewText(R.id.tv_title, info.title);
        //内容
        model.putViewText(R.id.tv_content,info.content);
        //右侧按钮使用
        model.putViewText(R.id.check_out, "立即下载");
        // The time is hidden and the button is shown with a fixed download label.
        model.putViewVisibility(R.id.tv_time, View.GONE);
        model.putViewVisibility(R.id.check_out, View.VISIBLE);

        //点击提醒动作/点击删除动作
        //点击通知后的动作，也就是点击图片或者标题等进入详情的动作
        Intent clickIntent = new Intent(
                "action.2345.jpush.template.title.fromnotifition");
        clickIntent.setClass(ActivityLifecycleManager.getContext(), NotificationHandleService.class);
        clickIntent.putExtra("key_notification_id",
                model.getNotificationId());
        clickIntent.putExtra("com.melrevik.dingzhi.parcelable", info);
        clickIntent.putExtra("key_notification_serializable", pushApp);
        clickIntent.putExtra("key_notification_from_topbanner", true);
        clickIntent.putExtra("from_where", 122);
        // Takes a copy while key_notification_from_topbanner is true, for the floating
        // notification. The extra is then set to false for the PendingIntent. Swapping these steps
        // would give both the same value.
        model.setClickIntent(new Intent(clickIntent));
        clickIntent.putExtra("key_notification_from_topbanner", false);
        // Request code id+3 keeps this click intent apart from delete (id−3) and button (id+6).
        // With ids 512 to 514 the three ranges are 515–517, 509–511 and 518–520, which never
        // overlap. FLAG_CANCEL_CURRENT replaces any older intent with the same code.
        PendingIntent clickPendingIntent = PendingIntent.getService(
                ActivityLifecycleManager.getContext(),
                model.getNotificationId() + 3,
                clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        model.setContentIntent(clickPendingIntent);

        //点击删除动作
        Intent deleteIntent = new Intent("action.2345.jpush.canceled.fromnotification");
        deleteIntent.setClass(ActivityLifecycleManager.getContext(), NotificationHandleService.class);
        deleteIntent.putExtra("pushId", info.pushId);
        // Unlike buildClickIntents, the delete intent also carries the Yyb flag.
        deleteIntent.putExtra("key_jpush_from_yyb", info.isYybPush);
        PendingIntent deletePendingIntent = PendingIntent.getService(
                ActivityLifecycleManager.getContext(),
                model.getNotificationId() - 3,
                deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        model.setDeleteIntent(deletePendingIntent);

        //右侧按钮点击
        Intent downloadIntent = new Intent(
                "action.yyb.jpush.download.fromnotifition");
        downloadIntent.setClass(ActivityLifecycleManager.getContext(), NotificationHandleService.class);
        downloadIntent.putExtra("key_notification_id", model.getNotificationId());
        downloadIntent.putExtra("com.melrevik.dingzhi.parcelable", info);
        downloadIntent.putExtra("from_where", 122);
        downloadIntent.putExtra("key_notification_serializable", pushApp);
        downloadIntent.putExtra("key_notification_from_topbanner", true);
        // The floating notification's button gets a copy with the top-banner extra set to true.
        // The system notification's button gets the same intent with it set to false.
        model.setTopBannerBtnIntent(new Intent(downloadIntent));

        downloadIntent.putExtra("key_notification_from_topbanner", false);
        PendingIntent downloadPendingIntent = PendingIntent.getService(
                ActivityLifecycleManager.getContext(),
                model.getNotificationId() + 6,
                downloadIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        model.setClickableIntent(downloadPendingIntent);
    }

    private void applyNotificationTheme(PushInfo info){
        if(EmptyChecker.isEmpty(info)) {
            return;
        }
        Resources resources = ActivityLifecycleManager.getContext().getResources();
        AppNotificationManager appNotificationManager = AppNotificationManager.getInstance(ActivityLifecycleManager.getContext());
        int titleColor = appNotificationManager.getTitleTextColor();
        int contentColor = appNotificationManager.getContentTextColor();
        // Background style 1 follows the colors from AppNotificationManager. A color of 0 falls
        // back to white for the title and to notification_text_color for the content and time.
        if(info.backgroundStyle == 1) {
            if(titleColor == 0) {
                titleColor = Color.WHITE;
            }
            model.putTextColor(R.id.tv_title, titleColor);
            if(contentColor == 0) {
                contentColor = resources.getColor(R.color.notification_text_color);
            }
            model.putTextColor(R.id.tv_content, contentColor);
            model.putTextColor(R.id.tv_time, contentColor);

            int rootViewBackgroundColor = Color.WHITE;
            // The root is white unless the manager reports the default background, in which case
            // it is transparent.
            if(appNotificationManager.isDefaultBackground()) {
                rootViewBackgroundColor = resources.getColor(android.R.color.transparent);
            }
            model.setViewBackground(new Pair<Integer, Integer>(R.id.notification_root, rootViewBackgroundColor));
        } else {
            // Any other style uses a fixed white background and resource colors, ignoring the
            // manager.
            int backgroundColor = resources.getColor(android.R.color.white);
            model.setViewBackground(new Pair<Integer, Integer>(R.id.notification_root, backgroundColor));
            int titleTextColor = resources.getColor(R.color.detail_downloading);
            model.putTextColor(R.id.tv_title, titleTextColor);
            int contentTextColor = resources.getColor(R.color.notification_content_text_color);
            model.putTextColor(R.id.tv_content, contentTextColor);
            model.putTextColor(R.id.tv_time, contentTextColor);
        }

        //点击提醒动作/点击删除动作
        buildClickIntents("action.2345.jpush.template.title.fromnotifition", info);

        // showButton 2 shows a labelled download button. buildClickIntents has already given that
        // button an auto-download intent.
        if(info.showButton == 2) {
            model.putViewVisibility(R.id.tv_time, View.GONE);
            model.putViewVisibility(R.id.check_out, View.VISIBLE);
            model.putViewText(R.id.check_out, resources.getString(R.string.jpush_download));
        } else if(info.showButton == 1){
            model.putViewVisibility(R.id.tv_time, View.GONE);
            model.putViewVisibility(R.id.check_out, View.VISIBLE);
            // With showButton 1, the button shares the content intent, so tapping it acts like
            // tapping the notification.
            model.setClickableIntent(model.getContentIntent());
        } else {
            //显示当前时间
            model.putViewVisibility(R.id.tv_time, View.VISIBLE);
            model.putViewVisibility(R.id.check_out, View.GONE);
            model.putViewText(R.id.tv_time, DateUtil.format(System.currentTimeMillis(), "HH:mm"));
        }
    }

    /**
     * @param str 字串
     * @param keywords 关键字
     * @param colorVal 高亮颜色
     */
    public static CharSequence highlightText(String str, String keywords, String colorVal){
        // Empty or null text yields an empty string, never null.
        if(TextUtils.isEmpty(str)) {
            return "";
        }

        // Returns the plain string when keywords or color are missing or the keyword does not
        // occur.
        if(TextUtils.isEmpty(keywords) || TextUtils.isEmpty(colorVal) || !str.contains(keywords)) {
            return str;
        }

        int color;
        try {
            // parseColor throws on formats it cannot read. The text is then returned without a
            // highlight.
            color = Color.parseColor(colorVal);
        } catch (Exception e) {
           Logger3.error(logTag, e.getMessage());
            return str;
        }
        // Only the first occurrence is colored. For "hello world" with keyword "world", the span
        // covers 6 to 11.
        int beginIndex = str.indexOf(keywords);
        int endIndex = beginIndex + keywords.length();
        SpannableStringBuilder style=new SpannableStringBuilder(str);
        // SPAN_EXCLUSIVE_INCLUSIVE stretches the color over text inserted at the span's end but
        // not at its start.
        style.setSpan(new ForegroundColorSpan(color), beginIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return style;
    }

    /**
     * 为建立的通知添加点击提醒动作/和点击删除动作
     */
    private void buildClickIntents(String clickAction, PushInfo pushInfo) {
        if (pushInfo == null) {
            return;
        }

        //点击通知后的动作，也就是点击图片或者标题等进入详情的动作
        Intent clickIntent = new Intent(clickAction);
        clickIntent.setClass(ActivityLifecycleManager.getContext(), NotificationHandleService.class);
        clickIntent.putExtra("key_notification_id",
                model.getNotificationId());
        clickIntent.putExtra("com.melrevik.dingzhi.parcelable", pushInfo);
        clickIntent.putExtra("from_where", 114);
        clickIntent.putExtra("key_notification_from_topbanner", true);
        // The copy made while the top-banner extra is true goes to the floating notification. The
        // PendingIntent below gets the false value.
        model.setClickIntent(new Intent(clickIntent));

        clickIntent.putExtra("key_notification_from_topbanner", false);
        PendingIntent clickPendingIntent = PendingIntent.getService(
                ActivityLifecycleManager.getContext(),
                model.getNotificationId() + 3,
                clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        model.setContentIntent(clickPendingIntent);

        // For showButton 2, the button intent is the click intent plus key_jpush_auto_download,
        // using request code id+6.
        if(pushInfo.showButton == 2) {
            Intent clickScheduleIntent = new Intent(clickIntent);
            clickScheduleIntent.putExtra("key_jpush_auto_download", true);
            PendingIntent clickPendingScheduleIntent = PendingIntent.getService(
                    ActivityLifecycleManager.getContext(),
                    model.getNotificationId() + 6,
                    clickScheduleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            model.setClickableIntent(clickPendingScheduleIntent);
        }

        //点击删除动作
        Intent deleteIntent = new Intent("action.2345.jpush.canceled.fromnotification");
        deleteIntent.setClass(ActivityLifecycleManager.getContext(), com.melrevik.util.notificationmanage.NotificationHandleService.class);
        deleteIntent.putExtra("pushId", pushInfo.pushId);
        // Request code id−3 with FLAG_UPDATE_CURRENT updates an existing delete intent for the
        // same id instead of creating a new one.
        PendingIntent deletePendingIntent = PendingIntent.getService(ActivityLifecycleManager.getContext(),
                model.getNotificationId() - 3,
                deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        model.setDeleteIntent(deletePendingIntent);
    }
}
