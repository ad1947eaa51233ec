package com.app.cache;

import com.melrevik.library.http.AbsPageCall;
import com.melrevik.ui.search.entity.SearchListEntity;
import com.melrevik.ui.search.entity.SearchResultEntity;
import com.melrevik.ui.search.entity.SearchSuggestionListEntity;
import com.melrevik.ui.search.model.SearchKeyword;
import com.melrevik.ui.search.model.SearchModelData;
import com.melrevik.ui.search.model.SearchResultModel;
import com.melrevik.ui.search.model.Suggestion;
import com.melrevik.ui.search.repository.SearchRepository;
import com.melrevik.util.executor.PostExecutionThread;
import com.melrevik.util.executor.ThreadExecutor;

import java.util.ArrayList;
import java.util.List;

import dagger.Module;

import rx.Observable;
import rx.functions.Func1;

/**
 * The use cases of the search screen, in the order SearchPresenter takes them: A saving a searched
 * word, B search results, C suggestions, D hot words, E history words, F the activity topic.
 */
@Module
public class SearchModule {

    UseCase provideSearchUseCaseA(SearchRepository repository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new SaveHistoryUseCase(repository, threadExecutor, postExecutionThread);
    }

    UseCase provideSearchUseCaseB(SearchRepository repository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new SearchResultsUseCase(repository, threadExecutor, postExecutionThread);
    }

    UseCase provideSearchUseCaseC(SearchRepository repository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new SuggestWordsUseCase(repository, threadExecutor, postExecutionThread);
    }

    UseCase provideSearchUseCaseD(final SearchRepository repository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new UseCase(threadExecutor, postExecutionThread) {
            @Override
            protected Observable loadTasks() {
                return repository.hotRecommendWords();
            }
        };
    }

    UseCase provideSearchUseCaseE(final SearchRepository repository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new UseCase(threadExecutor, postExecutionThread) {
            @Override
            protected Observable loadTasks() {
                return repository.historyWords();
            }
        };
    }

    UseCase provideSearchUseCaseF(final SearchRepository repository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        return new UseCase(threadExecutor, postExecutionThread) {
            @Override
            protected Observable loadTasks() {
                return repository.topicData();
            }
        };
    }

    /**
     * Pages through the results of the call set last; each execute loads the next page.
     */
    static final class SearchResultsUseCase extends UseCase implements SearchPager {
        private final SearchRepository repository;
        private AbsPageCall<SearchListEntity> call;

        SearchResultsUseCase(SearchRepository repository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
            super(threadExecutor, postExecutionThread);
            this.repository = repository;
        }

        @Override
        public void setCall(AbsPageCall<SearchListEntity> call) {
            this.call = call;
        }

        @Override
        public boolean hasNextPage() {
            return call != null && call.hasMore();
        }

        @Override
        protected Observable loadTasks() {
            if (call == null) {
                return Observable.empty();
            }
            return repository.searchResults(call).map(new Func1<SearchResultEntity, SearchResultModel>() {
                @Override
                public SearchResultModel call(SearchResultEntity entity) {
                    return toModel(entity);
                }
            });
        }

        /**
         * The results (list; the rising apps, listRise, are not listed among them); the ads with
         * their position.
         */
        private static SearchResultModel toModel(SearchResultEntity entity) {
            if (entity == null) {
                return null;
            }
            SearchResultModel model = new SearchResultModel();
            model.listData = new ArrayList<>();
            if (entity.list != null) {
                model.listData.addAll(entity.list);
            }
            model.keepResults = true;
            model.mAdList = entity.adList;
            model.mAdPosition = entity.adPosition;
            model.mShowAdMark = entity.supScript == 1;
            return model;
        }
    }

    /**
     * Completions of the typed word, as SearchKeyword items named after the word.
     */
    static final class SuggestWordsUseCase extends UseCase implements SuggestKeywordSink {
        private final SearchRepository repository;
        private String keyword;

        SuggestWordsUseCase(SearchRepository repository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
            super(threadExecutor, postExecutionThread);
            this.repository = repository;
        }

        @Override
        public void setKeyword(String word) {
            this.keyword = word;
        }

        @Override
        protected Observable loadTasks() {
            final String word = keyword;
            return repository.suggestWords(word).map(new Func1<SearchSuggestionListEntity, SearchModelData>() {
                @Override
                public SearchModelData call(SearchSuggestionListEntity entity) {
                    SearchModelData data = new SearchModelData();
                    data.setName(word);
                    List<Object> items = new ArrayList<>();
                    if (entity != null && entity.getList() != null) {
                        for (Suggestion suggestion : entity.getList()) {
                            if (suggestion != null && suggestion.word != null) {
                                items.add(new SearchKeyword(suggestion.word));
                            }
                        }
                    }
                    data.setItems(items);
                    return data;
                }
            });
        }
    }

    /**
     * Saves the searched word to the history.
     */
    static final class SaveHistoryUseCase extends UseCase implements SearchKeywordSink {
        private final SearchRepository repository;
        private String keyword;

        SaveHistoryUseCase(SearchRepository repository, ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
            super(threadExecutor, postExecutionThread);
            this.repository = repository;
        }

        @Override
        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected Observable loadTasks() {
            return repository.saveHistoryWord(keyword);
        }
    }
}
