/*
 * Fetches search results for a fixed keyword and reports impressions of the results on screen.
 * loadNews requests a page after nextId; the callback filters the returned items, caps them at 50
 * and hands them to the NewsFetchCallback, or signals an error. reportVisibleItems, driven by the
 * list's layout manager, reports each item once it is at least half visible, marking it so it is
 * not reported again and numbering it from the shared ReportHelper counter.
 */
package com.teltetec.news.list.fetch;

import android.support.v7.widget.LinearLayoutManager;

import com.lzy.okgo.model.Response;
import com.teltetec.news.list.adapter.holder.helper.NewsViewHelper;
import com.teltetec.news.list.bean.searchword.SearchWordNewsListBean;
import com.teltetec.news.list.data.NewsItem;
import com.teltetec.news.list.view.NewsFetchCallback;
import com.teltetec.report.ReportHelper;
import com.teltetec.utils.EventTracker;
import com.teltetec.network.ApiRequest;
import com.teltetec.vexn.callback.JsonResponseCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchNewsPresenter {
  private NewsFetchCallback listener;
  private String keyword;

  public SearchNewsPresenter(NewsFetchCallback listener, String keyword) {
    this.listener = listener;
    this.keyword = keyword;
  }

  /**
   * 上报列表中的可见条目
   */
  public void reportVisibleItems(LinearLayoutManager layoutManager, List<NewsItem> models,
      String newsListId, String nextReportId) {
    // LinearLayoutManager returns -1 when nothing is laid out; clamping gives start 0 and end -1,
    // so the loop does not run.
    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
    if (models == null || models.isEmpty()) {
      return;
    }
    int startPosition = Math.max(firstVisiblePosition, 0);
    int endPosition = Math.min(lastVisiblePosition, models.size() - 1);
    for (int i = startPosition; i <= endPosition && i < models.size(); i++) {
      NewsItem item = models.get(i);
      if (item != null && !item.iIsReport()) {
        int percent = ReportHelper.getVerticalVisiblePercent(layoutManager.findViewByPosition(i));
        // Items less than half visible are left unreported and are checked again on the next call.
        if (percent >= 50) {
          EventTracker.onEvent("searches_item_show",
                  item.iGetNewsType() == 2 ? "video" : "news");
          // 事件上报位置上移动
          ReportHelper.reportCounter++;
          item.iSetGlobalPosition(ReportHelper.reportCounter);

          ReportHelper.reportNewsClick(13, keyword, item, 1, i, newsListId, nextReportId);
          // 设置为已上报
          item.iSetIsReport(true);
        }
      }
    }
  }

  public void loadNews(String nextId) {
    ApiRequest.fetchSearchNews(nextId, keyword, new SearchCallback(this));
  }

  private static class SearchCallback extends JsonResponseCallback<SearchWordNewsListBean> {
    private final WeakReference<SearchNewsPresenter> presenterRef;

    SearchCallback(SearchNewsPresenter presenter) {
      presenterRef = new WeakReference<>(presenter);
    }

    private void notifyError() {
      SearchNewsPresenter searchNewsPresenter = presenterRef.get();
      if (searchNewsPresenter != null && searchNewsPresenter.listener != null) {
        searchNewsPresenter.listener.onFetchNewsError();
      }
    }

    @Override
    public void onSuccess(Response<SearchWordNewsListBean> response) {
      // A missing response, body, model or list, or an empty list, each end in notifyError.
      if (response == null) {
        notifyError();
        return;
      }
      SearchWordNewsListBean bean = response.body();
      if (bean == null) {
        notifyError();
        return;
      }
      if (bean.searchWordNewsModel == null) {
        notifyError();
        return;
      }
      if (bean.searchWordNewsModel.newsListDataModels == null) {
        notifyError();
        return;
      }
      if (bean.searchWordNewsModel.newsListDataModels.isEmpty()) {
        notifyError();
        return;
      }
      List models = new ArrayList<>();
      // The return value is ignored, so only changes this call makes to the response list itself
      // carry into models.
      NewsViewHelper.filterDisplayableModels(bean.searchWordNewsModel.newsListDataModels);
      models.addAll(bean.searchWordNewsModel.newsListDataModels);
      // subList keeps at most the first 50 items, as a view over the copied list.
      if (models.size() > 50) {
        models = models.subList(0, 50);
      }
      // An empty list after filtering, or a missing presenter or listener, falls through to
      // notifyError, which itself does nothing when the presenter is gone.
      if (!models.isEmpty()) {
        SearchNewsPresenter searchNewsPresenter = presenterRef.get();
        if (searchNewsPresenter != null && searchNewsPresenter.listener != null) {
          searchNewsPresenter.listener.onFetchNewsSuccess(models);
          return;
        }
      }
      notifyError();
    }

    @Override
    public void onError(Response<SearchWordNewsListBean> response) {
      super.onError(response);
      notifyError();
    }
  }
}
