/*
 * Declares the calls a search screen must accept: showing or hiding the query-clear and
 * history-clear buttons, suggestions, recommended and hot words, history, results, and the
 * no-network, empty-result and activity views. It also covers paging footers, bounce settings and
 * guess-you-like rows. The names suggest that appendSearchResultInView adds a further page and
 * showSearchResultInView replaces the list. It extends LoadDataView, so an implementer must also
 * provide that type's loading callbacks.
 */
package com.melrevik.ui.search.view;

import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.App;
import com.melrevik.ui.search.model.HistoryWordModel;
import com.melrevik.ui.search.model.HotRecommendWordModel;
import com.melrevik.ui.search.model.SearchModelData;
import com.melrevik.ui.xingqiu.view.LoadDataView;

import java.util.List;

public interface CleanSearchView extends LoadDataView {
  void showSearchWordClearButton();

  void hideSearchWordClearButton();

  void showCleanHistoryButton();

  void hideCleanHistoryButton();

  void showSearchSuggestionInView(SearchModelData searchModelData);

  void showRecommendWordsInView(List<String> recommendWordModel);

  void hideRecommendWordView();

  void resetSearchContentBg();

  void showHotSearchWordsInView(boolean isCleanCache, HotRecommendWordModel hotSearchModel);

  void appendSearchResultInView(List<Object> searchResultModel);

  void showSearchResultInView(List<Object> searchResultModel);

  void showSearchHistoryInView(HistoryWordModel model);

  void updateHintSearchWord();

  void showSearchHistoryOnly(List<Object> searchHistoryModel);

  void showInvalidNetworkView();

  void showEmptyResultView(List<Object> object);

  void showActivityView(ActItem item);

  void showLoadingFooter();

  void hideLoadingFooter();

  void showRetryFooter();

  void hideRetryFooter();

  void setBounceDirection(String direction);

  void setBounceShown(boolean isShown);

  void notifyGuessYouLikeItemChanged(int itemPosition, String guessTitle, int showCount, List<App> items);

  void showGuessYouLikeLayout(int currentPosition, App currentApp, List<String> showItemList);
}
