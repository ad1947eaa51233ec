package com.melrevik.ui.search.repository;

import com.melrevik.data.model.ActItem;
import com.melrevik.library.http.AbsPageCall;
import com.melrevik.ui.search.entity.HotRecommendEntity;
import com.melrevik.ui.search.entity.SearchListEntity;
import com.melrevik.ui.search.entity.SearchResultEntity;
import com.melrevik.ui.search.entity.SearchSuggestionListEntity;
import com.melrevik.ui.search.model.HistoryWord;

import java.util.List;

import rx.Observable;

/**
 * Data of the search screen: hot words, history, suggestions, results and its activity.
 */
public interface SearchRepository {

    Observable<HotRecommendEntity> hotRecommendWords();

    Observable<List<HistoryWord>> historyWords();

    Observable<Boolean> saveHistoryWord(String keyword);

    Observable<Boolean> clearHistoryWords();

    Observable<SearchSuggestionListEntity> suggestWords(String keyword);

    /**
     * Loads the next page of the given search call.
     */
    Observable<SearchResultEntity> searchResults(AbsPageCall<SearchListEntity> call);

    /**
     * The activity shown on the search screen; emits nothing when there is none.
     */
    Observable<ActItem> topicData();
}
