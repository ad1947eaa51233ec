package com.melrevik.ui.search.repository;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.ActItem;
import com.melrevik.data.model.FloatActData;
import com.melrevik.library.http.AbsPageCall;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.AbsPageListResponse;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.search.SearchHistoryManager;
import com.melrevik.ui.search.cache.SearchHotRecommendCache;
import com.melrevik.ui.search.entity.HotRecommendEntity;
import com.melrevik.ui.search.entity.SearchListEntity;
import com.melrevik.ui.search.entity.SearchResultEntity;
import com.melrevik.ui.search.entity.SearchSuggestionListEntity;
import com.melrevik.ui.search.mapper.SearchResultMapper;
import com.melrevik.ui.search.model.HistoryWord;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscriber;

/**
 * Search data from the server (hot words, suggestions, results), the local history and the float
 * activity data. Hot words are cached for a while.
 */
public class SearchRepositoryImpl implements SearchRepository {

    private final SearchHotRecommendCache hotRecommendCache;

    @Inject
    public SearchRepositoryImpl(SearchHotRecommendCache hotRecommendCache) {
        this.hotRecommendCache = hotRecommendCache;
    }

    @Override
    public Observable<HotRecommendEntity> hotRecommendWords() {
        return Observable.create(new Observable.OnSubscribe<HotRecommendEntity>() {
            @Override
            public void call(Subscriber<? super HotRecommendEntity> subscriber) {
                HotRecommendEntity cached = hotRecommendCache.get();
                if (cached != null) {
                    subscriber.onNext(cached);
                    subscriber.onCompleted();
                    return;
                }
                try {
                    Response<HotRecommendEntity> response = TempApiProvider.getTempApi().getHotSearch().execute();
                    if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                        hotRecommendCache.put(response.getData());
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new WebServiceConnectionException());
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<List<HistoryWord>> historyWords() {
        return Observable.create(new Observable.OnSubscribe<List<HistoryWord>>() {
            @Override
            public void call(Subscriber<? super List<HistoryWord>> subscriber) {
                subscriber.onNext(new SearchHistoryManager().getHistoryWords());
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> saveHistoryWord(final String keyword) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                new SearchHistoryManager().addWord(keyword);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<Boolean> clearHistoryWords() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                new SearchHistoryManager().clearAll();
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<SearchSuggestionListEntity> suggestWords(final String keyword) {
        return Observable.create(new Observable.OnSubscribe<SearchSuggestionListEntity>() {
            @Override
            public void call(Subscriber<? super SearchSuggestionListEntity> subscriber) {
                try {
                    AbsPageListResponse<SearchSuggestionListEntity> response =
                            TempApiProvider.getTempApi().getSuggest(keyword).next();
                    if (HttpResponseUtil.isSuccess(response) && response.getData() != null) {
                        subscriber.onNext(response.getData());
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new WebServiceConnectionException());
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<SearchResultEntity> searchResults(final AbsPageCall<SearchListEntity> call) {
        return Observable.create(new Observable.OnSubscribe<SearchResultEntity>() {
            @Override
            public void call(Subscriber<? super SearchResultEntity> subscriber) {
                if (call == null) {
                    subscriber.onError(new WebServiceConnectionException());
                    return;
                }
                try {
                    AbsPageListResponse<SearchListEntity> response = call.next();
                    if (HttpResponseUtil.isSuccess(response)) {
                        subscriber.onNext(new SearchResultMapper().toSearchResult(response));
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new WebServiceConnectionException());
                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<ActItem> topicData() {
        return Observable.create(new Observable.OnSubscribe<ActItem>() {
            @Override
            public void call(Subscriber<? super ActItem> subscriber) {
                FloatActData actData = DataCenter.getInstance().getFloatActData();
                ActItem item = actData == null ? null : actData.getFloatData(FloatActData.ACT_SEARCH_AD);
                if (item != null) {
                    subscriber.onNext(item);
                }
                subscriber.onCompleted();
            }
        });
    }
}
