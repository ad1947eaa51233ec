/*
 * A chain step either returns a response or calls chain.proceed to defer.
 */
package com.galdetix.fasth5.internal.j;

import android.webkit.WebResourceResponse;

/**
 * <p>资源请求拦截器</p>
 */

public interface Interceptor {

    WebResourceResponse intercept(InterceptorChain chain);
}
