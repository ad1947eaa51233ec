package com.selmetix.sdk.common.f;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Follows an http url's redirects to where it finally leads; other urls are final already.
 */
public class UrlResolver {
    private static final int MAX_REDIRECTS = 10;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Told on the main thread. */
    public interface ResolveCallback {
        void onResolved(String resolvedUrl);

        void onFailed(String message, Throwable cause);
    }

    public static void resolve(final String url, final ResolveCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String resolved = follow(url);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResolved(resolved);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed("Unable to resolve url: " + url, e);
                        }
                    });
                }
            }
        });
    }

    private static String follow(String url) throws Exception {
        String current = url;
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            if (!current.startsWith("http://") && !current.startsWith("https://")) {
                return current;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(current).openConnection();
            try {
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code < 300 || code >= 400 || location == null) {
                    return current;
                }
                current = new URL(new URL(current), location).toString();
            } finally {
                connection.disconnect();
            }
        }
        return current;
    }
}
