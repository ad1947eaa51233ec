package com.galdetix.fasth5.internal.i;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.cache.CacheResponse;
import com.app.cache.WebSourceCache;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResourceDownloaderTest {

    private static final String BODY = "body{color:red}";

    /** Two pages ask for the same resource while its fetch is on the way: each reads the whole body. */
    @Test
    public void everyCallerOfOneFetchReadsTheWholeResource() throws Exception {
        WebSourceCache.init(RuntimeEnvironment.getApplication());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page.css", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    Thread.sleep(500); // a slow network, so the second page asks while this is on the way
                } catch (InterruptedException ignored) {
                }
                exchange.getResponseHeaders().set("Content-Type", "text/css; charset=utf-8");
                exchange.sendResponseHeaders(200, BODY.length());
                exchange.getResponseBody().write(BODY.getBytes("UTF-8"));
                exchange.close();
            }
        });
        server.start();
        final List<String> read = new CopyOnWriteArrayList<>();
        final CountDownLatch done = new CountDownLatch(2);
        DownloadCallback2 page = new DownloadCallback2() {
            public void onSuccess(CacheResponse response) {
                try {
                    InputStream in = response.getStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    for (int b; (b = in.read()) != -1; ) {
                        out.write(b);
                    }
                    read.add(out.toString("UTF-8"));
                } catch (IOException e) {
                    read.add(String.valueOf(e));
                }
                done.countDown();
            }

            public void onFailure() {
                read.add("failure");
                done.countDown();
            }
        };
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page.css";
            String md5 = "0123456789abcdef0123456789abcdef";
            ResourceDownloader.getInstance().download(md5, url, page, true, true);
            ResourceDownloader.getInstance().download(md5, url, page, true, true);
            assertTrue(done.await(20, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
        assertEquals(2, read.size());
        assertEquals(BODY, read.get(0));
        assertEquals(BODY, read.get(1));
    }
}
