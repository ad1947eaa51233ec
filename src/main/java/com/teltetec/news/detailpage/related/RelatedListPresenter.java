/*
 * Builds the related-news list, its suggested tags and the top and in-list ad slots for a news
 * detail page, and reports what the user actually sees. A public request method guards against
 * overlapping loads with isLoading, sends the request with a weakly held callback, and hands the
 * response to handleDetail or handleDetailResponse. Those pass recommended items through
 * handleRecommend, which may wait for an ad load and then calls appendItems to grow listItems,
 * advance pageIndex and clear isLoading. The exposure methods later walk the visible rows of a
 * LinearLayoutManager and emit each item's show events once, using listItems, topAdItems and
 * buttonAdItems filled by the loaders.
 */
package com.teltetec.news.detailpage.related;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.lzy.okgo.model.Response;
import com.teltetec.R;
import com.teltetec.ad.bean.NewsListADModel;
import com.teltetec.ad.loader.AdListUtils;
import com.teltetec.ad.loader.AdLoader;
import com.teltetec.news.detailpage.bean.AdListItemModel;
import com.teltetec.news.detailpage.bean.AdListModel;
import com.teltetec.news.detailpage.bean.NewsDetailBean;
import com.teltetec.news.detailpage.bean.RecommendNewsModel;
import com.teltetec.news.detailpage.contract.DetailPageView;
import com.teltetec.news.list.adapter.holder.helper.NewsViewHelper;
import com.teltetec.news.list.data.TitleNewsItem;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.report.ReportHelper;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.NetworkUtils;
import com.teltetec.utils.ResourceUtils;
import com.teltetec.network.ApiRequest;
import com.teltetec.vexn.callback.JsonResponseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps all list and paging state between requests, so one instance must live for the whole detail
 * page; its results reach the screen only through the DetailPageView callbacks.
 */
public class RelatedListPresenter {

    private DetailPageView view;
    private String newsId;
    /**
     * Value taken from the latest response and sent back unchanged with the next request; it
     * starts as null for the first page.
     */
    private String callbackPara;
    private String channelId;

    /**
     * Every related item appended so far across pages, with the footer kept as the last entry;
     * reportListExposure indexes it with layout positions, so row order here must match the
     * adapter.
     */
    private List<NewsItem> listItems = new ArrayList<>();
    /**
     * One footer object is reused for the life of the presenter, and the list methods find it
     * again by that same reference, so replacing it would leave a stale footer in the list.
     */
    public TitleNewsItem footerItem;

    /**
     * Replaced as a whole by each top ad load; it may become null when a load returns no data,
     * which the top exposure report treats as nothing to report.
     */
    private List<NewsItem> topAdItems = new ArrayList<>();
    /**
     * Replaced as a whole by each ad load for the spread slot, and read by reportButtonAdExposure
     * by position.
     */
    private List<NewsItem> buttonAdItems = new ArrayList<>();


    /**
     * Copied from requestRelatedListPaged; showAdList loads the top banner only when this equals
     * 1. It stays 0 if only requestRelatedList is used.
     */
    private int topBannerType;
    private int spreadType;

    /**
     * True from sending a request until the response has been fully handled, including any wait
     * for list ads; while true, new request calls are turned away.
     */
    private boolean isLoading;

    /**
     * Starts at 1 and goes up by one on each append. Ad loads send the current value, so the first
     * page's ads go out with 1, and getCurrentPage then reports 1 after that first append.
     */
    private int pageIndex = 1;

    private AdLoader topAdLoader;
    private AdLoader buttonAdLoader;
    private AdLoader listAdLoader;

    /**
     * Creates a separate AdLoader for each slot, so loads for the top banner, the spread slot and
     * the list never share one loader.
     */
    public RelatedListPresenter(DetailPageView view, String channelId, String newsId) {
        this.view = view;
        this.channelId = channelId;
        this.newsId = newsId;
        listAdLoader = new AdLoader();
        topAdLoader = new AdLoader();
        buttonAdLoader = new AdLoader();

    }


    /**
     * Final step of a successful page load: it merges the new recommendations (with any list ads)
     * into listItems, moves the footer to the end, shows the list and clears isLoading.
     */
    private void appendItems(List<NewsItem> recommendList, List<NewsListADModel> adItemList) {
        // Incremented before the view is told, so getCurrentPage already returns the new page's
        // number when exposure reports run for these rows.
        pageIndex = pageIndex + 1;

        if (listItems == null) {
            listItems = new ArrayList<>();
        }

        // Runs on the incoming recommend list together with the ads before anything is copied into
        // listItems, so any change it makes to recommendList is what gets shown; adItemList is
        // null when no ads arrived.
        AdListUtils.fillAdPositionsAndReport(recommendList, adItemList);

        int recommendCount = 0;
        if (recommendList != null) {
            listItems.addAll(recommendList);
            recommendCount += recommendList.size();
        }

        // A stale footer from the previous page is taken out once new rows arrive, so the new rows
        // are not placed after it.
        if (recommendCount > 0 && footerItem != null) {
            listItems.remove(footerItem);
        }

        if (footerItem == null) {
            footerItem = new TitleNewsItem();
        }

        // Clears the footer title and re-adds it at the end, so a non-empty list always ends with
        // exactly one untitled footer. For example, with 10 old rows, a footer and 5 new rows, the
        // list ends as 15 rows followed by the footer.
        if (listItems != null && listItems.size() > 0) {
            listItems.remove(footerItem);
            footerItem.title=null;
            listItems.add(footerItem);
        }
        // Passes the whole list plus the count of rows just added, which lets the view tell the
        // new page apart from rows already shown.
        view.showNewsListAt(listItems, recommendCount);
        isLoading = false;
    }

    /**
     * Error path for the simple request: shows the empty state and frees the loading guard so the
     * request can be retried.
     */
    private void showRequestError() {
        if (view != null) {
            view.showEmpty("");
        }
        isLoading = false;
    }

    /**
     * Handles the simple request, which only uses the recommended items; tags and ad slots are
     * left untouched on this path.
     */
    private void handleDetailResponse(NewsDetailBean bean) {
        if (view == null) {
            isLoading = false;
            return;
        }
        if (bean != null && bean.data != null) {
            handleRecommend(bean.data.recommendNewsModel, bean.data.callbackPara);
        } else {
            isLoading = false;
            view.showEmpty("");
        }
    }

    /**
     * Handles the paged request: tags are shown first, then the recommendations, then the ad
     * slots. The ad slots use the pageIndex value as it stands when they start, which is before
     * any appendItems that is waiting on list ads.
     */
    private void handleDetail(NewsDetailBean newsDetailBean) {
        if (view == null) {
            return;
        }
        if (newsDetailBean != null && newsDetailBean.data != null) {
            showSuggestTags(newsDetailBean.data.suggestTagList);
            handleRecommend(newsDetailBean.data.recommendNewsModel, newsDetailBean.data.callbackPara);
            showAdList(newsDetailBean.data.adListModel);
        } else {
            isLoading = false;
            view.hideMiddleAd("");
            view.hideTopAd("");
            view.showEmpty("");
        }
    }

    /**
     * Loads the top banner ads and hides the slot on every failure path, emitting a delete event
     * with one reason per path: overtime, requestfail, id, nodata or object.
     */
    private void loadTopAd(AdListItemModel topBannerItemModel) {
        if (view == null) {
            return;
        }
        if (topBannerItemModel != null) {
            String adAppId = topBannerItemModel.mainId;
            List<String> adPosId = topBannerItemModel.childIdList;
            long adLoadingTimeOut = topBannerItemModel.adTimeOut;
            // pageIndex is passed as it is at call time, so ads for the first page are requested
            // with 1.
            topAdLoader.loadAd(adAppId, adPosId, adLoadingTimeOut, channelId, pageIndex,
                    new AdLoader.AdLoadCallback() {
                        @Override
                        public void onTimeout() {
                            if (view != null) {
                                view.hideTopAd("");
                                EventTracker.track("adxq_position_delete", "top");
                                EventTracker.track("adxq_position_top_delete", "overtime");

                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (view != null) {
                                view.hideTopAd("");

                                EventTracker.track("adxq_position_delete", "top");
                                EventTracker.track("adxq_position_top_delete", "requestfail");

                            }
                        }

                        @Override
                        public void onLoaded(List<NewsListADModel> data) {
                            List<NewsItem> items = null;
                            if (data != null) {
                                for (NewsListADModel item : data) {
                                    // Only ads whose item style is 3 get isDetailTopAd set; the
                                    // rest are shown with the flag unchanged.
                                    if (item.iGetItemStyle() == 3) {
                                        item.isDetailTopAd = true;
                                    }
                                }
                                // Copies the ads into a fresh NewsItem list so they can go to the
                                // view and be kept in topAdItems; when data is null, items stays
                                // null.
                                items = new ArrayList<NewsItem>();
                                items.addAll(data);
                            }

                            if (items != null) {
                                EventTracker.track("adxq_position", "top");
                                EventTracker.track("adxq_reqnum", "top_" + items.size());
                            } else {
                                EventTracker.track("adxq_position_delete", "top");
                                EventTracker.track("adxq_position_top_delete", "nodata");
                            }


                            // topAdItems is replaced here even when items is null, which makes a
                            // later reportTopAdExposure return at once.
                            if (view != null) {
                                topAdItems = items;
                                view.showNewsList(items);
                            }
                        }

                        @Override
                        public void onNoFill() {
                            view.hideTopAd("");

                            EventTracker.track("adxq_position_delete", "top");
                            EventTracker.track("adxq_position_top_delete", "id");


                        }
                    });
        } else {
            view.hideTopAd("");

            EventTracker.track("adxq_position_delete", "top");
            EventTracker.track("adxq_position_top_delete", "object");

        }
    }

    /**
     * Same flow as loadTopAd for the spread slot; it uses hideMiddleAd and showMiddleAds and
     * tracks events under the "button" names, but it does not set any flag on the ads.
     */
    private void loadButtonAd(AdListItemModel buttonAdItemModel) {
        if (view == null) {
            return;
        }
        if (buttonAdItemModel != null) {
            String adAppId = buttonAdItemModel.mainId;
            List<String> adPosId = buttonAdItemModel.childIdList;
            long adLoadingTimeOut = buttonAdItemModel.adTimeOut;
            buttonAdLoader.loadAd(adAppId, adPosId, adLoadingTimeOut, channelId, pageIndex,
                    new AdLoader.AdLoadCallback() {
                        @Override
                        public void onTimeout() {
                            if (view != null) {
                                view.hideMiddleAd("");
                                EventTracker.track("adxq_position_delete", "button");
                                EventTracker.track("adxq_position_button_delete", "overtime");
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            if (view != null) {
                                view.hideMiddleAd("");
                                EventTracker.track("adxq_position_delete", "button");
                                EventTracker.track("adxq_position_button_delete", "requestfail");
                            }
                        }

                        @Override
                        public void onLoaded(List<NewsListADModel> data) {
                            List<NewsItem> items = null;
                            if (data != null) {
                                items = new ArrayList<NewsItem>();
                                items.addAll(data);
                            }
                            if (items != null) {
                                EventTracker.track("adxq_position", "button");
                                EventTracker.track("adxq_reqnum", "button_" + items.size());
                            } else {
                                EventTracker.track("adxq_position_delete", "button");
                                EventTracker.track("adxq_position_button_delete", "nodata");
                            }
                            if (view != null) {
                                view.showMiddleAds(items);
                                buttonAdItems = items;
                            }
                        }

                        @Override
                        public void onNoFill() {
                            view.hideMiddleAd("");
                            EventTracker.track("adxq_position_delete", "button");
                            EventTracker.track("adxq_position_button_delete", "id");
                        }
                    });
        } else {
            view.hideMiddleAd("");
            EventTracker.track("adxq_position_delete", "button");
            EventTracker.track("adxq_position_button_delete", "object");
        }
    }

    /**
     * The top slot loads only when the response has a topbannerId and topBannerType is 1, and the
     * spread slot only when spreadId is present and spreadType is 1; otherwise that slot is hidden
     * right away.
     */
    private void showAdList(AdListModel mCurrentAdList) {
        if (view == null) {
            return;
        }
        if (mCurrentAdList != null) {
            if (mCurrentAdList.topbannerId != null && topBannerType == 1) {
                loadTopAd(mCurrentAdList.topbannerId);
            } else {
                view.hideTopAd("");
            }
            if (mCurrentAdList.spreadId != null && spreadType == 1) {
                loadButtonAd(mCurrentAdList.spreadId);
            } else {
                view.hideMiddleAd("");
            }
        } else {
            view.hideTopAd("");
            view.hideMiddleAd("");
        }
    }

    /**
     * Shows the related searches when at least one tag exists; with a null or empty tag list it
     * calls showTip instead.
     */
    private void showSuggestTags(List<String> tagList) {
        if (view == null) {
            return;
        }
        if (tagList != null && tagList.size() > 0) {
            view.showRelatedSearches(tagList);
        } else {
            view.showTip("");
        }
    }

    /**
     * Error path for the paged request: it clears isLoading and hides both ad slots before showing
     * empty. All of this is skipped when view is null.
     */
    private void showDetailError() {
        if (view != null) {
            isLoading = false;
            view.hideMiddleAd("");
            view.hideTopAd("");
            view.showEmpty("");
        }
    }

    /**
     * Keeps the new callbackPara, removes unsupported items, sets the view's loading-more state
     * and then appends the items. When an ad model is present it waits for the list ads first, and
     * in that case isLoading is cleared by appendItems inside the ad callback.
     */
    private void handleRecommend(RecommendNewsModel recommendData, String callbackPara) {
        if (view == null) {
            return;
        }
        this.callbackPara = callbackPara;
        if (recommendData != null) {
            final List<NewsItem> recommendList = new ArrayList<NewsItem>();
            if (recommendData.recommendNewsList != null) {
                recommendList.addAll(recommendData.recommendNewsList);
                // Items that NewsViewHelper.isSupportedItem rejects are dropped before counting.
                // So a page of 10 items with 2 rejected leaves 8, and a page where every item is
                // rejected takes the empty branch below.
                Iterator<NewsItem> it = recommendList.iterator();
                while (it.hasNext()) {
                    NewsItem newsItem = it.next();
                    if (!NewsViewHelper.isSupportedItem(newsItem)) {
                        it.remove();
                    }
                }
            }
            int isNextPage = recommendData.isNextPage;
            // Only an isNextPage value of 1 keeps loading-more on; any other value, including 0,
            // turns it off.
            view.setLoading(isNextPage==1);
            if (recommendList != null && recommendList.size() > 0) {
                AdListItemModel recommendAdModel = recommendData.recommendAdModel;
                if (recommendAdModel != null) {
                    String recommendAppId = recommendAdModel.mainId;
                    List<String> recommendPosIds = recommendAdModel.childIdList;
                    long loadingTimeout = recommendAdModel.adTimeOut;
                    if (listAdLoader != null) {
                        // Each of the four outcomes calls appendItems, so the recommendations are
                        // shown whether or not ads arrive; only onLoaded passes ads, and it also
                        // tracks nodata when that list is null or empty.
                        listAdLoader.loadAd(recommendAppId, recommendPosIds,
                                loadingTimeout, channelId, pageIndex, new AdLoader.AdLoadCallback() {
                                    @Override
                                    public void onTimeout() {
                                        appendItems(recommendList, null);
                                        EventTracker.track("adxq_position_list_delete", "overtime");
                                    }

                                    @Override
                                    public void onError(Throwable t) {
                                        appendItems(recommendList, null);
                                        EventTracker.track("adxq_position_list_delete", "requestfail");
                                    }

                                    @Override
                                    public void onLoaded(List<NewsListADModel> data) {
                                       appendItems(recommendList, data);
                                       if (data==null||data.size()==0){
                                           EventTracker.track("adxq_position_list_delete", "nodata");
                                       }
                                    }

                                    @Override
                                    public void onNoFill() {
                                        appendItems(recommendList, null);
                                        EventTracker.track("adxq_position_list_delete", "id");
                                    }
                                });
                        // loading state is reset once the items are appended
                        return;
                    } else {
                        // No loader is available, so an empty state is shown and control falls
                        // through to the isLoading reset below.
                        view.showEmpty("");
                    }
                } else {
                    // No ad config for the list: the items are appended at once without ads, and
                    // appendItems clears isLoading.
                    appendItems(recommendList, null);
                    EventTracker.track("adxq_position_list_delete", "object");
                    return;
                }
            } else {
                // Either every item was filtered out or the list was missing; the empty state is
                // shown and the flow ends at the reset below.
                EventTracker.track("related_list_fail", "null");
                view.showEmpty("");
            }
        } else {
            EventTracker.track("related_list_fail", "null");
            view.showEmpty("");
        }
        // Reached only on paths that did not hand off to appendItems, which clears isLoading
        // itself.
        isLoading = false;
    }

    /**
     * Requests the next related page with no ad slot settings, so the response goes through
     * handleDetailResponse and only recommendations are used.
     */
    public void requestRelatedList(Context context, String gps) {
        if (isLoading) {
            // A second call while a load is in flight only hides the loading indicator; the
            // pending response still updates the list when it arrives.
            view.hideLoading();
            return;
        }
        if (context != null && NetworkUtils.isNetworkAvailable(context)) {
            isLoading = true;
            EventTracker.track("related_list_request");
            ApiRequest.getRelatedList(newsId, gps, callbackPara, new SimpleRequestCallback(this));
        } else {
            // With no context or no network the request is never sent, and an error message string
            // is shown in place of the list.
            view.showEmpty(ResourceUtils.getString(R.string.news2345_list_refresh_error));
            isLoading = false;
        }
    }

    /**
     * Like requestRelatedList, but it also stores the slot types that showAdList checks and routes
     * the response through handleDetail, which adds tags and ads. The types are stored only when
     * the request is actually sent.
     */
    public void requestRelatedListPaged(Context context, String gps, int spreadType, int topBannerType) {
        if (isLoading) {
            view.hideLoading();
            return;
        }
        if (context != null && NetworkUtils.isNetworkAvailable(context)) {
            isLoading = true;
            this.topBannerType = topBannerType;
            this.spreadType = spreadType;
            EventTracker.track("related_list_request");
            ApiRequest.getRelatedList(newsId, gps, callbackPara, new PagedRequestCallback(this));
        } else {
            view.showEmpty(ResourceUtils.getString(R.string.news2345_list_refresh_error));
            isLoading = false;
        }
    }

    /**
     * Holds the presenter only weakly, so a request that is still pending does not keep a closed
     * page alive; if the presenter has been collected, the response is dropped.
     */
    public static class SimpleRequestCallback
            extends JsonResponseCallback<NewsDetailBean> {

        WeakReference<RelatedListPresenter> presenterRef;

        public SimpleRequestCallback(RelatedListPresenter presenter) {
            super();
            presenterRef = new WeakReference<RelatedListPresenter>(presenter);
        }

        @Override
        public void onError(Response<NewsDetailBean> response) {
            super.onError(response);
            RelatedListPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showRequestError();
            }
        }

        @Override
        public void onSuccess(final Response<NewsDetailBean> response) {
            super.onSuccess(response);
            RelatedListPresenter presenter = presenterRef.get();
            if (presenter != null) {
                // A missing response or body is treated the same as a network error.
                if (response != null) {
                    NewsDetailBean newsDetailBean = response.body();
                    if (newsDetailBean != null) {
                        presenter.handleDetailResponse(newsDetailBean);
                        return;
                    }
                }
                presenter.showRequestError();

            }
        }
    }

    /**
     * Callback for the paged request; it also holds the presenter weakly, and it routes to
     * handleDetail or showDetailError.
     */
    public static class PagedRequestCallback
            extends JsonResponseCallback<NewsDetailBean> {

        WeakReference<RelatedListPresenter> presenterRef;

        public PagedRequestCallback(RelatedListPresenter presenter) {
            super();
            presenterRef = new WeakReference<RelatedListPresenter>(presenter);
        }

        @Override
        public void onError(Response<NewsDetailBean> response) {
            super.onError(response);
            RelatedListPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.showDetailError();
            }
        }

        @Override
        public void onSuccess(final Response<NewsDetailBean> response) {
            super.onSuccess(response);
            RelatedListPresenter presenter = presenterRef.get();
            if (presenter != null) {
                if (response != null) {
                    NewsDetailBean newsDetailBean = response.body();
                    if (newsDetailBean != null) {
                        presenter.handleDetail(newsDetailBean);
                        return;
                    }
                }
                presenter.showDetailError();

            }
        }
    }

    /**
     * Reports each visible related row once, when at least 50 percent of it is on screen.
     * Positions from the layout manager index straight into listItems.
     */
    public void reportListExposure(String gps, LinearLayoutManager manager) {
        if (manager == null) {
            return;
        }
        int firstPosition = manager.findFirstVisibleItemPosition();
        int lastPosition = manager.findLastVisibleItemPosition();
        if (listItems == null) {
            return;
        }

        // Clamps the range to the list. With 5 items and a last visible position of 8,
        // lastPosition becomes 5, and the loop returns when it reaches index 5.
        firstPosition = firstPosition < 0 ? 0 : firstPosition;
        lastPosition = lastPosition > listItems.size() - 1
                ? listItems.size()
                : lastPosition;
        for (int i = firstPosition; i <= lastPosition; i++) {
            if (i >= listItems.size()) {
                return;
            }
            NewsItem newsData = listItems.get(i);
            // Rows already reported or with item style -1 are skipped, so scrolling back over a
            // row never sends its events again.
            if (newsData == null || newsData.iIsReport() ||
                    newsData.iGetItemStyle() == -1) {
                continue;
            }
            // 判断是否显示过，显示比例不低于50%
            View view = manager.findViewByPosition(i);
            int visiblePercent = ReportHelper.getVerticalVisiblePercent(view);
            if (visiblePercent >= 50) {
                // A style-7 row that has a module list reports each non-null sub-item by itself,
                // with its own counter value and a video or news label; the row's own show
                // handling is not called in this branch.
                if (newsData.iGetItemStyle() == 7 && newsData.iGetModuleList() != null) {
                    for (NewsItem item : newsData.iGetModuleList()) {
                        if (item != null) {
                            EventTracker.track("related_list_show",
                                    NewsViewHelper.isNewsTypeTwo(item) ? "video" : "news");
                            ReportHelper.reportCounter++;
                            item.iSetGlobalPosition(ReportHelper.reportCounter);
                            ReportHelper.reportNewsFromChannelDisplay(newsId,
                                    gps, item, getCurrentPage(), i, channelId);
                        }
                    }
                } else {
                    if (NewsViewHelper.isNewsTypeTwo(newsData)) {
                        EventTracker.track("related_list_show", "video");
                    } else if (NewsViewHelper.isNewsTypeThree(newsData)) {
                        //新闻列表中的广告
                        EventTracker.track("adxq_show", "list");
                        reportAdShow("adxq_show_recommend", newsData);
                    } else {
                        EventTracker.track("related_list_show", "news");
                    }
                    // getChildAt takes an index among the attached children, so the offset from
                    // firstPosition maps the adapter position to the on-screen view.
                    newsData.iHandleShow(manager.getChildAt(i - firstPosition));
                    // The shared counter is increased before it is assigned, so every reported
                    // item gets a new global position, counted across all reports.
                    ReportHelper.reportCounter++;
                    newsData.iSetGlobalPosition(ReportHelper.reportCounter);
                    ReportHelper.reportNewsFromChannelDisplay(newsId,
                            gps, newsData, getCurrentPage(), i, channelId);
                }
                // Set in both branches, so a style-7 row is also marked reported after its
                // sub-items go out.
                newsData.iSetIsReport(true);
            }
        }
    }

    /**
     * Puts the given text on the footer and moves it to the end, then sends the whole list again;
     * it does nothing while the list is empty.
     */
    public void updateFooter(String text) {
        if (listItems != null && listItems.size() > 0) {
            if (footerItem == null) {
                footerItem = new TitleNewsItem();
            }
            footerItem.title = text;
            listItems.remove(footerItem);
            listItems.add(footerItem);
            if (view != null) {
                view.appendNewsList(listItems);
            }
        }
    }

    /**
     * Removes the footer only if it is in the list, and sends the whole list again to the view
     * only when something was removed.
     */
    public void removeFooter() {
        if (listItems != null && listItems.size() > 0) {
            if (footerItem == null) {
                footerItem = new TitleNewsItem();
            }
            if (listItems.contains(footerItem)) {
                listItems.remove(footerItem);
                if (view != null) {
                    view.appendNewsList(listItems);
                }
            }
        }
    }


    /**
     * pageIndex already points at the next page to load, so subtracting one gives the last page
     * that was shown; before any append it returns 0.
     */
    public int getCurrentPage() {
        return pageIndex - 1;
    }

    /**
     * Same once-per-item, 50 percent rule as reportListExposure, but layout positions index
     * buttonAdItems directly, so it expects a layout whose rows line up one-to-one with those ads.
     */
    public void reportButtonAdExposure(LinearLayoutManager manager) {
        if (manager == null) {
            return;
        }
        int firstPosition = manager.findFirstVisibleItemPosition();
        int lastPosition = manager.findLastVisibleItemPosition();
        if (buttonAdItems == null) {
            return;
        }

        firstPosition = firstPosition < 0 ? 0 : firstPosition;
        lastPosition = lastPosition > buttonAdItems.size() - 1
                ? buttonAdItems.size()
                : lastPosition;
        for (int i = firstPosition; i <= lastPosition; i++) {
            if (i >= buttonAdItems.size()) {
                return;
            }
            NewsItem newsData = buttonAdItems.get(i);
            if (newsData == null || newsData.iIsReport() ||
                    newsData.iGetItemStyle() == -1) {
                continue;
            }
            // 判断是否显示过，显示比例不低于50%
            View view = manager.findViewByPosition(i);
            int visiblePercent = ReportHelper.getVerticalVisiblePercent(view);
            if (visiblePercent >= 50) {
                newsData.iHandleShow(view);
                EventTracker.track("adxq_show", "button");
                newsData.iSetIsReport(true);
                reportAdShow("adxq_show_button", newsData);
            }
        }
    }

    /**
     * Same check for the top banner ads: it indexes topAdItems by layout position and returns at
     * once if the last load left the list null.
     */
    public void reportTopAdExposure(LinearLayoutManager manager) {
        if (manager == null) {
            return;
        }
        int firstPosition = manager.findFirstVisibleItemPosition();
        int lastPosition = manager.findLastVisibleItemPosition();
        if (topAdItems == null) {
            return;
        }

        firstPosition = firstPosition < 0 ? 0 : firstPosition;
        lastPosition = lastPosition > topAdItems.size() - 1
                ? topAdItems.size()
                : lastPosition;
        for (int i = firstPosition; i <= lastPosition; i++) {
            if (i >= topAdItems.size()) {
                return;
            }
            NewsItem newsData = topAdItems.get(i);
            if (newsData == null || newsData.iIsReport() ||
                    newsData.iGetItemStyle() == -1) {
                continue;
            }
            // 判断是否显示过，显示比例不低于50%
            View view = manager.findViewByPosition(i);
            int visiblePercent = ReportHelper.getVerticalVisiblePercent(view);
            if (visiblePercent >= 50) {
                newsData.iHandleShow(view);
                EventTracker.track("adxq_show", "top");
                newsData.iSetIsReport(true);
                reportAdShow("adxq_show_top", newsData);
            }
        }
    }

    /**
     * Turns an ad's item type into the label for this event; types 2001 and 2006 share one label,
     * and any type not listed sends no event at all.
     */
    private void reportAdShow(String key, NewsItem data) {

        if (TextUtils.isEmpty(key) || data == null) {
            return;
        }

        String value = "";
        if (data.iGetItemType() == 2003) {
            value = "maxnomal";
        } else if (data.iGetItemType() == 2006 ||
                data.iGetItemType() == 2001) {
            value = "minnomal";
        } else if (data.iGetItemType() == 2002) {
            value = "threenomal";
        } else if (data.iGetItemType() == 2005) {
            value = "maxdownload";
        } else if (data.iGetItemType() == 2004) {
            value = "threedownload";
        } else {
            return;
        }
        EventTracker.track(key, value);
    }
}
