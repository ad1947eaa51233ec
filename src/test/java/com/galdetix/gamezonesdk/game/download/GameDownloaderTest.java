package com.galdetix.gamezonesdk.game.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GameDownloaderTest {

    private static final String APK = "http://download.example/apk/com.example.cleaner_100.apk";

    /** The ends the callback reached: a file path, or "error". */
    private final List<String> ends = new ArrayList<>();
    private final List<Integer> progress = new ArrayList<>();
    private final DownloadCallback callback = new DownloadCallback() {
        public void onStart() { }
        public void onComplete(String path) {
            ends.add(path);
        }
        public void onProgress(int percent) {
            progress.add(percent);
        }
        public void onError() {
            ends.add("error");
        }
    };

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void init() {
        // as com.app.cache.GameSdkInitializer.initSdk does
        GameZoneSdk.init(false, "YOUR_GAME_SDK_APP_ID", RuntimeEnvironment.getApplication());
    }

    private void await(int n) throws InterruptedException {
        for (int i = 0; i < 200 && ends.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(n, ends.size());
    }

    @Test
    public void gameApkIsDownloadedAndADownloadedOneIsNotFetchedAgain() throws Exception {
        GameDownloader downloader = new GameDownloader();
        downloader.startDownload(APK, callback);
        await(1);
        File apk = new File(ends.get(0));
        assertTrue(apk.exists());
        assertEquals(new URL(APK).openConnection().getContentLengthLong(), apk.length());

        int hits = Backend.hits("download.example /apk/com.example.cleaner_100.apk");
        downloader.startDownload(APK, callback);
        await(2);
        assertEquals(ends.get(0), ends.get(1));
        assertEquals(hits, Backend.hits("download.example /apk/com.example.cleaner_100.apk"));
    }

    /** A server that sends the game in chunks gives no size; the page is told no progress below 0. */
    @Test
    public void gameOfUnknownSizeShowsNoNegativeProgress() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(new byte[64 * 1024]);
                exchange.close();
            }
        });
        server.start();
        try {
            new GameDownloader().startDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk", callback);
            await(1);
        } finally {
            server.stop(0);
        }
        assertEquals(64 * 1024, new File(ends.get(0)).length());
        for (int percent : progress) {
            assertTrue("progress " + progress, percent >= 0);
        }
    }

    @Test
    public void missingFileIsAnError() throws Exception {
        new GameDownloader().startDownload("http://download.example/apk/com.example.none_1.apk", callback);
        await(1);
        assertEquals("error", ends.get(0));
    }
}
