package com.teltetec.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.teltetec.api.StarNewsSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AppDownloaderTest {

    @Test
    public void downloadedApkOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StarNewsSdk.init(app, 6003, "test", "YOUR_APP_KEY");
        // as DownloadTask hands over a finished download
        File apk = new File(app.getFilesDir(), "game.apk");
        FileOutputStream out = new FileOutputStream(apk);
        out.write(new byte[]{'P', 'K'});
        out.close();

        AppDownloader.install(apk);

        Intent installer = shadowOf(app).getNextStartedActivity();
        assertNotNull(installer);
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    /** A download the host cannot serve fails; the next tap on the item asks the host again. */
    @Test
    public void failedDownloadIsFetchedAgainOnTheNextTap() throws Exception {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        StarNewsSdk.init(app, 6003, "test", "YOUR_APP_KEY");
        // not on mobile data, so no warning comes first
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Activity news = Robolectric.buildActivity(Activity.class).setup().get();
        String route = "download.example /apk/com.example.none_1.apk";
        int hits = Backend.hits(route);

        AppDownloader.download(news, "None", "http://download.example/apk/com.example.none_1.apk");
        awaitHits(route, hits + 1);
        AppDownloader.download(news, "None", "http://download.example/apk/com.example.none_1.apk");
        awaitHits(route, hits + 2);
        assertEquals(hits + 2, Backend.hits(route));
    }

    /** Waits for the host to be asked that often, then lets the download's end reach the app. */
    private static void awaitHits(String route, int hits) throws InterruptedException {
        for (int i = 0; i < 100 && Backend.hits(route) < hits; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
