/*
 * Decides for each URL whether to serve the request from this cache. It waits on
 * CacheSwitch.initLatch and returns null when caching is off, when interception is skipped, or
 * when the URL has no md5 in ConfigCache. Otherwise it runs a freshly built cache-then-network
 * chain.
 */
package com.galdetix.fasth5.internal.j;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.app.cache.CacheSwitch;
import com.app.cache.ConfigCache;
import com.app.cache.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Resource Interceptor</p>
 * <br>
 * <p>
 * resource interceptor
 * </p>
 */

public class ResourceInterceptor {

    public static WebResourceResponse intercept(WebView v, String url) {
        try {
            // An interrupt only prints the trace, and the checks below go ahead without waiting
            // any further.
            CacheSwitch.initLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (CacheSwitch.isEnabled()) {
            if (CacheSwitch.skipIntercept) {
                return null;
            }
            String md5 = ConfigCache.findCache(url);
            if (TextUtils.isEmpty(md5)) return null;
            Logger2.info("资源在缓存配置中，开始进行拦截请求" + url);
            List<Interceptor> interceptors = new ArrayList<>();
            interceptors.add(new CacheResponseInterceptor());
            interceptors.add(new NetworkResponseInterceptor());
            InterceptorChain chain = new InterceptorChain(url, md5, interceptors);
            return chain.proceed();
        }
        return null;
    }
}
