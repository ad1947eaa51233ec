/*
 * Supplies SearchPresenter instances for Dagger. Each get pulls one value from each of the seven
 * providers and passes them in the constructor's order; create is a static wrapper around the
 * constructor.
 */
package com.app.cache;

import com.melrevik.ui.search.mapper.SearchModelDataMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchPresenterFactory implements Factory<SearchPresenter> {
    private final Provider<UseCase> saveHistoryUseCaseProvider;
    private final Provider<UseCase> searchResultsUseCaseProvider;
    private final Provider<UseCase> suggestWordsUseCaseProvider;
    private final Provider<UseCase> hotRecommendUseCaseProvider;
    private final Provider<UseCase> historyWordsUseCaseProvider;
    private final Provider<UseCase> topicDataUseCaseProvider;
    private final Provider<SearchModelDataMapper> mapperProvider;

    /**
     * The null checks are Java asserts, so they run only when the JVM has assertions enabled.
     */
    public SearchPresenterFactory(
            Provider<UseCase> saveHistoryUseCaseProvider,
            Provider<UseCase> searchResultsUseCaseProvider,
            Provider<UseCase> suggestWordsUseCaseProvider,
            Provider<UseCase> hotRecommendUseCaseProvider,
            Provider<UseCase> historyWordsUseCaseProvider,
            Provider<UseCase> topicDataUseCaseProvider,
            Provider<SearchModelDataMapper> mapperProvider) {
        assert saveHistoryUseCaseProvider != null;
        this.saveHistoryUseCaseProvider = saveHistoryUseCaseProvider;
        assert searchResultsUseCaseProvider != null;
        this.searchResultsUseCaseProvider = searchResultsUseCaseProvider;
        assert suggestWordsUseCaseProvider != null;
        this.suggestWordsUseCaseProvider = suggestWordsUseCaseProvider;
        assert hotRecommendUseCaseProvider != null;
        this.hotRecommendUseCaseProvider = hotRecommendUseCaseProvider;
        assert historyWordsUseCaseProvider != null;
        this.historyWordsUseCaseProvider = historyWordsUseCaseProvider;
        assert topicDataUseCaseProvider != null;
        this.topicDataUseCaseProvider = topicDataUseCaseProvider;
        assert mapperProvider != null;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public SearchPresenter get() {
        // The order must match the constructor: saveHistory, searchResults, suggestWords,
        // hotRecommendWords, historyWords, topicData, then the mapper. Swapping two UseCase
        // providers would still compile but wire the wrong use case.
        return new SearchPresenter(
                saveHistoryUseCaseProvider.get(),
                searchResultsUseCaseProvider.get(),
                suggestWordsUseCaseProvider.get(),
                hotRecommendUseCaseProvider.get(),
                historyWordsUseCaseProvider.get(),
                topicDataUseCaseProvider.get(),
                mapperProvider.get());
    }

    public static Factory<SearchPresenter> create(
            Provider<UseCase> saveHistoryUseCaseProvider,
            Provider<UseCase> searchResultsUseCaseProvider,
            Provider<UseCase> suggestWordsUseCaseProvider,
            Provider<UseCase> hotRecommendUseCaseProvider,
            Provider<UseCase> historyWordsUseCaseProvider,
            Provider<UseCase> topicDataUseCaseProvider,
            Provider<SearchModelDataMapper> mapperProvider) {
        return new SearchPresenterFactory(
                saveHistoryUseCaseProvider,
                searchResultsUseCaseProvider,
                suggestWordsUseCaseProvider,
                hotRecommendUseCaseProvider,
                historyWordsUseCaseProvider,
                topicDataUseCaseProvider,
                mapperProvider);
    }
}
