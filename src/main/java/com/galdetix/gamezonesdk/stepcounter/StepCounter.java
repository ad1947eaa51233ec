/*
 * Static entry point for step counting. init stores the application context, hooks activity
 * lifecycle events, and starts sensor registration plus the delayed worker. The getters read the
 * sensor-support flag and the last record saved in preferences.
 */
package com.galdetix.gamezonesdk.stepcounter;

import android.content.Context;

/**
 * 计步器
 * 采用StepCounter（TYPE_STEP_COUNTER）非StepDetector（TYPE_STEP_DETECTOR）
 * 应用启动后，低频记录步数数据:
 * 1）记步时间间隔不得小于1分钟
 *
 */
public class StepCounter {
    private static Context appContext;

    private StepCounter() {
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        // With a null context and none stored from an earlier call, both calls below return
        // without effect.
        StepSensorManager.getInstance().registerActivityCallbacks();
        StepSensorManager.getInstance().startStepWorker();
    }

    public static Context getContext() {
        return appContext;
    }

    public static boolean isSensorSupported() {
        return StepSensorManager.getInstance().isSupportSensor();
    }

    public static StepData getLastStepData() {
        return StepData.loadStepData();
    }

    public static String getStoredStepData() {
        return StepData.loadStepDataJson();
    }

}
