/*
 * Abstract presenter that pages an app list from a repository into an MVP view. startLoad cancels
 * any running task and builds an RxJava chain. The repository call runs on an io thread, and each
 * DTO is optionally stripped of installed apps and then converted by the subclass. The result
 * reaches handleResult on the main thread, which shows the list and sets the footer state. The
 * loading flag, pageBean and endReached are written on one thread and read on the other.
 * Subclasses supply createRepository and toViewObject, and destroy may clear the view at any time.
 */
package com.app.cache;

import com.melrevik.data.model.App;
import com.melrevik.data.model.InstalledApp;
import com.melrevik.data.repository.applist.AppListRepository;
import com.melrevik.library.http.bean.PageBean;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.applist.mvpview.AppListView;
import com.melrevik.ui.common.applist.adapter.AppListAdapter2;
import com.melrevik.ui.dumpclean.DateFormatUtils;
import com.melrevik.ui.home.common.AdapterHost;
import com.melrevik.ui.xingqiu.presenter.Presenter;
import com.melrevik.util.PackageKeyUtils;

import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：应用列表Presenter抽象类
 */

public abstract class AppListPresenter4
        <DTO extends AppListDto, VO extends AppListResult2, MvpView extends AppListView<VO>>
        implements AppListAdapter2.LazyLoadListener, Presenter {

    protected MvpView view;
    /**
     * True from startLoad until a load ends without chaining another one, or fails; isLoadOver
     * reports its negation.
     */
    protected boolean loading = false;
    /**
     * Set when filtering emptied a page that has more after it; onCompleted then clears it and
     * requests the next page, and showError stays silent in the meantime.
     */
    boolean endReached;
    /**
     * Paging state of the last page received; null until a first page arrives, which is how load
     * and showError tell the first load apart.
     */
    protected PageBean pageBean;
    protected AppListRepository<DTO> repository;
    protected AdapterHost host;

    /**
     * The only live task; starting a new load cancels the old one so its late results are dropped
     * at each isCancelled check.
     */
    protected AppListPresenter4.LoadTask loadTask;
    /**
     * How many of the first page's apps a header above the list shows (set by {@link #load(int)});
     * lists without such a header leave it 0. Read on the loading thread.
     */
    protected volatile int headerCount;

    public AppListPresenter4(AdapterHost host, MvpView view) {
        this.host = host;
        this.setView(view);
    }

    private void setView(MvpView view) {
        this.view = view;
    }

    private void startLoad(final boolean loadMore, final boolean reset) {
        // The repository is created lazily on the first load, from the host's list type.
        if (repository == null) {
            repository = createRepository(host.listType);
        }
        // Cancelling only sets a flag: the old chain keeps running, but every stage checks the
        // flag, so its data never reaches the view.
        if (loadTask != null) {
            loadTask.cancel();
        }
        loading = true;
        loadTask = new AppListPresenter4.LoadTask() {
            @Override
            void execute() {
                repository.getAppList(loadMore, reset)
                        .subscribeOn(Schedulers.io())
                        .filter(new Func1<DTO, Boolean>() {
                            @Override
                            public Boolean call(DTO appListDto) {
                                // Drops the result of a task that was cancelled while the
                                // repository call was running.
                                return !isCancelled();
                            }
                        })
                        .map(new Func1<DTO, VO>() {
                            @Override
                            public VO call(DTO appListDto) {
                                // A DTO without apps or page maps to null and later counts as an
                                // error; pageBean is set here, before conversion, so that hasMore
                                // inside filterInstalled sees the new page.
                                if (appListDto != null
                                        && appListDto.apps != null
                                        && appListDto.page != null) {
                                    pageBean = appListDto.page;
                                    return AppListPresenter4.this.filterAndConvert(appListDto);
                                }
                                return null;
                            }
                        })
                        .filter(new Func1<VO, Boolean>() {
                            @Override
                            public Boolean call(VO vo) {
                                return !isCancelled();
                            }
                        })
                        .observeOn(SchedulerProvider.mainThread())
                        .subscribe(new Subscriber<VO>() {
                            @Override
                            public void onNext(VO vo) {
                                handleResult(vo);
                            }

                            @Override
                            public void onCompleted() {
                                // A cancelled task must not touch loading, because the task that
                                // replaced it owns the flag now.
                                if (!isCancelled()) {
                                    onLoadCompleted();
                                    // A page emptied by filtering is replaced by the next one at
                                    // once; loading stays true across the chain, so isLoadOver
                                    // keeps reporting one continuous load.
                                    if (endReached) {
                                        endReached = false;
                                        loadAppList(false);
                                    } else {
                                        loading = false;
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Failures of a cancelled task are ignored for the same reason.
                                if (!isCancelled()) {
                                    onLoadFailed();
                                    loading = false;
                                    showError();
                                }
                            }

                            public void handleResult(VO vo) {
                                if (!isCancelled()) {
                                    onBeforeShow(vo);
                                    // pages after the first are added to the list, the first replaces it
                                    if (vo != null) {
                                        vo.loadMore = pageBean.getNowPage() > 1;
                                    }
                                    AppListPresenter4.this.handleResult(vo);
                                }
                            }
                        });
            }
        };
        loadTask.execute();
    }

    /**
     * Gives the first headerCount apps of the first page to the list's header, and loads the first
     * page unless a load is already running or done.
     */
    public void load(int headerCount) {
        this.headerCount = headerCount;
        if (!loading && pageBean == null) {
            loadAppList(false);
        }
    }

    /**
     * Passes reset false, while refresh passes reset true with loadMore false; what each flag does
     * is up to the repository.
     */
    public void loadAppList(final boolean loadMore) {
        this.startLoad(loadMore, false);
    }

    public void refresh() {
        this.startLoad(false, true);
    }

    protected void handleResult(VO viewObject) {
        // A null or empty result counts as a failure and goes to showError; a page skipped by
        // filtering arrives here as null too.
        if (viewObject != null && viewObject.items != null && !viewObject.items.isEmpty()) {
            showList(viewObject);
            hideLoading();
            hideFootLoading();

            // Only the first page sets direction "down" and calls the view's loadActData.
            if (pageBean.getNowPage() == 1) {
                setDirection("down");
                loadActData();
            }
            // With no more pages the direction becomes "all" and the footer bounces; with more
            // pages at nowPage 10 or above the footer offers a load-more view, since isEnd stops
            // lazy loading there (e.g. nowPage 10, hasMore true).
            if (!hasMore()) {
                setDirection("all");
                setFootBounce();
            } else if (pageBean.getNowPage() >= 10) {
                showFootLoadMore();
            }
        } else {
            showError();
        }
    }

    protected void onBeforeShow(VO vo) {
    }

    protected VO filterAndConvert(DTO dto) {
        // Null tells the chain to skip this page, because filterInstalled asked for the next one.
        return !filterInstalled(dto) ? toViewObject(dto) : null;
    }

    /**
     * Removes, in place on the DTO, apps that are installed and whose last update time is not
     * today. Returns true only when this empties a page with more pages after it, after setting
     * endReached. With filtering turned off on the host, or with no apps, it changes nothing.
     */
    private boolean filterInstalled(DTO dto) {
        if (dto != null && dto.apps != null) {
            if (!host.filterInstalled) {
                return false;
            } else {
                ConcurrentHashMap<String, InstalledApp> installed = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getInstalledApps();
                Iterator<App> itr = dto.apps.iterator();

                while (itr.hasNext()) {
                    App bean = itr.next();
                    InstalledApp installedAppBean = installed.get(PackageKeyUtils.toKey(bean.packageName));
                    if (bean.packageName != null
                            && installedAppBean != null
                            && !DateFormatUtils.isToday(installedAppBean.lastUpdateTime)) {
                        itr.remove();
                    }
                }

                // An emptied last page is not skipped; it goes on to toViewObject like any other
                // page.
                if (dto.apps.isEmpty() && hasMore()) {
                    endReached = true;
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    protected void showError() {
        // While a skipped page is being replaced, nothing is shown; otherwise a full-screen retry
        // appears before any page has arrived, and a footer retry after.
        if (!endReached) {
            if (pageBean == null) {
                this.showRetry();
            } else {
                this.showFootRetry();
            }
        }

    }

    protected abstract VO toViewObject(DTO dto);

    protected abstract AppListRepository<DTO> createRepository(String listType);

    public boolean hasMore() {
        return pageBean != null && pageBean.hasMore();
    }

    @Override
    public boolean isEnd() {
        // Reads as (view present and retry visible) || no more pages || page 10 reached. If
        // pageBean is null, hasMore is false, so pageBean is never dereferenced.
        return view != null && view.isRetryShow() || !hasMore() || pageBean.getNowPage() >= 10;
    }

    @Override
    public boolean isLoadOver() {
        return !loading;
    }

    @Override
    public void lazyLoad() {
        // Requests the next page only while more exist; startLoad cancels any task still running.
        if (hasMore()) {
            this.showFootLoading();
            this.loadAppList(false);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    protected void showList(VO viewObject) {
        if (view != null && viewObject != null) {
            view.showAppList(viewObject);
        }
    }

    protected void hideLoading() {
        if (view != null)
            view.hideLoadingView();
    }

    protected void hideFootLoading() {
        if (view != null) {
            view.hideFootLoadingView();
        }
    }

    protected void setDirection(String directive) {
        if (view != null) {
            view.setDirection(directive);
        }
    }

    protected void showFootLoadMore() {
        if (view != null) {
            view.showFootLoadMoreView();
        }
    }

    protected void setFootBounce() {
        if (view != null) {
            view.setFootBounce();
        }
    }

    protected void loadActData() {
        if (view != null) {
            view.loadActData();
        }
    }

    protected void onLoadCompleted() {
    }

    protected void onLoadFailed() {
    }

    protected void showRetry() {
        if (view != null)
            this.view.showRetry();
    }

    protected void showFootRetry() {
        if (view != null) {
            view.showFootRetryView();
        }
    }

    private void showFootLoading() {
        if (view != null) {
            view.showFootLoadingView();
        }
    }

    @Override
    public void destroy() {
        // Results still in flight arrive later, but every view call is null-checked, so they are
        // dropped.
        this.view = null;
    }

    /**
     * Pairs a cancel flag with the work to run; the anonymous subclass in startLoad reads the flag
     * at every stage.
     */
    private abstract class LoadTask {
        private boolean cancelled;

        LoadTask() {
        }

        boolean isCancelled() {
            return this.cancelled;
        }

        public void cancel() {
            this.cancelled = true;
        }

        abstract void execute();
    }
}
