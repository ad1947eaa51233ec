/*
 * Loads a paged history list on a background scheduler and drives a HistoryView from the results.
 * loadHistory(true) starts over by forgetting the last page, so the first result clears the view.
 * loadNextPage asks for the following page only while the last page reports more and its number is
 * below 10. The loading flag keeps page requests from overlapping: loadNextPage sets it, and
 * completion or an error clears it. Every view call goes through a helper that returns when the
 * view is null, so results arriving after destroy are dropped.
 */
package com.melrevik.ui.manager.presenter;

import com.melrevik.library.http.bean.PageBean;
import com.melrevik.library.http.bean.PageListBean;
import com.melrevik.ui.manager.model.HistoryItem;
import com.melrevik.ui.manager.view.HistoryView;
import com.melrevik.ui.xingqiu.presenter.Presenter;
import com.app.cache.HistoryRepositoryImpl;
import com.app.cache.SchedulerProvider;

import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class HistoryPresenter implements Presenter {

    private HistoryView view;
    private HistoryRepositoryImpl historyApi;
    /**
     * Page info from the latest result; null means nothing has loaded since the last fresh start,
     * which onPageLoaded and onLoadError both test.
     */
    private PageBean lastPage;
    /**
     * Set only by loadNextPage, so a direct loadHistory call does not mark itself as loading.
     */
    private boolean loading = false;

    public void setView(HistoryView view) {
        this.view = view;
    }

    public void loadHistory(boolean loadLocal) {
        if (loadLocal) {
            // Forgetting the page makes onPageLoaded clear the old items before showing the new
            // ones.
            lastPage = null;
        }
        if (historyApi == null) {
            historyApi = new HistoryRepositoryImpl();
        }

        // io thread for the request, main thread for the callbacks
        historyApi.getHistoryList(loadLocal)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<PageListBean<HistoryItem>>() {
                    @Override
                    public void onCompleted() {
                        // The flag is cleared here on completion; onPageLoaded itself never resets
                        // it.
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable t) {
                        onLoadError();
                    }

                    @Override
                    public void onNext(PageListBean<HistoryItem> list) {
                        onPageLoaded(list);
                    }
                });
    }

    private void onPageLoaded(PageListBean<HistoryItem> pageListBean) {
        // A result lacking its list or page info counts as no result, and lastPage stays as it
        // was.
        if (pageListBean == null || pageListBean.getList() == null || pageListBean.getPage() == null) {
            if (view != null) {
                view.showNoResultView();
            }
            hideLoading();
            return;
        }

        // Only the first page after a fresh start clears the view; later pages append.
        if (lastPage == null)
            clearViewData();

        showHistoryItems(pageListBean.getList());

        this.lastPage = pageListBean.getPage();
        // No more pages shows the bottom footer; otherwise, from page 10 on, the load-more view
        // appears because loadNextPage will not fetch further.
        if (!lastPage.hasMore()) {
            showReachBottom();
        } else if (lastPage.getNowPage() >= 10) {
            showLoadMore();
        }

        hideLoading();
    }

    private void onLoadError() {
        loading = false;
        // A failure before any page has loaded offers a full retry; after that, only the footer
        // retry.
        if (lastPage == null)
            showRetry();
        else
            showFootRetry();
    }

    public boolean isLoadFinished() {
        // Also true when nothing has loaded yet. Example: page 3 with more pages left gives false.
        return lastPage == null || lastPage.getNowPage() >= 10 || !lastPage.hasMore();
    }

    public boolean isNotLoading() {
        return !loading;
    }

    public void loadNextPage() {
        if (loading) return;
        // Example: a last page of 9 with more left starts a request; a last page of 10 does not.
        if(lastPage != null && lastPage.getNowPage() < 10 && lastPage.hasMore()) {
            loading = true;
            showFootLoading();
            loadHistory(false);
        }
    }

    private void showHistoryItems(List<HistoryItem> iconItems) {
        if (view == null) return;
        if (iconItems == null || iconItems.size() == 0) {
            view.showNoResultView();
            return;
        }

        view.showHistoryList(iconItems);
    }

    private void clearViewData() {
        if (view == null) return;
        view.cleanViewData();
    }

    private void showReachBottom() {
        if (view == null) return;
        view.showFootReachBottomView();
    }

    private void showFootRetry() {
        if (view == null) return;
        view.showFootRetryView();
    }

    protected void showLoadMore() {
        if (view == null) return;
        view.showLoadMoreView();

    }

    private void showFootLoading() {
        if (view == null) return;
        view.showFootLoadingView();
    }

    private void showRetry() {
        if (view == null) return;
        view.showRetryView();
    }

    private void hideLoading() {
        if (view == null) return;
        view.hideLoadingView();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        // Dropping the view turns every helper into a no-op for callbacks still in flight.
        view = null;
    }
}
