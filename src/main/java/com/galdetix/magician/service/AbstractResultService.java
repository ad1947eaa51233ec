package com.galdetix.magician.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.galdetix.magician.loader.api.MagicianLog;
import com.galdetix.magician.tinker.TinkerInstaller;

/**
 * The app's service told the result of a patch install, on a worker thread.
 */
public abstract class AbstractResultService extends IntentService {
    private static final String TAG = "Magician.ResultService";
    private static final String RESULT_EXTRA = "result_extra";

    public AbstractResultService() {
        super(AbstractResultService.class.getSimpleName());
    }

    /** Starts the result service the app installed with, carrying the result. */
    public static void runResultService(Context context, PatchResult result) {
        Class<? extends AbstractResultService> service = TinkerInstaller.getResultServiceClass();
        if (context == null || service == null) {
            MagicianLog.e(TAG, "no result service to tell %s", result);
            return;
        }
        Intent intent = new Intent(context, service);
        intent.putExtra(RESULT_EXTRA, result);
        try {
            context.startService(intent);
        } catch (Exception e) {
            MagicianLog.e(TAG, "start result service failed: %s", e.toString());
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        onPatchResult((PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
    }

    public abstract void onPatchResult(PatchResult result);
}
