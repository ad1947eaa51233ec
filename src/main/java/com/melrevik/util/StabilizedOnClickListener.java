/*
 * Wraps a click callback and drops any click that comes within one second of the previous click.
 */
package com.melrevik.util;

import android.view.View;

public class StabilizedOnClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_INTERVAL = 1000L;

    private OnClickCallback callback;
    private long lastClickTime;

    public interface OnClickCallback {
        void onClick(View v);
    }

    public StabilizedOnClickListener(OnClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback == null) return;

        long current = System.currentTimeMillis();
        long duration = current - lastClickTime;
        // The time is stored even for dropped clicks. With clicks at 5000, 5800 and 6600 ms, only
        // the first passes, because each later gap is 800 and exactly 1000 also fails.
        lastClickTime = current;

        if(duration > MIN_CLICK_INTERVAL) {
            callback.onClick(v);
        }
    }
}
