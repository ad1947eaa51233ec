/*
 * Runs interceptors in list order. index starts at -1, so the first proceed calls element 0, and
 * each nested proceed advances one step. Past the end, or with no list, proceed returns null. The
 * index never resets, so a chain can be used only once.
 */
package com.galdetix.fasth5.internal.j;

import android.webkit.WebResourceResponse;

import java.util.List;

/**
 * <p>拦截器责任链</p>
 */

public class InterceptorChain {

    public int index = -1;
    public List<Interceptor> interceptors;
    public String url;
    public String md5;

    public InterceptorChain(String url, String md5, List<Interceptor> interceptors) {
        this.url = url;
        this.interceptors = interceptors;
        this.md5 = md5;
    }

    public WebResourceResponse proceed() {
        if (interceptors != null && ++index < interceptors.size()) {
            return interceptors.get(index).intercept(this);
        }
        return null;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }
}
