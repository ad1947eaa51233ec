package com.galdetix.magician.api;

import android.content.Context;

/**
 * Resource ids as the running app knows them. Code loaded as a plugin would map its own ids to
 * the host's; this app runs its code directly, so its ids are the host's already.
 */
public class RCompat {

    public static int getHostIdentifier(Context context, int id) {
        return id;
    }
}
