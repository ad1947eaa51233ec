package com.galdetix.gamezonesdk.stepcounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.app.cache.PreferenceStore;
import com.galdetix.gamezonesdk.GameZoneSdk;
import com.melrevik.AppHost;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {

    @Test
    public void readingKeepsTheFirstOfTheDayAndOnlyOneAMinuteIsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor stepSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensors).addSensor(stepSensor);
        // as com.app.cache.GameSdkInitializer.initSdk does; it starts the step counter
        GameZoneSdk.init(false, "YOUR_GAME_SDK_APP_ID", app);
        long now = System.currentTimeMillis();
        PreferenceStore.putString("step_counter_step_data", "{\"saveTime\":" + now + ",\"nTime\":" + now
                + ",\"nSteps\":\"600.0\",\"yTime\":1,\"ySteps\":\"4000.0\",\"eTime\":" + now + ",\"eSteps\":\"500.0\"}");

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepSensor, new float[]{800f}).build());
        StepData saved = StepCounter.getLastStepData();
        assertEquals("800.0", saved.getNSteps());
        assertEquals("500.0", saved.getESteps());
        assertEquals("4000.0", saved.getYSteps());

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepSensor, new float[]{900f}).build());
        assertEquals("800.0", StepCounter.getLastStepData().getNSteps());
    }

    /**
     * The app's start: WorkManager's initializer (a provider of the manifest) starts it, and with a
     * step sensor the game SDK's step counter queues its work.
     */
    @Test
    @Config(application = MarketApplication.class)
    public void stepWorkIsQueuedWithTheWorkManagerTheAppStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the system creates the manifest's providers as the app starts; the host leaves that out
        Robolectric.setupContentProvider(InitializationProvider.class, "com.melrevik.dingzhi.androidx-startup");
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosByTag(StepCounterWorker.class.getName()).get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    /** The app wraps the host's Instrumentation; the host's own one is put back for tear-down. */
    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}
