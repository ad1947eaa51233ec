/*
 * Runs the search screen. User actions (typing a word, submitting a search, scrolling to the end,
 * retrying) become executions of injected use cases, and inner subscriber classes route each
 * result back to the attached view; every view call is skipped once the view is null. The shared
 * state (keyword, searchMode, the in-flight page call, the searchStarted and skipNextResult flags,
 * the pinned app) decides whether an arriving result is still wanted. The pre-search screen loads
 * history and then hot words. A search loads its first page, where an ad and a pinned app may be
 * placed, and lazyload appends later pages. setView must be called before any loading for results
 * to appear, and destroy detaches the view.
 */
package com.app.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.App;
import com.melrevik.library.http.AbsPageCall;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.download.DownloadManager2;
import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeDataManager;
import com.melrevik.ui.common.applist.guessyoulike.GuessYouLikeDataProcessor;
import com.melrevik.ui.search.adapter.SearchResultAdapter;
import com.melrevik.ui.search.entity.HotRecommendEntity;
import com.melrevik.ui.search.entity.RecommendAd;
import com.melrevik.ui.search.entity.SearchListEntity;
import com.melrevik.ui.search.mapper.SearchModelDataMapper;
import com.melrevik.ui.search.model.HistoryWord;
import com.melrevik.ui.search.model.HistoryWordModel;
import com.melrevik.ui.search.model.HotRecommendWordModel;
import com.melrevik.ui.search.model.RelatedSubjectInfo;
import com.melrevik.ui.search.model.SearchKeyword;
import com.melrevik.ui.search.model.SearchModelData;
import com.melrevik.ui.search.model.SearchResultModel;
import com.melrevik.ui.search.view.CleanSearchView;
import com.melrevik.ui.xingqiu.presenter.Presenter;
import com.melrevik.util.di.PerActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Scoped per activity. It also acts as the result adapter's lazy-load listener: the adapter polls
 * isEnd and isLoadOver and calls lazyload.
 */
@PerActivity
public class SearchPresenter implements SearchResultAdapter.LazyloadListener, Presenter {

    /**
     * searchMode holds one of these two values. RESULT lets result pages and recommend words reach
     * the view; SUGGEST is set by loadSuggestions and is the only mode in which suggestions are
     * shown.
     */
    public static final int SEARCH_MODE_RESULT = 0;
    public static final int SEARCH_MODE_SUGGEST = 1;
    private static final int INITIAL_PAGE = 0;


    private final SearchModelDataMapper resultMapper;
    private final UseCase hotRecommendUseCase;
    private final UseCase searchResultsUseCase;
    private final UseCase saveHistoryUseCase;
    private final UseCase historyWordsUseCase;
    private final UseCase topicDataUseCase;
    private final UseCase suggestWordsUseCase;
    private CleanSearchView view;
    /**
     * The page call of the current search, set by search. Loading history, hot words or
     * suggestions sets it to null, so result pages still in flight are dropped by the subscribers
     * and isEnd reports true.
     */
    AbsPageCall<SearchListEntity> mCurrentCall;
    private String keyword;
    /**
     * Set by each history load and passed with the hot words, so the view knows whether history is
     * shown above them.
     */
    private boolean historyEmpty;
    /**
     * True from lazyload until the next-page subscriber completes or fails; isLoadOver returns its
     * negation.
     */
    private boolean lazyloaded = false;
    private int searchMode;
    /**
     * True while a result request runs. Together with skipNextResult it makes isSearchReady, which
     * holds back suggestions.
     */
    private boolean searchStarted;
    /**
     * When set, the next arriving result page is discarded once and the flag clears; search and
     * loadNextPage reset it first.
     */
    private boolean skipNextResult = false;
    /**
     * Waits to be placed into the next first page. applyPinnedApp sets it back to null once the
     * view is attached and the guess-you-like layout has been requested.
     */
    private App pinnedApp = null;
    private String pinnedPackage = null; // the package name of pinned app
    /**
     * Package of the last ad inserted into a first page; loadGuessYouLike adds it to the exclusion
     * list.
     */
    private String adPackageName;
    private GuessYouLikeDataManager guessYouLikeLoader;    //猜你喜欢数据加载

    @Inject
    public SearchPresenter(@Named("saveHistory") UseCase saveHistoryUseCase,
                           @Named("searchResults") UseCase searchResultsUseCase,
                           @Named("suggestWords") UseCase suggestWordsUseCase,
                           @Named("hotRecommendWords") UseCase hotRecommendUseCase,
                           @Named("historyWords") UseCase historyWordsUseCase,
                           @Named("topicData") UseCase topicDataUseCase,
                           SearchModelDataMapper resultMapper) {
        this.saveHistoryUseCase = saveHistoryUseCase;
        this.searchResultsUseCase = searchResultsUseCase;
        this.suggestWordsUseCase = suggestWordsUseCase;
        this.hotRecommendUseCase = hotRecommendUseCase;
        this.historyWordsUseCase = historyWordsUseCase;
        this.topicDataUseCase = topicDataUseCase;
        this.resultMapper = resultMapper;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public void resume() {
        // do nothing
    }

    @Override
    public void pause() {
        // do nothing
    }

    public void setView(@NonNull CleanSearchView view) {
        this.view = view;
    }

    @Override
    public void destroy() {
        this.hotRecommendUseCase.unsubscribe();
        this.view = null;
    }

    public void setPinnedApp(App pinnedApp) {
        this.pinnedApp = pinnedApp;
    }

    public App getPinnedApp() {
        return pinnedApp;
    }

    /**
     * Builds one loader on first use. Its callbacks report each processor's outcome to the view,
     * keyed by the processor app's package and slot, and remove each finished processor from the
     * loader. A processor is then created for the given app, page and package list and submitted,
     * in that order.
     */
    public void loadGuessYouLike(int fromWichPage, App pinnedApp, List<String> packageNameList) {


        if (guessYouLikeLoader == null) {
            guessYouLikeLoader = new GuessYouLikeDataManager();
            guessYouLikeLoader.setTaskCallBack(new GuessYouLikeDataProcessor.TaskCallBack() {
                @Override
                public void success(List<App> apps, GuessYouLikeDataProcessor processor) {
                    // Callbacks arriving after destroy (view null), or for a processor without an
                    // app, are ignored.
                    if (view != null && processor != null && processor.getApp() != null) {
                        if (apps != null) {
                            view.notifyGuessYouLikeItemChanged(3, processor.getApp().packageName, processor.getSlot(), apps);
                        } else {
                            view.notifyGuessYouLikeItemChanged(5, processor.getApp().packageName, processor.getSlot(), null);
                        }

                    }
                }

                @Override
                public void fail(GuessYouLikeDataProcessor processor) {
                    if (view != null && processor != null && processor.getApp() != null) {
                        view.notifyGuessYouLikeItemChanged(5, processor.getApp().packageName, processor.getSlot(), null);
                    }
                }

                @Override
                public void finish(GuessYouLikeDataProcessor processor) {
                    if (processor != null && guessYouLikeLoader != null) {
                        guessYouLikeLoader.remove(processor);
                    }
                }
            });
        }
        // The list is appended to below, so a null list is replaced with a new one; a list passed
        // in by the caller is mutated.
        if (packageNameList == null) {
            packageNameList = new ArrayList<>();
        }
        // Adding the ad's package keeps the advertised app out of the guess-you-like cards.
        if (!TextUtils.isEmpty(adPackageName)) {
            packageNameList.add(adPackageName);
        }
        GuessYouLikeDataProcessor searchGuessYouLikeTask = guessYouLikeLoader.createProcessor(pinnedApp, fromWichPage, packageNameList, 2);// step 1
        guessYouLikeLoader.submit(searchGuessYouLikeTask); // step2
    }

    public int getSearchMode() {
        return searchMode;
    }

    public void resetSearchMode() {
        searchMode = SEARCH_MODE_RESULT;
    }

    /**
     * Creates a new call for from, keyword and referer, hands it to the pager and runs the
     * first-page subscriber; it then stores the keyword in history. Each step is skipped silently
     * when its use case is not of the expected type.
     */
    public void search(String from, String keyword, String referer) {
        // Cleared so that an earlier skipNextResult cannot swallow this search's first page.
        skipNextResult = false;

        if (searchResultsUseCase != null
                && searchResultsUseCase instanceof SearchPager) {
            mCurrentCall = TempApiProvider.getTempApi().getResult(from, keyword, referer);
            ((SearchPager) searchResultsUseCase).setCall(mCurrentCall);
            searchStarted = true;

            showLoading();
            hideRecommendWords();
            hideRetry();

            // Set before execution because handleFirstPage keeps a page only when the call's "key"
            // parameter equals this keyword.
            this.keyword = keyword;
            searchMode = SEARCH_MODE_RESULT;
            // load the first resultPage only
            searchResultsUseCase.execute(new FirstPageSubscriber());
        }

        if (saveHistoryUseCase != null
                && saveHistoryUseCase instanceof SearchKeywordSink) {
            ((SearchKeywordSink) saveHistoryUseCase).setKeyword(keyword);
            saveHistoryUseCase.execute(new BaseSubscriber());
        }
    }

    /**
     * Runs only when the pager reports another page. SearchResultSubscriber appends the page, and
     * the bounce is hidden until that subscriber re-shows it once no more pages exist.
     */
    public void loadNextPage() {
        skipNextResult = false;
        if (searchResultsUseCase != null
                && searchResultsUseCase instanceof SearchPager
                && ((SearchPager) searchResultsUseCase).hasNextPage()) {
            searchStarted = true;
            showLoadingFooter();
            hideRetry();
            hideRetryFooter();
            searchMode = SEARCH_MODE_RESULT;
            searchResultsUseCase.execute(new SearchResultSubscriber());
            setBounceShown(false);
        }
    }

    public void skipNextResult() {
        skipNextResult = true;
    }

    /**
     * Recommend words that arrive after the screen has switched to suggestion mode are dropped.
     */
    private void showRecommendWords(List<String> words) {
        if (searchMode != SEARCH_MODE_RESULT) {
            return;
        }

        if (view == null) {
            return;
        }

        view.showRecommendWordsInView(words);
    }

    private void resetSearchBackground() {
        if (view == null) {
            return;
        }

        view.resetSearchContentBg();
    }

    private void hideRecommendWords() {
        if (view == null) {
            return;
        }

        view.hideRecommendWordView();
    }

    /**
     * Show search suggestion.
     */
    private void handleSuggestions(SearchModelData data) {
        // Suggestions are shown only while no search is pending and the data answers the currently
        // typed word, so stale replies for earlier keystrokes are dropped.
        if (view != null
                && data != null
                && !isSearchReady()
                && searchMode == SEARCH_MODE_SUGGEST
                && keyword.equals(data.getName())) {

            List<Object> datas = data.getItems();

            // An empty reply leaves whatever the view currently shows.
            if (datas.isEmpty()) {
                return;
            }
            // Tags each App with association event names and gives one interval color to an App at
            // index 0. The model's own item list is edited in place and then handed to the view.
            boolean appFlag = false;
            boolean dividerAdded = false;
            hideCleanHistory();
            int end = datas.size();
            for (int i = 0; i < end; i++) {
                Object item = datas.get(i);

                if (item == null) {
                    continue;
                }

                if (item instanceof RelatedSubjectInfo
                        || item instanceof App) {
                    appFlag = true;

                    if (item instanceof App) {
                        ((App) item).downloadClickPushEvent = "search_association_download";
                        ((App) item).clickToDetailEvent = "search_association_detail";
                        ((App) item).detailDownloadPushEvent = "search_association_detail_download";

                        if (i == 0) {
                            int[] colors = {R.color.color_common_bg};
                            ((App) item).mIntervalColors = colors;
                        }
                    }

                    continue;
                }

                // a single divider goes before the first other item that follows an app
                if (!appFlag || dividerAdded) {
                    continue;
                }

                // The divider is the Integer 0. For [App, App, Word, Word], at i = 2 it is
                // inserted to give [App, App, 0, Word, Word].
                datas.add(i, 0);
                // Together with the loop's increment, this steps past both the divider and the
                // item that triggered it (i goes from 2 to 4 in the example).
                i += 1;

                // The list grew by one, so the loop bound is refreshed.
                end = datas.size();
                dividerAdded = true;
            }
            view.showSearchSuggestionInView(data);
        }
    }

    /**
     * Tags each App with result event names and gives the item at index 0 two interval colors,
     * then hands the same list to the view. Nothing happens for a null list, a detached view or
     * suggestion mode.
     */
    public void showSearchResults(List<Object> datas) {
        if (datas == null || view == null) {
            return;
        }

        if (searchMode != SEARCH_MODE_RESULT) {
            return;
        }
        int end = datas.size();
        for (int i = 0; i < end; i++) {
            Object item = datas.get(i);

            if (item != null && item instanceof App) {
                ((App) item).downloadClickPushEvent = "search_result_download_";
                ((App) item).clickToDetailEvent = "search_result_click_";
                ((App) item).detailDownloadPushEvent = "search_result_click_download_";

                if (i == 0) {
                    int[] colors = {R.color.color_common_bg, android.R.color.white};
                    ((App) item).mIntervalColors = colors;
                }
            }
        }
        view.showSearchResultInView(datas);
    }

    /**
     * Passes a later page straight to the view, without the event tags that showSearchResults
     * adds.
     */
    public void appendSearchResults(List<Object> datas) {
        if (view == null) {
            return;
        }

        if (searchMode != SEARCH_MODE_RESULT) {
            return;
        }

        view.appendSearchResultInView(datas);
    }

    private void showHotRecommend(HotRecommendEntity hotRecommendEntity) {
        if (view == null) {
            return;
        }

        HotRecommendWordModel hots = resultMapper.toHotRecommendWordModel(hotRecommendEntity);
        view.showHotSearchWordsInView(historyEmpty, hots);
    }

    /**
     * Loads the hot words after the history, so both fill the pre-search screen.
     */
    private void showHistory(List<HistoryWord> historyWords) {
        if (view == null) {
            return;
        }

        HistoryWordModel history = resultMapper.toHistoryWordModel(historyWords);
        view.showSearchHistoryInView(history);
        loadHotRecommend();
    }

    /**
     * Prepends the Integer 0 to the history words as the first element. Unlike showHistory, it
     * does not load hot words.
     */
    private void showHistoryOnly(List<HistoryWord> historyWords) {
        if (view == null) {
            return;
        }

        List<Object> history = new ArrayList<>();
        history.add(0);
        history.addAll(historyWords);
        view.showSearchHistoryOnly(history);
    }

    /**
     * Takes the clearing branch of HistorySubscriber: only the history list is refreshed, and the
     * clean button follows whether any words remain.
     */
    public void reloadHistory() {
        hideRetry();
        hideRecommendWords();

        loadHistory(true);
    }

    public void showSearchWordClear() {
        if (view == null) {
            return;
        }

        view.showSearchWordClearButton();
    }

    public void hideSearchWordClear() {
        if (view == null) {
            return;
        }

        view.hideSearchWordClearButton();
    }

    public void showCleanHistory() {
        if (view == null) {
            return;
        }

        view.showCleanHistoryButton();
    }

    public void hideCleanHistory() {
        if (view == null) {
            return;
        }

        view.hideCleanHistoryButton();
    }

    /**
     * Reruns the pre-search load (history, then hot words), not the last search.
     */
    public void retry() {
        resetSearchState();
    }

    /**
     * The screen before a search: the history and the hot words, and the search page's activity.
     */
    public void loadInitialData() {
        resetSearchState();
        loadActivity();
    }

    /**
     * Typed text asks for suggestions only; results come from search.
     */
    public void searchWord(String word) {
        hideRecommendWords();
        hideRetry();

        loadSuggestions(word);
    }

    private void showLoading() {
        if (view == null) {
            return;
        }

        view.showLoading();
    }

    private void hideLoading() {
        if (view == null) {
            return;
        }

        view.hideLoading();
    }

    private void showLoadingFooter() {
        if (view == null) {
            return;
        }

        view.showLoadingFooter();
    }

    private void hideLoadingFooter() {
        if (view == null) {
            return;
        }

        view.hideLoadingFooter();
    }

    private void showRetryFooter() {
        if (view == null) {
            return;
        }

        view.showRetryFooter();
    }

    private void hideRetryFooter() {
        if (view == null) {
            return;
        }

        view.hideRetryFooter();
    }

    private void showRetry() {
        if (view == null) {
            return;
        }

        view.showRetry();
    }

    private void hideRetry() {
        if (view == null) {
            return;
        }

        view.hideRetry();
    }

    /**
     * The loading indicator shown here is hidden by HotRecommendSubscriber. With the view
     * attached, every history outcome leads to the hot-word load.
     */
    private void resetSearchState() {
        showLoading();
        hideRetry();
        hideRecommendWords();
        resetSearchBackground();

        loadHistory(false);
    }

    private void loadActivity() {
        topicDataUseCase.execute(new ActivitySubscriber());
    }

    /**
     * Clearing the call drops any result page still in flight and makes isEnd report true.
     */
    private void loadHotRecommend() {
        mCurrentCall = null;
        hotRecommendUseCase.execute(new HotRecommendSubscriber());
    }

    /**
     * Replaces the keyword with the typed word. Switching to SUGGEST mode makes showSearchResults,
     * appendSearchResults and showRecommendWords ignore late result pages.
     */
    private void loadSuggestions(@NonNull String word) {
        if (suggestWordsUseCase != null
                && suggestWordsUseCase instanceof SuggestKeywordSink) {
            mCurrentCall = null;
            ((SuggestKeywordSink) suggestWordsUseCase).setKeyword(word);
            keyword = word;
            searchMode = SEARCH_MODE_SUGGEST;
            suggestWordsUseCase.execute(new SuggestSubscriber());
        }
    }

    private void loadHistory(boolean clearing) {
        mCurrentCall = null;
        historyWordsUseCase.execute(new HistorySubscriber(clearing));
    }

    private void setBounceShown(boolean show) {
        if (view == null) {
            return;
        }

        view.setBounceShown(show);
    }

    private void setBounceDirection(String direction) {
        if (view == null) {
            return;
        }

        view.setBounceDirection(direction);
    }

    /**
     * True when there is no current call or the call has no more pages; SearchResultSubscriber and
     * FirstPageSubscriber use it to pick the bounce direction.
     */
    @Override
    public boolean isEnd() {
        return (mCurrentCall == null || !mCurrentCall.hasMore());
    }

    @Override
    public void lazyload() {
        lazyloaded = true;
        loadNextPage();
    }

    /**
     * Returns false while a lazy load is running, which tells the adapter a load is still under
     * way.
     */
    @Override
    public boolean isLoadOver() {
        return !lazyloaded;
    }

    /**
     * handleSuggestions shows nothing while this is true.
     */
    public boolean isSearchReady() {
        return searchStarted && !skipNextResult;
    }

    /**
     * Completion and errors are ignored, so a failed suggestion request leaves the screen
     * unchanged.
     */
    private final class SuggestSubscriber extends BaseSubscriber {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Object o) {
            handleSuggestions((SearchModelData) o);
        }

        public void handleSuggestions(SearchModelData searchModelData) {
            SearchPresenter.this.handleSuggestions(searchModelData);
        }
    }

    private final class HistorySubscriber extends BaseSubscriber {
        /**
         * When false, the full pre-search screen is built (history plus hot words); when true,
         * only the history list is refreshed.
         */
        public boolean clearing = false;

        public HistorySubscriber(boolean isClearing) {
            clearing = isClearing;
        }

        @Override
        public void onCompleted() {
            hideLoadingFooter();
        }

        /**
         * A failed load is treated as empty history, and the hot words are still loaded.
         */
        @Override
        public void onError(Throwable e) {
            historyEmpty = true;
            hideCleanHistory();
            loadHotRecommend();
        }

        @Override
        public void onNext(Object o) {
            onHistoryLoaded((List) o);
        }

        /**
         * Outside clearing mode, an empty or null list sets historyEmpty and goes straight to the
         * hot words; a non-empty list shows the history and then the hot words.
         */
        public void onHistoryLoaded(List<HistoryWord> historyWords) {
            if (!clearing) {
                if (historyWords != null && !historyWords.isEmpty()) {
                    historyEmpty = false;
                    SearchPresenter.this.showHistory(historyWords);
                } else {
                    historyEmpty = true;
                    loadHotRecommend();
                }

                return;
            }

            SearchPresenter.this.showHistoryOnly(historyWords);
            if (historyWords != null
                    && historyWords.size() > 0) {
                SearchPresenter.this.showCleanHistory();
            } else {
                SearchPresenter.this.hideCleanHistory();
            }
        }
    }

    /**
     * Closes the loading indicator from resetSearchState. On error it offers retry, which reruns
     * the whole pre-search load.
     */
    private final class HotRecommendSubscriber extends BaseSubscriber {
        @Override
        public void onCompleted() {
            hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            hideLoading();
            showRetry();
        }

        @Override
        public void onNext(Object o) {
            showHotRecommend((HotRecommendEntity) o);
        }

        public void showHotRecommend(HotRecommendEntity hotRecommendEntity) {
            SearchPresenter.this.showHotRecommend(hotRecommendEntity);
        }
    }

    /**
     * Handles pages after the first. Each one is appended, not replacing what is shown.
     */
    private final class SearchResultSubscriber extends BaseSubscriber {
        @Override
        public void onCompleted() {
            // Clearing lazyloaded lets the adapter ask for the next page again; the bounce is
            // shown in all directions only once no more pages exist.
            lazyloaded = false;
            searchStarted = false;
            hideLoadingFooter();
            hideRetryFooter();
            showSearchWordClear();

            if (isEnd()) {
                setBounceShown(true);
                setBounceDirection("all");
            }
        }

        @Override
        public void onError(Throwable e) {
            lazyloaded = false;
            searchStarted = false;
            hideLoadingFooter();
            showRetryFooter();
        }

        @Override
        public void onNext(Object o) {
            handleResults((SearchResultModel) o);
        }

        /**
         * A page is appended only when its call's "key" matches the current keyword. The pinned
         * package's duplicate is removed with removeKeyword false, so a leading SearchKeyword
         * stays.
         */
        public void handleResults(SearchResultModel model) {
            if (skipNextResult) {
                skipNextResult = false;
                return;
            }

            if (mCurrentCall == null) {
                return;
            }
            String key = (String) mCurrentCall.getParams().get("key");
            if (model != null && key != null && key.equals(getKeyword())) {
                appendSearchResults(removeDuplicateApps(model.listData, false));
            }
        }
    }

    private final class FirstPageSubscriber extends BaseSubscriber {
        @Override
        public void onCompleted() {
            searchStarted = false;
            hideLoading();
            showSearchWordClear();
            setBounceShown(true);

            if (isEnd()) {
                setBounceDirection("all");
            } else {
                setBounceDirection("down");
            }
        }

        /**
         * When a pinned app is waiting, a failure still shows a list holding only that app
         * (keepResults false empties the list); otherwise retry is offered.
         */
        @Override
        public void onError(Throwable e) {
            searchStarted = false;
            hideLoading();

            if (pinnedApp != null) {
                SearchResultModel model = new SearchResultModel();
                model.listData = new ArrayList<>();
                model.keepResults = false;

                hideCleanHistory();
                showSearchResults(applyPinnedApp(model));
                showSearchWordClear();
            } else {
                showRetry();
            }
        }

        @Override
        public void onNext(Object o) {
            handleFirstPage((SearchResultModel) o);
        }

        /**
         * The ad is inserted before applyPinnedApp runs, so the pinned app ends up at index 0,
         * ahead of the ad.
         */
        public void handleFirstPage(SearchResultModel model) {
            if (skipNextResult) {
                skipNextResult = false;
                return;
            }

            if (mCurrentCall == null) {
                return;
            }
            String key = (String) mCurrentCall.getParams().get("key");
            if (model != null && key != null && key.equals(getKeyword())) {

                insertAd(model);

                hideCleanHistory();
                showSearchResults(applyPinnedApp(model));

                if (model.recommendSearchWords != null
                        && model.recommendSearchWords.size() > 0) {
                    showRecommendWords(model.recommendSearchWords);
                }
            }
        }

        /**
         * Picks the first ad whose app is not downloaded, has a non-empty url and has at least one
         * picture; an ad with materialType 2 needs at least 3 pictures. When no ad qualifies, the
         * model is left unchanged.
         */
        private void insertAd(SearchResultModel model) {

            if (model == null) {
                return;
            }
            if (model.mAdList == null) {
                return;
            }

            // 获取一个符合条件的广告位
            RecommendAd recommendAd = null;
            for (RecommendAd curAd : model.mAdList) {
                boolean hasDownloaded = DownloadManager2.getInstance(ActivityLifecycleManager.getContext())
                        .isDownloaded(curAd.mApp.packageName);

                if (!hasDownloaded && !TextUtils.isEmpty(curAd.mApp.url)) {
                    if (curAd.materialInfo.adPic == null || curAd.materialInfo.adPic.size() < 1) {
                        continue;
                    }
                    int type = curAd.materialInfo.materialType;
                    if (type == 2 && curAd.materialInfo.adPic.size() < 3) {
                        continue;
                    }
                    recommendAd = curAd;
                    break;
                }
            }
            if (recommendAd == null) {
                return;
            }

            recommendAd.mShowAdMark = model.mShowAdMark;
            // mAdPosition is 1-based: a position of 3 puts the ad at index 2. A position past the
            // list end appends instead. A position of 0 or less puts the ad at index 0.
            if (model.mAdPosition > model.listData.size()) {
                model.listData.add(recommendAd);
            } else {
                model.listData.add(Math.max(model.mAdPosition - 1, 0), recommendAd);
            }

            // Removes at most one App carrying the ad's package, so that app does not appear
            // twice.
            Iterator<Object> iterator = model.listData.iterator();
            while (iterator.hasNext()) {
                Object repeatRecommend = iterator.next();

                if (!(repeatRecommend instanceof App)) {
                    continue;
                }

                String packageName = ((App) repeatRecommend).packageName;
                if (TextUtils.isEmpty(packageName) || !packageName.equals(recommendAd.mApp.packageName)) {
                    continue;
                }

                iterator.remove();
                break;
            }

            recommendAd.mApp.downloadClickPushEvent = "search_result_recommend_download";
            recommendAd.mApp.clickToDetailEvent = "search_result_recommend_click";
            recommendAd.mApp.detailDownloadPushEvent = "search_result_recommend_click_download";

            adPackageName = recommendAd.mApp.packageName;//记录广告位 在猜你喜欢是排除它

            // Reported each time an ad is placed into a first page.
            StatisticReporter.reportEvent("search_result_recommend_show");
        }
    }

    /**
     * On error the view still receives a call, with a null item.
     */
    private final class ActivitySubscriber extends BaseSubscriber {
        @Override
        public void onCompleted() {
            super.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            SearchPresenter.this.showActivity(null);
        }

        @Override
        public void onNext(Object o) {
            showActivity((ActItem) o);
        }

        public void showActivity(ActItem actItem) {
            SearchPresenter.this.showActivity(actItem);
        }
    }

    private void showActivity(ActItem actItem) {
        if (view == null) {
            return;
        }
        view.showActivityView(actItem);
    }

    /**
     * Insert pinned app into data flow
     *
     * @param model
     * @return model.listData
     */
    private List<Object> applyPinnedApp(SearchResultModel model) {
        if (model == null || model.listData == null) {
            return null;
        }

        // Without a pinned app, pinnedPackage is cleared, so later pages are no longer filtered.
        if (pinnedApp == null) {
            pinnedPackage = null;
            return model.listData;
        }

        pinnedPackage = pinnedApp.packageName;

        // insert app
        if (model.keepResults) {
            model.listData = removeDuplicateApps(model.listData, true);
            if (model.listData != null) {
                model.listData.add(0, pinnedApp);
            }
        } else {
            model.listData.clear();
            model.listData.add(pinnedApp);
        }

        // load guess you like cards
        if (view != null) {
            pinnedApp.inSearchSuggestion = false;
            view.showGuessYouLikeLayout(0, pinnedApp,
                    SearchResultAdapter.collectPackageNames(0,
                            model.listData));
            pinnedApp = null;
        }

        return model.listData;
    }

    /**
     * Remove the app with the pinned packageName from the result list
     */
    private List<Object> removeDuplicateApps(List<Object> data, boolean removeKeyword) {
        if (data == null) {
            return null;
        }

        // With no pinned package there is nothing to filter, and the list is returned untouched,
        // even a leading SearchKeyword.
        if (TextUtils.isEmpty(pinnedPackage) || data.size() <= 0) {
            return data;
        }

        // The keyword is removed only when it sits at index 0.
        if (removeKeyword) {
            // remove keyword
            Object first = data.get(0);
            if (first instanceof SearchKeyword) {
                data.remove(first);
            }
        }

        // Only the first App with the pinned package is removed.
        Iterator<Object> iter = data.iterator();
        while (iter.hasNext()) {
            Object item = iter.next();
            if (item instanceof App && pinnedPackage.equals(((App) item).packageName)) {
                iter.remove();
                break;
            }
        }

        return data;
    }
}
