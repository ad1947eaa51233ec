package com.teltetec.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.teltetec.api.StarNewsSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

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
}
