/*
 * Drives the news feed of one tab: pages of articles come from InfoStreamApi, ads of three kinds
 * (GDT, Kuyu and self-hosted AdModel entries) are pooled, and both are merged into displayList for
 * the attached InfoStreamView. loadFeed tops up the ad pool, renews the access token if needed and
 * calls fetchList. The page is kept in fetchedItems, and 500 ms later on the main thread buildFeed
 * interleaves ads into it. Ad callbacks run on io threads and change cachedAds and topAd. The
 * loading and hasMore flags gate lazyload, and each ad request, success and failure is reported as
 * an event named by tabIndex and cleanType.
 */
package com.melrevik.ui.infostream.presenter;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.account.gift.LazyLoadListener;
import com.melrevik.ui.home.HomeNavigator;
import com.melrevik.ui.infostream.data.http.InfoStreamListResponse;
import com.melrevik.ui.infostream.model.AccessTokenModel;
import com.melrevik.ui.infostream.model.AdModel;
import com.melrevik.ui.infostream.model.AdResponse;
import com.melrevik.ui.infostream.model.GDTAdModel;
import com.melrevik.ui.infostream.model.InfoStreamModel;
import com.melrevik.ui.infostream.model.InfoStreamRefreshTitle;
import com.melrevik.ui.infostream.model.KuyuAdModel;
import com.melrevik.ui.infostream.model.KuyuAdResponse;
import com.melrevik.ui.infostream.model.ThirdAdModel;
import com.melrevik.ui.infostream.repository.InfoStreamAdRepository;
import com.melrevik.ui.infostream.view.InfoStreamView;
import com.melrevik.ui.xingqiu.presenter.Presenter;
import com.melrevik.util.AppUtil;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;
import com.app.cache.AdApi;
import com.app.cache.InfoStreamApi;
import com.app.cache.Logger3;
import com.app.cache.SchedulerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 资讯流tab presenter
 */

public class InfoStreamPresenter implements LazyLoadListener, Presenter{
    /**
     * Status codes passed to view.showRefreshStatus. buildFeed sends TYPE_REFRESH after any
     * successful page, and the error paths send TYPE_LOAD_MORE when a refresh fails over an
     * existing list.
     */
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_LOAD_MORE = 2;

    /**
     * Values compared against tabIndex in the report methods. Tabs 0 to 2 produce "hotspot_tab"
     * events numbered tabIndex + 1, HOTSPOT_TAB_2 + 1 (3) produces update_finish events,
     * CLEAN_APP_SLOT - 1 (4) produces clean_finish events, and CLEAN_APP_SLOT (5) produces events
     * chosen by cleanType.
     */
    private static final int HOTSPOT_TAB_1 = 1;
    private static final int HOTSPOT_TAB_0 = 0;
    private static final int HOTSPOT_TAB_2 = 2;
    /**
     * Ad kind codes passed to the report methods. GDT_SLOT and KUYU_SLOT below hold the same
     * values, so calls made with those match these cases.
     */
    private static final int GDT_SLOT_3 = 3;
    private static final int KUYU_SLOT_4 = 4;
    private static final int CLEAN_APP_SLOT = 5;
    // 广点通广告位
    private static final int GDT_SLOT = 3;
    // 热点tab 热点广告位
    private static final int HOTSPOT_SLOT_2 = 2;
    // 酷宇广告位
    private static final int KUYU_SLOT = 4;
    // 热点广告位
    private static final int HOTSPOT_SLOT_1 = 1;

    /**
     * Delay between a list response arriving in fetchList and buildFeed running on the main
     * thread.
     */
    private static final long DISPLAY_DELAY_MS = 500;

    private InfoStreamView view;

    /**
     * -1 means no mark yet. lastBehotTime follows the first item of each refresh and tailBehotTime
     * the last item of the oldest page loaded; both go to infoStreamApi.saveBehotTimes after every
     * non-empty page.
     */
    private long lastBehotTime = -1;
    private long tailBehotTime = -1;

    /**
     * Starts false, so lazyload does nothing until a response, changeLocalChannel or setEnd sets
     * it; isEnd reports its inverse.
     */
    private boolean hasMore = false;

    /**
     * Pool of prepared ads waiting to be placed. It is written from io-thread callbacks and read
     * on the main thread, so it is a synchronized list, and each iteration over it is done inside
     * synchronized (cachedAds), as the synchronized-list contract requires.
     */
    private volatile List<Object> cachedAds;

    /**
     * Everything shown in the list in display order: InfoStreamModel items, ad objects and the
     * single refreshTitle marker. It is passed directly to view.showInfoStreamList.
     */
    private List<Object> displayList = new ArrayList<>();

    /**
     * True from loadFeed until buildFeed, onFeedError or onRefreshFailed ends the request.
     * isLoadOver returns its inverse, so lazyload cannot start a second page while one is pending.
     */
    private boolean loading = false;

    /**
     * One shared instance, so displayList.remove(refreshTitle) in buildFeed finds the marker left
     * by the previous refresh.
     */
    private InfoStreamRefreshTitle refreshTitle = new InfoStreamRefreshTitle();

    /**
     * Only read when tabIndex is CLEAN_APP_SLOT: 1 and 2 pick the videoclean and notificationclean
     * event names, and any other value picks the cleanapp names.
     */
    private int cleanType;

    // utils
    private DataCenter installedAppChecker;
    /**
     * Bound to the main looper, so buildFeed runs on the UI thread even though the message is
     * posted from an Rx callback.
     */
    private Handler uiHandler;

    // data
    // 广告第一个出现的位置
    private int adFirstPosition;

    // 每隔几个位置添加一个广告
    private int adInterval;

    // 顶部广告
    private volatile Object topAd;

    // 当前待处理的列表项
    private List<InfoStreamModel> fetchedItems;

    // 当前是否正在加载广告
    private boolean adLoading;

    // Api
    private InfoStreamApi infoStreamApi;

    /**
     * Created lazily by loadAds or loadKuyuAds with the tabIndex, and reused for all later ad
     * requests.
     */
    private InfoStreamAdRepository adApi;
    private String localChannel;
    private String channelName;
    private int tabIndex;

    /**
     * cachedAds is created as a synchronized list before any ad request can touch it.
     */
    public InfoStreamPresenter(String mChannelName, int mTabIndex) {
        cachedAds = Collections.synchronizedList(new ArrayList<Object>());
        tabIndex = mTabIndex;
        channelName = mChannelName;
        installedAppChecker = DataCenter.getInstance(ActivityLifecycleManager.getContext());
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only message 1 with a Boolean payload is handled; the payload is the refresh
                // flag that fetchList attached.
                if (msg.what == 1 && msg.obj != null && msg.obj instanceof Boolean) {
                    boolean refresh = (boolean) msg.obj;
                    buildFeed(refresh);
                }
            }
        };
    }

    /**
     * Results only appear once a view is attached; every view helper below returns silently while
     * view is null.
     */
    public void attachView(@NonNull InfoStreamView view) {
        this.view = view;
    }

    /**
     * Acts only for the "news_local" channel, and only when newChannel is non-empty and differs
     * from the current local channel, so a repeated call with the same value is ignored. It
     * discards the list and both behot marks, sets hasMore so lazyload is allowed again, and
     * rebuilds infoStreamApi with the new local channel. The ad pool, topAd and fetchedItems are
     * left as they are.
     */
    public void changeLocalChannel(String newChannel) {
        if (!TextUtils.isEmpty(channelName) && "news_local".equals(channelName)
                && !TextUtils.isEmpty(newChannel) && (TextUtils.isEmpty(localChannel)
                || !localChannel.equals(newChannel))) {
            localChannel = newChannel;
            infoStreamApi = null;
            displayList.clear();
            lastBehotTime = -1;
            tailBehotTime = -1;
            hasMore = true;
            initInfoStreamApi();
            infoStreamApi.setLocalChannel(localChannel);
        }
    }

    /**
     * Replaces any existing api object. reportClick and dislikeItem call infoStreamApi directly,
     * so this method or loadFeed must have run before them.
     */
    public void initInfoStreamApi() {
        infoStreamApi = new InfoStreamApi(channelName, tabIndex);
    }

    /**
     * 刷新视图。
     * **/
    public void refreshView() {
        // Chooses between the list and the failure view purely by whether displayList holds
        // anything, without sending a new request.
        if (!displayList.isEmpty()) {
            hideLoading();
            showFeed();
        } else {
            hideLoading();
            showLoadFailed();
        }
    }

    /**
     * 加载信息流。
     * 检查 accessToken，无效时先请求新的。
     * @param refresh true 下拉刷新，false 加载更多。
     */
    public void loadFeed(final boolean refresh) {
        // Without a network no request is attempted; onFeedError picks the failure view and clears
        // loading.
        if (!AppUtil.isNetworkConnected()) {
            onFeedError(refresh);
            return;
        }

        loading = true;

        // 刷新时重新加载顶部第三方广告
        if (refresh && topAd != null && topAd instanceof ThirdAdModel) {
            // A third-party top ad is requested again on every refresh so it can be filled before
            // buildFeed places it. Top ads that are not ThirdAdModel are kept as they are.
            ThirdAdModel topThirdAd = (ThirdAdModel) topAd;
            loadThirdAd(topThirdAd);
        }

        // 加载广告数量不足时，重新加载一波
        if (cachedAds.size() < 3) {
            // A pool with fewer than 3 ads triggers a new ad list request; loadAds itself skips
            // the call if one is already running.
            loadAds();
        }

        if (infoStreamApi == null) {
            initInfoStreamApi();
        }

        // Both token callbacks go on to fetchList, so a failed token renewal still attempts the
        // list request with whatever credentials are stored.
        if (!isAccessTokenValid()) {
            refreshAccessToken(new GetAccessTokenCallback() {
                @Override
                public void onSuccess(AccessTokenModel accessTokenModel) {
                    fetchList(refresh);
                }

                @Override
                public void onError() {
                    fetchList(refresh);
                }
            });
        } else {
            fetchList(refresh);
        }
    }

    /**
     * resetRefresh is taken before the request starts, so it tells infoStreamApi whether the list
     * was empty when this load began. Results are observed on the main thread, where the flags and
     * displayList are changed.
     */
    private void fetchList(final boolean refresh) {
        final boolean resetRefresh = displayList.isEmpty();
        infoStreamApi.loadInfoStreamList(refresh, resetRefresh)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getMainThread())
                .subscribe(new Subscriber<InfoStreamListResponse<InfoStreamModel>>() {
                    @Override
                    public void onNext(InfoStreamListResponse<InfoStreamModel> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFeedError(refresh);
                    }

                    public void handleResponse(InfoStreamListResponse<InfoStreamModel> response) {
                        if (response != null) {
                            if (response.responseOK() && response.data != null) {
                                // hasMore is updated from every OK response, whether or not it
                                // holds items.
                                hasMore = response.has_more;
                                List<InfoStreamModel> list = response.data;
                                if (!list.isEmpty()) {
                                    // 更新数据标记
                                    if (refresh) {
                                        // On refresh the head mark follows the newest page, while
                                        // the tail mark is set only the first time; load-more
                                        // pages move only the tail. Example: a first refresh whose
                                        // items carry behot_time 300 down to 200 sets 300 and 200,
                                        // and a later load-more ending at 100 moves only the tail,
                                        // to 100.
                                        lastBehotTime = list.get(0).behot_time;
                                        if (tailBehotTime == -1) {
                                            tailBehotTime = list.get(list.size() - 1).behot_time;
                                        }
                                    } else {
                                        tailBehotTime = list.get(list.size() - 1).behot_time;
                                    }
                                    infoStreamApi.saveBehotTimes(lastBehotTime, tailBehotTime);
                                }
                                // An empty OK list is still passed on, so buildFeed runs, adds
                                // nothing because its loop has no items, and clears loading.
                                fetchedItems = list;
                                // 延迟加载更新数据
                                Message msg = uiHandler.obtainMessage(1);
                                // The refresh flag travels as the message object. buildFeed then
                                // runs 500 ms later, by which time ad requests started in loadFeed
                                // may have filled cachedAds.
                                msg.obj = refresh;
                                uiHandler.sendMessageDelayed(msg, DISPLAY_DELAY_MS);
                            } else if (response.responseCategoryError()) {
                                // A category error ends paging: with hasMore false, the
                                // notifyNoMore call in onRefreshFailed reaches hasNoMore.
                                hasMore = false;
                                onRefreshFailed(refresh);
                            } else {
                                onFeedError(refresh);
                            }
                        } else {
                            onFeedError(refresh);
                        }
                    }
                });
    }

    /**
     * 上报资讯点击日志
     */
    public void reportClick(InfoStreamModel model) {
        if (model != null) {
            // The click time is sent in whole seconds since the epoch.
            long refer = System.currentTimeMillis() / 1000;
            infoStreamApi.reportInfoStreamClick(model.group_id, "news", refer);
        }
    }

    /**
     * 上报不喜欢当前资讯
     */
    public void dislikeItem(InfoStreamModel model) {
        if (model != null) {
            // The item leaves displayList at once, but no showFeed call is made here; the view
            // reflects the removal on its next showFeed.
            displayList.remove(model);
            infoStreamApi.reportDislikeItem(model.group_id, model.item_id,
                    model.filter_words);
        }
    }

    // ----- 权限验证 --------------------------------------------------------------------------

    /**
     * AccessToken 验证
     */
    private boolean isAccessTokenValid() {
        // Builds a fresh model from stored data on each call and asks it whether a renewal is due.
        AccessTokenModel accessTokenModel = new AccessTokenModel();
        accessTokenModel.fillData();
        return !accessTokenModel.needRefreshToken();
    }

    /**
     * 获取accessToken
     */
    private void refreshAccessToken(final GetAccessTokenCallback callback) {
        // subscribeOn places the request on an io thread whatever its position in the chain, while
        // observeOn delivers the callbacks on the main thread. A non-null token is saved before
        // the success callback runs; a null result or an error both end in callback.onError.
        infoStreamApi.refreshAccessToken()
                .observeOn(SchedulerProvider.getMainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AccessTokenModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null){
                            callback.onError();
                        }
                    }

                    @Override
                    public void onNext(AccessTokenModel accessTokenModel) {
                        handleToken(accessTokenModel);
                    }

                    public void handleToken(AccessTokenModel accessTokenModel) {
                        if (accessTokenModel != null) {
                            accessTokenModel.save();
                            if (callback != null) {
                                callback.onSuccess(accessTokenModel);
                            }
                        }else {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    }
                });
    }

    // ----- 广告加载 -----------------------------------------------------------------------------

    /**
     * 加载广告数据
     */
    private void loadAds() {
        // Skipped while HomeNavigator.isFlagPending() holds or a previous list request is still
        // open; adLoading is cleared in onCompleted and onError.
        if (HomeNavigator.isFlagPending()) return;
        if (adLoading) return;

        adLoading = true;
        if (adApi == null) {
            adApi = new AdApi(tabIndex);
        }
        // Callbacks are observed on an io thread, so insertAds and the ad requests it starts run
        // off the main thread.
        adApi.getAdList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<AdResponse>() {
                    @Override
                    public void onCompleted() {
                        adLoading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        adLoading = false;
                    }

                    @Override
                    public void onNext(AdResponse adResponse) {
                        handleAdResponse(adResponse);
                    }

                    public void handleAdResponse(AdResponse adResponse) {
                        if (adResponse != null) {
                            // Placement rules from the server replace earlier ones before the ads
                            // are pooled. Both fields stay 0 until the first ad response arrives.
                            adFirstPosition = adResponse.firstAd;
                            adInterval = adResponse.interval;
                            insertAds(adResponse.list);
                        }
                    }
                });
    }

    /**
     * 插入广告数据，并进行必要的广告加载操作
     */
    private void insertAds(List<AdModel> list) {
        // A null or empty list changes nothing.
        if (list == null || list.isEmpty()) {
            return;
        }

        // Counts Kuyu placeholders created in this batch, including a top one, so a single Kuyu
        // request after the loop can fetch that many entities.
        int kuyuStartedCount = 0;

        for (AdModel ad : list) {
            if (ad == null) continue;
            Object added;

            // A GDT entry is wrapped and its native request is started at once. The wrapper is
            // pooled before it succeeds, and isAdReady refuses it until isSuccess holds.
            if (ad.isGDTAd()) {
                GDTAdModel gdtAd = new GDTAdModel();
                gdtAd.mOriginAdModel = ad;

                gdtAd.id = ad.id;
                gdtAd.adStyle = ad.adStyle;

                loadThirdAd(gdtAd);
                added = gdtAd;
                cachedAds.add(gdtAd);
            } else if (ad.isKuyuAd()) {
                // A Kuyu entry becomes an empty placeholder here; its content arrives later
                // through fillKuyuAds.
                KuyuAdModel ruleAd = new KuyuAdModel();
                ruleAd.mOriginAdModel = ad;

                ruleAd.id = ad.id;
                kuyuStartedCount++;
                added = ruleAd;
                cachedAds.add(ruleAd);
            } else if (ad.isSelfAd()) {
                // 剔除已安装应用
                boolean installed = false;
                // Self-hosted ads are dropped if either the advertised package or the
                // linkerPackage is already installed. The second check runs only when the first
                // found nothing.
                if (ad.softInfo != null && !TextUtils.isEmpty(ad.softInfo.packageName)) {
                    installed = installedAppChecker.isInstalled(ad.softInfo.packageName);
                }

                if (!installed && !TextUtils.isEmpty(ad.linkerPackage)) {
                    installed = installedAppChecker.isInstalled(ad.linkerPackage);
                }

                if (!installed) {
                    added = ad;
                    cachedAds.add(ad);
                } else {
                    continue;
                }
            } else {
                continue;
            }

            // 取出顶部广告
            if (ad.isTop() && cachedAds.remove(added)) {
                // A top ad is taken back out of the pool, so pollAd can offer it only at
                // adFirstPosition during a refresh. A later top ad in the same or a later batch
                // replaces the earlier one.
                topAd = added;
            }
        }

        // One Kuyu request is sent after all placeholders of the batch exist, so fillKuyuAds finds
        // every one of them.
        if (kuyuStartedCount > 0) {
            loadKuyuAds(kuyuStartedCount);
        }
    }

    /**
     * 加载酷宇广告数据
     */
    private void loadKuyuAds(int adNum) {
        // Requests adNum Kuyu entities in one call and reports a Kuyu request event right after
        // subscribing, whatever the outcome. Zero or negative counts return before any report.
        if (adNum <= 0) {
            return;
        }

        if (adApi == null) {
            adApi = new AdApi(tabIndex);
        }

        adApi.getKuyuAdList(adNum)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<KuyuAdResponse>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 清除不可用的酷宇广告
                        removeFailedKuyuAds();
                    }

                    @Override
                    public void onNext(KuyuAdResponse kuyuAdResponse) {
                        handleKuyuResult(kuyuAdResponse);
                    }

                    public void handleKuyuResult(KuyuAdResponse kuyuAdResponse) {
                        fillKuyuAds(kuyuAdResponse);
                    }
                });
        reportAdRequest(KUYU_SLOT);
    }

    /**
     * 填充酷宇广告数据
     */
    private void fillKuyuAds(KuyuAdResponse result) {
        // A missing or empty result is treated like a failure, dropping every unfilled Kuyu
        // placeholder.
        if (result == null || result.adList == null || result.adList.isEmpty()) {
            removeFailedKuyuAds();
            return;
        }
        // Entities are taken off the front of result.adList in order: an unfilled top placeholder
        // takes the first, then unfilled pooled placeholders take the next ones in pool order.
        // Example: a top placeholder and two pooled ones with 2 entities leave the second pooled
        // placeholder unfilled in the pool. The success event is reported however many were
        // filled.
        if (topAd != null && topAd instanceof KuyuAdModel && !((KuyuAdModel) topAd).isSuccess()) {
            KuyuAdModel message = (KuyuAdModel) topAd;
            message.mEntity = result.adList.remove(0);
            message.pullTime = System.currentTimeMillis();
            message.requestSuccess();
        }
        // Held while walking the pool, so changes from other threads cannot interleave with the
        // indexed loop.
        synchronized (cachedAds) {
            for (int i = 0; i < cachedAds.size(); i++) {
                Object object = cachedAds.get(i);
                if (object instanceof KuyuAdModel && !((KuyuAdModel) object).isSuccess()) {
                    if (!result.adList.isEmpty()) {
                        KuyuAdModel ruleAdModel = (KuyuAdModel) object;
                        ruleAdModel.mEntity = result.adList.remove(0);
                        ruleAdModel.pullTime = System.currentTimeMillis();
                        ruleAdModel.requestSuccess();
                    }
                }
            }
        }
        reportAdSuccess(KUYU_SLOT);
    }

    /**
     * 移除未请求到广告数据的酷宇广告位占位
     */
    private void removeFailedKuyuAds() {
        // Clears topAd only if it is a Kuyu placeholder still without content, then removes every
        // unfilled Kuyu placeholder from the pool, including those from earlier batches. The
        // failure event is reported once per call.
        if (topAd != null && topAd instanceof KuyuAdModel && !((KuyuAdModel) topAd).isSuccess()) {
            topAd = null;
        }
        synchronized (cachedAds) {
            Iterator<Object> it = cachedAds.iterator();
            while (it.hasNext()) {
                Object ad = it.next();
                if (ad instanceof KuyuAdModel && !((KuyuAdModel) ad).isSuccess()) {
                    it.remove();
                }
            }
        }
        reportAdFailure(KUYU_SLOT);
    }

    /**
     * 加载第三方广告数据
     */
    private void loadThirdAd(final ThirdAdModel ad) {
        // Wrappers without their source AdModel are ignored.
        if (ad == null || ad.mOriginAdModel == null) {
            return;
        }
        if (ad instanceof GDTAdModel) {
            NativeAD.NativeAdListener listener = new NativeAD.NativeAdListener() {
                @Override
                public void onADLoaded(List<NativeADDataRef> adList) {
                    // An empty result counts as failure: the wrapper is marked failed and removed
                    // from topAd or from the pool.
                    if (adList == null || adList.isEmpty()) {
                        onThirdAdFailed(ad);
                        reportAdFailure(GDT_SLOT);
                        return;
                    }
                    // One of the returned ads, at most 10 as requested below, is chosen at random;
                    // e.g. 4 results give an index from 0 to 3.
                    int index = new Random().nextInt(adList.size());
                    ((GDTAdModel) ad).mNativeADData = adList.get(index);
                    ad.requestSuccess();
                    ((GDTAdModel) ad).pullTime = System.currentTimeMillis();
                    reportAdSuccess(GDT_SLOT);
                }

                @Override
                public void onNoAD(AdError adError) {
                    onThirdAdFailed(ad);
                    reportAdFailure(GDT_SLOT);
                    Logger3.log(adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
                    onThirdAdFailed(ad);
                    reportAdFailure(GDT_SLOT);
                    Logger3.log(adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

                }
            };
            // Each call creates a new NativeAD with the slot id from the source AdModel.
            // requestStart and the request event follow loadAD, and the listener above sets the
            // outcome.
            NativeAD consolidatedAD = new NativeAD(ActivityLifecycleManager.getContext(),
                    "YOUR_GDT_APP_ID", ad.mOriginAdModel.gdtId, listener);
            consolidatedAD.loadAD(10);
            ad.requestStart();
            reportAdRequest(GDT_SLOT);
        } else if (ad instanceof KuyuAdModel) {
            // A still-available Kuyu wrapper gets one new entity. Otherwise every Kuyu object, the
            // top one and all pooled ones, is marked started and one request for that many
            // entities is sent; e.g. a Kuyu top ad plus two pooled ones request 3.
            if (ad.isAvailable()) {
                ad.requestStart();
                loadKuyuAds(1);
            } else {
                int requestCount = 0;
                if (topAd != null && topAd instanceof KuyuAdModel) {
                    ((KuyuAdModel) topAd).requestStart();
                    requestCount++;
                }
                // Java monitors are reentrant, so this block does not stall when loadThirdAd is
                // reached from isAdReady inside pollAd's synchronized block on the same list.
                synchronized (cachedAds) {
                    for (int i = 0; i < cachedAds.size(); i++) {
                        Object object = cachedAds.get(i);
                        if (object != null && object instanceof KuyuAdModel) {
                            ((KuyuAdModel) object).requestStart();
                            requestCount++;
                        }
                    }
                }
                loadKuyuAds(requestCount);
            }
        }
    }

    /**
     * Where the failed wrapper is removed from is decided by its source ad's isTop flag, matching
     * where insertAds put it.
     */
    private void onThirdAdFailed(ThirdAdModel model) {
        if (model == null) {
            return;
        }
        model.requestFail();
        if (model.mOriginAdModel.isTop()) {
            topAd = null;
        } else {
            cachedAds.remove(model);
        }
    }

    // ----- 列表处理 --------------------------------------------------------------------------


    private void buildFeed(final boolean refresh) {
        // Walks fetchedItems once and builds temp with ads inserted before an item when count
        // reaches adFirstPosition, and after an item once count has passed adFirstPosition and
        // adInterval items have followed the last ad. count includes ads, while sinceLastAd counts
        // only items and resets only when an ad is actually added. Example with adFirstPosition 2,
        // adInterval 3 and items A to G: A B ad C D E ad F G.
        int count = 0;
        // 距上一条广告之后插入的资讯条数
        int sinceLastAd = 0;
        List<Object> temp = new ArrayList<>();
        Iterator<InfoStreamModel> iterator = fetchedItems.iterator();
        while (iterator.hasNext()) {
            if (count == adFirstPosition) {
                // If no ad is ready here, count does not grow, so this check never matches again
                // in this batch and the first slot simply holds an item.
                Object o = pollAd(refresh, count);
                if (o != null) {
                    temp.add(o);
                    count++;
                    sinceLastAd = 0;
                }
            }

            InfoStreamModel item = iterator.next();
            // Filtered items are also removed from fetchedItems itself through the iterator, and
            // they advance neither count nor sinceLastAd.
            if (isFilteredOut(item)) {
                iterator.remove();
                continue;
            }
            temp.add(item);
            count++;
            sinceLastAd++;
            // 第一个广告之后，每隔 adInterval 条资讯插入一条广告
            if (count > adFirstPosition) {
                if (sinceLastAd == adInterval) {
                    Object o = pollAd(refresh, count);
                    if (o != null) {
                        temp.add(o);
                        count++;
                        sinceLastAd = 0;
                    }
                }
            }
        }

        // On refresh the new page goes on top, followed by the refresh marker and then the older
        // items. The marker is added only when older items exist, so the first load has none.
        // Example: old [X, Y] plus new [A, B] becomes [A, B, title, X, Y], and showRefreshCount
        // receives 2, a count that includes any ads placed in the page.
        if (refresh) {
            // 清除已存在的刷新提示
            displayList.remove(refreshTitle);
            // 再添加刷新提示
            if (!displayList.isEmpty()) {
                displayList.add(0, refreshTitle);
            }
            displayList.addAll(0, temp);
            showRefreshCount(temp.size());
        } else {
            displayList.addAll(temp);
        }

        hideLoading();
        showFeed();
        // TYPE_REFRESH is sent after load-more pages as well as after refreshes.
        showRefreshStatus(TYPE_REFRESH);
        // notifyNoMore acts only when hasMore is false.
        notifyNoMore(hasMore);
        if (refresh) {
            //  只有刷新时才加载浮动活动数据
            loadFloatAct();
        }
        // Cleared last, so lazyload cannot start another page until the view has been updated.
        loading = false;
    }

    /**
     * 获取一个待展示的广告。
     * 如果返回null，说明当前没有可用的广告。
     */
    private Object pollAd(boolean refresh, int count) {
        /*判断顶部广告是否能插入到当前位置*/
        if (refresh && count == adFirstPosition && topAd != null && isAdReady(topAd)) {
            // The top ad is offered only during a refresh and only at adFirstPosition. It is
            // returned without clearing topAd, so later refreshes can place the same object again.
            return topAd;
        }
        synchronized (cachedAds) {
            // Otherwise the first ready ad in pool order is removed and returned; ads not yet
            // ready are skipped but stay pooled.
            Iterator<Object> iterator = cachedAds.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (isAdReady(object)) {
                    iterator.remove();
                    return object;
                }
            }
            return null;
        }
    }

    /**
     * Objects that are not ThirdAdModel are always ready. A third-party ad is ready only after a
     * successful request and while still available; an expired one triggers a new request through
     * loadThirdAd and is skipped this time.
     */
    private boolean isAdReady(Object object) {
        if (object instanceof ThirdAdModel) {
            ThirdAdModel thirdAdModel = (ThirdAdModel) object;
            // 如果这条广告尚未加载成功，或者已经过期时。
            if (!thirdAdModel.isSuccess()) {
                return false;
            }
            if (!thirdAdModel.isAvailable()) {
                loadThirdAd(thirdAdModel);
                return false;
            }
        }
        return true;
    }
    /**
     * 判断当前待处理的信息是否应被弃置。
     * 返回true表示应弃置。
     * 1. 过滤掉 ad_id 大于0的条目。
     * 2. 过滤掉4.4以下机型的视频.
     */
    private boolean isFilteredOut(InfoStreamModel item) {
        // && binds tighter than ||, so video items are dropped only below Android 4.4 (KitKat),
        // while null items and those with ad_id above 0 are dropped on every version.
        return item == null
                || item.ad_id > 0
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && item.has_video;
    }


    /**
     * An empty list gets the full failure view. A failed refresh over existing items reports
     * TYPE_LOAD_MORE status, and a failed load-more shows the footer error.
     */
    private void onFeedError(boolean refresh) {
        if (displayList == null || displayList.isEmpty()) {
            showLoadFailed();
        } else {
            if (refresh) {
                showRefreshStatus(InfoStreamPresenter.TYPE_LOAD_MORE);
            } else {
                showFootLoadFailed();
            }
        }
        loading = false;
    }

    /**
     * Called only after a category error has set hasMore to false, so notifyNoMore always reports
     * the end here. The category error view appears only when nothing is shown yet.
     */
    private void onRefreshFailed(boolean refresh){
        if (refresh) {
            showRefreshStatus(InfoStreamPresenter.TYPE_LOAD_MORE);
        }
        if (displayList == null || displayList.isEmpty()) {
            showCategoryError();
        }
        notifyNoMore(hasMore);
        loading = false;
    }

    /**
     * Each view helper is a null-guarded pass-through, so results arriving after destroy() are
     * dropped without touching a view.
     */
    private void showCategoryError(){
        if(view == null){
            return;
        }
        view.showCategoryErrorView();
    }

    private void showFeed(){
        if(view == null){
            return;
        }
        view.showInfoStreamList(displayList);
    }

    private void showRefreshCount(int count){
        if(view == null){
            return;
        }
        view.showRefreshCount(count);
    }

    private void showRefreshStatus(int status){
        if(view == null){
            return;
        }
        view.showRefreshStatus(status);
    }
    private void hideLoading(){
        if(view == null){
            return;
        }
        view.hideLoadingView();
    }

    private void showLoading(){
        if(view == null){
            return;
        }
        view.showLoadView();
    }

    private void showLoadFailed(){
        if(view == null){
            return;
        }
        view.showLoadFailView();
    }

    private void showFootLoading(){
        if(view == null){
            return;
        }
        view.showFootLoadView();
    }

    private void showFootLoadFailed(){
        if(view == null){
            return;
        }
        view.showFootLoadFailView();
    }

    private void loadFloatAct(){
        if(view == null){
            return;
        }
        view.loadFloatActData();
    }

    /**
     * A true value leaves the view as it is.
     */
    private void notifyNoMore(boolean hasMore){
        if(view == null){
            return;
        }
        if(!hasMore){
            view.hasNoMore();
        }
    }

    // ----- Lazy load 处理 -----------------------------------------------------------------------

    @Override
    public boolean isEnd() {
        // Mirrors hasMore for LazyLoadListener; setEnd writes the same field.
        return !hasMore;
    }

    public void setEnd(boolean end) {
        hasMore = !end;
    }

    /**
     * 加载更多。
     */
    @Override
    public void lazyload() {
        // Starts a load-more only when the server reported more items and no request is pending.
        // The footer loader is shown before the request.
        if (hasMore && isLoadOver()) {
             showFootLoading();
             loadFeed(false);
        }
    }

    @Override
    public boolean isLoadOver() {
        return !loading;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Only the view is released. A pending handler message or Rx callback can still run
        // buildFeed and change displayList, while its view calls are skipped.
        view = null;
    }

    /**
     * Maps tabIndex and ad kind to an event name. Codes other than 3 and 4, and tabs outside 0 to
     * 5, report nothing. Example: tabIndex 1 with code 3 reports
     * "hotspot_tab2_guangdiantong_request".
     */
    private void reportAdRequest(int code) {
        switch (tabIndex) {
            case HOTSPOT_TAB_0:
            case HOTSPOT_TAB_1:
            case HOTSPOT_TAB_2:
                if (code == GDT_SLOT_3) {
                    //广点通广告位请求
                    StatisticReporter.reportEvent("hotspot_tab" + (tabIndex + HOTSPOT_SLOT_1) + "_guangdiantong_request");
                } else if (code == KUYU_SLOT_4) {
                    //酷宇广告位请求
                    StatisticReporter.reportEvent("hotspot_tab" + (tabIndex + HOTSPOT_SLOT_1) + "_kuyu_request");
                }
                break;
            case HOTSPOT_TAB_2 + 1:
                //更新完成页请求
                if (code == GDT_SLOT_3) {
                    //广点通广告
                    StatisticReporter.reportEvent("update_finish_guangdiantong_request");
                } else if (code == KUYU_SLOT_4) {
                    //酷宇广告
                    StatisticReporter.reportEvent("update_finish_kuyu_request");
                }
                break;
            case CLEAN_APP_SLOT - 1:
                //后台清理页请求
                if (code == GDT_SLOT_3) {
                    //广点通广告
                    StatisticReporter.reportEvent("clean_finish_guangdiantong_request");
                } else if (code == KUYU_SLOT_4) {
                    //酷宇广告
                    StatisticReporter.reportEvent("clean_finish_kuyu_request");
                }
                break;
            case CLEAN_APP_SLOT:
                // For this tab the names depend on cleanType, which setCleanType must set before
                // the first ad request for it to take effect.
                String gdtEventId = "";
                String kuyuEventId = "";
                if (cleanType == 1) {
                    gdtEventId = "videoclean_finish_guangdiantong_request";
                    kuyuEventId = "videoclean_finish_kuyu_request";
                } else if (cleanType == 2) {
                    gdtEventId = "notificationclean_finish_guangdiantong_request";
                    kuyuEventId = "notificationclean_finish_kuyu_request";
                } else {
                    //软件清理页请求
                    gdtEventId = "cleanapp_finish_guangdiantong_request";
                    kuyuEventId = "cleanapp_finish_kuyu_request";
                }
                if (code == GDT_SLOT_3) {
                    //广点通广告
                    StatisticReporter.reportEvent(gdtEventId);
                } else if (code == KUYU_SLOT_4) {
                    //酷宇广告
                    StatisticReporter.reportEvent(kuyuEventId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same tab and code mapping as reportAdRequest with the success suffix; e.g. tabIndex 4 with
     * code 4 reports "clean_finish_kuyu_success".
     */
    private void reportAdSuccess(int code) {
        switch (tabIndex) {
            case HOTSPOT_TAB_0:
            case HOTSPOT_TAB_1:
            case HOTSPOT_TAB_2:
                if (code == GDT_SLOT_3) {
                    //广点通广告位请求
                    StatisticReporter.reportEvent("hotspot_tab" + (tabIndex + HOTSPOT_SLOT_1) + "_guangdiantong_success");
                } else if (code == KUYU_SLOT_4) {
                    //酷宇广告位请求
                    StatisticReporter.reportEvent("hotspot_tab" + (tabIndex + HOTSPOT_SLOT_1) + "_kuyu_success");
                }
                break;
            case HOTSPOT_TAB_2 + 1:
                //更新完成页请求
                if (code == GDT_SLOT_3) {
                    //广点通广告
                    StatisticReporter.reportEvent("update_finish_guangdiantong_success");
                } else if (code == KUYU_SLOT_4) {
                    //酷宇广告
                    StatisticReporter.reportEvent("update_finish_kuyu_success");
                }
                break;
            case CLEAN_APP_SLOT - 1:
                //后台清理页请求
                if (code == GDT_SLOT_3) {
                    //广点通广告
                    StatisticReporter.reportEvent("clean_finish_guangdiantong_success");
                } else if (code == KUYU_SLOT_4) {
                    //酷宇广告
                    StatisticReporter.reportEvent("clean_finish_kuyu_success");
                }
                break;
            case CLEAN_APP_SLOT:
                String gdtEventId = "";
                String kuyuEventId = "";
                if (cleanType == 1) {
                    gdtEventId = "videoclean_finish_guangdiantong_success";
                    kuyuEventId = "videoclean_finish_kuyu_success";
                } else if (cleanType == 2) {
                    gdtEventId = "notificationclean_finish_guangdiantong_success";
                    kuyuEventId = "notificationclean_finish_kuyu_success";
                } else {
                    //软件清理页请求
                    gdtEventId = "cleanapp_finish_guangdiantong_success";
                    kuyuEventId = "cleanapp_finish_kuyu_success";
                }
                if (code == GDT_SLOT_3) {
                    //广点通广告
                    StatisticReporter.reportEvent(gdtEventId);
                } else if (code == KUYU_SLOT_4) {
                    //酷宇广告
                    StatisticReporter.reportEvent(kuyuEventId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same mapping with the failure suffix; e.g. tabIndex 5 with cleanType 2 and code 3 reports
     * "notificationclean_finish_guangdiantong_failure".
     */
    private void reportAdFailure(int code) {
        switch (tabIndex) {
            case HOTSPOT_TAB_0:
            case HOTSPOT_TAB_1:
            case HOTSPOT_TAB_2:
                if (code == GDT_SLOT_3) {
                    //广点通广告位请求
                    StatisticReporter.reportEvent("hotspot_tab" + (tabIndex + HOTSPOT_SLOT_1) + "_guangdiantong_failure");
                } else if (code == KUYU_SLOT_4) {
                    //酷宇广告位请求
                    StatisticReporter.reportEvent("hotspot_tab" + (tabIndex + HOTSPOT_SLOT_1) + "_kuyu_failure");
                }
                break;
            case HOTSPOT_TAB_2 + 1:
                //更新完成页请求
                if (code == GDT_SLOT_3) {
                    //广点通广告
                    StatisticReporter.reportEvent("update_finish_guangdiantong_failure");
                } else if (code == KUYU_SLOT_4) {
                    //酷宇广告
                    StatisticReporter.reportEvent("update_finish_kuyu_failure");
                }
                break;
            case CLEAN_APP_SLOT - 1:
                //后台清理页请求
                if (code == GDT_SLOT_3) {
                    //广点通广告
                    StatisticReporter.reportEvent("clean_finish_guangdiantong_failure");
                } else if (code == KUYU_SLOT_4) {
                    //酷宇广告
                    StatisticReporter.reportEvent("clean_finish_kuyu_failure");
                }
                break;
            case CLEAN_APP_SLOT:
                String gdtEventId = "";
                String kuyuEventId = "";
                if (cleanType == 1) {
                    gdtEventId = "videoclean_finish_guangdiantong_failure";
                    kuyuEventId = "videoclean_finish_kuyu_failure";
                } else if (cleanType == 2) {
                    gdtEventId = "notificationclean_finish_guangdiantong_failure";
                    kuyuEventId = "notificationclean_finish_kuyu_failure";
                } else {
                    //软件清理页请求
                    gdtEventId = "cleanapp_finish_guangdiantong_failure";
                    kuyuEventId = "cleanapp_finish_kuyu_failure";
                }
                if (code == GDT_SLOT_3) {
                    //广点通广告
                    StatisticReporter.reportEvent(gdtEventId);
                } else if (code == KUYU_SLOT_4) {
                    //酷宇广告
                    StatisticReporter.reportEvent(kuyuEventId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Read each time an event is reported, so a later change alters only later event names.
     */
    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

}
