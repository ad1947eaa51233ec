package com.galdetix.magician.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.galdetix.magician.entry.DefaultApplicationLike;
import com.galdetix.magician.loader.shareutil.SharePatchFileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotPatchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // install sets the patch crash handler for the whole JVM
    private final Thread.UncaughtExceptionHandler jvmHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    /** As MarketApplicationLike.onBaseContextAttached does, for an app started now with the given load result. */
    private void install(Intent loadResult) {
        TinkerInstaller.install(new DefaultApplicationLike(app, 7, false, SystemClock.elapsedRealtime(),
                System.currentTimeMillis(), loadResult), null, null, null, null, null);
    }

    @Test
    public void appGoingToTheBackgroundRestartsForAWaitingPatch() {
        install(new Intent());
        SharePatchFileUtil.setHotPatchTargetVersion(app, "v2");
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // the restart takes the waiting version
        assertNull(SharePatchFileUtil.getHotPatchTargetVersion(app));
    }

    @Test
    public void noRestartWhileAnotherActivityIsStillVisible() {
        install(new Intent());
        SharePatchFileUtil.setHotPatchTargetVersion(app, "v2");
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        assertEquals("v2", SharePatchFileUtil.getHotPatchTargetVersion(app));
        second.pause().stop();
        assertNull(SharePatchFileUtil.getHotPatchTargetVersion(app));
    }

    @Test
    public void thirdCrashOfALoadedPatchSoonAfterLaunchCleansIt() throws Exception {
        final List<Throwable> passedOn = new ArrayList<>();
        // the handler the patch handler passes every crash on to
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                passedOn.add(e);
            }
        });
        install(new Intent().putExtra(TinkerApplicationHelper.INTENT_PATCH_LOAD_SUCCESS, true)
                .putExtra(TinkerApplicationHelper.INTENT_PATCH_VERSION, "v1"));
        File patch = new File(SharePatchFileUtil.getPatchDirectory(app), "patch-v1.apk");
        patch.getParentFile().mkdirs();
        new FileOutputStream(patch).close();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("1"));
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("2"));
        assertTrue(patch.exists());
        handler.uncaughtException(Thread.currentThread(), new IllegalStateException("3"));
        assertFalse(patch.exists());
        assertEquals(3, passedOn.size());
    }
}
