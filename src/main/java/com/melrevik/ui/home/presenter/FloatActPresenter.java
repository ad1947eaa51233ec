package com.melrevik.ui.home.presenter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.XQEntranceEntity;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.CurrentActivityData;
import com.melrevik.data.model.FloatActData;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.adshistory.AdsHistoryManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.applist.mvpview.FloatActView;
import com.melrevik.ui.home.HomeNavigator;
import com.melrevik.ui.settings.SettingUtils;
import com.melrevik.ui.xingqiu.presenter.Presenter;
import com.melrevik.ui.xingqiu.util.EntranceConfigHelper;
import com.melrevik.ui.xingqiu.util.XingqiuUtil;
import com.melrevik.util.AppUtil;
import com.app.cache.BitmapSubscriber;
import com.app.cache.DraweeImageLoader;
import com.app.cache.SchedulerProvider;
import com.app.cache.ThreadHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Decides which floating icon, banner and full-screen ad to show for one page position and pushes
 * them to a FloatActView once their images have loaded. showForPosition first tries entrance
 * configs for positions 1, 3 and 6 and sets the iconShown, xqEntranceShown and fullAdShown flags
 * for each slot it claims. It then calls fetchActivityData, which uses the activity data already
 * held by DataCenter, queues this presenter behind a request in progress, or starts that request.
 * showActivityContent then fills only the slots that no entrance claimed. The static fetch flag
 * and waiting list are shared by all instances, so only one activity request runs at a time. After
 * destroy the view is null, and every image callback checks for that before touching it.
 */
public class FloatActPresenter implements Presenter {


    /**
     * Passed to AdsHistoryManager.checkAdToShow; canShowAd leads to loading the ad image, and
     * noAdToShow clears the full-screen ad view.
     */
    public interface CheckAdHistoryCallback {
        void canShowAd();

        void noAdToShow();
    }

    public static final int SHOW_DELAY_MS = 2000;

    private FloatActView floatView;
    /**
     * Picks the slots handled: 1, 3 and 6 try entrances first, while 1, 3, 4, 6 and 15 map to
     * full-ad slots in showActivityContent.
     */
    private int position = -1;
    /**
     * These three flags are set when an entrance claims a slot so activity data does not overwrite
     * it; iconShown and xqEntranceShown are cleared again when their entrance image fails.
     */
    private boolean iconShown = false;
    private boolean xqEntranceShown = false;
    private boolean fullAdShown = false;
    // 静态标志：是否正在获取活动数据（全局共享）
    private static boolean fetchingActivityData = false;
    // 等待活动数据返回的 Presenter，以弱引用持有
    private static List<WeakReference<FloatActPresenter>> pendingPresenters;

    public FloatActPresenter(int position) {
        this.position = position;
    }

    public void setView(@NonNull FloatActView view) {
        this.floatView = view;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Pending image and request callbacks check for a null view, so after this they show
        // nothing.
        this.floatView = null;
    }

    /**
     * 显示悬浮活动
     */
    public void refresh() {
        // Only shows the float icon from data already cached; no request is made and no entrance
        // or ad is shown.
        showFloatData();
    }

    /**
     * Shows the entries of this presenter's position (the management page calls it this way).
     */
    public void requestFloatAct() {
        showForPosition();
    }

    /**
     * Shows the entries of this presenter's position (the left menu calls it this way).
     */
    public void loadFloatAct() {
        showForPosition();
    }

    /**
     * 按位置显示入口
     */
    public void showForPosition() {
        // While the navigator flag is pending, nothing is shown and no request is started.
        boolean isTriggered = HomeNavigator.isFlagPending();
        if (isTriggered) {
            return;
        }

        // Position 1 uses entrance modules 4 (icon), 6 (full ad, type 19) and 10 (banner);
        // position 3 uses 9 and 7 (type 18); position 6 only module 8; other positions rely on
        // activity data alone.
        if (position == 1) {
            if (AppUtil.isXqEnabled()) {
                showXqEntranceAt(4);
                showXqFullAdOfType(6, 19);

                XQEntranceEntity config = EntranceConfigHelper.getEntranceEntity(10);
                if (isXqEntranceValid(config)) {
                    xqEntranceShown = true;
                    showBannerXq(config);
                }
            }
        } else if (position == 3) {
            showXqEntranceAt(9);
            showXqFullAdOfType(7, 18);
        } else if (position == 6) {
            showXqEntranceAt(8);
        }

        // Runs after the entrance calls so the flags they set are already in place when
        // showActivityContent checks them.
        fetchActivityData();
    }

    /**
     * 获取活动数据（带请求合并优化）
     */
    private void fetchActivityData() {
        if (DataCenter.getInstance().getFloatActData() != null) {
            // 数据已缓存,直接使用
            showActivityContent();
        } else if (fetchingActivityData) {
            // 正在请求中,加入等待队列
            if (pendingPresenters == null) {
                pendingPresenters = new ArrayList<>();
            }
            // Held weakly so a waiting presenter whose page is gone can be collected;
            // notifyPending skips cleared references.
            pendingPresenters.add(new WeakReference<>(this));
        } else {
            // 首次请求
            fetchingActivityData = true;
            // The callback-based enqueue is wrapped in an Observable; it is subscribed on the io
            // scheduler and its results are delivered on the main thread.
            rx.Observable.create(new rx.Observable.OnSubscribe<CurrentActivityData>() {
                @Override
                public void call(final rx.Subscriber<? super CurrentActivityData> subscriber) {
                    TempApiProvider.getService().getActivityData().enqueue(new Callback<Response<CurrentActivityData>>() {
                        @Override
                        public void onResponse(Call<Response<CurrentActivityData>> call, Response<CurrentActivityData> response) {
                            if (HttpResponseUtil.isSuccess(response)) {
                                subscriber.onNext(response.getData());
                                subscriber.onCompleted();
                            } else {
                                // A response that is not a success becomes an error, so onError
                                // still clears the shared fetch flag.
                                subscriber.onError(new com.melrevik.data.exception.WebServiceConnectionException());
                            }
                        }

                        @Override
                        public void onFailure(Call call, Throwable t) {
                            subscriber.onError(t);
                        }
                    });
                }
            }).observeOn(SchedulerProvider.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<CurrentActivityData>() {
                @Override
                public void onCompleted() {
                    // onNext runs before this, so the flag is still true while waiting presenters
                    // are notified.
                    fetchingActivityData = false;
                }

                @Override
                public void onError(Throwable e) {
                    // Presenters queued during a failed request stay in the list until a later
                    // successful response notifies them or an empty one clears them.
                    fetchingActivityData = false;
                }

                @Override
                public void onNext(CurrentActivityData data) {
                    // The list is stored in DataCenter before anything is shown, so
                    // showActivityContent and the waiting presenters read the new data.
                    if (data != null && data.list != null) {
                        List<ActItem> itemList = data.list;
                        saveActivityList(itemList);
                        showActivityContent();
                        // 通知所有等待的Presenter
                        notifyPending();
                    } else {
                        // With no list, null is stored and waiting presenters are dropped without
                        // being shown anything.
                        saveActivityList(null);
                        if (pendingPresenters != null) {
                            pendingPresenters.clear();
                        }
                    }
                }
            });
        }
    }

    /**
     * Valid only with a config, a non-empty icon and a user state that XingqiuUtil accepts.
     */
    private boolean isXqEntranceValid(@Nullable XQEntranceEntity config) {
        return config != null && !TextUtils.isEmpty(config.getIcon())
                && XingqiuUtil.isUserStateValid(config.getXqlmUserState());
    }

    private void showXqEntranceAt(final int moduleId) {
        if (AppUtil.isXqEnabled()) {
            XQEntranceEntity config = EntranceConfigHelper.getEntranceEntity(moduleId);
            if (isXqEntranceValid(config)) {
                iconShown = true;
                showXqIcon(config);
            }
        }
    }

    private void showXqFullAdOfType(int moduleId, int adActivityType) {
        if (AppUtil.isXqEnabled()) {
            XQEntranceEntity config = EntranceConfigHelper.getEntranceEntity(moduleId);
            if (isXqEntranceValid(config)) {
                fullAdShown = true;
                showFullAdForEntity(config, adActivityType);
            }
        }
    }

    private void showActivityContent() {
        // Runs before the null check, so the business icon can appear even when no activity data
        // exists.
        showFallbackFloat();

        if (DataCenter.getInstance().getFloatActData() == null) {
            return;
        }

        // Example: at position 1 with an entrance banner already shown and no entrance full ad,
        // only full-ad slot 11 is shown; banner slot 2 is skipped.
        if (position == 1) {
            if (!xqEntranceShown) {
                showBannerAct(DataCenter.getInstance().getFloatActData().getFloatData(2));
            }
            if (!fullAdShown) {
                showFullAdAt(11);
            }
        } else if (position == 15) {
            showFullAdAt(17);
        } else if (position == 3) {
            if (!fullAdShown) {
                showFullAdAt(13);
            }
        } else if (position == 4) {
            showFullAdAt(12);
        } else if (position == 6) {
            showFullAdAt(14);
        }
    }

    /**
     * 显示悬浮入口或业务线图标
     */
    private void showFallbackFloat() {
        // An entrance icon already fills the float slot.
        if (iconShown) {
            return;
        }

        // Positions 1 and 6 show the business icon instead of the activity float when that feature
        // is enabled.
        if ((position == 1 || position == 6) && AppUtil.isBusinessEnabled()) {
            showBusiness();
            return;
        }

        showFloatData();
    }

    /**
     * 显示悬浮活动
     */
    private void showFloatData() {
        if (DataCenter.getInstance().getFloatActData() == null) {
            return;
        }
        // The float entry is looked up by this presenter's own position number.
        ActItem actItem = DataCenter.getInstance().getFloatActData().getFloatData(position);
        if (actItem != null) {
            showFloatActIcon(actItem);
        }
    }

    /**
     * 通知所有等待的Presenter使用缓存数据
     */
    private void notifyPending() {
        if (pendingPresenters != null && !pendingPresenters.isEmpty()) {
            // Every entry is removed once visited, live or cleared, so the list is empty
            // afterwards; removing through the iterator avoids a concurrent modification error.
            java.util.Iterator<WeakReference<FloatActPresenter>> iterator = pendingPresenters.iterator();
            while (iterator.hasNext()) {
                WeakReference<FloatActPresenter> ref = iterator.next();
                FloatActPresenter presenter = ref.get();
                if (presenter != null) {
                    presenter.showActivityContent();
                }
                iterator.remove();
            }
        }
    }

    private void saveActivityList(List<ActItem> actItemList) {
        DataCenter.getInstance().setActivityList(actItemList);
    }

    /**
     * 显示业务线图标
     */
    private void showBusiness() {
        if (floatView == null) {
            return;
        }
        // The view call is posted to the UI thread, and the view is checked again there because
        // destroy may run before the runnable does.
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (floatView == null) {
                    return;
                }
                floatView.showFloatActBusiness();
            }
        });
    }

    /**
     * 显示图标
     */
    private void showFloatActIcon(@Nullable final ActItem actItem) {
        if (actItem == null) {
            return;
        }
        // A GIF icon is preferred over the static one; with neither, nothing is loaded.
        String iconUrl = "";
        if (!TextUtils.isEmpty(actItem.gifIcon)) {
            iconUrl = actItem.gifIcon;
        } else if (!TextUtils.isEmpty(actItem.icon)) {
            iconUrl = actItem.icon;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        DraweeImageLoader.loadBitmap(iconUrl, new BitmapSubscriber() {
            @Override
            protected void onBitmapLoaded(Bitmap bitmap) {
                // The icon appears only if the START_ACTIVITY_ENTER setting is true (true when
                // unset) and the view is still attached when the bitmap arrives.
                if (SettingUtils.getBoolean(ActivityLifecycleManager.getContext(),
                        SettingUtils.SETTING.START_ACTIVITY_ENTER, true) && floatView != null) {
                    floatView.showFloatActView(actItem);
                }
            }

            @Override
            protected void onLoadFailed(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>>
                                            dataSource) {

            }

            @Override
            public void onCancellation(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>>
                                               dataSource) {

            }
        });
    }

    private void showXqIcon(@Nullable final XQEntranceEntity config) {
        if (config == null || TextUtils.isEmpty(config.getIcon())) {
            return;
        }
        DraweeImageLoader.loadBitmap(config.getIcon(), new BitmapSubscriber() {
            @Override
            protected void onBitmapLoaded(Bitmap bitmap) {
                if (SettingUtils.getBoolean(ActivityLifecycleManager.getContext(),
                        SettingUtils.SETTING.START_ACTIVITY_ENTER, true) && floatView != null) {
                    floatView.showFloatActXQ(config);
                }
            }

            @Override
            protected void onLoadFailed(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>>
                                            dataSource) {
                // A failed entrance icon gives up the float slot and falls back to the business
                // icon or activity float; a cancellation does not.
                iconShown = false;
                showFallbackFloat();
            }

            @Override
            public void onCancellation(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>>
                                               dataSource) {

            }
        });
    }

    private void showBannerXq(@Nullable final XQEntranceEntity xqConfig) {
        if (xqConfig == null || floatView == null) {
            return;
        }
        DraweeImageLoader.loadBitmap(xqConfig.getIcon(), new BitmapSubscriber() {
            @Override
            protected void onBitmapLoaded(Bitmap bitmap) {
                if (floatView != null) {
                    floatView.showBannerXQView(xqConfig);
                }
            }

            @Override
            protected void onLoadFailed(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>>
                                            dataSource) {
                onXqFailed();
            }

            @Override
            public void onCancellation(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>>
                                               dataSource) {
                onXqFailed();
            }
        });
    }

    /**
     * Gives the banner slot back to activity data: with data cached and no request running, slot 2
     * is shown now; with no data, a request is started; with a request running, its later
     * showActivityContent sees the cleared flag and shows the banner.
     */
    private void onXqFailed() {
        xqEntranceShown = false;
        FloatActData floatActData = DataCenter.getInstance().getFloatActData();
        if (!fetchingActivityData && floatActData != null) {
            showBannerAct(floatActData.getFloatData(2));
        } else if (!fetchingActivityData) {
            fetchActivityData();
        }
    }

    private void showBannerAct(@Nullable final ActItem actItem) {
        if (actItem == null || floatView == null) {
            return;
        }
        String iconUrl = "";
        if (!TextUtils.isEmpty(actItem.gifIcon)) {
            iconUrl = actItem.gifIcon;
        } else if (!TextUtils.isEmpty(actItem.icon)) {
            iconUrl = actItem.icon;
        }
        // An item with no usable icon hides the banner instead of leaving an old one on screen.
        if (!TextUtils.isEmpty(iconUrl)) {
            DraweeImageLoader.loadBitmap(iconUrl, new BitmapSubscriber() {
                @Override
                protected void onBitmapLoaded(Bitmap bitmap) {
                    if (floatView != null) {
                        floatView.showBannerActView(actItem);
                    }
                }

                @Override
                protected void onLoadFailed(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>>
                                                dataSource) {
                }

                @Override
                public void onCancellation(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>>
                                                   dataSource) {

                }
            });
        } else {
            if (floatView != null) {
                floatView.hideBannerActView();
            }
        }
    }

    private void showFullAdForEntity(@Nullable XQEntranceEntity config, int activityType) {
        // The SHOW_FULLAD setting (true when unset) turns off every full-screen ad.
        if (!SettingUtils.getBoolean(ActivityLifecycleManager.getContext(),
                SettingUtils.SETTING.SHOW_FULLAD, true)) {
            return;
        }
        if (config == null) {
            return;
        }
        // The entrance config is turned into an ActItem carrying the given activity type, so the
        // same history check and view call serve entrances and activity data.
        final ActItem item = new ActItem();
        item.icon = config.getIcon();
        item.activityId = config.getActivityId();
        item.activityType = activityType;
        if (item == null || TextUtils.isEmpty(item.icon)) {
            if (floatView != null) {
                floatView.showFullAdView(null);
            }
            return;
        }

        // The view receives the item only after its bitmap has loaded; a refused check, a failed
        // load and a cancellation each end with showFullAdView(null).
        AdsHistoryManager.getInstance().checkAdToShow(item.activityId, activityType, new CheckAdHistoryCallback() {
            @Override
            public void canShowAd() {
                DraweeImageLoader.loadBitmap(item.icon, new BitmapSubscriber() {
                    @Override
                    protected void onBitmapLoaded(Bitmap bitmap) {
                        if (floatView != null) {
                            floatView.showFullAdView(item);
                        }
                    }

                    @Override
                    protected void onLoadFailed(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>>
                                                    dataSource) {
                        if (floatView != null) {
                            floatView.showFullAdView(null);
                        }
                    }

                    @Override
                    public void onCancellation(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>>
                                                       dataSource) {
                        if (floatView != null) {
                            floatView.showFullAdView(null);
                        }
                    }
                });
            }

            @Override
            public void noAdToShow() {
                if (floatView != null) {
                    floatView.showFullAdView(null);
                }
            }
        });
    }

    private void showFullAdAt(final int adPosition) {
        if (!SettingUtils.getBoolean(ActivityLifecycleManager.getContext(),
                SettingUtils.SETTING.SHOW_FULLAD, true)) {
            return;
        }

        if (DataCenter.getInstance(ActivityLifecycleManager.getContext()).getFloatActData() == null) {
            return;
        }
        final ActItem item = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getFloatActData().getFloatData(adPosition);
        // A missing item, an empty icon or a filtered package clears the full-ad view instead of
        // showing an ad.
        if (item == null || TextUtils.isEmpty(item.icon) || shouldFilterAd(item)) {
            if (floatView != null) {
                floatView.showFullAdView(null);
            }
            return;
        }

        // Here the slot number itself is passed as the type, where showFullAdForEntity passes the
        // entrance's activity type.
        AdsHistoryManager.getInstance().checkAdToShow(item.activityId, adPosition, new CheckAdHistoryCallback() {
            @Override
            public void canShowAd() {
                DraweeImageLoader.loadBitmap(item.icon, new BitmapSubscriber() {
                    @Override
                    protected void onBitmapLoaded(Bitmap bitmap) {
                        if (floatView != null) {
                            floatView.showFullAdView(item);
                        }
                    }

                    @Override
                    protected void onLoadFailed(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>>
                                                    dataSource) {
                        if (floatView != null) {
                            floatView.showFullAdView(null);
                        }
                    }

                    @Override
                    public void onCancellation(DataSource<com.facebook.common.references.CloseableReference<CloseableImage>>
                                                       dataSource) {
                        if (floatView != null) {
                            floatView.showFullAdView(null);
                        }
                    }
                });
            }

            @Override
            public void noAdToShow() {
                if (floatView != null) {
                    floatView.showFullAdView(null);
                }
            }
        });
    }

    /**
     * Example: with isFilter true and filterPkgName set to a package that DataCenter reports as
     * installed, the ad is filtered; if isFilter is false or the name is empty, it is kept.
     */
    private boolean shouldFilterAd(@Nullable ActItem item) {
        if (item == null) {
            return true;
        }
        if (item != null && item.isFilter && !TextUtils.isEmpty(item.filterPkgName)) {
            return DataCenter.getInstance().isInstalled(item.filterPkgName);
        }
        return false;
    }

}
