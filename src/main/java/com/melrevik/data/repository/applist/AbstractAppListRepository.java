/*
 * Base for paged app-list repositories. getAppList returns a deferred Observable; on subscribe it
 * loads one page through a data store from AppListDataStoreFactory, parses it with the subclass's
 * parseBody and emits the result of toDto. The page call and the factory are created lazily on the
 * first getAppList call. The last accepted PageBean and the fromCache flag are shared by every
 * later subscription, so pages must be requested one after another. A failed first page falls back
 * to the cached copy, and a fresh first page is written to the cache.
 */
package com.melrevik.data.repository.applist;

import android.text.TextUtils;

import com.melrevik.data.exception.WebServiceConnectionException;
import com.melrevik.data.repository.applist.datasource.AppListDataStoreFactory;
import com.melrevik.library.http.IPageCall;
import com.melrevik.library.http.bean.PageBean;
import com.melrevik.library.http.bean.PageListBean;
import com.melrevik.library.util.FileStorage;
import com.app.cache.AppListDto;

import rx.Observable;
import rx.Subscriber;

public abstract class AbstractAppListRepository<DTO extends AppListDto, PageList extends PageListBean<?>> implements AppListRepository<DTO> {

    protected String cacheKey;
    /**
     * Becomes true once any page is served from the cache and is then passed to every later
     * data-store read; nothing in this class sets it back to false.
     */
    private boolean fromCache = false;
    private IPageCall pageCall;
    private AppListDataStoreFactory dataSource;
    /**
     * Page info of the last accepted response; its context data is sent with the next request, so
     * a failed load leaves the previous value in place.
     */
    private PageBean pageBean;

    public AbstractAppListRepository(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public Observable<DTO> getAppList(final boolean loadMore, final boolean loadFromCache) {
        if (pageCall == null) {
            pageCall = createPageCall();
        }
        if (dataSource == null) {
            dataSource = new AppListDataStoreFactory();
        }
        return Observable.create(new Observable.OnSubscribe<DTO>() {
            @Override
            public void call(Subscriber<? super DTO> subscriber) {
                String contextData = null;
                if (pageBean != null) {
                    contextData = pageBean.getContextData();
                }
                String body = dataSource
                        .createDataStore(loadFromCache, cacheKey, pageCall)
                        .getAppList(loadMore, fromCache, contextData);
                PageList pageListBean = null;
                boolean beanValid = false;
                if (!TextUtils.isEmpty(body)) {
                    pageListBean = parseBody(body);
                    // A response counts as valid only when it parsed and has both a list and a
                    // page.
                    beanValid = pageListBean != null && pageListBean.getList() != null && pageListBean.getPage() != null;
                }
                // A cache-only request that yields nothing valid fails at once and skips the
                // network-failure fallback below.
                if (loadFromCache && !beanValid) {
                    subscriber.onError(new WebServiceConnectionException());
                    return;
                }
                boolean fromCache = loadFromCache;
                // fall back to the cached first page when the first load failed
                if (!beanValid && !loadMore && pageCall.pendingPage() == 1) {
                    // Example: a first-page refresh (loadMore false, pendingPage 1) gets an empty
                    // body, so the cache store is read with no page call; if it returns text, that
                    // parse is used and the page is marked as coming from cache.
                    body = dataSource
                            .createDataStore(true, cacheKey, null)
                            .getAppList(false, AbstractAppListRepository.this.fromCache, contextData);
                    if (!TextUtils.isEmpty(body)) {
                        pageListBean = parseBody(body);
                        fromCache = true;
                    }
                }
                // Checked again because the fallback can leave pageListBean unset or invalid, for
                // example when the cached body was empty or did not parse.
                if (pageListBean == null || pageListBean.getList() == null || pageListBean.getPage() == null) {
                    subscriber.onError(new WebServiceConnectionException());
                } else {
                    pageBean = pageListBean.getPage();
                    if (fromCache) {
                        AbstractAppListRepository.this.fromCache = true;
                    } else {
                        // Only a fresh page 1 overwrites the cache, so later pages never replace
                        // the stored first page.
                        if (pageCall.currentPage() == 1) {
                            AbstractAppListRepository.this.saveCache(body);
                        }
                    }
                    subscriber.onNext(toDto(pageListBean));
                    subscriber.onCompleted();
                }
            }
        });
    }

    protected abstract PageList parseBody(String body);

    /**
     * Writes the raw body to the base directory joined with cacheKey; an empty body or an empty
     * key skips the write.
     */
    private void saveCache(String body) {
        if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(cacheKey)) {
            FileStorage.write(FileStorage.getBaseDir() + cacheKey, body);
        }
    }

    protected abstract IPageCall createPageCall();

    protected abstract DTO toDto(PageList pageList);
}
