package com.galdetix.magician.loader.api;

import com.galdetix.magician.tinker.Tinker;
import com.galdetix.magician.tinker.TinkerLoadResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the host app asks of the patch and plugin loader.
 */
public class MagicianCompat {
    private static final List<IntentInterceptor> INTERCEPTORS = new CopyOnWriteArrayList<>();

    /** Adds an interceptor for the intents plugins start. */
    public static void registerIntentInterceptor(IntentInterceptor interceptor) {
        if (interceptor != null && !INTERCEPTORS.contains(interceptor)) {
            INTERCEPTORS.add(interceptor);
        }
    }

    /** Version name of the loaded patch, "" when none is loaded. */
    public static String getHotPatchVersionName() {
        TinkerLoadResult result = Tinker.getInstance().getTinkerLoadResultIfPresent();
        return result == null || result.currentVersion == null ? "" : result.currentVersion;
    }

    /** Version code of the loaded patch, 0 when none is loaded or its version is not a number. */
    public static int getHotPatchVersionCode() {
        try {
            return Integer.parseInt(getHotPatchVersionName());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
