/*
 * Singleton that owns the step-counter sensor registration and the delayed background worker.
 * startStepWorker first registers the listener, which looks up the sensor on demand and sets
 * supportSensor. Only after that does it decide whether to queue StepCounterWorker. Each sensor
 * event goes to StepData.recordStep. Lifecycle callbacks track the most recently started activity
 * and re-register the listener when that activity stops.
 */
package com.galdetix.gamezonesdk.stepcounter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;

import androidx.work.Constraints;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.galdetix.gamezonesdk.GameZoneLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

class StepSensorManager {

    //传感器注册
    private SensorManager sensorManager;
    private Sensor stepSensor;
    private SensorEventListener sensorListener;
    private static volatile StepSensorManager instance;

    //当前处于前台Activity
    private WeakReference<Activity> currentActivity = null;
    /**
     * Becomes true only in initSensor, once a step counter sensor is found, and is never reset;
     * before the first registration attempt it reads false.
     */
    private boolean supportSensor = false;

    //步数采集工作任务 首次执行延迟10分钟
    private static final int workDelayMinutes = 10;

    private StepSensorManager() {
    }

    static StepSensorManager getInstance() {
        if (instance == null) {
            synchronized (StepSensorManager.class) {
                if (instance == null) {
                    instance = new StepSensorManager();
                }
            }
        }
        return instance;
    }

    boolean isSupportSensor() {
        return supportSensor;
    }

    /**
     * 注册Activity监听 当前Activity停止时重新注册传感器监听
     */
    void registerActivityCallbacks() {
        Context context = StepCounter.getContext();
        // Only an Application accepts lifecycle callbacks; for any other context nothing is
        // registered, and the re-registration on activity stop never happens.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    // Each start replaces the reference, so only the most recently started
                    // activity is matched in onActivityStopped; an older activity stopping after a
                    // newer one started is ignored.
                    currentActivity = new WeakReference<>(activity);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (currentActivity != null && activity == currentActivity.get()) {
                        GameZoneLog.debugTagged("GameZone.STEP", "currentActivity:", activity.getClass().getSimpleName(), " onActivityStopped");
                        registerSensorListener();
                    }
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /**
     * 开启计步工作任务，仅在支持传感器时入队
     */
    void startStepWorker() {
        if (StepCounter.getContext() == null) {
            GameZoneLog.debugTagged("GameZone.STEP", "startStepCounterWorker context 为空");
            return;
        }

        // Must come before the supportSensor check, because the flag is set only during the sensor
        // lookup that this call triggers.
        registerSensorListener();

        GameZoneLog.debugTagged("GameZone.STEP", "mSupportSensor:", String.valueOf(supportSensor));

        if (supportSensor) {
            // 一次性工作请求
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(StepCounterWorker.class)
                    // 没有网络时也是生效的
                    .setConstraints(Constraints.NONE)
                    // 延迟执行
                    .setInitialDelay(workDelayMinutes, TimeUnit.MINUTES)
                    // 构建请求
                    .build();
            try {
                // WorkManager tags each request with its worker class name by default. This
                // removes requests queued by earlier calls before the new one is added, so
                // repeated calls do not stack requests.
                WorkManager.getInstance().cancelAllWorkByTag(StepCounterWorker.class.getName());
                WorkManager.getInstance().enqueue(request);
                GameZoneLog.debugTagged("GameZone.STEP", "WorkManager enqueue");
            } catch (Exception e) {
                e.printStackTrace();
                GameZoneLog.debugTagged("GameZone.STEP", "记步定时任务启动发生异常");
            }
        }
    }

    /**
     * 注册传感器监听
     */
    private void registerSensorListener() {
        // The sensor lookup is retried on each call while either reference is missing, for example
        // when the context was not yet set on an earlier call.
        if (sensorManager == null || stepSensor == null) {
            initSensor();
            if (sensorManager == null || stepSensor == null) {
                GameZoneLog.debugTagged("GameZone.STEP", "registerSensorEventListener mSensorManager or mCountSensor为空");
                return;
            }
        }
        try {
            // Unregistering first means a repeated call, such as the one on each activity stop,
            // leaves a single registration instead of adding another.
            sensorManager.unregisterListener(sensorListener, stepSensor);
            // Created once and reused, so the unregister above targets the same object that was
            // registered earlier.
            if (sensorListener == null) {
                sensorListener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        // Records before logging; recordStep handles the one-minute throttle and a
                        // null event itself.
                        StepData.recordStep(event);
                        if (event != null && event.values.length > 0) {
                            GameZoneLog.debugTagged("GameZone.STEP", "onSensorChanged timestamp:", String.valueOf(event.timestamp), ",values:", String.valueOf(event.values[0]));
                        }
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                        GameZoneLog.debugTagged("GameZone.STEP", "onAccuracyChanged");
                    }
                };
            }
            // SENSOR_DELAY_NORMAL only sets the sampling hint; StepData still limits saves to one
            // per minute.
            sensorManager.registerListener(sensorListener, stepSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
            GameZoneLog.debugTagged("GameZone.STEP", "registerSensorEventListener 发生异常");
        }
    }


    /**
     * 初始化传感器
     **/
    private void initSensor() {
        Context context = StepCounter.getContext();
        if (context == null) {
            GameZoneLog.debugTagged("GameZone.STEP", "initSensor context 为空");
            return;
        }
        try {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            //获取传感器类型来得到传感器的实例
            if (sensorManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
                if (stepSensor != null) {
                    //支持计步器
                    supportSensor = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            GameZoneLog.debugTagged("GameZone.STEP", "initSensor 发生异常");
        }
    }
}
