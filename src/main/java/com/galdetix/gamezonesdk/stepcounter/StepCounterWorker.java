package com.galdetix.gamezonesdk.stepcounter;

import android.content.Context;
import android.support.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Wakes the step counting up now and then: the sensor listener is registered again and the next
 * run is queued.
 */
public class StepCounterWorker extends Worker {

    public StepCounterWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (StepCounter.getContext() == null) {
            StepCounter.init(getApplicationContext());
        } else {
            StepSensorManager.getInstance().startStepWorker();
        }
        return Result.success();
    }
}
