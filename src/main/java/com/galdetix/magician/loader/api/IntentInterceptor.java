package com.galdetix.magician.loader.api;

import android.content.Context;
import android.content.Intent;

/**
 * Looks at an intent a plugin is about to start; true when it has dealt with it itself.
 */
public interface IntentInterceptor {

    boolean intercept(Context context, Intent intent);
}
