/*
 * This is the first link of the chain. It answers with the stored entry for the chain's URL and
 * md5 when the cache holds one; otherwise it passes the request on to the next interceptor.
 */
package com.galdetix.fasth5.internal.j;

import android.webkit.WebResourceResponse;

import com.app.cache.CacheResponse;
import com.app.cache.WebSourceCache;

/**
 * <p>从本地缓存中读取资源的拦截器</p>
 */

public class CacheResponseInterceptor implements Interceptor {

    @Override
    public WebResourceResponse intercept(InterceptorChain chain) {
        if (chain == null) return null;
        if (WebSourceCache.containsWebSource(chain.getUrl(), chain.getMd5())) {
            CacheResponse response = WebSourceCache.getWebSource(chain.getUrl(), chain.getMd5());
            if (response != null) {
                return response.toWebResourceResponse();
            }
        }
        return chain.proceed();
    }

}
