/*
 * Loads a channel's news feed page by page, merges each server response into one shared list, and
 * hands that list to a view listener. fetchNews uses the fetching flag to block overlapping
 * requests, records the fetch type (1 auto refresh, 2 pull-down, 3 pull-up, matching
 * reportRequest) and sends a request whose FetchCallback holds the loader only weakly. On success,
 * handleResponse filters out unsupported items and caches refresh results on a background thread.
 * It then either waits for AdLoader or goes straight to applyNewsList, which inserts ads, merges
 * by fetch type, advances the page counters, notifies the listener and clears the fetching flag.
 * passBack, callbackPara and the two page counters carry paging state from one request to the
 * next, and reportVisibleItems reports each on-screen item once.
 */
package com.teltetec.news.list.fetch;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.model.Response;
import com.teltetec.R;
import com.teltetec.ad.bean.NewsListADModel;
import com.teltetec.ad.loader.AdListUtils;
import com.teltetec.ad.loader.AdLoader;
import com.teltetec.news.list.adapter.holder.helper.NewsViewHelper;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.bean.news.NewsAdsModel;
import com.teltetec.news.list.bean.news.NewsBean;
import com.teltetec.news.list.bean.news.NewsListDataModel;
import com.teltetec.news.list.bean.news.NewsNormalModel;
import com.teltetec.news.list.cache.NewsCacheManager;
import com.teltetec.news.list.data.TitleNewsItem;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.support.NewsStatHelper;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.news.list.view.NewsListView;
import com.teltetec.network.ApiRequest;
import com.teltetec.vexn.callback.JsonResponseCallback;
import com.teltetec.report.ReportHelper;
import com.teltetec.task.manager.ListRedPacketManager;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps all paging, fetch and list state for a single channel; newsList is the same list object
 * passed to every listener callback, so receivers see later changes through that reference.
 */
public class NewsListLoader {
    private NewsListView listener;
    private ChannelNewsDataModel channelModel;
    /**
     * Holds top items, normal items, ad slots and possibly the footer, in display order;
     * getNewsList returns this live list, not a copy.
     */
    private List<NewsItem> newsList = new ArrayList<>();
    private String channelType;
    private String channelId;

    /**
     * Pull-up pages count upward from 2 and pull-down pages count downward from -1; adjustPage
     * moves them only after data arrives, so a failed fetch asks for the same page again.
     */
    private int nextPageIndex = 2;
    private int prevPageIndex = -1;
    /**
     * Server tokens sent back on the next request; callbackPara is also stored in prefs per
     * channel type so a new loader can resume with it.
     */
    private String passBack = "";
    private String callbackPara = "";

    /**
     * 1 = auto refresh, 2 = pull-down, 3 = pull-up; any other value makes getPageIndex return 0
     * and reportRequest send nothing.
     */
    private int fetchType;
    /**
     * When true, responses go to the single-channel cache and red-packet list updates are skipped.
     */
    private boolean offlineOnly;
    /**
     * While set, the next pull-down is turned into a first-page refresh by resetState;
     * isCacheExpired sets it again after 30 idle minutes.
     */
    private boolean firstLoad = true;
    private long lastFetchTime;
    Handler handler = new Handler();
    /**
     * Set when a request starts; cleared by applyNewsList, by the end of handleResponse, by
     * onFetchFailed, or when the network check fails.
     */
    private boolean fetching;
    private int childrenAdCount = 0;
    private int retryCount = 0;
    /**
     * Starts at 1 and grows only when a response carries a normal model; each request sends its
     * current value.
     */
    private int requestCount = 1;
    private AdLoader adLoader;
    private AdLoader childAdLoader;
    private boolean preloadAd;
    /**
     * Mirrors the requested display mode while a fetch runs and returns to 0 when it ends; it only
     * feeds the fetch_news_status event.
     */
    private int refreshType;
    /**
     * A single footer instance that is reused; addFooter moves it to the end, and a fetch that
     * brings items removes it.
     */
    public TitleNewsItem footerModel;

    public NewsListLoader(ChannelNewsDataModel model, NewsListView listener, String channelId, boolean offlineOnly) {
        this.listener = listener;
        this.channelModel = model;
        this.offlineOnly = offlineOnly;
        this.channelId = channelId;

        if (this.channelModel != null) {
            this.channelType = this.channelModel.type;
        }
        // Only a non-empty channel type has a prefs key, so callbackPara is restored from the last
        // value saved for that type; otherwise it stays empty.
        if (!TextUtils.isEmpty(channelType)) {
            prevPageIndex = -1;
            nextPageIndex = 2;
            passBack = "";
            callbackPara = PrefsHelper.getString("key_news_callback_para" + channelType, "");
        }

        adLoader = new AdLoader();
        childAdLoader = new AdLoader();
    }

    /**
     * 缓存数据
     *
     * @param newsBean
     */
    private void saveCache(final String action, final NewsBean newsBean, final String channelId) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (newsBean == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (offlineOnly) {
                    NewsCacheManager.getInstance().clearSingleChannelNews();
                    NewsCacheManager.getInstance().saveSingleChannelNews(action, newsBean);
                } else {
                    NewsCacheManager.getInstance().deleteNews(action, channelId);
                    NewsCacheManager.getInstance().saveNews(action, newsBean, channelId);
                }
            }
        }, "save_news_cache").start();
    }

    /**
     * Maps fetchType to a direction and trigger: 1 gives down/auto, 2 gives down/manual and 3
     * gives up/manual. Any other value returns without reporting.
     */
    private void reportRequest(String channelId, String status, String channelType) {
        String type = null;
        String action = null;
        if (fetchType == 1) {
            type = "down";
            action = "auto";
        } else if (fetchType == 2) {
            type = "down";
            action = "manual";
        } else if (fetchType == 3) {
            type = "up";
            action = "manual";
        } else {
            return;
        }
        ReportHelper.reportRefresh(channelId, status, type, action, channelType);
    }

    /**
     * Counts ad items across normal and top items and sends one style event per ad, plus a
     * download event for download ads. It then sends one total event named with the count, for
     * example ad_third_send_2 for two ads, and a matching preload event when preloadAd is set.
     */
    private void reportAdStats(List<NewsItem> newsItemList, List<NewsItem> topItems) {
        List<NewsItem> items = new ArrayList<>();
        items.addAll(newsItemList);
        items.addAll(topItems);
        int adCount = 0;
        if (items.size() > 0) {
            for (NewsItem item : items) {
                if (item.iIsAD()) {
                    EventTracker.track(new String[]{"ad_youku_style", String.valueOf(item.iGetItemStyle())});
                    adCount++;
                    if (item.iIsDownloadAD()) {
                        EventTracker.track(new String[]{"ad_youku_download_send"});
                    }
                }
            }
        }
        EventTracker.track(new String[]{"ad_third_send_" + adCount, channelType});
        if (preloadAd) {
            EventTracker.track(new String[]{"ad_third_preload_send_" + adCount, channelType});
        }
    }

    /**
     * Final step for a response that reached the merge stage, called either directly from
     * handleResponse or from exactly one AdLoader callback. It fills in ads, removes leading
     * footers, merges by fetch type, prepends top items, then notifies the listener and ends the
     * fetch.
     */
    private void applyNewsList(List<NewsItem> items, List<NewsItem> topItems,
            List<NewsListADModel> adModelList, boolean noInsertAd) {
        // Page counters advance here, after data arrives; getPageIndex has already supplied the
        // old value to the request and the ad loader.
        adjustPage(fetchType);
        if (newsList == null) {
            newsList = new ArrayList<>();
        }

        // Ads are placed into the fetched items before those items join newsList, unless the
        // server flagged noInsertAd.
        if (!noInsertAd) {
            AdListUtils.fillAdPositions(items, adModelList);
        }

        //移除列表开头的footer
        Iterator<NewsItem> mlist = newsList.iterator();
        while (mlist.hasNext()) {
            NewsItem m = mlist.next();
            if (m.iGetNewsType() == 6) {
                mlist.remove();
            } else {
                break;
            }
        }
        if (items != null && items.size() > 0) {
            // Types 1 and 2 replace the whole list and type 3 appends. For example, a 20-item list
            // plus 10 pulled-up items becomes 30, while a pull-down with 10 items leaves exactly
            // 10.
            if (fetchType == 1) {
                if (newsList.size() > 0) {
                    newsList.clear();
                }
                newsList.addAll(0, items);
                // A full automatic refresh also clears the red-packet pending ids for this
                // channel.
                if (ListRedPacketManager.getInstance().isRedPacketChannel(channelType, channelId)) {
                    ListRedPacketManager.getInstance().clearPendingNewsIds(channelId);
                }
                EventTracker.track(new String[]{"all_refresh"});
                if (listener != null) {
                    listener.hideReadGuide();
                }
            } else if (fetchType == 2) {
                if (newsList.size() > 0) {
                    newsList.clear();
                }
                newsList.addAll(0, items);
            } else {
                newsList.addAll(items);
            }
        }
        // This runs even when no items arrived, passing the fetched list, which may be empty.
        if (!offlineOnly && ListRedPacketManager.getInstance()
                .isRedPacketList(channelModel, channelId)) {
            ListRedPacketManager.getInstance().setRedPacketToUpdateList(items, channelId);
        }

        // Top items go in front after the merge, so on a pull-up they are inserted again ahead of
        // the existing list.
        if (topItems != null) {
            newsList.addAll(0, topItems);
        }

        // showCount counts only normal items, including any ads filled in, and never top items;
        // the listener gets it as the number of new entries.
        int showCount = 0;
        if (items != null) {
            int count = items.size();
            showCount += count;
        }
        // The footer is removed only when the fetch actually brought items; an empty page leaves
        // it in place.
        if (showCount > 0 && footerModel != null) {
            newsList.remove(footerModel);
        }
        listener.onFetchNewsSuccess(newsList, showCount);
        // The reset is needed here because the ad path returns from handleResponse before that
        // method's own reset runs.
        fetching = false;
        refreshType = 0;
    }

    private void updateFetchTime() {
        lastFetchTime = System.currentTimeMillis();
    }

    /**
     * Turns the current fetch into a first-page refresh by setting fetchType to 1 and the counters
     * and passBack back to their start values; callbackPara is kept. Clearing firstLoad means only
     * one pull-down is converted per load or expiry.
     */
    private void resetState() {
        firstLoad = false;
        fetchType = 1;
        nextPageIndex = 2;
        prevPageIndex = -1;
        passBack = "";
    }

    /**
     * The parameter shadows the field; type 1 leaves both counters unchanged.
     */
    private void adjustPage(int fetchType) {
        //2 下拉,3 上拉
        if (2 == fetchType) {
            prevPageIndex--;
        } else if (3 == fetchType) {
            nextPageIndex++;
        }
    }

    /**
     * Turns a parsed response into list updates. A missing body or normal model reports an error.
     * Otherwise it updates the server tokens, filters the items and either shows nothing new or
     * continues to the ad and merge step.
     */
    private void handleResponse(final NewsBean newsBean) {
        if (newsList == null) {
            newsList = new ArrayList<>();
        }

        if (newsBean != null && newsBean.newsDataModel != null) {
            final List<NewsItem> newsItemList = new ArrayList<>();
            final NewsNormalModel newsNormalModel = newsBean.newsDataModel.newsNormalModel;
            // A missing normal model reports an error and then falls through to the reset at the
            // end.
            if (newsNormalModel == null) {
                listener.onFetchNewsError("");
            } else {
                requestCount++;
                // passBack is replaced only by a non-empty value. callbackPara is cleared when
                // absent, but the stored prefs value is left as it was.
                if (!TextUtils.isEmpty(newsNormalModel.passBack)) {
                    passBack = newsNormalModel.passBack;
                }
                if (!TextUtils.isEmpty(newsNormalModel.callbackPara)) {
                    callbackPara = newsNormalModel.callbackPara;
                    PrefsHelper.setString("key_news_callback_para" + channelType, callbackPara);
                } else {
                    callbackPara = "";
                }

                if (newsBean.newsDataModel.newsNormalModel.newsListDataModels != null) {
                    if (newsItemList != null) {
                        // Filters the response's own list in place and marks kept items with
                        // sceneType 1, so the cached copy saved below holds only supported items.
                        for (Iterator<NewsListDataModel> it =
                                newsBean.newsDataModel.newsNormalModel.newsListDataModels
                                        .iterator(); it.hasNext(); ) {
                            NewsListDataModel model = it.next();
                            if (!NewsViewHelper.isSupportedItem(model)) {
                                it.remove();
                            } else {
                                model.sceneType = 1;
                            }
                        }
                    }
                    newsItemList.addAll(newsBean.newsDataModel.newsNormalModel.newsListDataModels);
                }
                // Only 1 to 99 items go on; an empty or 100+ item page counts as no data, and the
                // listener gets the unchanged list with a count of 0.
                if (newsItemList != null && newsItemList.size() > 0 && newsItemList.size() < 100) {
                    // 刷新时把返回的新闻放到缓存中
                    int options = fetchType;
                    // Only refreshes (types 1 and 2) are cached, keyed by the channel type;
                    // pull-up pages are never cached.
                    if (options == 2 || options == 1) {
                        saveCache(channelModel.type, newsBean, channelId);
                    }

                    // Top items are filtered in a separate copy, so the cached response keeps its
                    // original top list.
                    final List<NewsItem> topItems = new ArrayList<>();
                    if (newsBean.newsDataModel.newsTopNewModel != null
                            && newsBean.newsDataModel.newsTopNewModel.newsListDataModels != null) {
                        topItems.addAll(newsBean.newsDataModel.newsTopNewModel.newsListDataModels);
                        for (Iterator<NewsItem> it = topItems.iterator(); it.hasNext(); ) {
                            NewsItem item = it.next();
                            if (!NewsViewHelper.isSupportedItem(item)) {
                                it.remove();
                            }
                        }
                    }
                    // Stats are sent before ads load, so they count only ad items that came inside
                    // the feed itself.
                    reportAdStats(newsItemList, topItems);
                    /* 请求广告 */
                    final List<NewsAdsModel> adsModels = newsNormalModel.adIdsList;
                    // Only the first ad-id entry is used; its child-id count is kept for event
                    // names.
                    if (adsModels != null && adsModels.size() > 0) {
                        final NewsAdsModel adsModel = adsModels.get(0);
                        String mainId = adsModel.mainAdId;
                        List<String> childIds = adsModel.childrenAdIds;
                        childrenAdCount = childIds != null ? childIds.size() : 0;

                        long timeout = newsNormalModel.adTimeOut;
                        // Each of the four outcomes ends in applyNewsList, so the page is shown
                        // with or without ads. The page index passed is the one the request used,
                        // because adjustPage has not run yet.
                        adLoader.loadAd(mainId, childIds, timeout, channelType,
                                getPageIndex(), new AdLoader.AdLoadCallback() {
                                    @Override
                                    public void onTimeout() {
                                        applyNewsList(newsItemList, topItems, null,
                                                newsNormalModel.noInsertAd);
                                        EventTracker.track(
                                                new String[]{"ad_position_fail", "overtime"});
                                        EventTracker.track(
                                                new String[]{"ad_normal_position_fail",
                                                        "overtime"});
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        EventTracker.track(
                                                new String[]{"ad_position_fail", "requestfail"});
                                        EventTracker.track(new String[]{"ad_normal_position_fail",
                                                "requestfail"});
                                        applyNewsList(newsItemList, topItems, null,
                                                newsNormalModel.noInsertAd);
                                    }

                                    @Override
                                    public void onLoaded(List<NewsListADModel> list) {
                                        // Event names combine loaded ads and child ids; for
                                        // example, 3 ads with 5 child ids gives ad_num3_5, and an
                                        // empty result gives ad_num0_5.
                                        if (list == null || list.size() == 0) {
                                            EventTracker.track(
                                                    new String[]{"ad_position_fail", "nodata"});
                                            EventTracker.track(new String[]{"ad_normal_position_fail",
                                                    "nodata"});

                                            EventTracker.track(new String[]{
                                                    "ad_num0_" + childrenAdCount});
                                            EventTracker.track(new String[]{
                                                    "ad_normal_num0_" + childrenAdCount});
                                        } else {
                                            EventTracker.track(new String[]{
                                                    "ad_num" + list.size() + "_"
                                                            + childrenAdCount});

                                            EventTracker.track(new String[]{
                                                    "ad_normal_num" + list.size() + "_"
                                                            + childrenAdCount});

                                            int downloadLoaded = 0;
                                            for (NewsListADModel adModel : list) {
                                                if (adModel.iIsDownloadAD()) {
                                                    ++downloadLoaded;
                                                }
                                            }
                                            EventTracker.track(
                                                    new String[]{
                                                            "ad_show_download_" + downloadLoaded});
                                        }
                                        applyNewsList(
                                                newsItemList, topItems, list,
                                                newsNormalModel.noInsertAd);
                                    }

                                    @Override
                                    public void onNoFill() {
                                        applyNewsList(newsItemList, topItems, null,
                                                newsNormalModel.noInsertAd);
                                        EventTracker.track(
                                                new String[]{"ad_position_fail", "childrenid"});
                                        EventTracker.track(new String[]{"ad_normal_position_fail",
                                                "childrenid"});
                                    }
                                });
                        // Returning skips the reset below; fetching stays true until an ad
                        // callback calls applyNewsList.
                        return;
                    } else {
                        // A failure event is sent only when ads were expected on this page.
                        if (!newsNormalModel.noInsertAd) {
                            EventTracker.track(new String[]{"ad_position_fail", "object"});
                            EventTracker.track(new String[]{"ad_normal_position_fail", "object"});
                        }
                        applyNewsList(newsItemList, topItems, null, newsNormalModel.noInsertAd);
                        return;
                    }
                } else {
                    // newsList is left untouched; the listener gets a success call with a count of
                    // 0.
                    EventTracker.track(new String[]{"dev_no_normal_data"});
                    listener.onFetchNewsSuccess(newsList, 0);
                }
            }
        } else {
            listener.onFetchNewsError("");
        }

        // This is reached only on the error and no-data paths; the merge paths return earlier.
        fetching = false;
        refreshType = 0;
    }

    private void onFetchFailed() {
        listener.onFetchNewsError("");
        fetching = false;
        refreshType = 0;
    }

    /**
     * An index outside the list is ignored and the listener is not called; a removed item's
     * red-packet pending id is dropped for red-packet lists.
     */
    public void removeNews(int position) {
        if (newsList != null) {
            if (position >= 0 && position < newsList.size()) {
                NewsItem item = newsList.remove(position);
                if (item != null) {
                    if (!offlineOnly && ListRedPacketManager.getInstance()
                            .isRedPacketList(channelModel, channelId)) {
                        ListRedPacketManager.getInstance().removePendingNewsId(item.iGetNewsId());
                    }
                }
                if (listener != null) {
                    listener.onDelNews(newsList);
                }
            }
        }
    }

    /**
     * 拉取最新新闻
     *
     * @param context
     */
    public void fetchNews(Context context, int channelDisplayMode, int atype) {
        if (channelModel == null) {
            this.listener.onFetchNewsError(
                    ResourceUtils.getString(R.string.news2345_list_refresh_error));
            return;
        }
        EventTracker.track(
                new String[]{"fetch_news_status", refreshType + "_" + fetching + "_"
                        + channelDisplayMode});
        // A call made while a request is pending gets onFetchLock instead of a second request.
        if (fetching) {
            this.listener.onFetchLock();
            return;
        }
        // lastFetchTime is updated even when the network check below fails.
        updateFetchTime();
        this.fetching = true;
        this.refreshType = channelDisplayMode;
        if (context == null || !NetworkUtils.isNetworkAvailable(context)) {
            this.listener.onFetchNewsError(
                    ResourceUtils.getString(R.string.news2345_list_refresh_error));
            fetching = false;
            refreshType = 0;
            return;
        }
        // fetchType changes only after the network check passes, so a failed check leaves the
        // previous type for getPageIndex.
        this.fetchType = channelDisplayMode;
        // The first pull-down after creation or expiry becomes a page-1 refresh, and the request
        // below uses the converted type.
        if (channelDisplayMode == 2 && firstLoad) {
            resetState();
        }
        preloadAd = atype == 1;
        // The page index is read now, before any response; for example, the first pull-up sends 2,
        // and only a successful merge moves nextPageIndex to 3.
        ApiRequest
                .request(channelId, this.channelModel.url, this.channelType, getPageIndex(),
                        requestCount, atype, passBack, callbackPara,
                        new FetchCallback(this));
        reportRequest(channelId, "launch", channelType);
        NewsStatHelper.trackRefresh(fetchType, channelType);
    }

    /**
     * A static class that holds the loader only weakly, so a pending request does not keep it
     * alive; if the loader has been collected, only the tracking events are sent.
     */
    public static class FetchCallback extends JsonResponseCallback<NewsBean> {
        WeakReference<NewsListLoader> ownerRef;

        public FetchCallback(NewsListLoader owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void onError(Response<NewsBean> response) {
            super.onError(response);
            NewsListLoader owner = ownerRef.get();
            String url = "";
            if (owner != null) {
                owner.onFetchFailed();
                owner.reportRequest(owner.channelId, "failure", owner.channelType);
                if (owner.channelModel != null && !TextUtils.isEmpty(owner.channelModel.url)) {
                    url = owner.channelModel.url;
                }
            }
            // response is used here without the null check that onSuccess makes.
            EventTracker.track(new String[]{"news_refresh_fail", String.valueOf(response.code())});
            EventTracker.track(new String[]{"news_2345_news_list_fial"});
            EventTracker.trackError(url, response.getException());
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        /**
         * A null response or null body is routed to onFetchFailed. A success report is sent after
         * handleResponse even when that method has itself reported an error.
         */
        @Override
        public void onSuccess(Response<NewsBean> response) {
            super.onSuccess(response);
            NewsListLoader owner = ownerRef.get();
            if (response == null) {
                EventTracker.track(new String[]{"news_2345_news_list_updatefail_response_null"});
                if (owner != null) {
                    owner.onFetchFailed();
                }
            } else {
                NewsBean newsBean = response.body();
                if (newsBean != null) {
                    if (owner != null) {
                        owner.handleResponse(newsBean);
                        owner.reportRequest(owner.channelId, "success", owner.channelType);
                    }
                    EventTracker.track(new String[]{"news_2345_news_list_success"});
                } else {
                    EventTracker.track(new String[]{"news_2345_news_list_updatefail_newsbean_null"});
                    if (owner != null) {
                        owner.onFetchFailed();
                    }
                }
            }
        }
    }

    /**
     * Walks the visible positions and reports each item not yet reported whose style is not -1.
     * Cached items with infoType 3 are set to style -1 in loadFromCache, so they are skipped here.
     */
    public void reportVisibleItems(LinearLayoutManager layoutManager) {
        int startPos = layoutManager.findFirstVisibleItemPosition();
        int endPos = layoutManager.findLastVisibleItemPosition();
        if (newsList == null) {
            return;
        }

        // Clamps the range; findFirstVisibleItemPosition can return a negative value when no item
        // is laid out.
        if (startPos < 0) {
            startPos = 0;
        }

        if (endPos > newsList.size() - 1) {
            endPos = newsList.size();
        }

        for (int i = startPos; i <= endPos; ++i) {
            if (i >= newsList.size()) {
                break;
            }
            NewsItem item = newsList.get(i);
            if (item != null && !item.iIsReport() && item.iGetItemStyle() != -1) {
                View view = layoutManager.findViewByPosition(i);
                int visibleRatio = ReportHelper.getVerticalVisiblePercent(view);
                // Every position before endPos counts as shown regardless of its ratio; the last
                // one must be at least half visible. For example, with a range of 3 to 7, items 3
                // to 6 are reported and item 7 only at 50% or more.
                if (visibleRatio >= 50 || i < endPos) {
                    // A module item with a module list reports each child instead of itself, and
                    // nothing at all when its modules style is 1; it is still marked reported
                    // below.
                    if (item.iGetItemStyle() == 7
                            && item.iGetModuleList() != null) {
                        if (item.iGetModulesStyle() != 1) {
                            List<NewsItem> moduleList = item.iGetModuleList();
                            for (NewsItem moduleItem : moduleList) {
                                if (moduleItem == null) {
                                    continue;
                                }
                                // reportCounter is shared through ReportHelper's class field, so
                                // each reported item gets the next number in one running sequence.
                                ReportHelper.reportCounter++;
                                moduleItem.iSetGlobalPosition(ReportHelper.reportCounter);
                                ReportHelper.reportNewsDisplay(channelId, moduleItem, getPageIndex(),
                                        i, channelModel == null ? "" : channelModel.type);
                                if (TextUtils.equals("YLYun", moduleItem.iGetVideoSource())) {
                                    ReportHelper
                                            .reportNewsEventNoBox(channelId, moduleItem,
                                                    getPageIndex(), i,
                                                    channelModel == null ? ""
                                                            : channelModel.type);
                                }
                                ReportHelper.reportNewsEvent(1, channelId, moduleItem,
                                        getPageIndex(), i, channelModel == null ? "" : channelModel.type);
                                ReportHelper.sendThirdPartyReport(1, moduleItem);
                            }
                        }
                    } else if (item.iGetItemStyle() == 10
                            && item.iGetHotWords() != null) {
                        EventTracker.track(new String[]{"hotword_show_",
                                String.valueOf(item.iGetHotWords().size())});
                        ReportHelper.reportCounter++;
                        item.iSetGlobalPosition(ReportHelper.reportCounter);
                        ReportHelper.reportHotWordsList(channelId, item, getPageIndex(), i,
                                channelModel == null ? "" : channelModel.type);
                        ReportHelper.reportNewsEvent(1, channelId, item,
                                getPageIndex(), i, channelModel == null ? "" : channelModel.type);
                        ReportHelper.sendThirdPartyReport(1, item);
                    } else {
                        // getChildAt takes an index among laid-out children, so the adapter
                        // position is turned into an offset from startPos.
                        item.iHandleShow(layoutManager.getChildAt(i - startPos));
                        ReportHelper.reportCounter++;
                        item.iSetGlobalPosition(ReportHelper.reportCounter);
                        ReportHelper.reportNewsDisplay(channelId, item, getPageIndex(), i,
                                channelModel == null ? "" : channelModel.type);
                        if (item.iIsShowRedPacket()) {
                            EventTracker.track(new String[]{"red_envelope_show"});
                        }
                        if (TextUtils.equals("YLYun", item.iGetVideoSource())) {
                            ReportHelper
                                    .reportNewsEventNoBox(channelId, item, getPageIndex(),
                                            i, channelModel == null ? "" : channelModel.type);
                        }
                        ReportHelper.reportNewsEvent(1, channelId, item,
                                getPageIndex(), i, channelModel == null ? "" : channelModel.type);
                        ReportHelper.sendThirdPartyReport(1, item);
                        if (item.iIsAD()) {
                            EventTracker.track(new String[]{"ad_youku_show", channelType});
                            if (item.iIsDownloadAD()) {
                                EventTracker.track(new String[]{"ad_youku_download_show"});
                            }
                        }
                    }
                    // Marking the item keeps later scroll passes from reporting it again.
                    item.iSetIsReport(true);
                }
            }
        }
    }

    /**
     * A null model is ignored, and the current channel stays as it was.
     */
    public void setChannel(ChannelNewsDataModel model) {
        if (model != null) {
            this.channelModel = model;
            this.channelType = this.channelModel.type;
        }
    }

    /**
     * Appends cached normal items to the current list and puts cached top items in front, marking
     * each normal item as coming from the cache. The local list shadows the field. The listener is
     * told even when the bean holds nothing usable.
     */
    public void loadFromCache(NewsBean newsBean) {
        if (newsBean != null && newsBean.newsDataModel != null
                && newsBean.newsDataModel.newsNormalModel != null) {
            List<NewsListDataModel> newsList =
                    newsBean.newsDataModel.newsNormalModel.newsListDataModels;
            if (newsList != null && newsList.size() > 0) {
                for (NewsListDataModel m : newsList) {
                    if (m != null) {
                        if (m.infoType == 3) {
                            m.itemStyle = -1;
                        }
                        m.newsCache = 1;//从缓存加载
                        m.sceneType = 1;
                    }
                }
                this.newsList.addAll(newsList);
                if (newsBean.newsDataModel.newsTopNewModel != null
                        && newsBean.newsDataModel.newsTopNewModel.newsListDataModels != null) {
                    this.newsList.addAll(0, newsBean.newsDataModel.newsTopNewModel.newsListDataModels);
                }
            } else {
                EventTracker.track(new String[]{"dev_no_normal_data"});
            }
        }

        listener.onTransformCache(this.newsList);
    }

    /**
     * Does nothing on an empty list. Removing before adding moves the one footer to the end, so
     * repeated calls update its text without creating duplicates.
     */
    public void addFooter(String tips) {
        if (newsList != null && newsList.size() > 0) {
            if (footerModel == null) {
                footerModel = new TitleNewsItem();
            }
            footerModel.title = tips;
            newsList.remove(footerModel);
            newsList.add(footerModel);
            if (listener != null) {
                listener.onAddFooterView(newsList);
            }
        }
    }

    /**
     * A null channel type never expires. Otherwise expiry means more than 30 minutes (1,800,000
     * ms) since the last fetch started; abs also catches a clock set backwards. Because
     * lastFetchTime starts at 0, this is true before the first fetch. Expiry also sets firstLoad,
     * so the next pull-down becomes a full refresh.
     */
    public boolean isCacheExpired() {
        if (channelType == null) {
            return false;
        }
        long diff = Math.abs(System.currentTimeMillis() - lastFetchTime);
        boolean expired = diff > 30 * 60 * 1000;
        if (expired) {
            firstLoad = true;
        }
        return expired;
    }

    /**
     * Type 1 gives page 1, type 2 gives prevPageIndex (-1, -2, …), type 3 gives nextPageIndex (2,
     * 3, …), and any other value, including 0 before the first fetch, gives 0.
     */
    public int getPageIndex() {
        if (1 == fetchType) {
            return 1;
        }

        //2 下拉
        if (2 == fetchType) {
            return prevPageIndex;
        } else {
            //3 上拉
            if (3 == fetchType) {
                return nextPageIndex;
            }

            return 0;
        }
    }

    public boolean hasNews() {
        return newsList != null && newsList.size() > 0;
    }

    public List<NewsItem> getNewsList() {
        return newsList;
    }
}
