/*
 * Provides one shared InfoStreamApi proxy built from a default HttpResponseUtil builder.
 */
package com.melrevik.ui.infostream.data.http;

import com.melrevik.library.http.HttpResponseUtil;

/**
 * 辅助请求build
 */
public class InfoStreamTApier {

    private InfoStreamTApier() {
    }

    /**
     * The holder class loads on the first get(), so the proxy is built lazily and once, with the
     * JVM's class-init locking.
     */
    private static class SingletonLoader {
        private static final InfoStreamApi INSTANCE = new HttpResponseUtil.Builder().build().create(InfoStreamApi.class);
    }

    public static InfoStreamApi get() {
        return SingletonLoader.INSTANCE;
    }

}
