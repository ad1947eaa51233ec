/*
 * Host callback asked to start login from the given Activity.
 */
package com.teltetec.api;

import android.app.Activity;

public interface IStarNewsLoginCallback {
    void loginIn(Activity activity);
}
