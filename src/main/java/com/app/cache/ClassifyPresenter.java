package com.app.cache;

import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.model.ClassifyData;
import com.melrevik.data.model.ClassifyItem;
import com.melrevik.data.model.ClassifyTag;
import com.melrevik.data.model.EightAppTopic;
import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.data.repository.applist.AppListTagRepository;
import com.melrevik.data.repository.applist.CateSoftListRepository;
import com.melrevik.data.repository.applist.EightAppTopicRepository;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.bean.PageBean;
import com.melrevik.library.http.bean.Response;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.common.applist.adapter.AppListAdapter2;
import com.melrevik.ui.home.common.ClassifyView;
import com.melrevik.ui.home.common.SubClassifyFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The classify page (SubClassifyFragment): the soft and game categories with their tags, a
 * recommend row in front of each (cateId 1000 soft, 2000 game) whose list is the recommended
 * eight-app topics, and the paged app list of the chosen category and tag. The "all" tag (id 0)
 * lists the whole category.
 */
public class ClassifyPresenter implements AppListAdapter2.LazyLoadListener {

    private static final int TYPE_ID_SOFT = 17;
    private static final int TYPE_ID_GAME = 18;
    /** Pages after which the list stops loading more, as on the other app lists. */
    private static final int MAX_PAGES = 10;

    private ClassifyView view;
    /** Bumped by each category request and by destroy, so that a late answer is dropped. */
    private int classifyGeneration;
    private AppListRepository<AppListDto> repository;
    private Subscription subscription;
    private PageBean pageBean;
    private boolean loading;
    /** Bumped by each new list so that answers for an earlier one are dropped. */
    private int generation;

    public void attachView(ClassifyView view) {
        this.view = view;
    }

    /** Asks for the categories; they arrive in showSoftClassify and showGameClassify. */
    public void loadClassifyList() {
        final int current = ++classifyGeneration;
        TempApiProvider.getTempApi().getCateAndTag().enqueue(new Callback<Response<ClassifyData>>() {
            @Override
            public void onResponse(Call<Response<ClassifyData>> call, Response<ClassifyData> response) {
                ClassifyData data = response != null ? response.getData() : null;
                if (view == null || current != classifyGeneration) {
                    return;
                }
                if (data == null || (isEmpty(data.soft) && isEmpty(data.game))) {
                    view.showError();
                    return;
                }
                view.showSoftClassify(withRecommend(data.soft, SubClassifyFragment.CATE_ID_FIRST_RECOMMEND, TYPE_ID_SOFT));
                view.showGameClassify(withRecommend(data.game, SubClassifyFragment.CATE_ID_SECOND_RECOMMEND, TYPE_ID_GAME));
            }

            @Override
            public void onFailure(Call<Response<ClassifyData>> call, Throwable t) {
                if (view != null && current == classifyGeneration) {
                    view.showError();
                }
            }
        });
    }

    /** The recommended topics of the soft (TYPE_SOFT) or game (TYPE_GAME) page. */
    public void loadRecommendApps(int classifyType) {
        final int current = startNewList();
        repository = null;
        pageBean = null;
        if (view != null) {
            view.showAppListLoading();
        }
        String recomType = classifyType == SubClassifyFragment.TYPE_GAME ? "game" : "soft";
        loading = true;
        subscription = new EightAppTopicRepository().fetchEightAppTopics(recomType)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<List<EightAppTopic>>() {
                    @Override
                    public void onNext(List<EightAppTopic> topics) {
                        if (current != generation || view == null) {
                            return;
                        }
                        AppListResult2 result = new AppListResult2();
                        result.items = new ArrayList<Object>(topics);
                        view.showAppList(result);
                        view.hideAppListAndFootLoading();
                        view.setAppListReachBottom();
                    }

                    @Override
                    public void onCompleted() {
                        if (current == generation) {
                            loading = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (current != generation) {
                            return;
                        }
                        loading = false;
                        if (view != null) {
                            view.showAppListError();
                        }
                    }
                });
    }

    /** The first page of a category's apps, all of them (tag id 0) or those of one tag. */
    public void loadAppList(String cateId, ClassifyTag tag, int sourceFrom, String type) {
        startNewList();
        pageBean = null;
        String cacheKey = "classify_" + cateId + "_" + (tag != null ? tag.tagId : 0);
        if (tag == null || tag.tagId == 0) {
            repository = new CateSoftListRepository(cateId, sourceFrom, 0, cacheKey);
        } else {
            repository = new AppListTagRepository(tag.tag, type, tag.tagId, 0, sourceFrom, 0, cacheKey);
        }
        if (view != null) {
            view.showAppListLoading();
        }
        load(false);
    }

    /** The next page of the current category, unless it is the last one. */
    public void loadMore() {
        if (repository == null || loading) {
            return;
        }
        if (view != null) {
            view.showAppFootLoadingView();
        }
        load(true);
    }

    private void load(final boolean more) {
        final int current = generation;
        loading = true;
        // false: the page after the last one fetched (the first on a new repository)
        subscription = repository.getAppList(false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<AppListDto>() {
                    @Override
                    public void onNext(AppListDto dto) {
                        if (current != generation) {
                            return;
                        }
                        pageBean = dto.page;
                        show(dto, more);
                    }

                    @Override
                    public void onCompleted() {
                        if (current == generation) {
                            loading = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (current != generation) {
                            return;
                        }
                        loading = false;
                        if (view == null) {
                            return;
                        }
                        if (more) {
                            view.showAppFootRetryView();
                        } else {
                            view.showAppListError();
                        }
                    }
                });
    }

    private void show(AppListDto dto, boolean more) {
        if (view == null) {
            return;
        }
        AppListResult2 result = new AppListResult2();
        result.items = dto.apps != null ? new ArrayList<Object>(dto.apps) : new ArrayList<Object>();
        result.loadMore = more;
        if (!more && result.items.isEmpty()) {
            view.showAppListError();
            return;
        }
        if (more) {
            view.appendAppList(result);
        } else {
            view.showAppList(result);
        }
        view.hideAppListAndFootLoading();
        if (hasMore()) {
            if (pageBean.getNowPage() >= MAX_PAGES) {
                view.showAppLoadMore();
            }
        } else {
            view.setAppListReachBottom();
        }
    }

    private boolean hasMore() {
        return pageBean != null && pageBean.hasMore();
    }

    @Override
    public boolean isEnd() {
        return (view != null && view.isRetryShow()) || !hasMore() || pageBean.getNowPage() >= MAX_PAGES;
    }

    @Override
    public boolean isLoadOver() {
        return !loading;
    }

    @Override
    public void lazyLoad() {
        if (hasMore()) {
            loadMore();
        }
    }

    public void destroy() {
        startNewList();
        classifyGeneration++;
        view = null;
    }

    private int startNewList() {
        generation++;
        loading = false;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
        return generation;
    }

    private static List<ClassifyItem> withRecommend(List<ClassifyItem> items, String cateId, int typeId) {
        List<ClassifyItem> result = new ArrayList<>();
        ClassifyItem recommend = new ClassifyItem();
        recommend.cateId = cateId;
        recommend.cateName = ActivityLifecycleManager.getContext().getString(R.string.classify_recommend);
        recommend.typeId = typeId;
        result.add(recommend);
        if (items != null) {
            for (ClassifyItem item : items) {
                if (item != null) {
                    if (item.typeId == 0) {
                        item.typeId = typeId;
                    }
                    result.add(item);
                }
            }
        }
        return result;
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
