/*
 * This is the last link of the chain. It asks ResourceDownloader for the resource on its
 * background pool and blocks the calling thread on a latch until a callback fires. onSuccess
 * stores the converted response in a field that the waiting thread then reads; onFailure only
 * releases the latch, leaving the field null.
 */
package com.galdetix.fasth5.internal.j;

import android.webkit.WebResourceResponse;

import com.galdetix.fasth5.internal.i.DownloadCallback2;
import com.galdetix.fasth5.internal.i.ResourceDownloader;
import com.app.cache.CacheResponse;
import com.app.cache.Logger2;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * <p>在线下载资源的拦截器</p>
 */

public class NetworkResponseInterceptor implements Interceptor {

    public WebResourceResponse response;

    @Override
    public WebResourceResponse intercept(InterceptorChain chain) {
        final CountDownLatch latch = new CountDownLatch(1);
        ResourceDownloader.getInstance().download(chain.getMd5(), chain.getUrl(), new DownloadCallback2() {
            @Override
            public void onSuccess(CacheResponse response) {
                setResponse(response.toWebResourceResponse());
                latch.countDown();
            }

            @Override
            public void onFailure() {
                latch.countDown();
            }
        }, true, true);

        try {
            // An interrupt only prints the trace; the code below then returns whatever response
            // has been set so far.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            // Calling available() makes a body stream that can no longer be read surface as an
            // IOException, which is handled below.
            if (response != null && response.getData() != null && response.getData().available() >= 0) {
                return response;
            }
        }catch (IOException e){
            Logger2.error("在线下载资源，使用时发现输入输出流被关闭了 url: "+chain.getUrl());
        }
        return null;
    }

    private void setResponse(WebResourceResponse response) {
        this.response = response;
    }

}
